/*
 * What the order and return screens call on an order document.
 */
package com.ats.venda.model.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.util.ListaMensagens;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface DoctoPedidoDevolucaoCadastroFacade<Pojo extends DoctoPedidoDevolucao> extends CadastroFacade<Pojo> {

	/**
	 * Adiciona a mensagem de erro quando o vendedor do pedido não é o do usuário logado.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void validaVendedorPedido(Pojo pedido, ListaMensagens msg);

}
