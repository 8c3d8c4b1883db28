/*
 * A dispatch of approved request lines by the distribution centre: its code, branch, user and
 * date, the lines sent and the transfers that carry them.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.enumeration.StatusDespacho;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The items are owned by the dispatch, while the transfers are only linked to it.
 */
@Entity
public class DespachoMercadoria extends PersistentImpl {

	private static final long serialVersionUID = 191397471303934252L;

	/**
	 * The code has no uniqueness or non-null rule here, so numbering it is left to the code that
	 * creates the dispatch.
	 */
	private Integer codigo;
	private Filial filial;
	private Usuario usuario;
	private Date dataDespacho;
	/**
	 * The status is stored by constant name in a column of 20 characters. A constant name longer
	 * than 20 would not fit, and renaming a constant breaks stored rows.
	 */
	private StatusDespacho statusDespacho;
	private List<DespachoMercadoriaItem> itens;
	private Collection<TransferenciaEstoque> transferencias;

	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "filial_id")
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "usuario_id")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataDespacho() {
		return dataDespacho;
	}

	public void setDataDespacho(Date dataDespacho) {
		this.dataDespacho = dataDespacho;
	}

	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	public StatusDespacho getStatusDespacho() {
		return statusDespacho;
	}

	public void setStatusDespacho(StatusDespacho statusDespacho) {
		this.statusDespacho = statusDespacho;
	}

	/**
	 * The lines are owned through DespachoMercadoriaItem.despachoMercadoria. Saving or deleting
	 * the dispatch cascades to them, and dropping a line from the list deletes its row.
	 */
	@OneToMany(mappedBy = "despachoMercadoria", cascade = CascadeType.ALL, orphanRemoval = true)
	public List<DespachoMercadoriaItem> getItens() {
		return itens;
	}

	public void setItens(List<DespachoMercadoriaItem> itens) {
		this.itens = itens;
	}

	/**
	 * Transfers are linked through the DespachoMercadoria_TransferenciaEstoque join table without
	 * cascade. They must be saved on their own, and deleting the dispatch only removes the join
	 * rows.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "DespachoMercadoria_TransferenciaEstoque")
	public Collection<TransferenciaEstoque> getTransferencias() {
		return transferencias;
	}

	public void setTransferencias(Collection<TransferenciaEstoque> transferencias) {
		this.transferencias = transferencias;
	}

}
