/*
 * The outgoing operations configured for sales, fiscal printer imports, direct ECF sales and NFC-e.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.OperacaoSaida;

public interface OperacaoSaidaConfigurationService {

	OperacaoSaida getOperacaoVenda();

	void setOperacaoVenda(OperacaoSaida operacao);

	OperacaoSaida getOperacaoImpECF();

	void setOperacaoImpECF(OperacaoSaida operacao);

	OperacaoSaida getOperacaoVendaDiretaECF();

	void setOperacaoVendaDiretaECF(OperacaoSaida operacao);

	OperacaoSaida getOperacaoNFCe();

	/**
	 * Detaches the operation read from the settings from the persistence session.
	 */
	void desanexaOperacao(OperacaoSaida operacao);
}
