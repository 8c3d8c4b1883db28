/*
 * JUnit 3 tests for EditorRelatorioPedidoServiceImpl, with a real ComponenteFactoryImpl injected
 * and no mocks. One test takes the sample variable map from criaVariaveisTeste and checks the
 * order stored under key "pedido". It expects code 1090, both dates, a non-empty item total, a
 * filial, at least one item with a described product and a quantity, and payment forms. The other
 * test only calls getComponentes, so it passes unless that call throws.
 */
package com.ats.venda.service.relatorio.impl.test;

import com.ats.editorrelatorio.service.ComponenteFactory;
import com.ats.editorrelatorio.service.impl.ComponenteFactoryImpl;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.venda.model.pojo.auxiliar.editorrelatorio.PedidoItemRelatorio;
import com.ats.venda.model.pojo.auxiliar.editorrelatorio.PedidoRelatorio;
import com.ats.venda.service.relatorio.impl.EditorRelatorioPedidoServiceImpl;

import java.util.Map;

import junit.framework.TestCase;

public class EditorRelatorioPedidoServiceTest extends TestCase
{
	private EditorRelatorioPedidoServiceImpl service;
	private ComponenteFactory componenteFactory;
	
	@Override
	protected void setUp() throws Exception
	{
		super.setUp();
		
		service = new EditorRelatorioPedidoServiceImpl();
		componenteFactory = new ComponenteFactoryImpl();
		
		// The factory is wired in setUp, which runs before each test method, so every test gets a
		// service that already has one.
		service.setComponenteFactory(componenteFactory);
	}
	
	@Override
	protected void tearDown() throws Exception
	{
		super.tearDown();
	}
	
	public void testGeracaoPedidoTeste() 
	{
		Map<String, Object> variaveis = service.criaVariaveisTeste();
		
		assertTrue(variaveis.containsKey("pedido"));
		
		PedidoRelatorio pedido = (PedidoRelatorio) variaveis.get("pedido");
		
		// Dados Principais
		assertEquals(1090, pedido.getCodigo().intValue());
		assertNotNull(pedido.getDataPedido());
		assertNotNull(pedido.getDataFaturamento());
		assertFalse(BigDecimalUtil.isEmpty(pedido.getValorTotalItens()));
		
		// filial
		assertNotNull(pedido.getFilial());
		
		// itens
		assertNotNull(pedido.getItens());
		assertFalse(pedido.getItens().isEmpty());
		// Only the first item from the collection's iterator is checked; any further items are not
		// inspected.
		PedidoItemRelatorio pedidoItem = pedido.getItens().iterator().next();
		assertNotNull(pedidoItem.getProduto());
		assertFalse(pedidoItem.getProduto().getDescricao().isEmpty());
		assertNotNull(pedidoItem.getQuantidade());
		
		// formas de pagamento
		assertNotNull(pedido.getFormasPagamento());
		assertFalse(pedido.getFormasPagamento().isEmpty());
	}
	
	public void testGetComponentes() 
	{
		service.getComponentes();
	}

}
