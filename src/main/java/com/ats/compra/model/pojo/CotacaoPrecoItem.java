/*
 * The price and IPI a supplier quoted for one line of a purchase quotation.
 */
package com.ats.compra.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.validator.NotNull;

@Entity
public class CotacaoPrecoItem extends PersistentImpl {

	/**
	 * Fixed so serialized instances stay readable across builds of this class. Changing it makes
	 * copies serialized earlier fail to load.
	 */
	private static final long serialVersionUID = 35482641635054178L;

	/**
	 * This is the owning quote, joined through the cotacaopreco_id column and loaded lazily, so
	 * its fields can only be read while a Hibernate session is open.
	 */
	private CotacaoPreco cotacaoPreco;
	private ItemCotacaoCompra itemCotacaoCompra;
	/**
	 * These are nullable wrappers, so a line the supplier left unanswered stays null instead of
	 * reading as 0.
	 */
	private Double precoCotado;
	private Double ipiCotado;
	private String observacao;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cotacaopreco_id")
	public CotacaoPreco getCotacaoPreco() {
		return cotacaoPreco;
	}

	public void setCotacaoPreco(CotacaoPreco cotacaoPreco) {
		this.cotacaoPreco = cotacaoPreco;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@NotNull
	public ItemCotacaoCompra getItemCotacaoCompra() {
		return itemCotacaoCompra;
	}

	public void setItemCotacaoCompra(ItemCotacaoCompra itemCotacaoCompra) {
		this.itemCotacaoCompra = itemCotacaoCompra;
	}

	public Double getPrecoCotado() {
		return precoCotado;
	}

	public void setPrecoCotado(Double precoCotado) {
		this.precoCotado = precoCotado;
	}

	public Double getIpiCotado() {
		return ipiCotado;
	}

	public void setIpiCotado(Double ipiCotado) {
		this.ipiCotado = ipiCotado;
	}

	/**
	 * The column is sized for up to 1000 characters in the generated schema.
	 */
	@Column(length = 1000)
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

}
