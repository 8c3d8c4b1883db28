/*
 * Declares data access for telephony contests: the contests of a period and type, and the contested
 * lines of an order, found and removed by the order code (used when a billed order is cancelled).
 */
package com.ats.venda.model.dao.telefonia;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.telefoniapojo.enumeration.TipoContestacao;
import com.ats.venda.model.pojo.telefonia.Contestacao;
import com.ats.venda.model.pojo.telefonia.ContestacaoItem;

import java.util.List;

public interface ContestacaoDAO<Pojo extends Contestacao> extends DAO<Pojo, Long> {

	/**
	 * @return as contestações do tipo (todos, quando nulo) feitas no período, por data
	 */
	public List<Pojo> buscaContestacoesNoPeriodo(Periodo periodo, TipoContestacao tipo);

	/**
	 * @return os itens de contestação das linhas de telefonia do pedido com o código informado
	 */
	public List<ContestacaoItem> buscaContestacaoItem(Integer codigoPedido);

	/**
	 * Exclui os itens de contestação das linhas de telefonia do pedido com o código informado.
	 */
	public void excluiContestacaoItem(Integer codigoPedido);

}
