/*
 * A purchase quotation: its code, branch, buyer, dates of issue and validity and the items to be
 * priced. Suppliers answer it through CotacaoPreco proposals; the best offers become purchase orders.
 */
package com.ats.compra.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.Comprador;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * Persistent quotation with a unique code, lazy branch and buyer, a required validity date and
 * owned items.
 */
@Entity
public class CotacaoCompra extends PersistentImpl {

	private static final long serialVersionUID = 561135602613555509L;

	private String codigo;
	private Filial filial;
	private Comprador comprador;
	private Date dataCotacao;
	private Date dataValidade;
	private String observacao;
	private List<ItemCotacaoCompra> itensCotacaoCompra;

	@Column(length = 20, unique = true)
	@Length(max = 20)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Loaded lazily, so it must be initialized before use outside the persistence session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * Copied by the selection facade into every purchase order generated from this quotation.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Comprador getComprador() {
		return comprador;
	}

	public void setComprador(Comprador comprador) {
		this.comprador = comprador;
	}

	/**
	 * Stored as date only, without time; of the two dates only the validity is required.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataCotacao() {
		return dataCotacao;
	}

	public void setDataCotacao(Date dataCotacao) {
		this.dataCotacao = dataCotacao;
	}

	@Temporal(TemporalType.DATE)
	@NotNull
	public Date getDataValidade() {
		return dataValidade;
	}

	public void setDataValidade(Date dataValidade) {
		this.dataValidade = dataValidade;
	}

	@Column(length = 4000)
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * Items are owned: cascade ALL saves and deletes them with the quotation, and orphanRemoval
	 * deletes items taken out of the list; mappedBy means each item's cotacaoCompra must point
	 * back here.
	 */
	@OneToMany(mappedBy = "cotacaoCompra", cascade = CascadeType.ALL, orphanRemoval = true)
	public List<ItemCotacaoCompra> getItensCotacaoCompra() {
		return itensCotacaoCompra;
	}

	public void setItensCotacaoCompra(List<ItemCotacaoCompra> itensCotacaoCompra) {
		this.itensCotacaoCompra = itensCotacaoCompra;
	}

}
