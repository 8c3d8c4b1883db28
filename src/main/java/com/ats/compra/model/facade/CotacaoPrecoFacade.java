/*
 * Facade of the supplier proposals, opened by the random key of the e-mail link.
 */
package com.ats.compra.model.facade;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The service contract for supplier proposals. It adds key and quotation-supplier lookups, and a
 * save without validation, to the usual registration operations.
 */
public interface CotacaoPrecoFacade<Pojo extends CotacaoPreco> extends CadastroFacade<Pojo> {

	/**
	 * SUPPORTS joins a running transaction or runs without one, and the read-only flag is a hint
	 * to the transaction manager.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaPorChaveAleatoria(String chave);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaCotacaoPreco(CotacaoCompra cotacao, Fornecedor fornecedor);

	/**
	 * REQUIRED opens a transaction when none is running, so the insert is committed or rolled back
	 * as one unit.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void incluiSemValidar(Pojo pojo);

}
