/*
 * Report of the movements of serial numbers.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

/**
 * Carries the serial numbers, branches and period of the movement report. Unlike
 * RelatorioEntradasSaidasFilter, the period here starts null.
 */
public class RelatorioSeriesMovimentacaoFilter implements Serializable {

	private static final long serialVersionUID = 385517013824163843L;

	/**
	 * Both arrays are returned as the same reference that was set.
	 */
	private String[] seriais;
	private Filial[] filiais;
	private Periodo periodo;

	public String[] getSeriais() {
		return seriais;
	}

	public void setSeriais(String[] seriais) {
		this.seriais = seriais;
	}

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
