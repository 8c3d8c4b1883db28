/*
 * Screens and lookups of the modules entrega and entregavisao as the web start joins them
 * (spring/modulos/entrega.xml), driven through their actions outside JSF: the beans that live in
 * the HTTP session are kept per test thread and the README user is logged in.
 */
package com.ats.entrega.view.test;

import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Profissional;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.entregapojo.model.pojo.PedidoEntregaItem;
import com.ats.entregapojo.model.pojo.ItemAdicionaisMontagem;
import com.ats.entregapojo.model.pojo.MontagemCarga;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaPedidoEntregaItem;
import com.ats.entregapojo.model.pojo.auxiliar.ExpedicaoRetiradaDetalhe;
import com.ats.entregapojo.model.pojo.auxiliar.ExpedicaoRetiradaMestre;
import com.ats.entregapojo.model.pojo.auxiliar.PedidoEntregaItemAux;
import com.ats.entregapojo.model.pojo.enumeration.TipoEntrega;
import com.ats.entregapojo.model.pojo.filtro.ExpedicaoRetiradaFilter;
import com.ats.entregavisao.view.bean.impl.DefinicaoEntregaBeanImpl;
import com.ats.entregavisao.view.bean.impl.ExpedicaoRetiradaBeanImpl;
import com.ats.entregavisao.view.helper.impl.ItemAdicionaisMontagemMestreDetalheHelperImpl;
import com.ats.entregavisao.view.helper.impl.LiberacaoVeiculoHelperImpl;
import com.ats.entregavisao.view.helper.impl.MontagemCargaFormHelperImpl;
import com.ats.entregavisao.view.helper.impl.PopupListagemItensAdicionaisMontagemCargaHelperImpl;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.view.mock.FacesMockUtil;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.filtro.VendaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.TabelaPrecoParamPDV;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.view.bean.impl.FormaPagamentoWrapperBean;
import com.ats.venda.view.bean.impl.PedidoDialogoManutencaoBeanImpl;
import com.ats.venda.view.bean.impl.PedidoPesquisaManutencaoBean;
import com.ats.venda.view.dwr.PedidoItemMestreDetalhe;
import com.ats.venda.view.helper.impl.FormaPagamentoWrapper;
import com.ats.venda.view.helper.impl.PedidoFormHelper;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.entrega.model.facade.DefinicaoEntregaFacade;
import com.ats.entregapojo.model.pojo.PedidoEntrega;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaDetalhe;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaMestre;
import com.ats.entregapojo.model.pojo.filtro.MontagemCargaFilter;
import com.ats.entregapojo.model.pojo.filtro.relatorio.RelatorioMontagemCargaRomaneioFilter;
import com.ats.entregapojo.model.pojo.filtro.relatorio.RelatorioOrdemMontagemFilter;
import com.ats.entregavisao.view.bean.impl.MontagemCargaPesquisaBeanImpl;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.faces.lookup.util.BaseLookupService;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.mock.PaginaMockUtil;
import com.ats.ordemservico.model.pojo.Veiculo;
import com.ats.framework.util.DateUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

import org.apache.myfaces.orchestra.conversation.basic.LogConversationMessager;
import org.apache.myfaces.orchestra.frameworkAdapter.FrameworkAdapter;
import org.apache.myfaces.orchestra.frameworkAdapter.local.LocalFrameworkAdapter;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Each test fetches its screen beans from the application context and drives them through pagina,
 * so every step runs in its own mock request. The shared mensagens list always holds only the
 * messages of the last request. Data the screens need are committed up front through
 * novaTransacao, and the same helper removes them in a finally block, so a failed assertion still
 * cleans up.
 */
public class EntregaTelasIntegrationTest extends BaseTestCase {

	/**
	 * Logged in at each setUp and logged off at each tearDown;
	 * testOrdemDeMontagemERomaneioImpressos also reads the logged user from it for the report
	 * filters.
	 */
	private AcessoService<?> acessoService;

	/** Messages of the page requests of the test. */
	private final List<FacesMessage> mensagens = new ArrayList<FacesMessage>();

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// The scope has to be registered on the bean factory before any bean that lives in the
		// HTTP session is fetched, or fetching that bean would fail for lack of a "session" scope.
		ConfigurableBeanFactory fabrica = ((AbstractApplicationContext) applicationContext).getBeanFactory();
		// With Spring's SimpleThreadScope, a session bean asked for twice on the test thread is
		// the same instance. A screen bean fetched again, as definicaoEntrega does on each call,
		// therefore keeps what earlier requests put in it.
		fabrica.registerScope("session", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		// The assertion stops the test here if the login is refused, before any screen runs
		// without a user.
		assertTrue(acessoService.logIn("ADMIN", "admin"));
		// the order dialog keeps its order in MyFaces Orchestra's conversation
		LocalFrameworkAdapter conversa = new LocalFrameworkAdapter();
		// The adapter is given the test's context so that Orchestra's conversation-scoped beans
		// come from the same beans the test drives.
		conversa.setApplicationContext((ConfigurableApplicationContext) applicationContext);
		conversa.setConversationMessager(new LogConversationMessager());
		// Installed as the current instance for the whole test; tearDown clears it again.
		FrameworkAdapter.setCurrentInstance(conversa);
	}

	@Override
	protected void tearDown() throws Exception {
		// The user is logged off before the context's own teardown, while acessoService is still
		// usable.
		acessoService.logOff();
		FrameworkAdapter.setCurrentInstance(null);
		// Drops the mock FacesContext left by the last pagina or baixa call, so the next test
		// starts with no registered request.
		FacesMockUtil.cleanup();
		super.tearDown();
	}

	@SuppressWarnings("unchecked")
	public void testMontagemDeCargaComPeriodoInvertidoRecusada() {
		MontagemCargaPesquisaBeanImpl<?, ?, MontagemCargaFilter> tela = (MontagemCargaPesquisaBeanImpl<?, ?, MontagemCargaFilter>) applicationContext
				.getBean("montagemCargaPesquisaBean");
		// The start date is today plus two days and the final date is today, so the period runs
		// backwards.
		tela.getFiltro().getPeriodo().setDataInicio(DateUtil.incrementaDia(DateUtil.getDataAtual(), 2));
		tela.getFiltro().getPeriodo().setDataFinal(DateUtil.getDataAtual());
		try {
			// validaFiltro must throw ValidationException. If it returns normally, the fail on the
			// next line ends the test.
			tela.validaFiltro();
			fail("O período invertido foi aceito.");
		} catch (ValidationException e) {
			assertTrue(e.getMessage().contains("período final maior que o inicial"));
		}
	}

	/**
	 * Behind the licence: a delivery confirmed on the definition screen takes the session's user and branch and the
	 * time before it is validated, so what is refused is only what the user left out (the order, the items).
	 */
	@SuppressWarnings("unchecked")
	public void testEntregaRecebeUsuarioFilialEHoraAntesDaValidacao() {
		// The session's branch is set before incluir, because the facade takes the branch from the
		// session when it fills the delivery.
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		PedidoEntrega entrega = new PedidoEntrega();
		try {
			((DefinicaoEntregaFacade<PedidoEntrega>) applicationContext.getBean("definicaoEntregaFacade")).incluir(entrega);
			fail("A entrega sem pedido foi gravada.");
		} catch (ValidationException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Pedido"));
			// The message must not name user, branch or date/time, which shows those were filled
			// before the check ran.
			assertFalse(e.getMessage(), e.getMessage().contains("Usuário") || e.getMessage().contains("Filial") || e.getMessage().contains("Data/Hora"));
		}
		// The facade filled these fields on the very object it was given, so they can be read
		// after the exception.
		assertEquals(filial.getId(), entrega.getFilial().getId());
		assertEquals("ADMIN", entrega.getUsuario().getLogin());
		assertNotNull(entrega.getDataHoraEntrega());
	}

	/**
	 * Behind the licence: two orders made by the order screens (MAR ×2 and ALI ×1), each opened in its turn on "Definição de
	 * entrega" (?idPedido=) in the same login with its items; Confirmar stores one delivery per order, one to deliver and one
	 * to pick up, with the order's items, its user and branch; the first order opened again changes its delivery.
	 */
	public void testEntregaDefinidaParaDoisPedidos() {
		// The data are created and committed in a transaction of their own, so the screen
		// requests, each with its own session, can see them.
		final DadosVenda dados = (DadosVenda) novaTransacao(status -> criaDados());
		try {
			Pedido primeiro = pedidoPelaTela(dados);
			// the first order's delivery, then the second's, then the first opened again with its delivery and changed
			Object[][] definicoes = { { primeiro, TipoEntrega.ENTREGAR }, { pedidoPelaTela(dados), TipoEntrega.RETIRAR }, { primeiro, TipoEntrega.RETIRAR } };
			for (Object[] definicao : definicoes) {
				Pedido pedido = (Pedido) definicao[0];
				TipoEntrega tipo = (TipoEntrega) definicao[1];
				definicaoEntrega(pedido, tipo);
				// The query runs in a fresh transaction, so it reads what the screen committed
				// rather than anything cached in the test's session.
				List<?> itens = (List<?>) novaTransacao(status -> sessao()
						.createQuery("select i.item.codigo, i.quantidade, i.tipoEntrega, e.usuario.login, e.filial.id from PedidoEntregaItem i join i.pedidoEntrega e"
								+ " where e.pedido.id = :pedido order by i.item.codigo")
						.setParameter("pedido", pedido.getId()).list());
				// There are exactly two rows, one per item of the order, so any duplicate item
				// rows would fail here.
				assertEquals(2, itens.size());
				// The codes share one numeric suffix, for example ALI-12345 and MAR-12345. "A"
				// sorts before "M", so row 0 is the pliers with quantity 1 and row 1 is the marker
				// with quantity 2.
				assertTrue(Arrays.equals(new Object[] { dados.alicate.getCodigo(), 1, tipo, "ADMIN", filial().getId() }, (Object[]) itens.get(0)));
				assertTrue(Arrays.equals(new Object[] { dados.marcador.getCodigo(), 2, tipo, "ADMIN", filial().getId() }, (Object[]) itens.get(1)));
			}
		} finally {
			// Runs even when an assertion above fails, so the stored customer, products and
			// deliveries do not pile up between runs.
			novaTransacao(status -> removeDados(dados));
		}
	}

	/**
	 * Behind the licence: two orders whose items are to be picked up, found one after the other on "Expedição para
	 * retirada" by its search of the month in the same login; the items ticked are picked up and listed so.
	 */
	@SuppressWarnings("unchecked")
	public void testItensRetiradosPelaExpedicao() {
		final DadosVenda dados = (DadosVenda) novaTransacao(status -> criaDados());
		// Fetched once outside the loop; the same instance serves both orders, as a page kept open
		// in one session would.
		final ExpedicaoRetiradaBeanImpl<ExpedicaoRetiradaMestre, ExpedicaoRetiradaDetalhe, ExpedicaoRetiradaFilter> tela = (ExpedicaoRetiradaBeanImpl<ExpedicaoRetiradaMestre, ExpedicaoRetiradaDetalhe, ExpedicaoRetiradaFilter>) applicationContext
				.getBean("expedicaoRetiradaBean");
		try {
			// Two passes, each with a new order, check that a second search in the same login
			// still finds and updates the new order.
			for (int vez = 0; vez < 2; vez++) {
				final Pedido pedido = pedidoPelaTela(dados);
				definicaoEntrega(pedido, TipoEntrega.RETIRAR);
				// the page opened, Pesquisar with its filter (the month of the branch), and the order's items ticked for
				// "Retirar itens marcados"
				pagina(null, () -> tela.inicializaFiltroPreservado());
				// The search runs in a request of its own, after the filter was prepared in the
				// previous one.
				pagina(null, () -> tela.executaConsulta());
				// Finds the order's row by order code; if it is missing, the test fails with the
				// request's messages.
				final MestreDetalhe<ExpedicaoRetiradaMestre, ExpedicaoRetiradaDetalhe> linha = linhaDoPedido(tela, pedido);
				// Both items of the order were defined as pick-up, so the row must carry two
				// details.
				assertEquals(2, linha.getDetalhes().size());
				pagina(null, () -> {
					// The ticks and the action happen in one request, as the page posts them
					// together.
					for (ExpedicaoRetiradaDetalhe item : linha.getDetalhes()) {
						item.setSelecionado(true);
					}
					tela.retirarItem();
				});
				// The row is looked up again in the bean's current results, so the check reads
				// what retirarItem left on the screen.
				for (ExpedicaoRetiradaDetalhe item : linhaDoPedido(tela, pedido).getDetalhes()) {
					assertTrue("Os itens não foram retirados: " + mensagens(), item.getRetirado());
				}
				// Asserts that the database holds exactly two flags, both true. Any further item
				// row for the order would fail the list comparison.
				assertEquals(Arrays.asList(true, true), novaTransacao(status -> sessao()
						.createQuery("select i.retirado from PedidoEntregaItem i where i.pedidoEntrega.pedido.id = :pedido").setParameter("pedido", pedido.getId()).list()));
			}
		} finally {
			novaTransacao(status -> removeDados(dados));
		}
	}

	/**
	 * Behind the licence: Confirmar on "Nova montagem de carga" with no order chosen answers the rule's message; then two
	 * loads of billed orders, each made on that page as the menu opens it (each step its own request, the page rendered as
	 * Facelets renders it): the order's items searched, ticked and included, the second load with an additional item,
	 * Confirmar stores each with the next code. Both are found on the loads' search, where the first prints its stock
	 * separation, has its vehicle released (vehicle and driver typed), then prints its delivery manifest and assembly order,
	 * and the second shows its additional items.
	 */
	@SuppressWarnings("unchecked")
	public void testDuasMontagensDeCargaDePedidosFaturados() {
		final DadosVenda dados = (DadosVenda) novaTransacao(status -> criaDados());
		// Slot 0 is the vehicle and slot 1 the driver. They are created inside a lambda, so an
		// array carries them out, and a slot still null is skipped by the cleanup.
		final Object[] liberacao = new Object[2];
		final GenericDialogoManutencaoBean<MontagemCarga, ?, ?> tela = (GenericDialogoManutencaoBean<MontagemCarga, ?, ?>) applicationContext
				.getBean("montagemCargaDialogoManutencaoBean");
		final MontagemCargaPesquisaBeanImpl<MontagemCargaMestre, MontagemCargaDetalhe, MontagemCargaFilter> pesquisa = (MontagemCargaPesquisaBeanImpl<MontagemCargaMestre, MontagemCargaDetalhe, MontagemCargaFilter>) applicationContext
				.getBean("montagemCargaPesquisaBean");
		// Ids of the stored loads in the order they were made: index 0 is the first load, index 1
		// the second.
		final List<Long> montagens = new ArrayList<Long>();
		try {
			novaTransacao(status -> {
				Veiculo veiculo = new Veiculo();
				// The plate is "MC" plus the last five digits of the clock; a clock value ending
				// in 12345 gives MC12345.
				veiculo.setPlaca("MC" + System.currentTimeMillis() % 100000L);
				veiculo.setAtivo(true);
				bo("veiculoBO").inclui(veiculo);
				Profissional motorista = PessoaBuilder.pessoaPreenchida(Profissional.class).constroi();
				// The driver's code derives from the customer's code, so a customer C12345 gives
				// driver MC12345.
				motorista.setCodigo("M" + dados.cliente.getCodigo());
				motorista.setMotorista(true);
				// no screen of the program stores a professional: the driver is the tenant's data
				sessao().save(motorista);
				liberacao[0] = veiculo;
				liberacao[1] = motorista;
				return null;
			});
			// A first load confirmed with no items must be refused with the message checked below.
			novaMontagem();
			pagina(null, () -> {
				tela.getPojo().setNomeDaEntrega("Carga sem pedido");
				tela.confirmar();
			});
			// mensagens() puts a space after each summary, which is why the expected text ends in
			// a space.
			assertEquals("Nenhum item foi informado para a montagem de carga. ", mensagens());
			// Two loads: in pass 0 only the order's items are included, in pass 1 one additional
			// item is added as well.
			for (int vez = 0; vez < 2; vez++) {
				final Pedido pedido = pedidoPelaTela(dados);
				// The order finished through the screens must already be billed for the load
				// search to offer its items.
				assertTrue(pedido.getFaturado());
				definicaoEntrega(pedido, TipoEntrega.ENTREGAR);
				novaMontagem();
				// The helper is read after novaMontagem, so it belongs to the dialog as that last
				// request left it.
				final MontagemCargaFormHelperImpl<?, ?> formulario = (MontagemCargaFormHelperImpl<?, ?>) tela.getHelper();
				pagina(null, () -> {
					formulario.getFiltroPedidoEntrega().setCodigoPedido(pedido.getCodigoPedido());
					formulario.executaPesquisa();
				});
				// The search by order code must return the order's two items; on failure the
				// request's messages are shown.
				assertEquals(mensagens(), 2, formulario.getDadosFiltrados().size());
				pagina(null, () -> {
					for (MontagemCargaPedidoEntregaItem item : formulario.getDadosFiltrados()) {
						item.setSelecionado(true);
					}
					formulario.incluirItens();
				});
				if (vez == 1) {
					// the additional item typed by its code, as the page's converter reads it
					pagina(null, () -> {
						ItemAdicionaisMontagemMestreDetalheHelperImpl<?, ?, ItemAdicionaisMontagem> adicionais = (ItemAdicionaisMontagemMestreDetalheHelperImpl<?, ?, ItemAdicionaisMontagem>) formulario
								.getDadosAdicionaisMontagemHelper();
						// The item is loaded through its BO by code, as the page's converter would
						// turn the typed code into an Item.
						adicionais.getPojoTabela().setItem((Item) bo("itemBO").lookupPorChave(dados.alicate.getCodigo()));
						adicionais.getPojoTabela().setQuantidade(3);
						adicionais.incluir();
					});
				}
				// The pass number doubles as the expected count of additional items: 0 for the
				// first load, 1 for the second.
				final int adicionais = vez;
				// The name includes the pass and the order code, so the query below can find each
				// load with uniqueResult.
				final String nome = "Carga " + vez + " " + pedido.getCodigoPedido();
				pagina(null, () -> {
					tela.getPojo().setNomeDaEntrega(nome);
					tela.confirmar();
					// Rendered as a postback after Confirmar, as the page redraws itself after the
					// action.
					renderiza("entrega/montagemCarga.xhtml", true);
				});
				assertTrue("A montagem não foi gravada: " + mensagens(), mensagens.isEmpty());
				// The assertions run inside the transaction, while the session that loaded the
				// load and its collections is still open.
				MontagemCarga gravada = (MontagemCarga) novaTransacao(status -> {
					MontagemCarga montagem = (MontagemCarga) sessao().createQuery("from MontagemCarga where nomeDaEntrega = :nome").setParameter("nome", nome).uniqueResult();
					assertEquals(2, montagem.getItens().size());
					assertEquals(adicionais, montagem.getItensAdicionais().size());
					return montagem;
				});
				// The code is given by the store, so it must be present once Confirmar has
				// succeeded.
				assertNotNull(gravada.getCodigoEntrega());
				montagens.add(gravada.getId());
			}
			// the loads' search, from the menu
			pagina(null, () -> renderiza("entrega/montagemCargaPesquisa.xhtml", false));
			pagina(null, () -> {
				pesquisa.executaConsulta();
				renderiza("entrega/montagemCargaPesquisa.xhtml", true);
			});
			MontagemCargaMestre primeira = mestre(pesquisa, montagens.get(0));
			assertEquals(2, primeira.getDetalhes().size());
			// The print runs in a request whose response body is captured; the test passes only if
			// the download starts with %PDF.
			assertTrue(mensagens(), baixa(pesquisa, mestre -> pesquisa.imprimirRelatorioPedidoSeparacaoEstoque(mestre), montagens.get(0)).startsWith("%PDF"));
			pagina(null, () -> {
				// The row is selected by id before the release action, which acts on the selected
				// load.
				pesquisa.setIdSelecionado(montagens.get(0));
				pesquisa.liberacaoVeiculo();
				renderiza("entrega/montagemCargaPesquisa.xhtml", true);
			});
			final LiberacaoVeiculoHelperImpl liberacaoVeiculo = (LiberacaoVeiculoHelperImpl) pesquisa.getLiberacaoVeiculoHelper();
			pagina(null, () -> {
				// Vehicle and driver are loaded again through their BOs, rather than passing the
				// instances made in the committed setup transaction.
				liberacaoVeiculo.setVeiculoLiberacao((Veiculo) bo("veiculoBO").buscaPeloId(((Veiculo) liberacao[0]).getId()));
				liberacaoVeiculo.setMotoristaLiberacao((Profissional) bo("profissionalBO").lookupPorChave(((Profissional) liberacao[1]).getCodigo()));
				liberacaoVeiculo.confirmar();
			});
			// Confirmar on the release must leave no messages; if it does, they appear in the
			// failure text.
			assertTrue("O veículo não foi liberado: " + mensagens(), mensagens.isEmpty());
			// The success message comes from this separate request, after the release has been
			// confirmed.
			pagina(null, () -> pesquisa.liberouVeiculo());
			assertEquals("Liberação de veículo realizada com sucesso! ", mensagens());
			// The load is read from the search's current results; its departure time must have
			// been filled by the release.
			assertNotNull(mestre(pesquisa, montagens.get(0)).getDataHoraSaida());
			assertTrue(mensagens(), baixa(pesquisa, mestre -> pesquisa.imprimiRelatorioRomaneio(mestre), montagens.get(0)).startsWith("%PDF"));
			assertTrue(mensagens(), baixa(pesquisa, mestre -> pesquisa.imprimiRelatorioOrdemMontagem(mestre), montagens.get(0)).startsWith("%PDF"));
			// the second load's additional items
			pagina(null, () -> {
				// Opens the popup for the second load, the only one that was given an additional
				// item.
				pesquisa.exibePopupItensAdicionais(mestre(pesquisa, montagens.get(1)));
				renderiza("entrega/montagemCargaPesquisa.xhtml", true);
			});
			PopupListagemItensAdicionaisMontagemCargaHelperImpl adicionais = (PopupListagemItensAdicionaisMontagemCargaHelperImpl) pesquisa
					.getPopupItensAdicionaisHelper();
			// The first listed additional item must be the pliers added in pass 1, with the
			// quantity 3 typed then.
			assertEquals(dados.alicate.getCodigo(), adicionais.getTabelaOrdenavel().getDados().get(0).getItem().getCodigo());
			assertEquals(Integer.valueOf(3), adicionais.getTabelaOrdenavel().getDados().get(0).getQuantidade());
		} finally {
			novaTransacao(status -> {
				// Loads are found through their items on this customer's orders and are deleted
				// before removeDados removes those orders' deliveries.
				for (Object montagem : sessao().createQuery("select distinct i.montagemCarga from MontagemCargaItem i where i.pedidoEntregaItem.pedidoEntrega.pedido.pessoa = :cliente")
						.setParameter("cliente", dados.cliente).list()) {
					sessao().delete(montagem);
				}
				// Flushing here sends the load deletions to the database before the vehicle and
				// driver they may reference are deleted.
				sessao().flush();
				for (Object registro : liberacao) {
					if (registro != null) {
						// Each record is loaded again by class and id in this session, because the
						// objects in the array belong to the setup transaction.
						sessao().delete(sessao().get(registro.getClass(), ((Persistent) registro).getId()));
					}
				}
				return null;
			});
			// A transaction separate from the one above, so the loads are already gone when the
			// customer's data are removed.
			novaTransacao(status -> removeDados(dados));
		}
	}

	/** "Nova montagem de carga" from the menu: its page opened anew, rendered with the menu link's parameters. */
	private void novaMontagem() {
		Map<String, Object> link = new HashMap<String, Object>();
		// These are the menu link's parameters: reset the dialog and open it for inclusion.
		link.put("resetarDialogo", "true");
		link.put("acaoManutencao", "incluir");
		// Rendered as a first request, not a postback, as following the link would be.
		pagina(link, () -> renderiza("entrega/montagemCarga.xhtml", false));
	}

	private void renderiza(String pagina, boolean postback) {
		// Reads the request map of the mock FacesContext, so this only works inside a step run by
		// pagina or baixa, where a request is registered.
		Map<String, Object> requisicao = FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
		PaginaMockUtil.renderiza(applicationContext, pagina, postback, requisicao, requisicao, new HashMap<String, Object>());
	}

	private MontagemCargaMestre mestre(MontagemCargaPesquisaBeanImpl<MontagemCargaMestre, MontagemCargaDetalhe, MontagemCargaFilter> pesquisa, Long id) {
		// Linear search of the rows the search bean currently holds, matched by load id.
		for (MestreDetalhe<MontagemCargaMestre, MontagemCargaDetalhe> linha : pesquisa.getDadosConsulta()) {
			if (id.equals(linha.getMestre().getId())) {
				return linha.getMestre();
			}
		}
		// fail throws, so the return below is never reached when the load is missing.
		fail("A montagem não foi listada: " + mensagens());
		return null;
	}

	/** A print of a row of the loads' search, its own request: the start of the file downloaded. */
	private String baixa(final MontagemCargaPesquisaBeanImpl<MontagemCargaMestre, MontagemCargaDetalhe, MontagemCargaFilter> pesquisa,
			final java.util.function.Consumer<MontagemCargaMestre> acao, final Long id) {
		// Cleared before the print so the caller's assertion shows only this request's messages.
		mensagens.clear();
		ByteArrayOutputStream corpo = new ByteArrayOutputStream();
		// This variant registers a buffer as the response body, so the file the action sends can
		// be read afterwards.
		FacesMockUtil.registerRequest(new HashMap<String, Object>(), mensagens, corpo);
		comoPagina(() -> acao.accept(mestre(pesquisa, id)));
		// Math.min keeps an empty body from overrunning the buffer: with no output the result is
		// "" and the caller's startsWith check fails with the messages.
		return new String(corpo.toByteArray(), 0, Math.min(4, corpo.size()));
	}

	private MestreDetalhe<ExpedicaoRetiradaMestre, ExpedicaoRetiradaDetalhe> linhaDoPedido(
			ExpedicaoRetiradaBeanImpl<ExpedicaoRetiradaMestre, ExpedicaoRetiradaDetalhe, ExpedicaoRetiradaFilter> tela, Pedido pedido) {
		for (MestreDetalhe<ExpedicaoRetiradaMestre, ExpedicaoRetiradaDetalhe> linha : tela.getDadosConsulta()) {
			// Rows are matched by order code, the field the expedition rows carry.
			if (pedido.getCodigoPedido().equals(linha.getMestre().getCodigoPedido())) {
				return linha;
			}
		}
		fail("O pedido não foi listado: " + mensagens());
		return null;
	}

	/**
	 * "Definição de entrega" opened on the order (?idPedido=) with its two items, each given the delivery type, and
	 * Confirmar in the next request, twice.
	 */
	private void definicaoEntrega(Pedido pedido, final TipoEntrega tipo) {
		final DefinicaoEntregaBeanImpl<?> tela = (DefinicaoEntregaBeanImpl<?>) applicationContext.getBean("definicaoEntregaBean");
		Map<String, Object> link = new HashMap<String, Object>();
		// The order id goes in as a string, the way a request parameter arrives from the link's
		// query.
		link.put(DefinicaoEntregaBeanImpl.CAMPO_ID_PEDIDO, pedido.getId().toString());
		// inicializa runs in the request that carries the link's parameter, which is how it finds
		// the order.
		pagina(link, () -> tela.inicializa());
		assertEquals("Os itens do pedido não foram abertos: " + mensagens(), 2, tela.getHelper().getItens().size());
		pagina(null, () -> {
			// Every item of the order gets the same delivery type before Confirmar, in one
			// request.
			for (PedidoEntregaItemAux item : tela.getHelper().getItens()) {
				item.getPedidoEntregaItem().setTipoEntrega(tipo);
			}
			tela.confirmar();
		});
		assertTrue("A entrega não foi gravada: " + mensagens(), mensagens.isEmpty());
		// Confirmar once more on the page updates that delivery
		pagina(null, () -> tela.confirmar());
		assertTrue("A entrega não foi alterada: " + mensagens(), mensagens.isEmpty());
		// count(*) must equal the Long 1; a second Confirmar that inserted instead of updating
		// would give 2.
		assertEquals(1L, novaTransacao(status -> sessao().createQuery("select count(*) from PedidoEntrega where pedido.id = :p").setParameter("p", pedido.getId()).uniqueResult()));
	}

	/** A page request of the login: its parameters, its messages, its own Hibernate session. */
	private void pagina(Map<String, Object> parametros, Runnable passo) {
		// Clearing first means that after the call mensagens holds only what this request
		// produced.
		mensagens.clear();
		// A null parameter map becomes an empty one, so steps with no query string pass null.
		FacesMockUtil.registerRequest(parametros == null ? new HashMap<String, Object>() : parametros, mensagens);
		comoPagina(passo);
	}

	/**
	 * An order finished by the order screens as the search's Incluir opens them: MAR ×2 at 2,50 and ALI ×1 at 15,00 in its
	 * item grid, paid in cash, each step its own request.
	 */
	@SuppressWarnings("unchecked")
	private Pedido pedidoPelaTela(final DadosVenda dados) {
		final PedidoPesquisaManutencaoBean<Pedido, VendaFilter> pesquisa = (PedidoPesquisaManutencaoBean<Pedido, VendaFilter>) applicationContext
				.getBean("pedidoPesquisaManutencaoBean");
		final PedidoDialogoManutencaoBeanImpl<Pedido> tela = (PedidoDialogoManutencaoBeanImpl<Pedido>) applicationContext.getBean("pedidoDialogoManutencaoBean");
		// pesquisa.incluir must return the "incluir" outcome, the one that opens the order dialog
		// in inclusion.
		pagina(null, () -> assertEquals("A inclusão não foi aberta: " + mensagens(), "incluir", pesquisa.incluir()));
		// Quantity times price gives each line total: 2 × 2,50 = 5,00 here, and 1 × 15,00 = 15,00
		// below.
		pagina(null, () -> incluiItem(dados, dados.marcador, "2", "2,50", "5,00"));
		pagina(null, () -> incluiItem(dados, dados.alicate, "1", "15,00", "15,00"));
		final PedidoFormHelper<?, ?> formulario = (PedidoFormHelper<?, ?>) tela.getHelper();
		final FormaPagamentoWrapperBean<FormaPagamentoWrapper, PagamentoPedidoDinheiro> pagamento = (FormaPagamentoWrapperBean<FormaPagamentoWrapper, PagamentoPedidoDinheiro>) applicationContext
				.getBean("pagamentoPedidoDinheiroBean");
		pagina(null, () -> {
			pagamento.setColecaoSerializada(formulario.getFormasSerializadas());
			pagamento.setModo("inclusao");
			// The payment of 20.0 equals the sum of the two line totals, 5,00 + 15,00.
			pagamento.getPojo().getForma().setValor(20.0);
			// A null from confirmar means the payment was refused, so the test stops here.
			assertNotNull(pagamento.confirmar());
		});
		// A one-slot array carries the lambda's result out of the request.
		final String[] retorno = new String[1];
		pagina(null, () -> {
			tela.getPojo().setTabelaPreco(dados.tabela);
			// The payment collection, serialized by the payment bean, is handed back to the order
			// form before finalizar.
			formulario.setFormasSerializadas(pagamento.getColecaoSerializada());
			retorno[0] = tela.finalizar();
		});
		// A null outcome from finalizar means the order was refused; the messages explain why.
		assertNotNull("O pedido não foi finalizado: " + mensagens(), retorno[0]);
		// The dialog keeps the order it last finished, which the caller uses for its id and code.
		return tela.getUltimoPojo();
	}

	private void incluiItem(DadosVenda dados, Produto produto, String quantidade, String preco, String total) {
		// The grid bean is fetched on each call; within the test thread it is the same session
		// instance.
		PedidoItemMestreDetalhe<?, ?> grade = (PedidoItemMestreDetalhe<?, ?>) applicationContext.getBean("pedidoItemMestreDetalhe");
		// The grid's form carries the order's header with the item.
		grade.efetuaOperacao("inclusao",
				new ArrayList<String>(Arrays.asList("pessoa", "vendedor", "operacaoVenda", "item", "gradeLookup", "unidadeItem", "tabelaPreco", "quantidade", "preco",
						"totalItem")),
				new ArrayList<String>(Arrays.asList(dados.cliente.getCodigo(), dados.vendedor.getCodigo(), dados.operacao.getId().toString(), produto.getCodigo(),
						produto.getRelacionamentosGrade().get(0).getId().toString(), dados.unidade.getId().toString(), dados.tabela.getId().toString(), quantidade,
						preco, total)),
				"", "itens", "");
	}

	/** What the orders need: customer, seller, unit, price table, the two products, an operation and the order settings. */
	private static class DadosVenda {
		/**
		 * Stored through clienteBO with NF-e turned off; it carries the address the deliveries
		 * use.
		 */
		Cliente cliente;
		Vendedor vendedor;
		Unidade unidade;
		TabelaPreco tabela;
		Produto marcador;
		Produto alicate;
		OperacaoSaida operacao;
		/**
		 * The order settings as loaded before the test changed them; removeDados saves them back.
		 */
		PedidoConfiguration configuracaoAnterior;
	}

	@SuppressWarnings("unchecked")
	private DadosVenda criaDados() {
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial());
		DadosVenda dados = new DadosVenda();
		// without NF-e while the customer is stored, which would require the customer's full address
		ParametroNFe nfe = (ParametroNFe) applicationContext.getBean("parametroNFe");
		// The current setting is kept so it can be put back right after the customer is stored.
		Boolean utilizaNFe = nfe.getUtilizaNFe(filial());
		nfe.setUtilizaNFe(false, filial());
		// The last eight digits of the clock, with leading zeros dropped: a remainder of 12345
		// gives codes C12345, V12345, MAR-12345 and ALI-12345.
		String codigo = Long.toString(System.currentTimeMillis() % 100000000L);
		dados.cliente = PessoaBuilder.pessoaPreenchida(Cliente.class).constroi();
		dados.cliente.setCodigo("C" + codigo);
		dados.cliente.setEndereco(new Endereco());
		// the address that the deliveries take
		dados.cliente.getEndereco().setLogradouro("Rua das Entregas");
		dados.cliente.getEndereco().setNumero("60");
		dados.cliente.getEndereco().setBairro("Centro");
		dados.cliente.getEndereco().setCidade(((CidadeBO<Cidade>) applicationContext.getBean("cidadeBO")).buscaCodigoIBGE(3106200));
		dados.cliente.setEnderecoCobranca(new Endereco());
		dados.cliente.setEnderecoEntrega(new Endereco());
		bo("clienteBO").inclui(dados.cliente);
		nfe.setUtilizaNFe(utilizaNFe, filial());
		dados.vendedor = PessoaBuilder.pessoaPreenchida(Vendedor.class).constroi();
		dados.vendedor.setCodigo("V" + codigo);
		bo("vendedorBO").inclui(dados.vendedor);
		dados.unidade = new Unidade();
		// The unit gets "VE" plus the last three digits of the clock, so it ranges from VE0 to
		// VE999.
		dados.unidade.setUnidade("VE" + (System.currentTimeMillis() % 1000));
		dados.unidade.setDescricao("Unidade de teste");
		dados.unidade.setAtivo(true);
		bo("unidadeBO").inclui(dados.unidade);
		dados.tabela = new TabelaPreco();
		dados.tabela.setDescricao("Tabela de teste");
		dados.tabela.setAtivo(true);
		dados.tabela.setPadrao(false);
		// The price table is tied to the test branch, so orders placed in that branch can use it.
		dados.tabela.setFiliais(new HashSet<Filial>(Collections.singletonList(filial())));
		bo("tabelaPrecoBO").inclui(dados.tabela);
		dados.marcador = produto(dados, "MAR-" + codigo, 2.5);
		dados.alicate = produto(dados, "ALI-" + codigo, 15.0);
		dados.operacao = new OperacaoSaida();
		dados.operacao.setDescricao("Venda de teste");
		dados.operacao.setAtivo(true);
		bo("operacaoSaidaBO").inclui(dados.operacao);
		PedidoConfigurationService<PedidoConfiguration> configuracao = (PedidoConfigurationService<PedidoConfiguration>) applicationContext
				.getBean("pedidoConfigurationService");
		// The first load is kept untouched for restoring; the second one is changed and saved.
		dados.configuracaoAnterior = configuracao.carrega();
		PedidoConfiguration nova = configuracao.carrega();
		nova.getGeral().setHabilitaOperacaoVenda(true);
		// With this setting the order takes its price table from the customer, and operação de
		// venda is turned on so incluiItem can send an operation id.
		nova.getGeral().setTabPrecoParamPDV(TabelaPrecoParamPDV.DOCLIENTE);
		configuracao.salva(nova);
		return dados;
	}

	private Produto produto(DadosVenda dados, String codigo, double valor) {
		Produto produto = ProdutoBuilder.produtoPreenchido(Produto.class).comUnidade(dados.unidade).constroi();
		produto.setCodigo(codigo);
		// Negative stock is allowed, so the orders can take the products without any stock
		// movement in the test.
		produto.setPermiteEstoqueNegativo(true);
		TabelaPrecoItem preco = new TabelaPrecoItem();
		preco.setTabelaPreco(dados.tabela);
		preco.setItem(produto);
		preco.setPreco(valor);
		// The single price row ties the product to the test table at the given value: 2.5 for the
		// marker and 15.0 for the pliers.
		produto.setPrecos(new ArrayList<TabelaPrecoItem>(Collections.singletonList(preco)));
		bo("produtoBO").inclui(produto);
		return produto;
	}

	/** Removes what the test stored, the customer's deliveries and orders first, without the rules of the screens. */
	@SuppressWarnings("unchecked")
	private Object removeDados(DadosVenda dados) {
		// Returns at once on null, so the cleanup can be called without data.
		if (dados == null) {
			return null;
		}
		// The settings are restored first, so later deletes leave no changed configuration behind,
		// even if they fail.
		if (dados.configuracaoAnterior != null) {
			((PedidoConfigurationService<PedidoConfiguration>) applicationContext.getBean("pedidoConfigurationService")).salva(dados.configuracaoAnterior);
		}
		Session sessao = sessao();
		if (dados.cliente != null) {
			// The customer's address links are cleared in SQL so the customer row can be deleted
			// later without those references.
			sessao.createSQLQuery("update cliente set enderecocobranca_id = null, enderecoentrega_id = null where id = :cliente")
					.setParameter("cliente", dados.cliente.getId()).executeUpdate();
			sessao.createSQLQuery("update pessoa set endereco_id = null where id = :cliente").setParameter("cliente", dados.cliente.getId()).executeUpdate();
			// Each entry completes an HQL "from … = :cliente" query. They are deleted in this
			// order, with a flush after each entity, so dependent rows go before the rows they
			// refer to.
			for (String entidade : new String[] { "PedidoEntrega where pedido.pessoa", "RentabilidadeVenda where pedido.pessoa", "DoctoPedidoDevolucao where pessoa",
					"RelacaoMovimentoEstoque where movimentoEstoque.pessoa", "MovimentoEstoque where pessoa", "Credito where pessoa" }) {
				for (Object registro : sessao.createQuery("from " + entidade + " = :cliente").setParameter("cliente", dados.cliente).list()) {
					sessao.delete(registro);
				}
				sessao.flush();
			}
		}
		if (dados.operacao != null) {
			// Links between users and the test operation are removed in SQL before the operation
			// itself is deleted.
			sessao.createSQLQuery("delete from usuario_operacao where operacoes_id = :operacao").setParameter("operacao", dados.operacao.getId()).executeUpdate();
		}
		for (Produto produto : new Produto[] { dados.marcador, dados.alicate }) {
			if (produto != null) {
				// Product complements are deleted and flushed before the product's first grid
				// relationship is removed.
				for (Object complemento : sessao.createQuery("from ComplementoProduto where produto.id = :produto").setParameter("produto", produto.getId()).list()) {
					sessao.delete(complemento);
				}
				sessao.flush();
				// Only the first grid relationship is deleted, the one incluiItem sent as
				// gradeLookup.
				sessao.delete(sessao.get(produto.getRelacionamentosGrade().get(0).getClass(), produto.getRelacionamentosGrade().get(0).getId()));
			}
		}
		// Products come before the table and the unit they refer to, and the customer and seller
		// come last.
		for (Persistent registro : new Persistent[] { dados.marcador, dados.alicate, dados.tabela, dados.unidade, dados.operacao, dados.cliente, dados.vendedor }) {
			// A record is loaded again in this session; one that is null or already gone from the
			// database is skipped.
			Object atual = registro == null ? null : sessao.get(registro.getClass(), registro.getId());
			if (atual != null) {
				sessao.delete(atual);
			}
		}
		// Returns null only to fit TransactionCallback<Object>.
		return null;
	}

	@SuppressWarnings("unchecked")
	private Filial filial() {
		// Looked up by the key FL001 on each call, inside whatever transaction the caller is in.
		return ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
	}

	private Session sessao() {
		// With allowCreate set to false, Spring returns the session bound to the current
		// transaction and throws when there is none, so this must run inside novaTransacao.
		return SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
	}

	private Object novaTransacao(TransactionCallback<Object> acao) {
		TransactionTemplate modelo = new TransactionTemplate((PlatformTransactionManager) applicationContext.getBean("transactionManager"));
		// REQUIRES_NEW suspends any running transaction, commits when the callback returns and
		// rolls back when it throws.
		modelo.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
		return modelo.execute(acao);
	}

	private String mensagens() {
		// Each summary is followed by one space; an empty list gives "".
		StringBuilder texto = new StringBuilder();
		for (FacesMessage mensagem : mensagens) {
			texto.append(mensagem.getSummary()).append(' ');
		}
		return texto.toString();
	}

	@SuppressWarnings("unchecked")
	private <T> BO<T> bo(String nome) {
		// An unchecked cast; T is inferred at the call site, so a wrong bean name fails only where
		// the BO is used.
		return (BO<T>) applicationContext.getBean(nome);
	}

	public void testVeiculoNaoEncontradoPeloLookup() {
		BaseLookupService<?> lookup = (BaseLookupService<?>) applicationContext.getBean("veiculoLookup");
		// Expects no vehicle for a plate that no test here stores.
		assertTrue(lookup.buscaPeloValor("ZZZ9Z99").isEmpty());
	}

	/**
	 * The assembly order and the delivery manifest of a load print one block per client, order
	 * and address of its lines.
	 */
	@SuppressWarnings("unchecked")
	public void testOrdemDeMontagemERomaneioImpressos() {
		// One line of one order and one client, built in memory, so both reports need no database
		// rows.
		MontagemCargaDetalhe detalhe = new MontagemCargaDetalhe();
		detalhe.setCodCliente("C1");
		detalhe.setCliente("Cliente dos testes");
		detalhe.setCodigoPedido(7);
		detalhe.setCodProduto("P1");
		detalhe.setProduto("Sofá");
		detalhe.setQuantidade(1);
		MontagemCargaMestre mestre = new MontagemCargaMestre();
		// The load exists only in memory and is never stored, so it has no id.
		mestre.setDetalhes(new ArrayList<MontagemCargaDetalhe>(Collections.singletonList(detalhe)));
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		MontagemCargaPesquisaBeanImpl<?, ?, ?> tela = (MontagemCargaPesquisaBeanImpl<?, ?, ?>) applicationContext.getBean("montagemCargaPesquisaBean");
		assertPdf((GenericDialogoImpressaoBean<RelatorioOrdemMontagemFilter>) tela.getRelatorioOrdemMontagemBean(),
				new RelatorioOrdemMontagemFilter(mestre, filial, acessoService.getUsuario()));
		assertPdf((GenericDialogoImpressaoBean<RelatorioMontagemCargaRomaneioFilter>) tela.getRelatorioRomaneioBean(),
				new RelatorioMontagemCargaRomaneioFilter(mestre, filial, acessoService.getUsuario()));
	}

	/**
	 * Calls the print bean's facade directly in PDF format with its own report and option, without
	 * any mock request.
	 */
	private <F extends Serializable> void assertPdf(GenericDialogoImpressaoBean<F> impressao, F filtro) {
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		impressao.getFacade().imprime(impressao.getRelatorio(), filtro, FormatoRelatorio.PDF, impressao.getOpcao(), pdf);
		// The first four bytes are decoded and must start with %PDF.
		assertTrue(new String(pdf.toByteArray(), 0, 4).startsWith("%PDF"));
	}
}
