/*
 * Updates the ranking (ABC curve) of the products by their sales. The sales of the filter's
 * filiais and period are summed by product (returns and exchanges subtract); in decreasing order of
 * value, the products that make up the first 80% of the total are curve A, up to 95% curve B and the
 * rest curve C, each with its position. A new filter takes the logged filial and the last twelve
 * months. Collaborators are injected through setters, and each getter throws ConfigurationException
 * when its collaborator was never set.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoRankingProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.ValorConsideradoRanking;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.facade.RankingProdutoFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.abc.ItemCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.RankingProdutoFilter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ranking is written item by item through the item BO. Each product gets its curve, its
 * position, its net value and its cumulative percentage.
 */
public class RankingProdutoFacadeImpl implements RankingProdutoFacade, Serializable {

	private static final long serialVersionUID = -4472046117926081373L;

	/**
	 * Both limits are cumulative percentages of the total, and both are inclusive: exactly 80 is
	 * still curve A, and exactly 95 is still curve B.
	 */
	private static final BigDecimal LIMITE_CURVA_A = new BigDecimal(80);
	private static final BigDecimal LIMITE_CURVA_B = new BigDecimal(95);

	private PedidoBO<Pedido> pedidoBO;
	private ItemBO<Item> itemBO;
	private AcessoService<Permissao> acessoService;

	@Override
	public RankingProdutoFilter criaFiltro() {
		RankingProdutoFilter filtro = new RankingProdutoFilter();
		// A new filter starts with only the logged filial. Its period runs from the same day one
		// year back up to today, with the time of day dropped from both ends.
		filtro.setFiliais(new Filial[] { getAcessoService().getFilial() });
		Date hoje = DateUtil.somenteData(DateUtil.getDataAtual());
		Calendar inicio = Calendar.getInstance();
		inicio.setTime(hoje);
		inicio.add(Calendar.YEAR, -1);
		filtro.setPeriodo(new Periodo(inicio.getTime(), hoje));
		return filtro;
	}

	@Override
	public void atualizaRanking(RankingProdutoFilter filtro) {
		// Each falso check fails when its condition is true. So an empty list of filiais, or a
		// period missing either end, stops the update before anything is read.
		new ValidationDSL()
				.falso("Informe ao menos uma filial.", NullUtil.isEmpty(filtro.getFiliais()))
				.falso("Informe o período das vendas.", filtro.getPeriodo() == null || filtro.getPeriodo().getDataInicio() == null
						|| filtro.getPeriodo().getDataFinal() == null)
				.valida();

		CurvaAbcDinamicaFilter vendas = new CurvaAbcDinamicaFilter();
		vendas.setFiliais(filtro.getFiliais());
		vendas.setPeriodo(filtro.getPeriodo());
		// Only invoiced sales enter the sum.
		vendas.setApenasFaturados(true);

		final Map<Long, BigDecimal> valores = new LinkedHashMap<Long, BigDecimal>();
		BigDecimal total = BigDecimal.ZERO;
		for (ItemCurvaAbcDinamica item : NullUtil.listNotNull(getPedidoBO().itensCurvaAbcDinamica(vendas))) {
			if (item.getProduto() == null || item.getProduto().getChave() == null) {
				continue;
			}
			BigDecimal valor = NullUtil.bigDecimalNotNull(item.getValorVenda());
			// Entries such as returns subtract from the product's value. For example, sales of 200
			// with a return of 50 leave 150 for that product.
			if (item.getEntradaSaida() == EntradaSaida.ENTRADA) {
				valor = valor.negate();
			}
			Long id = item.getProduto().getChave();
			// The map keeps the products in the order first seen. Because Collections.sort is
			// stable, products with equal values keep that order in the ranking.
			valores.put(id, NullUtil.bigDecimalNotNull(valores.get(id)).add(valor));
			total = total.add(valor);
		}

		List<Long> produtos = new ArrayList<Long>(valores.keySet());
		Collections.sort(produtos, new Comparator<Long>() {
			@Override
			public int compare(Long o1, Long o2) {
				return valores.get(o2).compareTo(valores.get(o1));
			}
		});

		BigDecimal acumulado = BigDecimal.ZERO;
		int posicao = 0;
		for (Long id : produtos) {
			acumulado = acumulado.add(valores.get(id));
			// For example, with values 500, 300, 150 and 50 (total 1000), the cumulative shares
			// are 50 and 80 (curve A), 95 (curve B) and 100 (curve C). A total of zero or less
			// puts every product at 100, in curve C.
			BigDecimal percentual = total.signum() > 0 ? acumulado.multiply(new BigDecimal(100)).divide(total, 4, RoundingMode.HALF_UP) : new BigDecimal(100);
			TipoRankingProduto tipo = percentual.compareTo(LIMITE_CURVA_A) <= 0 ? TipoRankingProduto.CURVA_A
					: percentual.compareTo(LIMITE_CURVA_B) <= 0 ? TipoRankingProduto.CURVA_B : TipoRankingProduto.CURVA_C;
			// The position grows only for items that are found, so a missing item leaves no gap in
			// the numbering.
			Item item = getItemBO().buscaPeloId(id);
			if (item != null) {
				getItemBO().atualizaRanking(item, tipo, ++posicao, ValorConsideradoRanking.VALOR, valores.get(id), percentual);
			}
		}
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null) {
			throw new ConfigurationException("BO de pedido não informado.");
		}
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de item não informado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
