/*
 * Criteria of the list of pre-sale orders.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;

/**
 * Holds one Filial and one Periodo; both start null, since this class declares no constructor that
 * creates a Periodo, and the setters store what they receive.
 */
public class PreVendaPedidoFilter implements Filter {

	private static final long serialVersionUID = 951406873628272845L;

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
