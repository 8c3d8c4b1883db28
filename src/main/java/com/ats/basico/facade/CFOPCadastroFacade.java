/*
 * Registration facade for CFOP codes, adding the entry and exit code lists used by the fiscal
 * book reports.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.CFOP;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CFOPCadastroFacade<Pojo extends CFOP> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> buscaCFOPEntrada();

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> buscaCFOPSaida();

}
