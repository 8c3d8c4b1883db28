/*
 * Agreement (convênio) with a company whose members buy to pay later: the closing day and the due
 * day of the bills.
 */
package com.ats.financeiro.model.pojo;

import javax.persistence.Column;
import javax.persistence.Entity;
import org.hibernate.search.annotations.Indexed;

@Indexed
@Entity
public class ConvenioFinanceiro extends IntermediadorFinanceiro {

	private static final long serialVersionUID = -949133499640074461L;

	private Integer diaFechamento;
	private Integer diaVencimento;

	@Column
	public Integer getDiaFechamento() {
		return diaFechamento;
	}

	public void setDiaFechamento(Integer diaFechamento) {
		this.diaFechamento = diaFechamento;
	}

	@Column
	public Integer getDiaVencimento() {
		return diaVencimento;
	}

	public void setDiaVencimento(Integer diaVencimento) {
		this.diaVencimento = diaVencimento;
	}
}
