/*
 * Reconciliation of the prepayment records of card return files: processing, storing and
 * liquidating them like the other movement kinds, and working their statuses out again.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoAntecipacao;

public interface ConciliacaoCartaoAntecipacaoService extends ConciliacaoCartaoMovimentoService {

	/**
	 * Resets every prepayment to pending and works its status out again.
	 */
	void atualizaStatus(Iterable<ConciliacaoCartaoAntecipacao> conciliacoes);
}
