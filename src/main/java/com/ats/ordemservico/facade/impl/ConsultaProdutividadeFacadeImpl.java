/*
 * Individual productivity of the sellers and mechanics: the lines of the service orders of the
 * filter, grouped by item, with the quantity and value each seller sold of it (the seller of a line
 * is the one of its complement, or else the one of the order). listaDadosConsulta gives the rows
 * (index 0) and the sellers that head the columns, code to name in name order (index 1).
 */
package com.ats.ordemservico.facade.impl;

import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.ordemservico.facade.ConsultaProdutividadeFacade;
import com.ats.ordemservico.model.pojo.auxiliar.ConsultaProdutividadeIndividualDetalhe;
import com.ats.ordemservico.model.pojo.auxiliar.ConsultaProdutividadeIndividualMestre;
import com.ats.ordemservico.model.pojo.filtro.ConsultaProdutividadeIndividualFilter;
import com.ats.venda.model.pojo.PedidoItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Fachada da consulta de produtividade individual.
 */
public class ConsultaProdutividadeFacadeImpl extends ConsultaOrdemServicoFacadeImpl implements ConsultaProdutividadeFacade,
		PesquisaPaginavelFacade<MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>, ConsultaProdutividadeIndividualFilter> {

	private static final long serialVersionUID = -5646131315566151206L;

	@Override
	public Object[] listaDadosConsulta(ConsultaProdutividadeIndividualFilter filtro) {
		try {
			// Keyed by item id and linked, so the masters keep the order in which the DAO first
			// returns each item, and every line of one item folds into a single master.
			Map<Long, MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>> porItem =
					new LinkedHashMap<Long, MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>>();
			// The TreeMap keeps the codes sorted while collecting; a repeated code takes the name
			// of its latest row, and the order by name is applied later in vendedoresPorNome.
			Map<String, String> nomesPorCodigo = new TreeMap<String, String>();
			for (Object[] linha : getConsultaDAO().listaLinhasProdutividade(filtro)) {
				PedidoItem pedidoItem = (PedidoItem) linha[0];
				Vendedor vendedor = (Vendedor) linha[3];
				// A row with no seller is filed under the empty code with an empty name, so its
				// value still counts in the item totals and gets a column of its own.
				String codigo = vendedor == null ? "" : NullUtil.stringNotNull(vendedor.getCodigo());
				nomesPorCodigo.put(codigo, vendedor == null ? "" : NullUtil.stringNotNull(vendedor.getNome()));
				// Quantity and value go through BigDecimalUtil once, so the master totals and the
				// detail row are built from the same figures.
				BigDecimal quantidade = BigDecimalUtil.quantity(pedidoItem.getQuantidade());
				BigDecimal valor = BigDecimalUtil.currency(pedidoItem.getTotalItem());

				MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe> mestre = mestre(porItem, pedidoItem.getItem());
				ConsultaProdutividadeIndividualMestre dadosItem = mestre.getMestre();
				// The totals start at zero in mestre, so add never meets null; lines of 2 and 3
				// units of the same item give a total quantity of 5.
				dadosItem.setQuantidadeTotal(dadosItem.getQuantidadeTotal().add(quantidade));
				dadosItem.setValorTotal(dadosItem.getValorTotal().add(valor));
				// The first line of a seller stores its value and later lines add to it: 10.00 and
				// then 5.50 under the same code leave 15.50 in that seller's column.
				BigDecimal doVendedor = dadosItem.getValoresVendedores().get(codigo);
				dadosItem.getValoresVendedores().put(codigo, doVendedor == null ? valor : doVendedor.add(valor));

				// One detail per DAO row, so an item sold on two orders shows two details under
				// its one master.
				ConsultaProdutividadeIndividualDetalhe detalhe = new ConsultaProdutividadeIndividualDetalhe();
				detalhe.setCodigoPedido((Integer) linha[1]);
				detalhe.setDataPedido((Date) linha[2]);
				detalhe.setVendedor(vendedor == null ? "" : vendedor.getNome());
				detalhe.setQuantidade(quantidade);
				detalhe.setValor(valor);
				mestre.getDetalhes().add(detalhe);
			}
			// Index 0 is a new list of the masters in first-seen order and index 1 the sellers
			// map; callers read each by position and cast it.
			return new Object[] { new ArrayList<MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>>(porItem.values()),
					vendedoresPorNome(nomesPorCodigo) };
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public Paginator<MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>> listaDados(
			ConsultaProdutividadeIndividualFilter filtro) {
		// Runs the whole consultation and pages only the master rows at index 0; the seller map at
		// index 1 is not used here.
		return pagina((List<?>) listaDadosConsulta(filtro)[0]);
	}

	/**
	 * Finds the master of an item by id or creates one with zero totals, an empty linked seller
	 * map, an empty detail list and collapsed state, storing it before returning so later lines of
	 * that item reuse it.
	 */
	private static MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe> mestre(
			Map<Long, MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>> porItem, Item item) {
		MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe> mestre = porItem.get(item.getId());
		if (mestre == null) {
			ConsultaProdutividadeIndividualMestre dadosItem = new ConsultaProdutividadeIndividualMestre();
			dadosItem.setItem(item);
			dadosItem.setQuantidadeTotal(BigDecimal.ZERO);
			dadosItem.setValorTotal(BigDecimal.ZERO);
			dadosItem.setValoresVendedores(new LinkedHashMap<String, BigDecimal>());
			mestre = new MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>();
			mestre.setMestre(dadosItem);
			mestre.setDetalhes(new ArrayList<ConsultaProdutividadeIndividualDetalhe>());
			mestre.setExpandido(false);
			porItem.put(item.getId(), mestre);
		}
		return mestre;
	}

	/**
	 * Sorts the entries by name ignoring case and copies them into a LinkedHashMap, which keeps
	 * that order; the sort is stable, so names equal apart from case stay in code order, e.g.
	 * {1=Bravo, 2=alpha} becomes {2=alpha, 1=Bravo}.
	 */
	private static Map<String, String> vendedoresPorNome(Map<String, String> nomesPorCodigo) {
		List<Map.Entry<String, String>> vendedores = new ArrayList<Map.Entry<String, String>>(nomesPorCodigo.entrySet());
		Collections.sort(vendedores, new Comparator<Map.Entry<String, String>>() {
			@Override
			public int compare(Map.Entry<String, String> um, Map.Entry<String, String> outro) {
				return um.getValue().compareToIgnoreCase(outro.getValue());
			}
		});
		Map<String, String> ordenados = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> vendedor : vendedores) {
			ordenados.put(vendedor.getKey(), vendedor.getValue());
		}
		return ordenados;
	}

}
