/*
 * Keeps, per user, what a screen should restore the next time it opens: the text of a search
 * (preservarFiltro / retornaValorFiltroPreservado, by key) or a whole filter object
 * (setObjeto / getObjeto). The clean-up methods drop the text search of a view, or the criteria
 * the view saved for its search without the text index (keys under "<view>.pesquisaSemlucene").
 */
package com.ats.framework.facade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface FiltroPreservadoFacade {

	/** Sufixo das chaves dos critérios das pesquisas sem índice textual. */
	String SUFIXO_PESQUISA_SEM_LUCENE = ".pesquisaSemlucene";

	/**
	 * Guarda o texto pesquisado na view pelo usuário (quando o usuário salva seus filtros).
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void preservarFiltro(String chave, String valor, Long idUsuario);

	/**
	 * @return o texto guardado sob a chave para o usuário, ou null
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	String retornaValorFiltroPreservado(String chave, Long idUsuario);

	/**
	 * Apaga o texto pesquisado guardado para a view.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void limparFiltroLucene(String nomeView, Long idUsuario);

	/**
	 * Apaga os critérios da pesquisa sem índice textual guardados para a view.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void limparFiltrosSemLucene(String nomeView, Long idUsuario);

	/**
	 * Guarda o objeto (por exemplo um filtro de relatório) sob a chave do usuário.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void setObjeto(String chave, Long idUsuario, Object objeto);

	/**
	 * @return o objeto guardado sob a chave do usuário, ou null
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Object getObjeto(String chave, Long idUsuario);

}
