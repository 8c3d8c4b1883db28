/*
 * What the telephony contest screen calls.
 */
package com.ats.venda.model.facade.telefonia;

import com.ats.venda.model.pojo.filter.telefonia.ContestacaoFilter;
import com.ats.venda.model.pojo.telefonia.Contestacao;

import java.util.Map;
import java.util.Set;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ContestacaoFacade {

	/**
	 * @return uma nova contestação com as linhas do filtro ainda não contestadas
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Contestacao montaContestacao(ContestacaoFilter filtro);

	/**
	 * @return as observações que podem ser dadas às linhas contestadas, por id
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Map<Long, String> listaObservacoes(ContestacaoFilter filtro);

	/**
	 * Grava a contestação com as linhas selecionadas e a observação escolhida para cada uma.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void salva(Contestacao contestacao, Set<Long> idsSelecionados, Map<Long, Long> observacoes);

}
