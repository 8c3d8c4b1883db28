/*
 * Parameters of the telephony data synchronization.
 */
package com.ats.telefonia.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.telefoniapojo.model.pojo.SincronizacaoTelefonia;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface SincronizacaoTelefoniaFacade<Pojo extends SincronizacaoTelefonia> extends CadastroFacade<Pojo> {

	/**
	 * @return os parâmetros gravados, ou null enquanto não foram gravados
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaParametroSincronizacao();

}
