/*
 * Helper of the purchase-order access control section of the purchase-order parameters dialog:
 * it loads the current access-control parameters for display and gives back the edited ones to
 * be saved.
 */
package com.ats.framework.view.helper.acesso;

/**
 * Helper do controle de acesso às ordens de compra.
 * @param <T> Tipo dos parâmetros do controle de acesso.
 */
public interface ControleAcessoOrdemCompraHelper<T> {

	/**
	 * Carrega os parâmetros do controle de acesso para exibição.
	 */
	void processaParaExibicao();

	/**
	 * @return Parâmetros do controle de acesso em edição.
	 */
	T getParametro();
}
