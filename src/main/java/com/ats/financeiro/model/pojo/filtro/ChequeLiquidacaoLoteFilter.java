/*
 * Criteria of the cheques offered to a batch liquidation: branches, person, which date the period
 * applies to and the period, and the value range.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.TipoPeriodoEmissaoEntrada;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;

/**
 * Implements Filter directly instead of extending SearchFilterImpl, so the search state it carries
 * is just the fields declared here.
 */
public class ChequeLiquidacaoLoteFilter implements Filter {

	private static final long serialVersionUID = -6875658075549273438L;

	/**
	 * Several branches may be chosen; the array is kept as given.
	 */
	private Filial[] filiais;
	private Pessoa pessoa;
	/**
	 * Tells which date of the cheque the single periodo below applies to; the two must be read
	 * together.
	 */
	private TipoPeriodoEmissaoEntrada tipoPeriodo;
	private Periodo periodo;
	/**
	 * valorInicial and valorFinal bound the cheque value. Each is a Double and can be left null on
	 * its own, so either end of the range may stay open.
	 */
	private Double valorInicial;
	private Double valorFinal;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public TipoPeriodoEmissaoEntrada getTipoPeriodo() {
		return tipoPeriodo;
	}

	public void setTipoPeriodo(TipoPeriodoEmissaoEntrada tipoPeriodo) {
		this.tipoPeriodo = tipoPeriodo;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Double getValorInicial() {
		return valorInicial;
	}

	public void setValorInicial(Double valorInicial) {
		this.valorInicial = valorInicial;
	}

	public Double getValorFinal() {
		return valorFinal;
	}

	public void setValorFinal(Double valorFinal) {
		this.valorFinal = valorFinal;
	}
}
