/*
 * Criteria of the income statement (DRE): branches, period, cash or accrual regime and the price
 * used for the cost of goods sold.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.Regime;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.venda.model.pojo.filtro.enumeration.PrecoCalculoCurvaABC;

/**
 * Gathers the branches, period, regime and price choice in one object.
 */
public class DreFilter implements Filter {

	private static final long serialVersionUID = -3169833032336689459L;

	private Filial[] filiais;
	private Periodo periodo;
	/**
	 * Regime picks cash or accrual.
	 */
	private Regime regime;
	/**
	 * Typed by the sales package's ABC-curve price enum, so the cost of goods sold is priced with
	 * the same options as that curve.
	 */
	private PrecoCalculoCurvaABC precoCalculo;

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

	public Regime getRegime() {
		return regime;
	}

	public void setRegime(Regime regime) {
		this.regime = regime;
	}

	public PrecoCalculoCurvaABC getPrecoCalculo() {
		return precoCalculo;
	}

	public void setPrecoCalculo(PrecoCalculoCurvaABC precoCalculo) {
		this.precoCalculo = precoCalculo;
	}
}
