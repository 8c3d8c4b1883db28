/*
 * Checks that an ungrouped sale line of the sales-by-seller report takes the operator discount off
 * its net value, as the grouped lines do.
 */
package com.ats.venda.service.relatorio.impl.test;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.telefoniapojo.model.pojo.auxiliar.RelatorioVendasVendedorAuxiliar;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioVendasVendedorFilter;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.service.relatorio.impl.RelatorioVendasVendedorServiceImpl;

import java.math.BigDecimal;

import junit.framework.TestCase;

public class RelatorioVendasVendedorServiceTest extends TestCase {

	public void testTotalLiquidoDescontaODescontoDaOperadora() {
		PedidoItem pedidoItem = new PedidoItem();
		pedidoItem.setItem(new Produto());
		pedidoItem.setQuantidade(2D);
		pedidoItem.setPreco(10D);
		RelatorioVendasVendedorAuxiliar linha = new RelatorioVendasVendedorAuxiliar();
		linha.setItem(pedidoItem);
		linha.setDescontoOperadora(new BigDecimal("4"));

		assertEquals(16D, new RelatorioVendasVendedorServiceImpl<RelatorioVendasVendedorFilter>().montaItem(linha).getTotalLiquido(), 0.001);
	}
}
