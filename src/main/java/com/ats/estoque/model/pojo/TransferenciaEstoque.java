/*
 * A transfer of goods from one branch to another. It is opened at the origin, confirmed there
 * (the stock leaves the origin) and confirmed or refused at the destination (the stock enters
 * there or goes back). The state is stored by its position.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.NotNull;

@Entity
public class TransferenciaEstoque extends PersistentImpl {

	private static final long serialVersionUID = 295185692229027400L;

	private Filial filialOrigem;
	private Filial filialDestino;
	private Usuario usuarioOrigem;
	private Usuario usuarioDestino;
	private Date dataTransferencia;
	private Date dataAceiteDestino;
	private StatusTransferencia statusTransferencia;
	private String observacao;
	private List<TransferenciaEstoqueItem> itens;
	private Set<SolicitacaoRemessa> solicitacoes;

	@ManyToOne(fetch = FetchType.LAZY)
	@NotNull
	public Filial getFilialOrigem() {
		return filialOrigem;
	}

	public void setFilialOrigem(Filial filialOrigem) {
		this.filialOrigem = filialOrigem;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@NotNull
	public Filial getFilialDestino() {
		return filialDestino;
	}

	public void setFilialDestino(Filial filialDestino) {
		this.filialDestino = filialDestino;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuarioOrigem() {
		return usuarioOrigem;
	}

	public void setUsuarioOrigem(Usuario usuarioOrigem) {
		this.usuarioOrigem = usuarioOrigem;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuarioDestino() {
		return usuarioDestino;
	}

	public void setUsuarioDestino(Usuario usuarioDestino) {
		this.usuarioDestino = usuarioDestino;
	}

	/**
	 * Both dates are TIMESTAMP columns and keep the time of day. Nothing here checks that
	 * acceptance comes after the transfer date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataTransferencia() {
		return dataTransferencia;
	}

	public void setDataTransferencia(Date dataTransferencia) {
		this.dataTransferencia = dataTransferencia;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataAceiteDestino() {
		return dataAceiteDestino;
	}

	public void setDataAceiteDestino(Date dataAceiteDestino) {
		this.dataAceiteDestino = dataAceiteDestino;
	}

	/**
	 * Because ORDINAL stores each constant's position, reordering or inserting constants in
	 * StatusTransferencia changes the meaning of rows already saved. New constants only keep old
	 * rows valid when appended at the end.
	 */
	@Enumerated(EnumType.ORDINAL)
	public StatusTransferencia getStatusTransferencia() {
		return statusTransferencia;
	}

	public void setStatusTransferencia(StatusTransferencia statusTransferencia) {
		this.statusTransferencia = statusTransferencia;
	}

	/**
	 * Sized to 1000 characters in the column only, with no validator.
	 */
	@Column(length = 1000)
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * Items are saved and deleted with the transfer, and one removed from the list is deleted.
	 * Each item must have its transferenciaEstoque set to this transfer. With no order column, the
	 * list order is not stored.
	 */
	@OneToMany(mappedBy = "transferenciaEstoque", cascade = CascadeType.ALL, orphanRemoval = true)
	public List<TransferenciaEstoqueItem> getItens() {
		return itens;
	}

	public void setItens(List<TransferenciaEstoqueItem> itens) {
		this.itens = itens;
	}

	/**
	 * Inverse side with no cascade. Adding a request to this set neither saves nor links it; the
	 * link exists only once SolicitacaoRemessa.setTransferencia points at this transfer.
	 */
	@OneToMany(mappedBy = "transferencia", fetch = FetchType.LAZY)
	public Set<SolicitacaoRemessa> getSolicitacoes() {
		return solicitacoes;
	}

	public void setSolicitacoes(Set<SolicitacaoRemessa> solicitacoes) {
		this.solicitacoes = solicitacoes;
	}

}
