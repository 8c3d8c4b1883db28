/*
 * Keeps, per user and key (usually the screen name plus a suffix), the search text or the whole
 * filter object that the user last used, so the screen can restore it.
 */
package com.ats.framework.model.bo;

import com.ats.framework.model.pojo.impl.FiltroPreservado;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface FiltroPreservadoBO<Pojo extends FiltroPreservado> extends BO<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaPelaChave(String chave, Long idUsuario);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<FiltroPreservado> buscaListaFiltros(String chave, Long idUsuario);

	/**
	 * Grava o objeto (serializado em XML) sob a chave do usuário.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void setObjeto(String chave, Long idUsuario, Object objeto);

	/**
	 * @return o objeto gravado sob a chave do usuário, ou null
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Object getObjeto(String chave, Long idUsuario);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void excluiFiltrosAbaPesquisaUsuario(Long idUsuario);

}
