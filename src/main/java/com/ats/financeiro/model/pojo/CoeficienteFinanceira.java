/*
 * Entity of one coefficient row of a financing plan: the term in days and the coefficient applied
 * to the financed value for that term. Rows are owned by PlanoFinanceira through its
 * planoFinanceira_id join column.
 */
package com.ats.financeiro.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.validator.NotNull;

@Entity
public class CoeficienteFinanceira extends PersistentImpl {

	private static final long serialVersionUID = -5136971524286990459L;

	private Integer prazo;
	private Double coeficiente;
	private Double coeficienteReversao;

	@NotNull
	@Column(nullable = false)
	public Integer getPrazo() {
		return prazo;
	}

	public void setPrazo(Integer prazo) {
		this.prazo = prazo;
	}

	@NotNull
	@Column(nullable = false)
	public Double getCoeficiente() {
		return coeficiente;
	}

	public void setCoeficiente(Double coeficiente) {
		this.coeficiente = coeficiente;
	}

	/**
	 * Coefficient that turns an instalment value back into the financed value.
	 */
	@Column
	public Double getCoeficienteReversao() {
		return coeficienteReversao;
	}

	public void setCoeficienteReversao(Double coeficienteReversao) {
		this.coeficienteReversao = coeficienteReversao;
	}
}
