/*
 * What the screens ask about the bank collections of receivable documents.
 */
package com.ats.cobrancaeletronica.facade;

import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.financeiro.model.pojo.DocumentoReceber;

public interface CobrancaBancariaFacade<Pojo extends CobrancaBancaria> {

	/**
	 * @return a cobrança bancária do documento, ou null quando ele não tem
	 */
	Pojo buscaCobrancaBancaria(DocumentoReceber documento);

}
