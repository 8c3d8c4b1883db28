/*
 * Effectivation of card receivables: the receivables whose credit arrived, and liquidating them.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.auxiliar.EfetivacaoCartaoAgrupamento;
import com.ats.financeiro.model.pojo.filtro.EfetivacaoCartaoFilter;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * pesquisa returns the grouping that liquida takes back, so a liquidation is given a grouping of
 * the same type a search builds.
 */
public interface EfetivacaoCartaoFacade {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	EfetivacaoCartaoAgrupamento pesquisa(EfetivacaoCartaoFilter filtro);

	/**
	 * Read-write with REQUIRED propagation: it joins the caller's transaction or opens one.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void liquida(EfetivacaoCartaoAgrupamento agrupamento);
}
