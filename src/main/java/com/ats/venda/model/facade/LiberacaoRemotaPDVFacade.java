/*
 * Remote release of point-of-sale operations waiting for an authorization.
 */
package com.ats.venda.model.facade;

import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.venda.model.pojo.Pedido;

public interface LiberacaoRemotaPDVFacade<Pojo extends Liberacao> {

	/**
	 * @return a liberação remota cujo link de acesso é o informado, ou null
	 */
	Pojo buscaPorLink(String link);

	/**
	 * @return o pedido que solicitou a liberação, ou null
	 */
	Pedido buscaPorLiberacao(Liberacao liberacao);

	/**
	 * Grava a resposta da liberação.
	 */
	void altera(Pojo liberacao);

}
