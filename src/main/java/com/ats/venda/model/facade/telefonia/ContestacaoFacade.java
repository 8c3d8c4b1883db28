/*
 * What the telephony contest screen calls.
 */
package com.ats.venda.model.facade.telefonia;

import com.ats.venda.model.pojo.filter.telefonia.ContestacaoFilter;
import com.ats.venda.model.pojo.telefonia.Contestacao;

import java.util.Map;
import java.util.Set;

public interface ContestacaoFacade {

	/**
	 * @return uma nova contestação com as linhas do filtro ainda não contestadas
	 */
	Contestacao montaContestacao(ContestacaoFilter filtro);

	/**
	 * @return as observações que podem ser dadas às linhas contestadas, por id
	 */
	Map<Long, String> listaObservacoes(ContestacaoFilter filtro);

	/**
	 * Grava a contestação com as linhas selecionadas e a observação escolhida para cada uma.
	 */
	void salva(Contestacao contestacao, Set<Long> idsSelecionados, Map<Long, Long> observacoes);

}
