/*
 * Declares data access for telephony contests: the contested lines of an order, found and removed
 * by the order code (used when a billed order is cancelled).
 */
package com.ats.venda.model.dao.telefonia;

import com.ats.framework.model.dao.DAO;
import com.ats.venda.model.pojo.telefonia.Contestacao;
import com.ats.venda.model.pojo.telefonia.ContestacaoItem;

import java.util.List;

public interface ContestacaoDAO<Pojo extends Contestacao> extends DAO<Pojo, Long> {

	/**
	 * @return os itens de contestação das linhas de telefonia do pedido com o código informado
	 */
	public List<ContestacaoItem> buscaContestacaoItem(Integer codigoPedido);

	/**
	 * Exclui os itens de contestação das linhas de telefonia do pedido com o código informado.
	 */
	public void excluiContestacaoItem(Integer codigoPedido);

}
