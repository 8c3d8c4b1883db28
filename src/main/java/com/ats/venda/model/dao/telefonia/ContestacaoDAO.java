/*
 * Declares data access for telephony contests: the contests of a period and type, and the contested
 * lines of an order, found and removed by the order code (used when a billed order is cancelled),
 * and the sale lines that a carrier statement already paid (which are not contested).
 */
package com.ats.venda.model.dao.telefonia;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.telefoniapojo.enumeration.TipoContestacao;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;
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

	/**
	 * @return os ids das linhas de telefonia que um extrato do tipo informado pagou (linhas do
	 *         extrato encontradas): os do extrato do ciclo, ou os de todos os extratos quando o
	 *         ciclo é nulo ou não foi gravado
	 */
	public List<Long> listaIdsItensPagos(TipoContestacao tipo, CicloImportacao ciclo);

}
