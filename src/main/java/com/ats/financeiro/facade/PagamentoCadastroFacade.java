/*
 * Payments, and the payment conditions valid on incoming invoices.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Adds one query to the generic maintenance of payments.
 */
public interface PagamentoCadastroFacade<Pojo extends Pagamento> extends CadastroFacade<Pojo> {

	/**
	 * Takes no argument and runs read-only with SUPPORTS, joining a caller's transaction when one
	 * exists.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<CondicaoPagamento> listaCondicoesValidasNFEntrada();
}
