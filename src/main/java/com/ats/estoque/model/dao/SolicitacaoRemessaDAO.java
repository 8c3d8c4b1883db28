/*
 * Data access of the requests of goods from one branch to another (usually a distribution
 * centre).
 */
package com.ats.estoque.model.dao;

import com.ats.estoque.model.pojo.DespachoMercadoria;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.filtro.DespachoMercadoriaFilter;
import com.ats.estoque.model.pojo.filtro.ListagemSolicitacaoMercadoriaFilter;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;
import java.util.List;

public interface SolicitacaoRemessaDAO<Pojo extends SolicitacaoRemessa> extends DAO<Pojo, Long> {

	/**
	 * The highest code of the requests (0 when none).
	 */
	int maiorCodigo();

	/**
	 * Whether an order (DoctoPedidoDevolucao) made the request.
	 */
	boolean vinculadaAPedido(SolicitacaoRemessa solicitacao);

	/**
	 * The requests of the follow-up screen: made by the logged branch, or sent to it when it is a
	 * distribution centre; newest first.
	 */
	List<Pojo> listaAcompanhamento(ListagemSolicitacaoMercadoriaFilter filtro);

	/**
	 * The approved lines (quantity approved, not refused) of the requests sent to the branches of
	 * the filter, for the dispatch screen.
	 */
	List<SolicitacaoRemessaItem> listaItensAprovados(DespachoMercadoriaFilter filtro);

	List<SolicitacaoRemessaItem> listaItensPorIds(Collection<Long> ids);

	/**
	 * The highest code of the goods dispatches (0 when none).
	 */
	int maiorCodigoDespacho();

	/**
	 * Whether a reception already took in the dispatch.
	 */
	boolean despachoRecebido(DespachoMercadoria despacho);

}
