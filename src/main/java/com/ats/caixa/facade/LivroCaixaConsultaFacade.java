/*
 * Facade of the cash book: the movements of the filter page by page, the balances and totals of
 * the period, and one movement reloaded for its detail popup.
 */
package com.ats.caixa.facade;

import com.ats.caixa.model.pojo.consulta.DadoLivroCaixa;
import com.ats.caixa.model.pojo.filtro.RelatorioLivroCaixaFilter;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.facade.PesquisaSemLuceneFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface LivroCaixaConsultaFacade<Pojo extends MovimentoCaixa, Filtro extends RelatorioLivroCaixaFilter> extends PesquisaSemLuceneFacade<Pojo, Filtro> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	DadoLivroCaixa consultaLivroCaixa(Filtro filtro);

	/**
	 * The stored movement with the pojo's id, with its accounts loaded for display.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaPeloId(Pojo pojo);
}
