/*
 * Integration of the CF-e (SAT) coupons sent by the points of sale.
 */
package com.ats.venda.model.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCFeDelphi;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface IntegracaoCFeFacade {

	/**
	 * Grava o cupom fiscal eletrônico (CF-e SAT) enviado pelo ponto de venda da filial.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void processaDadosCFe(DadosCFeDelphi dados, Filial filial);

}
