/*
 * Search filter of the issued cheques: filiais, bank data, pessoa, cheque number, value range,
 * the period on the issue or entry date and the paid/open situation. dados carries the rows
 * copied for the report.
 */
package com.ats.banco.model.pojo.filtro;

import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.model.pojo.enumeration.SituacaoChequeEmitido;
import com.ats.banco.model.pojo.enumeration.TipoPeriodoChequeEmitido;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.model.util.PeriodoUtil;

import java.util.Collection;

/**
 * Each field has a plain getter and setter. Only setTipoPeriodo changes what it is given; every
 * other setter stores its argument as is, null included.
 */
public class ChequeEmitidoFilter extends SearchFilterImpl {

	/**
	 * The fixed serialVersionUID keeps instances serialized under it readable. Changing it makes
	 * those stored forms fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -1049159424133710907L;

	/**
	 * The array is kept by reference and not copied, so later edits to the caller's array show
	 * through the filter. It stays null until set.
	 */
	private Filial[] filiais;
	/**
	 * Bank, agency and account start as "" rather than null, unlike in ChequeRecebidoFilter, so a
	 * getter called before any set returns a non-null String. A setter given null still replaces
	 * it.
	 */
	private String banco = "";
	private String agencia = "";
	private String conta = "";
	private Pessoa pessoa;
	/**
	 * Number and value bounds are boxed and start null. Nothing here checks that valorInicial does
	 * not exceed valorFinal.
	 */
	private Integer numeroCheque;
	private Double valorInicial;
	private Double valorFinal;
	private TipoPeriodoChequeEmitido tipoPeriodo = TipoPeriodoChequeEmitido.DATA_EMISSAO;
	/**
	 * PeriodoUtil.mes() is evaluated once per instance, when the filter is constructed, and not on
	 * each call to getPeriodo.
	 */
	private Periodo periodo = PeriodoUtil.mes();
	/**
	 * The situation starts as AMBOS. setSituacaoCheque has no null guard like setTipoPeriodo's, so
	 * a null argument replaces that default.
	 */
	private SituacaoChequeEmitido situacaoCheque = SituacaoChequeEmitido.AMBOS;
	/**
	 * dados stays null until a caller sets it. The collection is held by reference.
	 */
	private Collection<ChequeEmitido> dados;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	public String getAgencia() {
		return agencia;
	}

	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}

	public String getConta() {
		return conta;
	}

	public void setConta(String conta) {
		this.conta = conta;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public Integer getNumeroCheque() {
		return numeroCheque;
	}

	public void setNumeroCheque(Integer numeroCheque) {
		this.numeroCheque = numeroCheque;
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

	public TipoPeriodoChequeEmitido getTipoPeriodo() {
		return tipoPeriodo;
	}

	/**
	 * A period type left empty (a form that sent none) keeps the issue date, the default.
	 */
	public void setTipoPeriodo(TipoPeriodoChequeEmitido tipoPeriodo) {
		this.tipoPeriodo = tipoPeriodo == null ? TipoPeriodoChequeEmitido.DATA_EMISSAO : tipoPeriodo;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public SituacaoChequeEmitido getSituacaoCheque() {
		return situacaoCheque;
	}

	public void setSituacaoCheque(SituacaoChequeEmitido situacaoCheque) {
		this.situacaoCheque = situacaoCheque;
	}

	public Collection<ChequeEmitido> getDados() {
		return dados;
	}

	public void setDados(Collection<ChequeEmitido> dados) {
		this.dados = dados;
	}
}
