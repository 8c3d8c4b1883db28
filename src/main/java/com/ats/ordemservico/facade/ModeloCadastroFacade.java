/*
 * Maintenance of models; a model of a vehicle, defect or applicability is not deleted.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.ordemservico.model.pojo.Modelo;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ModeloCadastroFacade <Pojo extends Modelo> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean estaSendoUtilizado(Pojo modelo);

}
