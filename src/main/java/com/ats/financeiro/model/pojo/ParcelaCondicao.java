/*
 * Entity of one installment of a payment condition: its position in the condition, the days after
 * the base date when it falls due and the percentage of the total it takes.
 */
package com.ats.financeiro.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.validator.NotNull;

@Entity
public class ParcelaCondicao extends PersistentImpl {

	private static final long serialVersionUID = -9200522647847040492L;

	private Integer sequencia;
	private Integer dias;
	private Double percentual;

	@NotNull
	@Column(nullable = false)
	public Integer getSequencia() {
		return sequencia;
	}

	public void setSequencia(Integer sequencia) {
		this.sequencia = sequencia;
	}

	@NotNull
	@Column(nullable = false)
	public Integer getDias() {
		return dias;
	}

	public void setDias(Integer dias) {
		this.dias = dias;
	}

	@Column
	public Double getPercentual() {
		return percentual;
	}

	public void setPercentual(Double percentual) {
		this.percentual = percentual;
	}
}
