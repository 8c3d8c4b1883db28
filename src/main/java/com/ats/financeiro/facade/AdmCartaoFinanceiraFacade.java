/*
 * Maintenance of card administrators and finance companies, with the mask of the cash accounts and
 * the list of all administrators.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface AdmCartaoFinanceiraFacade<Pojo extends AdmCartaoFinanceira> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	String configMascaraContaCaixa();

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> getTodasAdministradoras();
}
