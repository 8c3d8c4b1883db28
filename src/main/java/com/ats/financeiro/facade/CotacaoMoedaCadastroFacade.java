/*
 * Maintenance of the quotations of the currencies.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.CotacaoMoeda;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Read methods here are declared readOnly with SUPPORTS propagation, so they join a caller's
 * transaction when one exists and otherwise run without one.
 */
public interface CotacaoMoedaCadastroFacade extends CadastroFacade<CotacaoMoeda> {

	/**
	 * Returns currencies, not quotations, and takes no filter.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Moeda> listarMoedas();
}
