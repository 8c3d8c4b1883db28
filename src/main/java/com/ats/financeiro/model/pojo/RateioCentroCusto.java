/*
 * Entity of the share of a value apportioned to a cost centre, as a value and as a percentage. The
 * owner (document, document batch or bank movement) keeps its shares through its own join column.
 */
package com.ats.financeiro.model.pojo;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class RateioCentroCusto extends PersistentImpl {

	private static final long serialVersionUID = -6470061201205986481L;

	private CentroCusto centroCusto;
	private ContaCaixa contaCaixa;
	private BigDecimal valor;
	private BigDecimal percentual;

	@ManyToOne(fetch = FetchType.LAZY)
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public ContaCaixa getContaCaixa() {
		return contaCaixa;
	}

	public void setContaCaixa(ContaCaixa contaCaixa) {
		this.contaCaixa = contaCaixa;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	@Column(precision = 15, scale = 6)
	public BigDecimal getPercentual() {
		return percentual;
	}

	public void setPercentual(BigDecimal percentual) {
		this.percentual = percentual;
	}
}
