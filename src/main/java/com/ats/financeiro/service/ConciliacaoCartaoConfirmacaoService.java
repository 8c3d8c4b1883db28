/*
 * Reconciliation of the confirmation records of card return files against the card receivables:
 * processing, correcting the receivables before storing, and working the statuses out again.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;

public interface ConciliacaoCartaoConfirmacaoService extends ConciliacaoCartaoMovimentoService {

	/**
	 * Works the statuses of the confirmations out again without matching them anew.
	 */
	void atualizaStatus(Iterable<ConciliacaoCartaoConfirmacao> conciliacoes);
}
