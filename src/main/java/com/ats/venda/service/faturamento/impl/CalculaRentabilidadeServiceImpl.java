/*
 * Works out the profitability of a sale. Each line not cancelled costs its purchase cost (the cost
 * price of the product in the filial, or its average price when the filial does not take the cost
 * price) times the quantity, plus the commission of the order on the line's value when the filial
 * takes commission into account; what is left of the line's value is its contribution margin. The
 * sale's operating margin is its total less the lines' costs, and its rating is green from the
 * planned percentage of the filial up, yellow down to zero and red below. The result goes to the
 * order.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.RentabilidadeItem;
import com.ats.venda.model.pojo.RentabilidadeVenda;
import com.ats.venda.model.pojo.filtro.enumeration.RentabilidadeStatus;
import com.ats.venda.service.config.ParametroRentabilidade;
import com.ats.venda.service.faturamento.CalculaRentabilidadeService;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashSet;

public class CalculaRentabilidadeServiceImpl implements CalculaRentabilidadeService, Serializable {

	private static final long serialVersionUID = -2047758419620637146L;

	private ParametroRentabilidade parametroRentabilidade;
	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;

	@Override
	public void calculaRentabilidadeVenda(Pedido pedido, RentabilidadeVenda rentabilidadeVenda, Filial filial) {
		boolean considerarComissao = NullUtil.booleanNotNull(getParametroRentabilidade().getConsiderarComissao(filial));
		boolean considerarPrecoCusto = NullUtil.booleanNotNull(getParametroRentabilidade().getConsidPrecoCusto(filial));
		double comissaoPerc = NullUtil.doubleNotNull(pedido.getComissaoPerc());

		rentabilidadeVenda.setPedido(pedido);
		if (rentabilidadeVenda.getItens() == null) {
			rentabilidadeVenda.setItens(new HashSet<RentabilidadeItem>());
		}
		rentabilidadeVenda.getItens().clear();

		BigDecimal custoOperacional = BigDecimal.ZERO;
		BigDecimal despesas = BigDecimal.ZERO;
		for (PedidoItem item : NullUtil.collectionNotNull(pedido.<PedidoItem> getItens())) {
			if (item.getItem() == null || NullUtil.booleanNotNull(item.getCancelado())) {
				continue;
			}
			BigDecimal quantidade = BigDecimalUtil.quantity(item.getQuantidadeConvertida() != null ? item.getQuantidadeConvertida() : NullUtil.doubleNotNull(item.getQuantidade()));
			BigDecimal valorItem = BigDecimalUtil.currency(NullUtil.doubleNotNull(item.getTotalItemRateado()) > 0 ? item.getTotalItemRateado() : NullUtil.doubleNotNull(item.getTotalItem()));

			RentabilidadeItem rentabilidadeItem = new RentabilidadeItem();
			rentabilidadeItem.setRentabilidadeVenda(rentabilidadeVenda);
			rentabilidadeItem.setItem(item);
			rentabilidadeItem.setValorCustoCompra(BigDecimalUtil.currency(custoUnitario(item, filial, considerarPrecoCusto).multiply(quantidade)));
			rentabilidadeItem.setValorComissao(considerarComissao ? BigDecimalUtil.currency(BigDecimalUtil.percent(valorItem, comissaoPerc)) : BigDecimalUtil.ZERO);
			rentabilidadeItem.setValorOutrasDespesas(BigDecimalUtil.ZERO);
			rentabilidadeItem.setValorCustoFinal(rentabilidadeItem.getValorCustoCompra().add(rentabilidadeItem.getValorComissao()).add(rentabilidadeItem.getValorOutrasDespesas()));
			rentabilidadeItem.setValorMargemContribuicaoOperacional(valorItem.subtract(rentabilidadeItem.getValorCustoFinal()));
			rentabilidadeVenda.getItens().add(rentabilidadeItem);

			custoOperacional = custoOperacional.add(rentabilidadeItem.getValorCustoCompra()).add(rentabilidadeItem.getValorComissao());
			despesas = despesas.add(rentabilidadeItem.getValorOutrasDespesas());
		}

		BigDecimal total = BigDecimalUtil.currency(NullUtil.doubleNotNull(pedido.getTotalPedido()));
		BigDecimal margem = total.subtract(custoOperacional).subtract(despesas);
		BigDecimal percentual = total.signum() > 0 ? margem.multiply(BigDecimalUtil.CEM).divide(total, 4, RoundingMode.HALF_UP) : BigDecimal.ZERO;

		rentabilidadeVenda.setValorCustoOperacional(BigDecimalUtil.currency(custoOperacional));
		rentabilidadeVenda.setValorDespesasFinanceiras(BigDecimalUtil.currency(despesas));
		rentabilidadeVenda.setValorMargemRentabilidadeOperacional(BigDecimalUtil.currency(margem));
		rentabilidadeVenda.setPercentualRentabilidadeOperacional(percentual);
		rentabilidadeVenda.setRentabilidadeStatus(status(percentual, NullUtil.bigDecimalNotNull(getParametroRentabilidade().getPercRentPlanejada(filial))));
		pedido.setRentabilidadeVenda(rentabilidadeVenda);
	}

	private RentabilidadeStatus status(BigDecimal percentual, BigDecimal planejada) {
		if (percentual.compareTo(planejada) >= 0) {
			return RentabilidadeStatus.VERDE;
		}
		return percentual.signum() >= 0 ? RentabilidadeStatus.AMARELO : RentabilidadeStatus.VERMELHO;
	}

	/**
	 * @return o preço de custo (ou o preço médio) do produto na filial e grade do item; zero para
	 *         o que não é produto
	 */
	private BigDecimal custoUnitario(PedidoItem item, Filial filial, boolean precoCusto) {
		Object real = PersistentUtil.deproxy(item.getItem(), Object.class);
		if (!(real instanceof Produto)) {
			return BigDecimal.ZERO;
		}
		ComplementoProduto complemento = getComplementoProdutoBO().busca((Produto) real, item.getFilialEstoque() == null ? filial : item.getFilialEstoque(), item.getGrade());
		if (complemento == null) {
			return BigDecimal.ZERO;
		}
		return BigDecimal.valueOf(NullUtil.doubleNotNull(precoCusto ? complemento.getPrecoCusto() : complemento.getPrecoMedio()));
	}

	public ParametroRentabilidade getParametroRentabilidade() {
		if (parametroRentabilidade == null) {
			throw new ConfigurationException("Parâmetros de rentabilidade não informados.");
		}
		return parametroRentabilidade;
	}

	public void setParametroRentabilidade(ParametroRentabilidade parametroRentabilidade) {
		this.parametroRentabilidade = parametroRentabilidade;
	}

	public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
		if (complementoProdutoBO == null) {
			throw new ConfigurationException("BO de complemento de produto não informado.");
		}
		return complementoProdutoBO;
	}

	public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
		this.complementoProdutoBO = complementoProdutoBO;
	}

}
