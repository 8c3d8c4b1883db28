/*
 * Unit test for ConsultaNFeVariosPedidosBeanImpl: the order to print for a coupon order (type 56)
 * is the order code that PedidoBO finds by the DAV number, through a jMock mock.
 */
package com.ats.jnfe.view.bean.test;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.filtro.NotaVariosPedidosFilter;
import com.ats.jnfe.view.bean.impl.ConsultaNFeVariosPedidosBeanImpl;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ConsultaNFeVariosPedidosBeanTest extends TestCase {

	@SuppressWarnings("unchecked")
	public void testPedidoDeCupomImpressoPeloCodigoDoDav() {
		Mockery mockery = new Mockery();
		final PedidoBO<Pedido> pedidoBO = mockery.mock(PedidoBO.class);
		ConsultaNFeVariosPedidosBeanImpl<DocumentoFiscal, NotaVariosPedidosFilter> bean = new ConsultaNFeVariosPedidosBeanImpl<DocumentoFiscal, NotaVariosPedidosFilter>();
		bean.setPedidoBO(pedidoBO);
		Pedido pedido = new Pedido();
		pedido.setId(7L);
		pedido.setTipoPedido(56);
		pedido.setNumeroDAV("123");

		mockery.checking(new Expectations() {

			{
				oneOf(pedidoBO).buscaCodPedido("123"); will(returnValue(40L));
			}
		});

		assertEquals(Long.valueOf(40L), bean.imprimePedido(pedido));
		mockery.assertIsSatisfied();
	}
}
