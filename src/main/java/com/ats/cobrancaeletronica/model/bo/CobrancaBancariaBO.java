/*
 * Business object of the bank collections of receivable documents.
 */
package com.ats.cobrancaeletronica.model.bo;

import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.model.bo.BO;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CobrancaBancariaBO<Pojo extends CobrancaBancaria> extends BO<Pojo> {

	/**
	 * @return a cobrança bancária do documento, ou null quando ele não tem
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaCobrancaBancaria(DocumentoReceber documento);

}
