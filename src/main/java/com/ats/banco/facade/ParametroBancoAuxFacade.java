/*
 * Configuration facade of the treasury parameters (ParametroBancoCaixa), which also tells the
 * screen whether any cash account is registered.
 */
package com.ats.banco.facade;

import com.ats.banco.model.pojo.ParametroBancoCaixa;
import com.ats.framework.facade.ConfiguracaoFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ParametroBancoAuxFacade extends ConfiguracaoFacade<ParametroBancoCaixa> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean existeContaCaixaCadastrada();
}
