/*
 * Maintenance of model categories; a category in use by a model is not deleted.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.ordemservico.model.pojo.Categoria;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CategoriaCadastroFacade <Pojo extends Categoria> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean estaSendoUtilizada(Pojo categoria);

}
