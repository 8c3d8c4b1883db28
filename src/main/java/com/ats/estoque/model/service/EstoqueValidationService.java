/*
 * Checks that the stock of the branch covers the lines of a document (an order, a note...),
 * counting the movements the document already made and the stock reserved for it.
 */
package com.ats.estoque.model.service;

import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGrade;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;
import java.util.Map;

public interface EstoqueValidationService<Pojo, Relacao extends RelacaoMovimentoEstoque> {

	boolean valida(Pojo pojo, Collection<Pojo> pojos, Collection<Relacao> movimentosAtuais, String descricao, ListaMensagens msg,
			Double quantidadePedido, PermiteBloqueiaAvisaPedeSenha parametroPedido);

	boolean valida(Pojo pojo, Collection<Pojo> pojos, Collection<Relacao> movimentosAtuais, Map<ChaveProdutoGrade, Double> valoresReservasLocais,
			String descricao, ListaMensagens msg, Double quantidadePedido, PermiteBloqueiaAvisaPedeSenha parametroPedido);

	/**
	 * Checks the minimum stock of the item instead of the available stock.
	 */
	boolean validaMinimo(Pojo pojo, Collection<Pojo> pojos, Collection<Relacao> movimentosAtuais, String descricao, ListaMensagens msg);

}
