/*
 * Maintenance of intervention reasons; a reason given on a service order is not deleted.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.ordemservico.model.pojo.Intervencao;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface IntervencaoCadastroFacade <Pojo extends Intervencao> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean intervencaoUtilizada(Intervencao intervencao);

}
