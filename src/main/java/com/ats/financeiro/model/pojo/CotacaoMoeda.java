/*
 * Entity of a quotation of a currency on a date: how much one unit of the currency is worth.
 */
package com.ats.financeiro.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.NotNull;

/**
 * A plain entity. The currency, date and value are all required.
 */
@Entity
public class CotacaoMoeda extends PersistentImpl {

	private static final long serialVersionUID = 31262215113304403L;

	private Moeda moeda;
	private Date data;
	private Double valor;

	/**
	 * Required by the validator only; the join column has no NOT NULL setting. Loaded lazily.
	 */
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	public Moeda getMoeda() {
		return moeda;
	}

	public void setMoeda(Moeda moeda) {
		this.moeda = moeda;
	}

	/**
	 * DATE mapping, so any time part is dropped and the quotation applies to the whole day.
	 */
	@NotNull
	@Temporal(TemporalType.DATE)
	@Column(nullable = false)
	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	/**
	 * Required by both the validator and the column, as a floating-point Double.
	 */
	@NotNull
	@Column(nullable = false)
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
}
