/*
 * Criteria of the orders offered to be linked to a card confirmation: the reconciliation result
 * being solved, the order period, code and person.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;

/**
 * The result type is nested in ConciliacaoCartaoConfirmacao, so this filter depends on that class;
 * renaming or moving the nested type breaks this field.
 */
public class DocumentoConciliacaoConfirmacaoFilter implements Filter {

	private static final long serialVersionUID = 460134594655596401L;

	private ConciliacaoCartaoConfirmacao.ResultadoConciliacao resultadoConciliacao;
	/**
	 * Period of the orders offered, held apart from the confirmation's own dates.
	 */
	private Periodo periodo;
	/**
	 * An Integer, so null leaves the order code unset while the period and person can still narrow
	 * the orders.
	 */
	private Integer codigoPedido;
	private Pessoa pessoa;

	public ConciliacaoCartaoConfirmacao.ResultadoConciliacao getResultadoConciliacao() {
		return resultadoConciliacao;
	}

	public void setResultadoConciliacao(ConciliacaoCartaoConfirmacao.ResultadoConciliacao resultadoConciliacao) {
		this.resultadoConciliacao = resultadoConciliacao;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
}
