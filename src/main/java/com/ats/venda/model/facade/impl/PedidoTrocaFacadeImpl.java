/*
 * What the exchange payment of an order calls: the order whose items are exchanged (with its
 * items), the product, grade and unit of an exchanged item from the codes typed, and the total of
 * the exchanged items. Collaborators are injected through setters, and each getter throws
 * ConfigurationException when its collaborator was never set.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.facade.PedidoTrocaFacade;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.Pedido;

import java.io.Serializable;
import java.util.Collection;

public class PedidoTrocaFacadeImpl implements PedidoTrocaFacade, Serializable {

	private static final long serialVersionUID = -7306613451853221880L;

	private PedidoBO<Pedido> pedidoBO;
	private SimpleLookupFacade<Item> itemLookup;
	private SimpleLookupFacade<RelacionamentoGrade> gradeLookup;
	private SimpleLookupFacade<Unidade> unidadeLookup;

	@Override
	public Pedido buscaPedido(Integer codigoPedido) {
		if (codigoPedido == null) {
			return null;
		}
		Pedido pedido = getPedidoBO().buscaPedidoPeloCodigo(codigoPedido.toString());
		if (pedido != null) {
			getPedidoBO().inicializaItens(pedido);
		}
		return pedido;
	}

	/**
	 * Sem unidade informada o item trocado fica na unidade do produto; o total é a quantidade
	 * vezes o preço.
	 */
	@Override
	public void preencheItem(ItemTrocado item, String codigoItem, String grade, String unidade) {
		Item produto = NullUtil.isEmpty(codigoItem) ? null : getItemLookup().lookupPorChave(codigoItem);
		item.setItem(produto);
		item.setRelacionamentoGrade(NullUtil.isEmpty(grade) ? null : getGradeLookup().lookupPorChave(grade));
		Unidade un = NullUtil.isEmpty(unidade) ? null : getUnidadeLookup().lookupPorChave(unidade);
		item.setUnidade(un == null && produto != null && produto.getUnidade() != null ? produto.getUnidade().getUnidade() : un);
		item.setQuantidadeConvertida(item.getQuantidade());
		item.setTotalItem(NullUtil.doubleNotNull(item.getQuantidade()) * NullUtil.doubleNotNull(item.getPreco()));
	}

	@Override
	public Double totalTroca(Collection<? extends ItemTrocado> itens) {
		double total = 0;
		for (ItemTrocado item : NullUtil.collectionNotNull(itens)) {
			total += item.getTotalItem() != null ? item.getTotalItem() : NullUtil.doubleNotNull(item.getQuantidade()) * NullUtil.doubleNotNull(item.getPreco());
		}
		return Math.round(total * 100) / 100d;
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

	public SimpleLookupFacade<Item> getItemLookup() {
		if (itemLookup == null) {
			throw new ConfigurationException("Lookup de item não informado.");
		}
		return itemLookup;
	}

	public void setItemLookup(SimpleLookupFacade<Item> itemLookup) {
		this.itemLookup = itemLookup;
	}

	public SimpleLookupFacade<RelacionamentoGrade> getGradeLookup() {
		if (gradeLookup == null) {
			throw new ConfigurationException("Lookup de grade não informado.");
		}
		return gradeLookup;
	}

	public void setGradeLookup(SimpleLookupFacade<RelacionamentoGrade> gradeLookup) {
		this.gradeLookup = gradeLookup;
	}

	public SimpleLookupFacade<Unidade> getUnidadeLookup() {
		if (unidadeLookup == null) {
			throw new ConfigurationException("Lookup de unidade não informado.");
		}
		return unidadeLookup;
	}

	public void setUnidadeLookup(SimpleLookupFacade<Unidade> unidadeLookup) {
		this.unidadeLookup = unidadeLookup;
	}

}
