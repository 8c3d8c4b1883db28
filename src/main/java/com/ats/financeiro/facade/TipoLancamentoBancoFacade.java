/*
 * Maintenance of the kinds of bank entry.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface TipoLancamentoBancoFacade<Pojo extends TipoLancamentoBanco> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> buscaTudo();

	/**
	 * Whether the kind of entry may still be changed: it is not used by any form of payment.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean alteracaoPermitidaMovFormaPag(Pojo tipo);
}
