/*
 * Unit test for ManutNFeVariosPedidosBeanImpl checking that emission is refused with a
 * ValidationException when a filtered order used stock from another branch and PedidoBO reports a
 * pending transfer, and that filtering lists an order paid with two open receivables once. setUp
 * injects jMock mocks of PedidoBO and PrioridadeEstoqueFilialBO into BeanTestado, and tearDown
 * asserts that every declared expectation was met.
 */
package com.ats.jnfe.view.bean.test;

import com.ats.basico.model.bo.PrioridadeEstoqueFilialBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.itemestoque.PrioridadeEstoqueFilial;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.jnfe.view.bean.impl.ManutNFeVariosPedidosBeanImpl;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.PedidoAuxiliar;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedidoDevolucao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.After;
import org.junit.Before;

public class ManutNFeVariosPedidosBeanTest extends TestCase {

	private Mockery mockery;

	private BeanTestado bean;

	private PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> prioridadeEstoqueFilialBO;

	private PedidoBO<Pedido> pedidoBO;

	@Before
	public void setUp() {
		this.mockery = new Mockery();
		this.bean = new BeanTestado();
		this.pedidoBO = mockery.mock(PedidoBO.class);
		this.prioridadeEstoqueFilialBO = mockery.mock(PrioridadeEstoqueFilialBO.class);
		this.bean.setPedidoBO(pedidoBO);
		this.bean.setPrioridadeEstoqueFilialBO(prioridadeEstoqueFilialBO);
	}

	@After
	public void tearDown() throws Exception {
		// Fails the test if isPedidoOutraFilialComPendencia was not called exactly once as
		// declared.
		mockery.assertIsSatisfied();
	}

	/*
	 * Pedido que usou estoque de outra filial e tem transferência pendente:
	 * a emissão da nota deve ser impedida com ValidationException.
	 */
	public void testValidaTransferenciaPendentePedidoEstoqueOutraFilial() {
		
		// Fills the filtered list with one PedidoAuxiliar wrapping order id 1, which is marked as
		// having used stock from another branch.
		this.bean.setListaPedidosFiltrados(new ArrayList<>());
		this.bean.getListaPedidosFiltrados().add(this.getPedidoAuxiliar());

		final Pedido ped = this.getPedido();

		mockery.checking(new Expectations() {

			{
				// jMock compares the argument with equals, and ped is a separate instance from the
				// one inside the PedidoAuxiliar, so the match rests on Pedido equality for two
				// orders with id 1.
				oneOf(pedidoBO).isPedidoOutraFilialComPendencia(ped); will(returnValue(true));
			}
		});

		try {
			bean.validaTransferenciaPendentePedidoEstoqueOutraFilial();
			fail("Permitiu emitir nota com pendencias.");
		} catch (ValidationException e) {
			// matches needs the whole message to fit the pattern, and .* does not cross line
			// breaks, so a multi-line message would fail even if it held the phrase.
			assertTrue(new StringBuilder("Não deu a mensagem de erro esperada. Deu: ").append(e.getMessage()).toString(), 
											e.getMessage().matches(".*Verifique o módulo transferência de estoque.*"));
		}

	}

	/*
	 * Pedido pago com dois a receber em aberto: a filtragem o lista uma só vez.
	 */
	@SuppressWarnings("unchecked")
	public void testPedidoComDoisReceberEmAbertoListadoUmaVez() {
		final Pedido ped = this.getPedido();
		ped.setItens(new HashSet<PedidoItem>());
		ped.setEncerramento(new Encerramento());
		ped.getEncerramento().setFormasPagamento(new HashSet<FormaPagamentoPedido>(Arrays.asList(this.getReceberEmAberto(), this.getReceberEmAberto())));
		final AcessoService<Permissao> acesso = mockery.mock(AcessoService.class);
		final MessageService msgService = mockery.mock(MessageService.class);
		this.bean.setAcesso(acesso);
		this.bean.setMsgService(msgService);

		mockery.checking(new Expectations() {

			{
				allowing(acesso).getFilial();
				allowing(msgService).getErrors(); will(returnValue(Collections.emptyList()));
				oneOf(pedidoBO).listaVariosPedidosNF(bean.getFilter()); will(returnValue(Collections.singletonList(ped)));
			}
		});

		this.bean.getFilter().setCliente(new Cliente());
		this.bean.getFilter().setTiposPedido(Collections.singletonList(TipoPedidoDevolucao.NF));
		this.bean.filtrarPedidos();
		assertEquals(1, this.bean.getListaPedidosFiltrados().size());
	}

	private PagamentoPedidoReceber getReceberEmAberto() {

		DocumentoReceber doc = new DocumentoReceber();
		doc.setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);
		NumDocOrig origem = new NumDocOrig();
		origem.setDocumentos(new HashSet<Documento>(Collections.singleton(doc)));
		PagamentoPedidoReceber receber = new PagamentoPedidoReceber();
		receber.setPagamento(new Pagamento());
		receber.getPagamento().setDocumentosOrigem(Collections.singletonList(origem));

		return receber;

	}

	private PedidoAuxiliar getPedidoAuxiliar() {

		final List<PedidoItem> itens = new ArrayList<>();
		PedidoAuxiliar aux = new PedidoAuxiliar(true, true, this.getPedido(), itens, false, true);

		return aux;

	}

	private Pedido getPedido() {

		final Pedido ped = new Pedido();
		ped.setId(1L);
		ped.setUsouEstoqueOutraFilial(true);

		return ped;

	}

	/**
	 * Public override that only delegates to super, so the protected method can be called from
	 * this test.
	 */
	public static class BeanTestado extends ManutNFeVariosPedidosBeanImpl<Pedido> {

		@Override
		protected void validaTransferenciaPendentePedidoEstoqueOutraFilial() {
			super.validaTransferenciaPendentePedidoEstoqueOutraFilial();
		}

		private static final long serialVersionUID = -5496966333303398269L;

	}
}
