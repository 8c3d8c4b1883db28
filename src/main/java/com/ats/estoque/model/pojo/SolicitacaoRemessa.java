/*
 * A request of goods from one branch (origem, the one asking) to another (destino, the one that
 * holds the stock). The distribution centre approves or refuses its lines, dispatches them and
 * a transfer carries them.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class SolicitacaoRemessa extends PersistentImpl {

	private static final long serialVersionUID = 119061914459827508L;

	/**
	 * Nothing in this mapping generates codigo or makes it unique, so the code that creates a
	 * request has to assign it.
	 */
	private Integer codigo;
	private Filial filialOrigem;
	private Filial filialDestino;
	private Usuario usuario;
	private Date dataSolicitacao;
	private String observacao;
	private TransferenciaEstoque transferencia;
	private Set<SolicitacaoRemessaItem> itens;

	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	/**
	 * The explicit name fixes the foreign key column as filialorigem_id, so renaming the property
	 * leaves the column unchanged.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "filialorigem_id")
	public Filial getFilialOrigem() {
		return filialOrigem;
	}

	public void setFilialOrigem(Filial filialOrigem) {
		this.filialOrigem = filialOrigem;
	}

	/**
	 * Fixed as filialdestino_id for the same reason. Nothing here stops origin and destination
	 * from being the same branch.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "filialdestino_id")
	public Filial getFilialDestino() {
		return filialDestino;
	}

	public void setFilialDestino(Filial filialDestino) {
		this.filialDestino = filialDestino;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * TIMESTAMP keeps the time of day as well as the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataSolicitacao() {
		return dataSolicitacao;
	}

	public void setDataSolicitacao(Date dataSolicitacao) {
		this.dataSolicitacao = dataSolicitacao;
	}

	/**
	 * Only the column is sized to 1000 characters. No validator checks it here, so an overlong
	 * text is caught only by the database.
	 */
	@Column(length = 1000)
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * Many-to-one, so several requests can point at the same transfer.
	 * TransferenciaEstoque.getSolicitacoes is the inverse side, so setting this reference is what
	 * stores the link.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public TransferenciaEstoque getTransferencia() {
		return transferencia;
	}

	public void setTransferencia(TransferenciaEstoque transferencia) {
		this.transferencia = transferencia;
	}

	/**
	 * With cascade ALL, items are saved and deleted together with the request, and orphanRemoval
	 * deletes any item taken out of the set. Because of mappedBy, each item must also have its
	 * solicitacaoRemessa set to this request, or its foreign key stays empty.
	 */
	@OneToMany(mappedBy = "solicitacaoRemessa", cascade = CascadeType.ALL, orphanRemoval = true)
	public Set<SolicitacaoRemessaItem> getItens() {
		return itens;
	}

	public void setItens(Set<SolicitacaoRemessaItem> itens) {
		this.itens = itens;
	}

}
