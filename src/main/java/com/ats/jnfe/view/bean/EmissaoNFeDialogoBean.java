/*
 * A marker type for the emission dialog that inherits the order attribute keys and retornarErro
 * unchanged.
 */
package com.ats.jnfe.view.bean;

public interface EmissaoNFeDialogoBean extends PedidoNFeDialogoBean {
	
}
