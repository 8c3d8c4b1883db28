/*
 * Maintenance of defects with their causes and solutions; a defect ticked on a service order is
 * not deleted.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.ordemservico.model.pojo.DefeitoModeloMarca;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface DefeitoECausaCadastroFacade <Pojo extends DefeitoModeloMarca> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean causaUtilizada(Pojo defeito);

}
