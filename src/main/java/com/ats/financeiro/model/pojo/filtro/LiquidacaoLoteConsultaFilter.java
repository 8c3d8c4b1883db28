/*
 * Criteria of the consultation of batch liquidations: branches, person, liquidation period and
 * number, and the number of a liquidated document.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Criteria only. Both number fields are Strings, so they are kept exactly as typed, with no
 * parsing or padding.
 */
public class LiquidacaoLoteConsultaFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -6828992290038425103L;

	/**
	 * The array reference is shared with the caller, so later changes to that array show up in
	 * this filter.
	 */
	private Filial[] filiais;
	private Pessoa pessoa;
	private Periodo periodoLiquidacao;
	/**
	 * Text, not a number, so leading zeros and surrounding spaces stay part of the value.
	 */
	private String numeroLiquidacao;
	/**
	 * Set independently of numeroLiquidacao; both can be filled at once and nothing here
	 * reconciles them.
	 */
	private String numeroDocLiquidado;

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

	public Periodo getPeriodoLiquidacao() {
		return periodoLiquidacao;
	}

	public void setPeriodoLiquidacao(Periodo periodoLiquidacao) {
		this.periodoLiquidacao = periodoLiquidacao;
	}

	public String getNumeroLiquidacao() {
		return numeroLiquidacao;
	}

	public void setNumeroLiquidacao(String numeroLiquidacao) {
		this.numeroLiquidacao = numeroLiquidacao;
	}

	public String getNumeroDocLiquidado() {
		return numeroDocLiquidado;
	}

	public void setNumeroDocLiquidado(String numeroDocLiquidado) {
		this.numeroDocLiquidado = numeroDocLiquidado;
	}
}
