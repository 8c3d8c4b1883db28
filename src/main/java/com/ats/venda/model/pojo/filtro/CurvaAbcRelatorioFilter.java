/*
 * Criteria of the printed ABC curve: filiais and period. The period starts empty, never null.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;

public class CurvaAbcRelatorioFilter implements Filter {

	private static final long serialVersionUID = 928500812882587275L;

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

	public CurvaAbcRelatorioFilter() {
		this.periodo = new Periodo();
	}
}
