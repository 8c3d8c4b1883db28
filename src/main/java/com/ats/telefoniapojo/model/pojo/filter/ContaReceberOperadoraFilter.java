/*
 * Filter of the report of what the carriers owe: the branches and the sale period.
 */
package com.ats.telefoniapojo.model.pojo.filter;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class ContaReceberOperadoraFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1L;

	private Filial[] filiais;
	private Periodo periodo;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}
}
