/*
 * Declares a single validation hook for the secondary customer on order screens.
 */
package com.ats.venda.view.bean;

public interface ConfiguracaoPedidoBean {

	/**
	 * Caso a configuração do pedido indique que devemos validar o cliente
	 * 		secundário, será efetuado uma validação
	 */
	void validaClienteSecundario();
	
}
