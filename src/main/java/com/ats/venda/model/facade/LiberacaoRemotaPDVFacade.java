/*
 * Remote release of point-of-sale operations waiting for an authorization.
 */
package com.ats.venda.model.facade;

import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.venda.model.pojo.Pedido;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface LiberacaoRemotaPDVFacade<Pojo extends Liberacao> {

	/**
	 * @return a liberação remota cujo link de acesso é o informado, ou null
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaPorLink(String link);

	/**
	 * @return o pedido que solicitou a liberação, ou null
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pedido buscaPorLiberacao(Liberacao liberacao);

	/**
	 * Grava a resposta da liberação.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void altera(Pojo liberacao);

}
