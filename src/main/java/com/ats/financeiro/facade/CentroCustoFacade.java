/*
 * Maintenance of the cost centres, whose codes follow a configured mask.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CentroCustoFacade<Pojo extends CentroCusto> extends CadastroFacade<Pojo> {

	/**
	 * Read-only with SUPPORTS, so the mask can be read outside a transaction.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	String getMascaraCodigo();

	/**
	 * Also read-only, so applying the mask to a code changes nothing stored.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	String aplicaMascara(String codigo);
}
