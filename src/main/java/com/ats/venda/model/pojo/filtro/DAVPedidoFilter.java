/*
 * Criteria of the list of DAV orders (auxiliary sales documents).
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;

/**
 * Takes a single Filial where most sibling filters take an array. It declares no constructor, so
 * both filial and periodo start null until their setters run.
 */
public class DAVPedidoFilter implements Filter {

	private static final long serialVersionUID = 954439024971027978L;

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
