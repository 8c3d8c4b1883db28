/*
 * Extends the order/return document dialog contract for orders with two operations: a cash control
 * parameter check for the order's branch, and a setter for the session's main salesperson.
 */
package com.ats.venda.view.bean;

import com.ats.basico.model.pojo.Vendedor;
import com.ats.venda.model.pojo.Pedido;

public interface PedidoDialogoManutencaoBean<Pojo extends Pedido> extends DoctoPedidoDevolucaoDialogoManutencaoBeanInterface<Pojo> {

	/**
	 * Verifica se o Parâmetro Controle de Caixa está ativo na Filial do
	 * Pedido; <br>
	 * se não estiver, mostra uma mensagem informando que deve ser informado.
	 */
	void validaUsoControleCaixa();
	
	/**
	 * Seta o Vendedor Principal da Sessão
	 * @param vendedorPrincipal
	 */
	void setVendedorPrincipal(Vendedor vendedorPrincipal);
}
