/*
 * Search filter of the received cheques: bank data, number, value range, pessoa, drawer and
 * CPF/CNPJ, the period on the issue or entry date and the situations wanted.
 */
package com.ats.banco.model.pojo.filtro;

import com.ats.banco.model.pojo.enumeration.SituacaoChequeRecebido;
import com.ats.banco.model.pojo.enumeration.TipoPeriodoChequeEmitido;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.model.util.PeriodoUtil;

import java.util.List;

/**
 * Each field has a plain getter and setter. Only setTipoPeriodo alters its argument; all other
 * setters store what they receive, null included.
 */
public class ChequeRecebidoFilter extends SearchFilterImpl {

	/**
	 * The fixed serialVersionUID keeps serialized instances compatible. Changing it makes
	 * previously stored forms fail to deserialize.
	 */
	private static final long serialVersionUID = -3420550998014179244L;

	/**
	 * banco, nomeBanco, agencia and conta start null here, not "" as in ChequeEmitidoFilter, so
	 * code reading them must handle null.
	 */
	private String banco;
	private String nomeBanco;
	private String agencia;
	private String conta;
	/**
	 * Number and value bounds are boxed and null until set. The order of the two bounds is not
	 * checked here.
	 */
	private Integer numeroCheque;
	private Double valorInicial;
	private Double valorFinal;
	private Pessoa pessoa;
	/**
	 * sacado and cpfCnpj are stored exactly as given, with no trimming or format check in this
	 * class.
	 */
	private String sacado;
	private String cpfCnpj;
	/**
	 * This filter uses the same TipoPeriodoChequeEmitido as the issued-cheque filter, so both
	 * searches pick between issue and entry date with the same constants.
	 */
	private TipoPeriodoChequeEmitido tipoPeriodo = TipoPeriodoChequeEmitido.DATA_EMISSAO;
	/**
	 * PeriodoUtil.mes() is evaluated once, at construction, and stored in the field.
	 */
	private Periodo periodo = PeriodoUtil.mes();
	/**
	 * A list lets several situations be chosen at once. It starts null, and the list passed to the
	 * setter is kept by reference.
	 */
	private List<SituacaoChequeRecebido> situacao;

	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	public String getNomeBanco() {
		return nomeBanco;
	}

	public void setNomeBanco(String nomeBanco) {
		this.nomeBanco = nomeBanco;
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

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public String getSacado() {
		return sacado;
	}

	public void setSacado(String sacado) {
		this.sacado = sacado;
	}

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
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

	public List<SituacaoChequeRecebido> getSituacao() {
		return situacao;
	}

	public void setSituacao(List<SituacaoChequeRecebido> situacao) {
		this.situacao = situacao;
	}
}
