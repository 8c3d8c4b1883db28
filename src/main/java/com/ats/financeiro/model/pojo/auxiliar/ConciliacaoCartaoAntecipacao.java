/*
 * Reconciliation of one prepayment record of a card return file: the record read, the prepayment
 * already stored for it, the confirmation it prepays (with its receivable) and the bank account of
 * the credit. A Rede flex prepayment that covers several confirmations is composite: it carries one
 * detail per confirmation.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV4;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.enumeration.TipoFlex;
import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.framework.util.NullUtil;

import java.util.List;

public class ConciliacaoCartaoAntecipacao extends ConciliacaoCartao {

	private static final long serialVersionUID = -6120784418470860522L;

	private RetornoPagamentoCartaoV4 retorno;
	private RetornoCartao antecipacao;
	private RetornoCartao confirmacao;
	private ContaBancaria contaBancaria;
	private List<ConciliacaoCartaoAntecipacao> detalhes;
	private boolean ehDetalhe;

	/**
	 * A prepayment with details stands for several confirmations.
	 */
	public boolean isComposta() {
		return !NullUtil.isEmpty(detalhes);
	}

	/**
	 * Flex kind of the record: a detail, a composite, a single flex prepayment, or null for the
	 * other prepayments.
	 */
	public TipoFlex getTipoFlex() {
		if (ehDetalhe) {
			return TipoFlex.DETALHE;
		}
		if (isComposta()) {
			return TipoFlex.COMPOSTO;
		}
		if (retorno != null && retorno.getTipoMovimento() == TipoMovimentoCartao.PAG_FLEX) {
			return TipoFlex.NORMAL;
		}
		return null;
	}

	public String getNumeroAutorizacao() {
		return retorno == null ? null : retorno.getNumeroAutorizacao();
	}

	/**
	 * Receivable of the confirmation being prepaid.
	 */
	public DocumentoReceber getReceber() {
		return confirmacao == null ? null : confirmacao.getDocumento();
	}

	public RetornoPagamentoCartaoV4 getRetorno() {
		return retorno;
	}

	public void setRetorno(RetornoPagamentoCartaoV4 retorno) {
		this.retorno = retorno;
	}

	public RetornoCartao getAntecipacao() {
		return antecipacao;
	}

	public void setAntecipacao(RetornoCartao antecipacao) {
		this.antecipacao = antecipacao;
	}

	public RetornoCartao getConfirmacao() {
		return confirmacao;
	}

	public void setConfirmacao(RetornoCartao confirmacao) {
		this.confirmacao = confirmacao;
	}

	public ContaBancaria getContaBancaria() {
		return contaBancaria;
	}

	public void setContaBancaria(ContaBancaria contaBancaria) {
		this.contaBancaria = contaBancaria;
	}

	public List<ConciliacaoCartaoAntecipacao> getDetalhes() {
		return detalhes;
	}

	public void setDetalhes(List<ConciliacaoCartaoAntecipacao> detalhes) {
		this.detalhes = detalhes;
	}

	public boolean isEhDetalhe() {
		return ehDetalhe;
	}

	public void setEhDetalhe(boolean ehDetalhe) {
		this.ehDetalhe = ehDetalhe;
	}
}
