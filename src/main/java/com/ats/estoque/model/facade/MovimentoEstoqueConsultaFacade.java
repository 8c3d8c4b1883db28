/*
 * Totals of the stock movement query.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.auxiliar.TotalMovimentacaoEstoque;
import com.ats.estoque.model.pojo.query.MovimentoEstoqueFilter;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface MovimentoEstoqueConsultaFacade<Filtro extends MovimentoEstoqueFilter> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	TotalMovimentacaoEstoque totalizaMovimentacao(MovimentoEstoqueFilter filtro);

	/**
	 * The stock of the item (and grade) before the first day of the period, summed over the
	 * branches of the filter.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Double calculaEstoqueAnterior(MovimentoEstoqueFilter filtro);

}
