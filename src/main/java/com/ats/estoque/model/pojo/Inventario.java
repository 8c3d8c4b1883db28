/*
 * One user's inventory count typed at a branch on a date: the items and grades counted and the
 * product parts counted. It is processed when a stock adjustment (AcertoInventario) uses it.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entity row for one count. Both collections cascade every operation with orphan removal, so
 * saving, merging or deleting an Inventario does the same to its ItemInventario and
 * ParteProdutoInventario rows, and dropping a line from either collection deletes that line.
 */
@Entity
public class Inventario extends PersistentImpl {

	private static final long serialVersionUID = 661125239171475866L;

	private Filial filial;
	private Usuario usuario;
	private Date dataInventario;
	private CausaInventario causaInventario;
	private RelacionamentoGrade relacionamentoGrade;
	private Boolean processado;
	private Collection<ItemInventario> itens;
	private Collection<ParteProdutoInventario> partesProduto;

	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * TemporalType.DATE keeps only the day, so any time of day set on dataInventario is not
	 * stored.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataInventario() {
		return dataInventario;
	}

	public void setDataInventario(Date dataInventario) {
		this.dataInventario = dataInventario;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public CausaInventario getCausaInventario() {
		return causaInventario;
	}

	public void setCausaInventario(CausaInventario causaInventario) {
		this.causaInventario = causaInventario;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	/**
	 * processado is a Boolean wrapper with no column constraint, so it can be null as well as true
	 * or false, and unboxing a null into boolean throws NullPointerException.
	 */
	public Boolean getProcessado() {
		return processado;
	}

	public void setProcessado(Boolean processado) {
		this.processado = processado;
	}

	/**
	 * Unidirectional mapping through the join table Inventario_ItemInventario: ItemInventario has
	 * no field pointing back, so the link exists only as rows of that table.
	 */
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinTable(name = "Inventario_ItemInventario")
	public Collection<ItemInventario> getItens() {
		return itens;
	}

	public void setItens(Collection<ItemInventario> itens) {
		this.itens = itens;
	}

	/**
	 * Same pattern as itens, with its own join table Inventario_ParteProdutoInventario and the
	 * same cascade and orphan removal.
	 */
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinTable(name = "Inventario_ParteProdutoInventario")
	public Collection<ParteProdutoInventario> getPartesProduto() {
		return partesProduto;
	}

	public void setPartesProduto(Collection<ParteProdutoInventario> partesProduto) {
		this.partesProduto = partesProduto;
	}

}
