/*
 * Data of the printed order (PedidoDialogoImpressaoBean through ImpressaoPDVRelatorioFacadeImpl): the order of
 * ImpressaoPDVFilter.idPedido, its header in the parameters (code, date, branch, customer, seller, operation, totals,
 * observation and the payments as text) and one row an item not cancelled (code, description, unit, quantity,
 * price, total). Read in one read-only transaction and turned into plain values, so the report is filled after the
 * session is gone. The reports offered are the ones set in the bean definition (relatorios/pedido.jrxml).
 */
package com.ats.venda.service.auxiliar.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.filtro.ImpressaoPDVFilter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The filter type fixes which filter montaDataSource receives: only ImpressaoPDVFilter.idPedido is
 * read.
 */
public class ImpressaoPedidoServiceImpl implements SimplesRelatorioService<ImpressaoPDVFilter> {

	/**
	 * This field is read only through getPedidoBO, which throws when it was never injected.
	 */
	private PedidoBO<Pedido> pedidoBO;

	/**
	 * The reports come from configuration and may stay null. listaRelatorios turns null into an
	 * empty list.
	 */
	private Collection<Relatorio> relatorios;

	/**
	 * With REQUIRED propagation the method joins a caller's transaction if one is open. The lazy
	 * order data (closing, payments, items) must be touched inside it.
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public DadosRelatorioSimples montaDataSource(Relatorio rel, ImpressaoPDVFilter filtro) {
		Long id = filtro == null ? null : filtro.getIdPedido();
		// A zero or negative id is never looked up. Every case that leaves no order ends in the
		// same ValidationException.
		Pedido pedido = NullUtil.longNotNull(id) <= 0 ? null : getPedidoBO().buscaPeloId(id);
		if (pedido == null) {
			throw new ValidationException("Informe o pedido a imprimir.");
		}
		Map<String, Object> parametros = new HashMap<String, Object>();
		parametros.put("codigoPedido", pedido.getCodigoPedido());
		parametros.put("numeroDAV", pedido.getNumeroDAV());
		parametros.put("dataPedido", pedido.getDataPedido());
		parametros.put("filial", pedido.getFilial() == null ? null : pedido.getFilial().getNome());
		// The customer code and name are joined by " - ", so code 15 and name Cliente give "15 -
		// Cliente". With no customer the parameter is null.
		parametros.put("cliente", pedido.getPessoa() == null ? null : pedido.getPessoa().getCodigo() + " - " + pedido.getPessoa().getNome());
		parametros.put("vendedor", pedido.getVendedor() == null ? null : pedido.getVendedor().getNome());
		parametros.put("operacao", pedido.getOperacao() == null ? null : pedido.getOperacao().getDescricao());
		parametros.put("observacao", pedido.getObservacao() == null ? null : pedido.getObservacao().getObservacao());
		// BigDecimal.valueOf goes through Double.toString, so 0.1 stays 0.1 instead of its long
		// binary expansion. Null stays null, and the report shows a blank.
		parametros.put("totalItens", decimal(pedido.getTotalItens()));
		parametros.put("desconto", decimal(pedido.getDescontoValor()));
		parametros.put("acrescimo", decimal(pedido.getAcrescimo()));
		parametros.put("totalPedido", decimal(pedido.getTotalPedido()));
		StringBuilder pagamentos = new StringBuilder();
		if (pedido.getEncerramento() != null) {
			for (FormaPagamentoPedido forma : NullUtil.collectionNotNull(pedido.getEncerramento().getFormasPagamento())) {
				// The proxy is resolved so the real payment subclass name is used. For example, a
				// CartaoPagamentoPedido with valor 1234.5 prints "Cartao: 1.234,50" in the pt-BR
				// format, and entries after the first are preceded by "; ".
				Object real = PersistentUtil.deproxy(forma, Object.class);
				pagamentos.append(pagamentos.length() == 0 ? "" : "; ").append(real.getClass().getSimpleName().replace("PagamentoPedido", ""))
						.append(": ").append(String.format(new Locale("pt", "BR"), "%,.2f", NullUtil.doubleNotNull(forma.getValor())));
			}
		}
		// The value is an empty string, never null, when there is no closing or it has no
		// payments.
		parametros.put("pagamentos", pagamentos.toString());

		// The items are copied into a new list, so sorting never reorders the entity's own
		// collection.
		List<PedidoItem> itens = new ArrayList<PedidoItem>(NullUtil.collectionNotNull(pedido.<PedidoItem> getItens()));
		// List.sort is stable, so items with equal sequence keep the order the collection gave
		// them.
		itens.sort(Comparator.comparing(item -> NullUtil.integerNotNull(item.getSequencia())));
		List<Map<String, ?>> linhas = new ArrayList<Map<String, ?>>();
		for (PedidoItem item : itens) {
			// Cancelled items get no row. The header totals are the order's stored values, not
			// sums of the printed rows.
			if (NullUtil.booleanNotNull(item.getCancelado())) {
				continue;
			}
			Map<String, Object> linha = new HashMap<String, Object>();
			linha.put("codigo", item.getItem() == null ? null : item.getItem().getCodigo());
			linha.put("descricao", item.getItem() == null ? null : item.getItem().getDescricao());
			linha.put("unidade", item.getUnidade() == null ? null : item.getUnidade().getUnidade());
			linha.put("quantidade", decimal(item.getQuantidade()));
			linha.put("preco", decimal(item.getPreco()));
			linha.put("total", decimal(item.getTotalItem()));
			linhas.add(linha);
		}
		// The row keys codigo, descricao, unidade, quantidade, preco and total must match the
		// field names of the report template.
		return new DadosRelatorioSimples(new JRMapCollectionDataSource(new ArrayList<Map<String, ?>>(linhas)), parametros);
	}

	private static BigDecimal decimal(Double valor) {
		return valor == null ? null : BigDecimal.valueOf(valor);
	}

	/**
	 * nomeView is not used: every view gets the same collection. That is the configured instance
	 * itself, not a copy.
	 */
	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		return relatorios == null ? new ArrayList<Relatorio>() : relatorios;
	}

	/**
	 * Fails fast with ConfigurationException when the BO was never injected.
	 */
	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null) {
			throw new ConfigurationException("BO de pedido não informado.");
		}
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public Collection<Relatorio> getRelatorios() {
		return relatorios;
	}

	public void setRelatorios(Collection<Relatorio> relatorios) {
		this.relatorios = relatorios;
	}
}
