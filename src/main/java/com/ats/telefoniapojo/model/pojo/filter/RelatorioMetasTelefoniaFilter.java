/*
 * Filter of the telephony goals report: branch and sale period.
 */
package com.ats.telefoniapojo.model.pojo.filter;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * One branch and one period, with no defaults or checks.
 */
public class RelatorioMetasTelefoniaFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; the getters return the stored references as they are.
	 */
	private Filial filial;
	private Periodo periodo;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}
}
