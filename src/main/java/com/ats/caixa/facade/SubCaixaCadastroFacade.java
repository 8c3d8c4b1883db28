/*
 * Maintenance facade of the sub cash boxes, with the check of the users marked on one.
 */
package com.ats.caixa.facade;

import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface SubCaixaCadastroFacade<Pojo extends SubCaixa> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void validaUsuariosMarcados(Pojo pojo);
}
