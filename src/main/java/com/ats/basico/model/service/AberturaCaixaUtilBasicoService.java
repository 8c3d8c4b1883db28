/*
 * Cash desk checks that the basic registrations may ask without depending on the cash module:
 * the open cash desk and sub cash desk of a user and branch.
 */
package com.ats.basico.model.service;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Usuario;

public interface AberturaCaixaUtilBasicoService {

	Boolean isSubCaixaAbertoById(Long idSubCaixa);

	boolean usuarioAtualPossuiSubcaixa();

	Long buscaIdCaixaAberto(Usuario usuario, Filial filial);

	/** Caixa aberto do usuário logado na filial logada. */
	Long buscaIdCaixaAberto();

	Long buscaIdSubCaixaAberto(Long idSubCaixa, Filial filial);

}
