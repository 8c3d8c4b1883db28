/*
 * Unit tests for the order-maintenance dialog bean, using jMock mocks and a mocked JSF faces
 * context. setUp builds a shared Mockery, wires every mocked service into the BeanTestado subclass
 * and into a real PedidoFormHelper, and registers the expectations every test relies on. Each test
 * then adds its own expectations, often through the shared helpers usaPedido,
 * permiteDefaultsPedido, naoPodeRetornarMensagem and naoPossuiNotasAssociadas, before calling one
 * bean action. tearDown clears the faces registration and checks that every oneOf and atLeast
 * expectation was met, so a missing call fails the test only after the test method has returned.
 */
package com.ats.venda.view.bean.test;

import com.ats.basico.model.bo.PrioridadeEstoqueFilialBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.PrioridadeEstoqueFilial;
import com.ats.basico.model.util.builder.ClienteBuilder;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.util.builder.DocumentoFiscalBuilder;
import com.ats.entregavisao.view.helper.DefinicaoEntregaPedidoPopupHelper;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcionalUsuario;
import com.ats.framework.service.config.enumeration.OcultaExibeAltera;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.view.mock.FacesMockUtil;
import com.ats.venda.model.facade.PedidoCadastroFacade;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.filtro.enumeration.TabelaPrecoParamPDV;
import com.ats.venda.service.config.ParametroRentabilidade;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.PedidoFinanceiroConfigurationService;
import com.ats.venda.service.config.PedidoGeralConfigurationService;
import com.ats.venda.service.config.PedidoVendedorClienteConfigurationService;
import com.ats.venda.service.config.enumeration.PedidoSolicitacaoDataEntrega;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.config.impl.PedidoFinanceiroConfiguration;
import com.ats.venda.service.config.impl.PedidoGeralConfiguration;
import com.ats.venda.service.config.impl.PedidoVendedorClienteConfiguration;
import com.ats.venda.view.bean.impl.PedidoDialogoManutencaoBeanImpl;
import com.ats.venda.view.helper.DadosCreditoClienteHelper;
import com.ats.venda.view.helper.DadosCreditoFornecedorHelper;
import com.ats.venda.view.helper.PedidoDWRHelper;
import com.ats.venda.view.helper.impl.PedidoFormHelper;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Extends the JUnit 3 TestCase, so a JUnit 3 runner calls setUp and tearDown through their
 * overrides and picks test methods by their "test" prefix; the JUnit 4 annotations are then only
 * markers.
 */
public class PedidoDialogoManutencaoBeanTest extends TestCase {

	/**
	 * One Mockery per test, rebuilt in setUp; every mock and expectation in the class belongs to
	 * it, and expectations added by several helpers in the same test accumulate.
	 */
	private Mockery mockery;
	/**
	 * Subclass of the bean under test that exposes verificaEmissaoNotaParaEstoqueOutraFilial
	 * publicly; all other behaviour is the real bean's.
	 */
	private BeanTestado backingBean;
	private FacesMockUtil.FacesContextMock facesContext;
	private FacesMockUtil.ExternalContextMock externalContext;

	private MessageService messageService;
	private UsuarioBO<Usuario> usuarioBO;
	private AcessoService<Permissao> acessoService;
	private PedidoFormHelper<?, ?> pedidoFormHelper;
	private DadosCreditoClienteHelper dadosCreditoClienteHelper;
	private DadosCreditoFornecedorHelper dadosCreditoFornecedorHelper;
	private PedidoDWRHelper pedidoDWRHelper;
	private ParametroRentabilidade parametroRentabilidade;
	private PedidoCadastroFacade<Pedido> pedidoCadastroFacade;
	private PedidoConfigurationService<PedidoConfiguration> pedidoConfigurationService;
	private PedidoVendedorClienteConfigurationService<PedidoVendedorClienteConfiguration> pedidoVendedorClienteConfigurationService;
	private PedidoFinanceiroConfigurationService<PedidoFinanceiroConfiguration> pedidoFinanceiroConfigurationService;
	private PedidoGeralConfigurationService<PedidoGeralConfiguration> pedidoGeralConfigurationService;
	private PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> prioridadeEstoqueFilialBO;
	private DefinicaoEntregaPedidoPopupHelper definicaoEntregaPedidoPopupHelper;

	private Filial filial;
	private Cliente cliente;
	private Vendedor vendedor;
	private DocumentoSaida documentoSaida;
	/**
	 * Grants include, alter, query and delete; permiteDefaultsPedido returns it for every view, so
	 * permission checks in the bean pass.
	 */
	private Permissao permissaoTotal;
	private Pedido pedido;
	private Usuario usuario;
	private Fornecedor fornecedor;

	@Override
	@Before
	public void setUp() throws Exception {

		this.mockery = new Mockery();
		this.backingBean = new BeanTestado();
		// A real helper rather than a mock; it still needs its popup helper and configuration
		// injected below, or bean paths that reach it would see nulls.
		this.pedidoFormHelper = new PedidoFormHelper<>();

		this.facesContext = this.mockery.mock(FacesMockUtil.FacesContextMock.class);
		this.externalContext = this.mockery.mock(FacesMockUtil.ExternalContextMock.class);
		// Lets the mocked faces context hand out the mocked external context; request parameters
		// and attributes are scripted later by permiteDefaultsPedido.
		this.mockery.checking(FacesMockUtil.expectExternalContext(this.facesContext, this.externalContext));
		// Makes the mocked context available to the code under test; FacesMockUtil.cleanup in
		// tearDown undoes this so the next test starts clean.
		FacesMockUtil.registerFacesContext(this.facesContext);

		// The casts to generic types are unchecked because mock() only receives the raw class.
		this.usuarioBO = (UsuarioBO<Usuario>) this.mockery.mock(UsuarioBO.class);
		this.messageService = this.mockery.mock(MessageService.class);
		this.acessoService = (AcessoService<Permissao>) this.mockery.mock(AcessoService.class);
		this.pedidoDWRHelper = this.mockery.mock(PedidoDWRHelper.class);
		this.pedidoCadastroFacade = (PedidoCadastroFacade<Pedido>) this.mockery.mock(PedidoCadastroFacade.class);
		this.dadosCreditoClienteHelper = this.mockery.mock(DadosCreditoClienteHelper.class);
		this.dadosCreditoFornecedorHelper = this.mockery.mock(DadosCreditoFornecedorHelper.class);
		this.parametroRentabilidade = this.mockery.mock(ParametroRentabilidade.class);
		this.pedidoConfigurationService = (PedidoConfigurationService<PedidoConfiguration>) this.mockery.mock(PedidoConfigurationService.class);
		this.pedidoVendedorClienteConfigurationService = (PedidoVendedorClienteConfigurationService<PedidoVendedorClienteConfiguration>) this.mockery.mock(PedidoVendedorClienteConfigurationService.class);
		this.pedidoFinanceiroConfigurationService = (PedidoFinanceiroConfigurationService<PedidoFinanceiroConfiguration>) this.mockery.mock(PedidoFinanceiroConfigurationService.class);
		this.pedidoGeralConfigurationService = (PedidoGeralConfigurationService<PedidoGeralConfiguration>) this.mockery.mock(PedidoGeralConfigurationService.class);
		this.prioridadeEstoqueFilialBO = (PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial>) this.mockery.mock(PrioridadeEstoqueFilialBO.class);
		this.definicaoEntregaPedidoPopupHelper = this.mockery.mock(DefinicaoEntregaPedidoPopupHelper.class);

		// Must be set before the bean runs, since the tests expect calls such as
		// retornaPedidoEntrega on this mock through the helper.
		this.pedidoFormHelper.setDefinicaoEntregaPedidoPopupHelper(this.definicaoEntregaPedidoPopupHelper);

		// The id -100 ties three expectations together: getIdUsuario returns it, buscaPeloId(-100)
		// returns this user, and validaUsoControleCaixa accepts only this user.
		this.usuario = new Usuario();
		this.usuario.setId(-100L);

		// Baseline expectations that every test may use; "allowing" permits any number of calls,
		// including none, so they never fail tearDown.
		this.mockery.checking(new Expectations() {
			{
				// The configuration service hands out its sub-services as the other mocks, so
				// settings read through it can be scripted per test on those mocks.
				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoConfigurationService).getVendedorCliente();
				will(returnValue(PedidoDialogoManutencaoBeanTest.this.pedidoVendedorClienteConfigurationService));

				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoConfigurationService).getFinanceiro();
				will(returnValue(PedidoDialogoManutencaoBeanTest.this.pedidoFinanceiroConfigurationService));

				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoConfigurationService).getGeral();
				will(returnValue(PedidoDialogoManutencaoBeanTest.this.pedidoGeralConfigurationService));

				allowing(PedidoDialogoManutencaoBeanTest.this.acessoService).getIdUsuario();
				will(returnValue(-100L));

				allowing(PedidoDialogoManutencaoBeanTest.this.usuarioBO).buscaPeloId(-100L);
				will(returnValue(PedidoDialogoManutencaoBeanTest.this.usuario));

				// No will clause, so the void check does nothing and the cash-control validation
				// always passes.
				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoCadastroFacade).validaUsoControleCaixa(PedidoDialogoManutencaoBeanTest.this.usuario);

				// Any branch, including filials built in the tests, reports stock use from other
				// branches.
				allowing(PedidoDialogoManutencaoBeanTest.this.prioridadeEstoqueFilialBO).utilizaEstoqueOutrasFiliais(with(any(Filial.class)));
				will(returnValue(true));
			}

		});

		// The builders supply fully populated fixtures, so the bean finds no blank required data
		// on branch, customer, seller or invoice.
		this.filial = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();
		this.cliente = ClienteBuilder.clientePreenchido(Cliente.class).constroi();
		this.vendedor = PessoaBuilder.pessoaPreenchida(Vendedor.class).constroi();
		this.documentoSaida = DocumentoFiscalBuilder.documentoFiscalPreenchido(DocumentoSaida.class).constroi();

		this.permissaoTotal = new Permissao();
		this.permissaoTotal.setPodeIncluir(true);
		this.permissaoTotal.setPodeAlterar(true);
		this.permissaoTotal.setPodeConsultar(true);
		this.permissaoTotal.setPodeExcluir(true);

		// A minimal order: branch, customer and seller from the builders, plus a closing with one
		// cash payment method so payment handling sees a non-empty set.
		this.pedido = new Pedido();
		this.pedido.setFilial(this.filial);
		this.pedido.setPessoa(this.cliente);
		this.pedido.setVendedor(this.vendedor);
		this.pedido.setEncerramento(new EncerramentoPedido());
		this.pedido.getEncerramento().setFormasPagamento(CollectionUtil.setOf((FormaPagamentoPedido) new PagamentoPedidoDinheiro()));

		// The dadosCreditoClienteHelper mock is not injected here, so the bean's own value for it
		// is what runs.
		this.backingBean.setUsuarioBO(this.usuarioBO);
		this.backingBean.setMsgService(this.messageService);
		this.backingBean.setAcessoService(this.acessoService);
		this.backingBean.setHelper(this.pedidoFormHelper);
		this.backingBean.setPedidoDWRHelper(this.pedidoDWRHelper);
		this.backingBean.setPedidoConfiguration(this.pedidoConfigurationService);
		this.backingBean.setFacade(this.pedidoCadastroFacade);
		this.backingBean.setDadosCreditoFornecedorHelper(this.dadosCreditoFornecedorHelper);
		this.backingBean.setParametroRentabilidade(this.parametroRentabilidade);
		this.backingBean.setNomeView("testePedido");
		this.backingBean.setPrioridadeEstoqueFilialBO(this.prioridadeEstoqueFilialBO);
		// The helper reads its settings from the same mocked configuration service as the bean.
		this.pedidoFormHelper.setConfiguration(this.pedidoConfigurationService);
	}

	@Override
	@After
	public void tearDown() throws Exception {
		// Runs before the satisfaction check so the faces registration is cleared even when that
		// check throws.
		FacesMockUtil.cleanup();
		// Fails if any oneOf or atLeast expectation of the finished test was not met.
		this.mockery.assertIsSatisfied();
	}

	@Test
	public void testEmitirNota() {
		// The single mocked invoice is what the facade reports for the order; descreveNumerosNotas
		// and isNotaEditavel must receive this same list.
		final List<DocumentoSaida> listaNotas = CollectionUtil.listOf(this.documentoSaida);
		// Registers getPedido and setPedido for the DWR helper; the block below registers them
		// again, and jMock accepts both.
		usaPedido(this.pedido);
		permiteDefaultsPedido();
		naoPodeRetornarMensagem();

		this.mockery.checking(new Expectations() {
			{
				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoDWRHelper).getPedido();
				will(returnValue(PedidoDialogoManutencaoBeanTest.this.pedido));
				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoDWRHelper).setPedido(PedidoDialogoManutencaoBeanTest.this.pedido);

				// Exactly one lookup of the order's closed or editable invoices is required; a
				// second call, or none, fails the test.
				oneOf(PedidoDialogoManutencaoBeanTest.this.pedidoCadastroFacade).notasFechadasOuEditaveis(PedidoDialogoManutencaoBeanTest.this.pedido);
				will(returnValue(listaNotas));

				oneOf(PedidoDialogoManutencaoBeanTest.this.pedidoCadastroFacade).descreveNumerosNotas(listaNotas);
				will(returnValue("Tanto faz"));

				// Returning true tells the bean the existing invoice can still be edited, which
				// steers emitirNota to the editing path.
				oneOf(PedidoDialogoManutencaoBeanTest.this.pedidoCadastroFacade).isNotaEditavel(listaNotas);
				will(returnValue(true));

				// validaPermissaoAlteracao and validaPedidoPodeEmitirNota are void and must each
				// run exactly once; with no will clause they do nothing, so both validations pass.
				oneOf(PedidoDialogoManutencaoBeanTest.this.pedidoCadastroFacade).validaPermissaoAlteracao(PedidoDialogoManutencaoBeanTest.this.pedido);
				oneOf(PedidoDialogoManutencaoBeanTest.this.pedidoCadastroFacade).validaPedidoPodeEmitirNota(with(any(Pedido.class)),
						with(any(MensagensConfirmacao.class)), with(any(Boolean.class)));
				// A will clause binds only to the expectation just before it, so the customer call
				// returns jMock's default and the false below belongs to the supplier call.
				allowing(PedidoDialogoManutencaoBeanTest.this.dadosCreditoClienteHelper).possuiAtrasos(PedidoDialogoManutencaoBeanTest.this.cliente);
				allowing(PedidoDialogoManutencaoBeanTest.this.dadosCreditoFornecedorHelper).possuiAtrasos(PedidoDialogoManutencaoBeanTest.this.fornecedor);
				will(returnValue(false));

				// Profitability rules are off for the branch; the installment and discount limits
				// below are what the bean would read if it still asks for them.
				allowing(PedidoDialogoManutencaoBeanTest.this.parametroRentabilidade).getAtivo(PedidoDialogoManutencaoBeanTest.this.filial);
				will(returnValue(false));
				allowing(PedidoDialogoManutencaoBeanTest.this.parametroRentabilidade).getNroParcelasMax(PedidoDialogoManutencaoBeanTest.this.filial);
				will(returnValue(BigDecimal.ZERO));
				allowing(PedidoDialogoManutencaoBeanTest.this.parametroRentabilidade).getDescMax(PedidoDialogoManutencaoBeanTest.this.filial);
				will(returnValue(BigDecimalUtil.CEM));

				// busca returns the same instance, so any reload inside the bean keeps working on
				// the fixture.
				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoCadastroFacade).busca(PedidoDialogoManutencaoBeanTest.this.pedido);
				will(returnValue(PedidoDialogoManutencaoBeanTest.this.pedido));

				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoCadastroFacade).recalculaTotais(PedidoDialogoManutencaoBeanTest.this.pedido);
				// The order must be saved through altera at least once, which is the observable
				// result of emitting on an order in "alteracao" mode.
				atLeast(1).of(PedidoDialogoManutencaoBeanTest.this.pedidoCadastroFacade).altera(PedidoDialogoManutencaoBeanTest.this.pedido);

				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoFinanceiroConfigurationService).getHabilitaLibPagChequeReceber();
				will(returnValue(false)); // Para nao entrar la aonde checa cheque (feito para nao entrar no escopo do teste)

				// Errors and fatals are each read exactly once and come back empty, so the bean
				// sees no pending messages.
				oneOf(PedidoDialogoManutencaoBeanTest.this.messageService).getErrors();
				will(returnValue(CollectionUtil.listOf()));
				oneOf(PedidoDialogoManutencaoBeanTest.this.messageService).getFatals();
				will(returnValue(CollectionUtil.listOf()));
				// Exactly one query for a delivery order, answered with null.
				oneOf(PedidoDialogoManutencaoBeanTest.this.definicaoEntregaPedidoPopupHelper).retornaPedidoEntrega();
				will(returnValue(null));

				// Must be read exactly once; false is the value scripted for this path.
				oneOf(PedidoDialogoManutencaoBeanTest.this.pedidoGeralConfigurationService).getTipoDav();
				will(returnValue(false));

				// ignoring accepts any number of calls, so this cleanup step neither fails nor is
				// required.
				ignoring(PedidoDialogoManutencaoBeanTest.this.definicaoEntregaPedidoPopupHelper).removeItensDoPedidoEntreSeNecessario(with(any(DoctoPedidoDevolucao.class)));

			}
		});

		// The mode must be set before the pojo and the action, since the expectations above assume
		// the editing path.
		this.backingBean.setModo("alteracao");
		this.backingBean.setPojo(this.pedido);
		this.backingBean.emitirNota();
	}

	@Test
	public void testFinalizarPedido() {
		// Same order wiring as testEmitirNota, but the order has no invoices, so the finalize path
		// has nothing to reopen.
		usaPedido(this.pedido);
		naoPossuiNotasAssociadas(this.pedido);
		permiteDefaultsPedido();
		naoPodeRetornarMensagem();

		this.mockery.checking(new Expectations() {
			{

				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoCadastroFacade).validaPermissaoAlteracao(PedidoDialogoManutencaoBeanTest.this.pedido);
				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoCadastroFacade).validaPedidoPodeEmitirNota(with(any(Pedido.class)),
						with(any(MensagensConfirmacao.class)), with(any(Boolean.class)));
				allowing(PedidoDialogoManutencaoBeanTest.this.dadosCreditoClienteHelper).possuiAtrasos(PedidoDialogoManutencaoBeanTest.this.cliente);
				allowing(PedidoDialogoManutencaoBeanTest.this.dadosCreditoFornecedorHelper).possuiAtrasos(PedidoDialogoManutencaoBeanTest.this.fornecedor);
				will(returnValue(false));

				allowing(PedidoDialogoManutencaoBeanTest.this.parametroRentabilidade).getAtivo(PedidoDialogoManutencaoBeanTest.this.filial);
				will(returnValue(false));
				allowing(PedidoDialogoManutencaoBeanTest.this.parametroRentabilidade).getNroParcelasMax(PedidoDialogoManutencaoBeanTest.this.filial);
				will(returnValue(BigDecimal.ZERO));
				allowing(PedidoDialogoManutencaoBeanTest.this.parametroRentabilidade).getDescMax(PedidoDialogoManutencaoBeanTest.this.filial);
				will(returnValue(BigDecimalUtil.CEM));

				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoCadastroFacade).recalculaTotais(PedidoDialogoManutencaoBeanTest.this.pedido);

				// In "inclusao" mode finalizing must insert the order exactly once; altera is not
				// expected, so any call to it fails the test.
				oneOf(PedidoDialogoManutencaoBeanTest.this.pedidoCadastroFacade).inclui(PedidoDialogoManutencaoBeanTest.this.pedido);

				// After saving, the bean may clear the form and refill defaults; both return the
				// same instance so later steps still see the fixture.
				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoCadastroFacade).limpa(PedidoDialogoManutencaoBeanTest.this.pedido);
				will(returnValue(PedidoDialogoManutencaoBeanTest.this.pedido));

				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoCadastroFacade).preencheDefaults(PedidoDialogoManutencaoBeanTest.this.pedido);
				will(returnValue(PedidoDialogoManutencaoBeanTest.this.pedido));

				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoFinanceiroConfigurationService).getHabilitaLibPagChequeReceber();
				will(returnValue(false)); // Para nao entrar la aonde checa cheque (feito para nao entrar no escopo do teste)

				oneOf(PedidoDialogoManutencaoBeanTest.this.messageService).getErrors();
				will(returnValue(CollectionUtil.listOf()));
				oneOf(PedidoDialogoManutencaoBeanTest.this.messageService).getFatals();
				will(returnValue(CollectionUtil.listOf()));
				oneOf(PedidoDialogoManutencaoBeanTest.this.definicaoEntregaPedidoPopupHelper).retornaPedidoEntrega();
				will(returnValue(null));

				ignoring(PedidoDialogoManutencaoBeanTest.this.definicaoEntregaPedidoPopupHelper).removeItensDoPedidoEntreSeNecessario(with(any(DoctoPedidoDevolucao.class)));
			}
		});

		this.backingBean.setModo("inclusao");
		this.backingBean.setPojo(this.pedido);
		// Drives the complete finalize action; the test has no asserts and passes when all
		// scripted calls happen as declared.
		this.backingBean.finalizar();

	}

	/**
	 * Scripts a facade that reports no invoices for the given order, with descriptions and
	 * editability answered for that empty list.
	 */
	private void naoPossuiNotasAssociadas(final Pedido ped) {
		// Collections.emptyList() always hands back the same shared instance, and jMock compares
		// arguments with equals, so the expectations below match whatever empty list the bean
		// passes on.
		final List<DocumentoSaida> listaVaziaNotas = Collections.emptyList();
		this.mockery.checking(new Expectations() {
			{
				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoCadastroFacade).notasFechadasOuEditaveis(ped);
				will(returnValue(Collections.emptyList()));

				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoCadastroFacade).descreveNumerosNotas(listaVaziaNotas);
				will(returnValue("Tanto faz"));

				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoCadastroFacade).isNotaEditavel(listaVaziaNotas);
				will(returnValue(false));

			}
		});

	}

	/**
	 * Turns any exception the bean reports through the message service into an immediate test
	 * failure, instead of letting it be swallowed as a UI message.
	 */
	public void naoPodeRetornarMensagem() {
		this.mockery.checking(new Expectations() {

			{
				allowing(PedidoDialogoManutencaoBeanTest.this.messageService).exception(with(any(Exception.class)));
				will(MockUtil.failOnInvocation());
			}
		});
	}

	/**
	 * Makes the DWR helper return the given order and accept it back through setPedido, any number
	 * of times.
	 */
	public void usaPedido(final Pedido p) {
		this.mockery.checking(new Expectations() {
			{
				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoDWRHelper).getPedido();
				will(returnValue(p));
				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoDWRHelper).setPedido(p);
			}
		});
	}

	/**
	 * Permissive defaults for opening the dialog: full permissions, the fixture branch, a fixed
	 * access date and fixed answers for the configuration options the bean reads.
	 */
	public void permiteDefaultsPedido() {
		this.mockery.checking(new Expectations() {
			{
				allowing(PedidoDialogoManutencaoBeanTest.this.acessoService).permissaoView(with(any(String.class)));
				will(returnValue(PedidoDialogoManutencaoBeanTest.this.permissaoTotal));
				allowing(PedidoDialogoManutencaoBeanTest.this.acessoService).getFilial();
				will(returnValue(PedidoDialogoManutencaoBeanTest.this.filial));
				allowing(PedidoDialogoManutencaoBeanTest.this.acessoService).getDataAcesso();
				// A fixed date keeps date-dependent behaviour the same on every run.
				will(returnValue(DateUtil.stringParaData("11/12/2014")));
				// No will clause, so quick closing returns jMock's default value for its type.
				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoFinanceiroConfigurationService).getEncerramentoRapido();
				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoVendedorClienteConfigurationService).getPedirVendedorAoEntrar();
				will(returnValue(NuncaSempreOpcionalUsuario.OPCIONAL));
				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoVendedorClienteConfigurationService).getComissaoVendedorPrincipal();
				will(returnValue(OcultaExibeAltera.OCULTA));
				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoGeralConfigurationService).getSolicitarDataEntrega();
				will(returnValue(PedidoSolicitacaoDataEntrega.NAO_SOLICITAR));
				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoGeralConfigurationService).getNumeroViasImpressao();
				will(returnValue(1));
				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoGeralConfigurationService).getTabPrecoParamPDV();
				will(returnValue(TabelaPrecoParamPDV.NAOUTILIZAR));
			}
		});
		// Supplies an empty map of request parameters and attributes to the mocked external
		// context.
		FacesMockUtil.expectParametersAttributes(this.mockery, this.externalContext, new MapBuilder().getMap());
	}

	/**
	 * Static so it can be built without an outer instance; all state comes from the setters called
	 * in setUp.
	 */
	public static class BeanTestado extends PedidoDialogoManutencaoBeanImpl<Pedido> {

		private static final long serialVersionUID = -1696834405256350571L;

		/**
		 * Public override that only delegates to the superclass, giving the test a direct entry
		 * point to this check.
		 */
		@Override
		public void verificaEmissaoNotaParaEstoqueOutraFilial() {
			super.verificaEmissaoNotaParaEstoqueOutraFilial();
		}

	}

	public void testVerificaEmissaoNotaParaEstoqueOutraFilial() {
		// This order used stock from another branch and carries a remittance request whose
		// transfer is only confirmed at the origin.
		final Pedido pedido = this.getPedido();
		this.mockery.checking(new Expectations() {
			{
				allowing(PedidoDialogoManutencaoBeanTest.this.externalContext).getRequest();
				will(returnValue(PedidoDialogoManutencaoBeanTest.this.mockery.mock(HttpServletRequest.class)));

				allowing(PedidoDialogoManutencaoBeanTest.this.acessoService).getFilial();
				will(returnValue(PedidoDialogoManutencaoBeanTest.this.filial));

				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoDWRHelper).getPedido();
				will(returnValue(pedido));

				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoCadastroFacade).busca(pedido);
				will(returnValue(pedido));

			}
		});
		// The check must reject the order: returning normally reaches fail, and only a
		// ValidationException mentioning the stock transfer module passes.
		try {
			this.backingBean.verificaEmissaoNotaParaEstoqueOutraFilial();
			fail("Permitiu emitir nota com pendencias.");
		} catch (ValidationException e) {
			// matches() requires the whole message to match, hence the leading and trailing ".*";
			// since "." does not match line breaks, the text must be on a single line of the
			// message.
			assertTrue("Não deu a mensagem de erro esperada. Deu: " + e.getMessage(), e.getMessage().matches(".*Verifique o módulo transferência de estoque.*"));
		}
	}

	/**
	 * Builds a detached order with ids and totals set; unlike the setUp fixture it has an empty
	 * Pessoa and Vendedor and no closing.
	 */
	private Pedido getPedido() {

		final Pedido pedido = new Pedido();
		pedido.setId(1L);
		pedido.setCodigoPedido(2);
		pedido.setDataPedido(new Date());
		pedido.setFilial(this.getFilial());
		pedido.setVendedor(new Vendedor());
		// This flag is what sends verificaEmissaoNotaParaEstoqueOutraFilial on to inspect the
		// remittance requests below.
		pedido.setUsouEstoqueOutraFilial(true);
		pedido.setTotalPedido(50d);
		pedido.setTotalItens(50d);
		pedido.setTipoPedido(55);
		pedido.setPessoa(new Pessoa());
		pedido.setSolicitacoes(CollectionUtil.listOf(this.getSolicitacaoRemessa()));
		return pedido;
	}

	/**
	 * Each call returns a new instance with the same id and code, so the order's branch and the
	 * request's origin branch are equal in data but are different objects.
	 */
	private Filial getFilial() {
		final Filial filial = new Filial();
		filial.setId(55l);
		filial.setCodigoFilial("001");
		return filial;
	}

	private SolicitacaoRemessa getSolicitacaoRemessa() {

		final SolicitacaoRemessa solicitacaoRemessa = new SolicitacaoRemessa();
		solicitacaoRemessa.setId(2L);
		solicitacaoRemessa.setDataSolicitacao(new Date());
		solicitacaoRemessa.setFilialOrigem(this.getFilial());
		solicitacaoRemessa.setUsuario(new Usuario());
		solicitacaoRemessa.setTransferencia(this.getTransferencia());
		return solicitacaoRemessa;
	}

	/**
	 * The transfer's status is the condition the emission check reacts to; the id only fills the
	 * object.
	 */
	private TransferenciaEstoque getTransferencia() {
		final TransferenciaEstoque transferenciaEstoque = new TransferenciaEstoque();
		transferenciaEstoque.setId(99l);
		transferenciaEstoque.setStatusTransferencia(StatusTransferencia.CONFIRMADA_ORIGEM);
		return transferenciaEstoque;
	}

	/**
	 * Checks that an order with no debt is allowed to finish for a telephony branch.
	 */
	@Test
	public void testPodeFinalizar() {
		final Boolean possuiDebito = false;
		// A local branch distinct from both this.filial and the branch inside the order; getAtivo
		// is scripted only for this instance.
		final Filial filial = new Filial();
		filial.setTelefonia(true);

		final Pedido pedido = this.getPedido();
		usaPedido(pedido);
		permiteDefaultsPedido();
		naoPodeRetornarMensagem();

		this.mockery.checking(new Expectations() {
			{
				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoDWRHelper).getPedido();
				will(returnValue(pedido));
				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoDWRHelper).setPedido(pedido);

				allowing(PedidoDialogoManutencaoBeanTest.this.parametroRentabilidade).getAtivo(filial);
				will(returnValue(false));

				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoFinanceiroConfigurationService).getHabilitaLibPagChequeReceber();
				will(returnValue(false));

				allowing(PedidoDialogoManutencaoBeanTest.this.acessoService).getFilial();
				will(returnValue(filial));

			}
		});

		this.backingBean.setPojo(pedido);
		// podeFinalizar gets the local branch and no debt; with profitability off and cheque
		// release disabled, true is expected.
		final boolean podeFinalizar = this.backingBean.getLiberacao().podeFinalizar(filial, possuiDebito);
		// Failure is reported by throwing ValidationException rather than by an assertion, and the
		// test runner records that as a test error.
		if (!podeFinalizar) {
			throw new ValidationException("Falha ao executar o teste. O resultado esperado era true.");
		}
	}

	/**
	 * A remittance request whose transfer is not made yet is as pending as an unconfirmed one.
	 */
	public void testVerificaEmissaoNotaSolicitacaoSemTransferencia() {
		final Pedido pedido = this.getPedido();
		pedido.getSolicitacoes().iterator().next().setTransferencia(null);
		this.mockery.checking(new Expectations() {
			{
				allowing(PedidoDialogoManutencaoBeanTest.this.acessoService).getFilial();
				will(returnValue(PedidoDialogoManutencaoBeanTest.this.filial));
				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoDWRHelper).getPedido();
				will(returnValue(pedido));
				allowing(PedidoDialogoManutencaoBeanTest.this.pedidoCadastroFacade).busca(pedido);
				will(returnValue(pedido));
			}
		});
		try {
			this.backingBean.verificaEmissaoNotaParaEstoqueOutraFilial();
			fail("Permitiu emitir nota com transferência pendente.");
		} catch (ValidationException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Verifique o módulo transferência de estoque"));
		}
	}

}
