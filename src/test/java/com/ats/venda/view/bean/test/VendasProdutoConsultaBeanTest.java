/*
 * Checks the columns of the sales-by-product query for a sale that holds the filtered item on two
 * lines: the item BO gives back each line's item as stored.
 */
package com.ats.venda.view.bean.test;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.filtro.ConsultaVendasProdutoFilter;
import com.ats.venda.view.bean.impl.VendasProdutoConsultaBeanImpl;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class VendasProdutoConsultaBeanTest extends TestCase {

	/**
	 * The order holds the same product on two lines: quantities 2 + 3 give 5, and the prorated
	 * totals 10 + 15 give 25.
	 */
	@SuppressWarnings("unchecked")
	public void testItemEmDuasLinhasSomaQuantidadeETotal() {
		Mockery mockery = new Mockery();
		final ItemBO<Item> itemBO = mockery.mock(ItemBO.class);
		final Produto produto = new Produto();
		produto.setId(5L);
		mockery.checking(new Expectations() {
			{
				// The item BO returns the very instance it is given, so each line's item stays
				// equal to the filter's item.
				allowing(itemBO).busca(produto);
				will(returnValue(produto));
			}
		});
		VendasProdutoConsultaBeanImpl<Persistent, ConsultaVendasProdutoFilter> bean = new VendasProdutoConsultaBeanImpl<Persistent, ConsultaVendasProdutoFilter>();
		ConsultaVendasProdutoFilter filtro = new ConsultaVendasProdutoFilter();
		// The filter gets the current month as its sale period, a single blank branch and the
		// product, as the bean reads them.
		filtro.setPeriodoVenda(PeriodoUtil.mes());
		filtro.setFiliais(new Filial[] { new Filial() });
		filtro.setItem(produto);
		bean.setFiltro(filtro);
		bean.setItemBO(itemBO);
		Pedido pedido = new Pedido();
		// The two lines have different ids, 1 and 2, and both must reach the order's item set for
		// the sums to come out 5 and 25.
		pedido.setItens(CollectionUtil.setOf(linha(1L, produto, 2.0, 10.0), linha(2L, produto, 3.0, 15.0)));

		// With two arguments, JUnit 3 compares the results boxed as Objects, so the sums must be
		// exactly 5.0 and 25.0, with no tolerance; both values are exact in double.
		assertEquals(5.0, bean.quantidadeProduto(pedido));
		assertEquals(25.0, bean.totalProduto(pedido));
	}

	/**
	 * Builds one order line with its id, item, quantity and prorated total; no unit price is set,
	 * so the expected 25 can come only from the prorated totals.
	 */
	private PedidoItem linha(Long id, Item item, double quantidade, double total) {
		PedidoItem linha = new PedidoItem();
		linha.setId(id);
		linha.setItem(item);
		linha.setQuantidade(quantidade);
		linha.setTotalItemRateado(total);
		return linha;
	}
}
