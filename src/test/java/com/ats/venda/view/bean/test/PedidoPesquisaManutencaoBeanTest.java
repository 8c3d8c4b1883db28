/*
 * Tests the bean's excluirPedido using jMock mocks for the message, access, search, cadastro,
 * delivery and configuration services, all injected through setters. setUp builds a fresh Mockery
 * and bean for each test and lets every view permission check return a permission with all flags
 * set. tearDown then asserts that every oneOf expectation was met. The single test calls
 * excluirPedido three times and adds expectations before each call: first a successful deletion
 * reported through info, then a failing deletion followed by regravaRentabilidade, then a case
 * where both fail and each exception goes to the message service.
 */
package com.ats.venda.view.bean.test;

import com.ats.entrega.model.facade.PedidoEntregaFacade;
import com.ats.entregapojo.model.pojo.PedidoEntrega;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.venda.model.facade.PedidoCadastroFacade;
import com.ats.venda.model.facade.PedidoDevolucaoEstoqueCadastroFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.filtro.VendaFilter;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.PedidoGeralConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.config.impl.PedidoGeralConfiguration;
import com.ats.venda.view.bean.impl.PedidoPesquisaManutencaoBean;

import com.ats.framework.util.collection.CollectionUtil;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PedidoPesquisaManutencaoBeanTest {

	private Mockery mockery;
	private PedidoPesquisaManutencaoBean<Pedido, VendaFilter> backingBean;
	private MessageService messageService;
	private AcessoService<Permissao> acessoService;
	private PesquisaSemLuceneFacade<Pedido, VendaFilter> pedidoPesquisaFacade;
	private PedidoCadastroFacade<Pedido> pedidoCadastroFacade;
	private PedidoEntregaFacade<PedidoEntrega> pedidoEntregaFacade;
	private PedidoConfigurationService<PedidoConfiguration> configuration;
	private PedidoGeralConfigurationService<PedidoGeralConfiguration> geral;
	private Permissao permissaoTotal;
	private Pedido pedidoQualquer;
	private VendaFilter filtroQualquer;
	private ValidationException mensagemErroExclusao;
	private ValidationException mensagemErroRegravacaoRentabilidade;

	@SuppressWarnings("unchecked")
	@Before
	public void setUp() {
		mockery = new Mockery();
		backingBean = new PedidoPesquisaManutencaoBean<Pedido, VendaFilter>();

		messageService = mockery.mock(MessageService.class);
		acessoService = mockery.mock(AcessoService.class);
		pedidoPesquisaFacade = mockery.mock(PesquisaSemLuceneFacade.class);
		pedidoCadastroFacade = mockery.mock(PedidoCadastroFacade.class);
		pedidoEntregaFacade = mockery.mock(PedidoEntregaFacade.class);
		configuration = mockery.mock(PedidoConfigurationService.class);
		geral = mockery.mock(PedidoGeralConfigurationService.class);

		pedidoQualquer = new Pedido();
		// The id is set, but the delivery lookup is matched with any Long, so the value 123 itself
		// is never checked.
		pedidoQualquer.setId(123L);
		filtroQualquer = new VendaFilter();

		backingBean.setMsgService(messageService);
		backingBean.setAcessoService(acessoService);
		backingBean.setFacade(pedidoPesquisaFacade);
		backingBean.setCadastroFacade(pedidoCadastroFacade);
		backingBean.setNomeView("testePesquisaPedido");
		backingBean.setPedidoEntregaFacade(pedidoEntregaFacade);
		backingBean.setConfiguration(configuration);
		// The same filter instance is used in the listaDados expectation, so that expectation
		// matches only this object.
		backingBean.setFiltro(filtroQualquer);

		permissaoTotal = new Permissao();
		permissaoTotal.setPodeAlterar(true);
		permissaoTotal.setPodeConsultar(true);
		permissaoTotal.setPodeExcluir(true);
		permissaoTotal.setPodeImprimir(true);
		permissaoTotal.setPodeExcluir(true);

		mensagemErroExclusao = new ValidationException("N\u00E3o deu para excluir");
		mensagemErroRegravacaoRentabilidade = new ValidationException("Houve um erro durante a regrava\u00E7\u00E3o da rentabilidade");

		// allowing accepts any number of calls, including none, so permission checks never make
		// the test fail on their own.
		mockery.checking(new Expectations() {
			{
				allowing(acessoService).permissaoView(with(any(String.class)));
				will(returnValue(permissaoTotal));
			}
		});
	}

	@After
	public void tearDown() {
		// Fails the test if any oneOf expectation from any of the three rounds was not invoked.
		mockery.assertIsSatisfied();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void testExcluirPedido() {
		backingBean.setPojoSelecionado(pedidoQualquer);
		mockery.checking(new Expectations() {
			{
				// Allowed rather than required, so a list refresh during deletion, if one happens,
				// receives an empty page.
				allowing(pedidoPesquisaFacade).listaDados(filtroQualquer);
				will(returnValue(PaginatorUtil.emptyPaginator()));

				// In the success round, exactly one deletion and one delivery lookup are expected;
				// the lookup returns null.
				oneOf(pedidoCadastroFacade).exclui(pedidoQualquer);
				oneOf(pedidoEntregaFacade).buscaPedidoEntregaPeloPedido(with(any(Long.class)));
				will(returnValue(null));

				allowing(configuration).getGeral();
				will(returnValue(geral));

				allowing(geral).getTipoDav();
				will(returnValue(false));

				// The user id 1 must match the argument expected by getDeveSalvarFiltroUsuario
				// below.
				allowing(acessoService).getIdUsuario();
				will(returnValue(1L));

				allowing(acessoService).getDeveSalvarFiltroUsuario(1L);
				will(returnValue(false));

				// Exactly one informational message is expected for the successful deletion.
				oneOf(messageService).info(with(any(String.class)));
			}
		});

		backingBean.excluirPedido();

		// Expectations accumulate in the same Mockery: the allowing rules above still apply, while
		// the used-up oneOf calls must be declared again for this round.
		mockery.checking(new Expectations() {
			{
				oneOf(pedidoCadastroFacade).exclui(pedidoQualquer);
				will(throwException(mensagemErroExclusao));
				oneOf(messageService).exception(mensagemErroExclusao);

				// After a failed deletion, regravaRentabilidade is expected once, and it returns
				// normally in this round.
				oneOf(pedidoCadastroFacade).regravaRentabilidade(pedidoQualquer);
				oneOf(pedidoEntregaFacade).buscaPedidoEntregaPeloPedido(with(any(Long.class)));
				will(returnValue(null));
			}
		});

		backingBean.excluirPedido();

		mockery.checking(new Expectations() {
			{
				oneOf(pedidoCadastroFacade).exclui(pedidoQualquer);
				will(throwException(mensagemErroExclusao));
				oneOf(messageService).exception(mensagemErroExclusao);

				oneOf(pedidoCadastroFacade).regravaRentabilidade(pedidoQualquer);
				// In this round regravaRentabilidade also fails, and its exception must reach
				// messageService separately from the deletion error.
				will(throwException(mensagemErroRegravacaoRentabilidade));
				oneOf(messageService).exception(mensagemErroRegravacaoRentabilidade);

				oneOf(pedidoEntregaFacade).buscaPedidoEntregaPeloPedido(with(any(Long.class)));
				will(returnValue(null));
			}
		});

		backingBean.excluirPedido();
	}

	/**
	 * Items of 0.1 and 0.2 returned in one partial return of 0.3: the order is fully returned, so a
	 * new return is refused before any other lookup.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void testDevolucaoPedidoFracionadoJaDevolvido() {
		final PedidoDevolucaoEstoqueCadastroFacade<PedidoDevolucaoEstoque> devolucaoFacade = mockery.mock(PedidoDevolucaoEstoqueCadastroFacade.class);
		backingBean.setPedidoDevolucaoEstoqueCadastroFacade(devolucaoFacade);
		backingBean.setPojoSelecionado(pedidoQualquer);
		pedidoQualquer.setCodigoPedido(7);
		pedidoQualquer.setItens(CollectionUtil.setOf(item(0.1), item(0.2)));
		final PedidoDevolucaoEstoque devolucao = new PedidoDevolucaoEstoque();
		devolucao.setItens(CollectionUtil.setOf(item(0.3)));
		mockery.checking(new Expectations() {
			{
				allowing(pedidoCadastroFacade).busca(pedidoQualquer);
				will(returnValue(pedidoQualquer));
				allowing(devolucaoFacade).buscaPedidosDevolucaoPorCodPedidoDevolvido(7);
				will(returnValue(CollectionUtil.listOf(devolucao)));
				oneOf(messageService).exception((Throwable) with(a(ValidationException.class)));
			}
		});

		backingBean.redirecionaDevolucaoPedidoEstoque();
	}

	private PedidoItem item(double quantidade) {
		final PedidoItem item = new PedidoItem();
		item.setId((long) (quantidade * 10));
		item.setQuantidade(quantidade);
		return item;
	}
}
