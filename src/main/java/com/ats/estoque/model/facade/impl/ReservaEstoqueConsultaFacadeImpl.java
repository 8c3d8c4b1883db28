/*
 * Stock reservation query (reservaEstoqueConsulta): the reservations of the filter's branch, one line
 * per item and grade with its stock in the branch, the quantity reserved for exits and what is
 * left, each reservation below it with the document that made it (the goods request of its item,
 * and the order that holds the request); a request code keeps the reservations of that request,
 * an order code those of that order. The item and grade of a line are read whole, so the print
 * reads them after the search's request.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.dao.ReservaEstoqueDAO;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDadosPedido;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDadosSolicitacao;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDetalhe;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueMestre;
import com.ats.estoque.model.pojo.enumeration.TipoReserva;
import com.ats.estoque.model.pojo.filtro.ReservaEstoqueFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * listaDados joins each reservation with its request and order data and folds the reservations
 * into one row per item and grade. The DAO and ItemBO must be set before use.
 */
public class ReservaEstoqueConsultaFacadeImpl implements PesquisaPaginavelFacade<MestreDetalhe<ReservaEstoqueMestre, ReservaEstoqueDetalhe>, ReservaEstoqueFilter>, Serializable {

	private static final long serialVersionUID = -4412750193386061327L;

	private ReservaEstoqueDAO reservaEstoqueDAO;

	private ItemBO<Item> itemBO;

	@Override
	public Paginator<MestreDetalhe<ReservaEstoqueMestre, ReservaEstoqueDetalhe>> listaDados(ReservaEstoqueFilter filtro) {
		// Both maps are keyed by reservation id, and a reservation missing from a map gets null
		// for that part of its detail.
		List<ReservaEstoque> reservas = getReservaEstoqueDAO().listaReservas(filtro);
		Map<Long, SolicitacaoRemessa> solicitacoes = getReservaEstoqueDAO().solicitacoesDasReservas(reservas);
		Map<Long, ReservaEstoqueDadosPedido> pedidos = getReservaEstoqueDAO().pedidosDasReservas(reservas);
		// A row's key is the list [item id, grade id]. List equality compares elements, so
		// reservations with the same pair share a row, and the LinkedHashMap keeps rows in the
		// order their first reservation appears.
		Map<List<Long>, MestreDetalhe<ReservaEstoqueMestre, ReservaEstoqueDetalhe>> linhas = new LinkedHashMap<List<Long>, MestreDetalhe<ReservaEstoqueMestre, ReservaEstoqueDetalhe>>();
		for (ReservaEstoque reserva : reservas) {
			ReservaEstoqueDetalhe detalhe = new ReservaEstoqueDetalhe();
			detalhe.setIdReserva(reserva.getId());
			detalhe.setTipoReserva(reserva.getTipoReserva());
			detalhe.setQuantidade(reserva.getTotalReservado());
			detalhe.setDataReserva(reserva.getDataReserva());
			detalhe.setReservaEstoqueDadosPedido(pedidos.get(reserva.getId()));
			SolicitacaoRemessa solicitacao = solicitacoes.get(reserva.getId());
			if (solicitacao != null) {
				ReservaEstoqueDadosSolicitacao dados = new ReservaEstoqueDadosSolicitacao();
				dados.setId(solicitacao.getId());
				dados.setCodigoSolicitacao(solicitacao.getCodigo());
				dados.setDataSolicitacao(solicitacao.getDataSolicitacao());
				dados.setCodigoFilial(solicitacao.getFilialOrigem() == null ? null : solicitacao.getFilialOrigem().getCodigoFilial());
				dados.setNomeFilial(solicitacao.getFilialOrigem() == null ? null : solicitacao.getFilialOrigem().getNome());
				detalhe.setReservaEstoqueDadosSolicitacao(dados);
			}
			// The request and order code filters are applied here, after the query. A skipped
			// reservation creates no row and adds nothing to a row's totals.
			if (filtro.getCodigoSolicitacao() != null && (solicitacao == null || !filtro.getCodigoSolicitacao().equals(solicitacao.getCodigo()))) {
				continue;
			}
			if (filtro.getCodigoPedido() != null && (detalhe.getReservaEstoqueDadosPedido() == null
					|| !filtro.getCodigoPedido().equals(detalhe.getReservaEstoqueDadosPedido().getCodigoPedido()))) {
				continue;
			}
			List<Long> chave = new ArrayList<Long>();
			chave.add(PersistentUtil.getId(reserva.getItem()));
			chave.add(PersistentUtil.getId(reserva.getRelacionamentoGrade()));
			MestreDetalhe<ReservaEstoqueMestre, ReservaEstoqueDetalhe> linha = linhas.get(chave);
			// The first reservation of a pair builds the master: its item and grade are deproxied,
			// and its stock is read once from ItemBO for that reservation's branch.
			if (linha == null) {
				ReservaEstoqueMestre mestre = new ReservaEstoqueMestre();
				mestre.setItem(PersistentUtil.deproxy(reserva.getItem(), Item.class));
				mestre.setRelacionamentoGrade(PersistentUtil.deproxy(reserva.getRelacionamentoGrade(), RelacionamentoGrade.class));
				mestre.setEstoque(NullUtil.doubleNotNull(getItemBO().getEstoque(reserva.getFilial(), mestre.getItem(), reserva.getRelacionamentoGrade())));
				mestre.setTotalReservado(0d);
				linha = new MestreDetalhe<ReservaEstoqueMestre, ReservaEstoqueDetalhe>();
				linha.setMestre(mestre);
				linha.setDetalhes(new ArrayList<ReservaEstoqueDetalhe>());
				linha.setExpandido(Boolean.FALSE);
				linhas.put(chave, linha);
			}
			linha.getDetalhes().add(detalhe);
			// Only SAIDA reservations count as reserved; other types are listed as details but do
			// not lower availability. For example, stock 10 with a SAIDA of 3 and another
			// reservation of 2 gives reserved 3 and available 7.
			if (reserva.getTipoReserva() == TipoReserva.SAIDA) {
				linha.getMestre().setTotalReservado(linha.getMestre().getTotalReservado() + NullUtil.doubleNotNull(reserva.getTotalReservado()));
			}
			// Availability is recomputed after every reservation, so it reflects all of the row's
			// reservations once the loop ends.
			linha.getMestre().setDisponivel(linha.getMestre().getEstoque() - linha.getMestre().getTotalReservado());
		}
		return PaginatorUtil.paginate(linhas.values());
	}

	public ReservaEstoqueDAO getReservaEstoqueDAO() {
		if (reservaEstoqueDAO == null) {
			throw new ConfigurationException("ReservaEstoqueDAO não configurado.");
		}
		return reservaEstoqueDAO;
	}

	public void setReservaEstoqueDAO(ReservaEstoqueDAO reservaEstoqueDAO) {
		this.reservaEstoqueDAO = reservaEstoqueDAO;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("ItemBO não configurado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

}
