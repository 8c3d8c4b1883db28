/*
 * Entity of the share of a value apportioned to a cash account, as a value and as a percentage.
 */
package com.ats.financeiro.model.pojo;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

/**
 * Both references are lazy many-to-one links that are optional by default, so a share may name a
 * cash account, a cost centre or both.
 */
@Entity
public class RateioContaCaixa extends PersistentImpl {

	private static final long serialVersionUID = 4711125860760800525L;

	private ContaCaixa contaCaixa;
	private CentroCusto centroCusto;
	private BigDecimal valor;
	private BigDecimal percentual;

	@ManyToOne(fetch = FetchType.LAZY)
	public ContaCaixa getContaCaixa() {
		return contaCaixa;
	}

	public void setContaCaixa(ContaCaixa contaCaixa) {
		this.contaCaixa = contaCaixa;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	/**
	 * Precision 15 with scale 2 allows up to 13 integer digits and 2 decimals; for example, 1234.5
	 * is stored as 1234.50.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	/**
	 * Scale 6 keeps six decimals, for example 33.333333, and leaves up to 9 integer digits.
	 */
	@Column(precision = 15, scale = 6)
	public BigDecimal getPercentual() {
		return percentual;
	}

	public void setPercentual(BigDecimal percentual) {
		this.percentual = percentual;
	}
}
