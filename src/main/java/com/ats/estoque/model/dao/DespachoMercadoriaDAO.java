/*
 * Data access of goods dispatches.
 */
package com.ats.estoque.model.dao;

import com.ats.estoque.model.pojo.DespachoMercadoria;
import com.ats.estoque.model.pojo.DespachoMercadoriaItem;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.auxiliar.DadosRelatorioRomaneio;
import com.ats.estoque.model.pojo.auxiliar.DataUsuarioRelatorioRomaneio;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDadosDespacho;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.collection.Paginator;

import java.util.Collection;
import java.util.List;

/**
 * Queries behind goods dispatches: romaneio report data looked up by dispatch code, counts of
 * dispatched items, paged lists of transfers and request lines, and lookups linking request lines,
 * dispatch items, transfers and reservations. Paged methods take a start position and a page size
 * and return a Paginator.
 */
public interface DespachoMercadoriaDAO<Pojo extends DespachoMercadoria> extends DAO<Pojo, Long> {

	List<DadosRelatorioRomaneio> buscaDadosRelatorioRomaneio(Integer codigoDespacho);

	DataUsuarioRelatorioRomaneio buscaDataUsuarioRomaneio(Integer codigoDespacho);

	/**
	 * Three counts of dispatched items: over the whole dispatch, for manual requests only, and for
	 * requests made by orders.
	 */
	Long totalItensDespachados(DespachoMercadoria despacho);

	Long totalItensDespachadosSolicitacoesManuais(DespachoMercadoria despacho);

	Long totalItensDespachadosSolicitacaoPedido(DespachoMercadoria despacho);

	/**
	 * Pages of the transfers that originated from an order for this dispatch.
	 */
	Paginator<TransferenciaEstoque> getTransferenciaEstoqueOriginadaPeloPedido(DespachoMercadoria despacho, int posicaoInicial, int tamanhoPagina);

	/**
	 * A request line id, a dispatch item id and a dispatch code together identify the transfer
	 * whose status is returned.
	 */
	StatusTransferencia getStatusTransferencia(Long idSolicitacaoRemessaItem, Long idDespachoMercadoriaItem, Integer codigoDespacho);

	TransferenciaEstoque buscaTransferencia(Long idSolicitacaoRemessaItem, Long idDespachoMercadoriaItem, Integer codigoDespacho);

	DespachoMercadoria buscaPeloDespachoMercadoriaItemId(Long despachoMercadoriaItemId);

	/**
	 * Returns a pair whose key is the request and whose value is its line for the given transfer
	 * item.
	 */
	ChaveValor<SolicitacaoRemessa, SolicitacaoRemessaItem> buscaSolicitacaoSolicitacaoItemPelaTransferenciaItem(TransferenciaEstoqueItem transItem);

	List<SolicitacaoRemessaItem> buscaSolicitacoesRemessaItemPelosItensTransferencia(Collection<TransferenciaEstoqueItem> itens);

	Paginator<SolicitacaoRemessaItem> getSolicitacoesItemAvulsaDespachoMercadoria(DespachoMercadoria despacho, int posicaoInicial, int tamanhoPagina);

	Paginator<SolicitacaoRemessaItem> getSolicitacoesItemPedidoDespachoMercadoria(DespachoMercadoria despacho, int posicaoInicial, int tamanhoPagina);

	/**
	 * The same dispatch data can be reached from a reservation id or from a transfer id.
	 */
	ReservaEstoqueDadosDespacho buscaDadosDespachoPelaReserva(Long idReserva);

	ReservaEstoqueDadosDespacho buscaDadosDespachoPelaTransferencia(Long idTransferencia);

	/**
	 * Takes any Iterable of request lines, not only a Collection.
	 */
	List<DespachoMercadoriaItem> listaItensDespachoPelaRemessa(Iterable<SolicitacaoRemessaItem> itensRemessa);

}
