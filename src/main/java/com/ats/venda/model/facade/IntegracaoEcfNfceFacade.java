/*
 * Integration of the ECF and NFC-e coupons sent by the points of sale.
 */
package com.ats.venda.model.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosNFCeDelphi;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface IntegracaoEcfNfceFacade {

	/**
	 * Grava a NFC-e enviada pelo ponto de venda da filial.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void processaDadosNFCe(DadosNFCeDelphi dados, Filial filial);

}
