/*
 * Business object of the bank collections of receivable documents.
 */
package com.ats.cobrancaeletronica.model.bo;

import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.model.bo.BO;

import java.util.Date;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CobrancaBancariaBO<Pojo extends CobrancaBancaria> extends BO<Pojo> {

	/**
	 * @return a cobrança bancária do documento, ou null quando ele não tem
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaCobrancaBancaria(DocumentoReceber documento);

	/**
	 * Grava a data do boleto ou da remessa na cobrança do documento pela modalidade, criando-a
	 * quando o documento não tem cobrança ou a tem por outra modalidade.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	Pojo registra(DocumentoReceber documento, ParametroCobranca modalidade, Date dataBoleto, Date dataRemessa);

}
