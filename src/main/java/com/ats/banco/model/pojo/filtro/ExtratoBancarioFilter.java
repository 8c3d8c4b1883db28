/*
 * Filter of the bank statement: one bank account, the movement period and whether only
 * conciliated movements are listed.
 */
package com.ats.banco.model.pojo.filtro;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.model.util.PeriodoUtil;

/**
 * The filter holds a single ContaBancaria rather than an array, so one statement covers one
 * account. The field is null until set.
 */
public class ExtratoBancarioFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -7122597555183771293L;

	private ContaBancaria contaBancaria;
	/**
	 * The movement period is PeriodoUtil.mes(), evaluated once at construction.
	 */
	private Periodo periodoMovimento = PeriodoUtil.mes();
	/**
	 * Starts as Boolean.FALSE, not null, so unboxing it before any set does not throw. The setter
	 * does accept null.
	 */
	private Boolean somenteExtratoConciliado = Boolean.FALSE;

	public ContaBancaria getContaBancaria() {
		return contaBancaria;
	}

	public void setContaBancaria(ContaBancaria contaBancaria) {
		this.contaBancaria = contaBancaria;
	}

	public Periodo getPeriodoMovimento() {
		return periodoMovimento;
	}

	public void setPeriodoMovimento(Periodo periodoMovimento) {
		this.periodoMovimento = periodoMovimento;
	}

	public Boolean getSomenteExtratoConciliado() {
		return somenteExtratoConciliado;
	}

	public void setSomenteExtratoConciliado(Boolean somenteExtratoConciliado) {
		this.somenteExtratoConciliado = somenteExtratoConciliado;
	}
}
