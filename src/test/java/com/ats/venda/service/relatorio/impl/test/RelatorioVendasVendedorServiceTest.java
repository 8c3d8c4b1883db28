/*
 * Checks that an ungrouped sale line of the sales-by-seller report takes the operator discount off
 * its net value, as the grouped lines do, and that the operator-discount breakdown takes a line
 * with no operator protocol.
 */
package com.ats.venda.service.relatorio.impl.test;

import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.telefoniapojo.model.pojo.auxiliar.RelatorioVendasVendedorAuxiliar;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioVendasVendedorFilter;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.service.relatorio.impl.RelatorioVendasVendedorServiceImpl;

import java.math.BigDecimal;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class RelatorioVendasVendedorServiceTest extends TestCase {

	/**
	 * The line's gross value is quantity 2 times price 10, which is 20; the expected 16 is that
	 * gross value less the operator discount of 4.
	 */
	public void testTotalLiquidoDescontaODescontoDaOperadora() {
		PedidoItem pedidoItem = new PedidoItem();
		pedidoItem.setItem(new Produto());
		pedidoItem.setQuantidade(2D);
		pedidoItem.setPreco(10D);
		RelatorioVendasVendedorAuxiliar linha = new RelatorioVendasVendedorAuxiliar();
		linha.setItem(pedidoItem);
		linha.setDescontoOperadora(new BigDecimal("4"));

		// montaItem is called on a service that has no BO set, so it gets the net value from the
		// line alone; the tolerance of 0.001 absorbs double rounding.
		assertEquals(16D, new RelatorioVendasVendedorServiceImpl<RelatorioVendasVendedorFilter>().montaItem(linha).getTotalLiquido(), 0.001);
	}

	/**
	 * The only line has a seller coded "1" and an operator discount of 4 but no protocol set; with
	 * totalizarDesconto on, the first entry of the first seller's discount breakdown must total 4.
	 */
	@SuppressWarnings("unchecked")
	public void testTotalizaDescontoDeLinhaSemProtocolo() {
		PedidoItem pedidoItem = new PedidoItem();
		pedidoItem.setItem(new Produto());
		Vendedor vendedor = new Vendedor();
		vendedor.setCodigo("1");
		final RelatorioVendasVendedorAuxiliar linha = new RelatorioVendasVendedorAuxiliar();
		linha.setVendedor(vendedor);
		linha.setItem(pedidoItem);
		linha.setDescontoOperadora(new BigDecimal("4"));
		final RelatorioVendasVendedorFilter filtro = new RelatorioVendasVendedorFilter();
		filtro.setTotalizarDesconto(true);
		Mockery mockery = new Mockery();
		// The raw class literal makes this an unchecked cast to the generic BO type, which is why
		// the method suppresses the warning.
		final DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> bo = mockery.mock(DoctoPedidoDevolucaoBO.class);
		mockery.checking(new Expectations() {{
			// allowing sets no call count, and jMock matches the argument by equals, so the BO
			// answers with the one-line list for this filter.
			allowing(bo).vendasVendedor(filtro); will(returnValue(CollectionUtil.listOf(linha)));
		}});
		RelatorioVendasVendedorServiceImpl<RelatorioVendasVendedorFilter> service = new RelatorioVendasVendedorServiceImpl<RelatorioVendasVendedorFilter>();
		service.setDoctoPedidoDevolucaoBO(bo);

		// Each get(0) and next() takes the first element, so an empty group, seller list or
		// breakdown ends the test with an exception rather than a failed assertion.
		assertEquals(4D, service.montaDadosSimples(filtro).iterator().next().getListaVendedorSimples().get(0).getTotalDesc().get(0).getTotal(), 0.001);
	}
}
