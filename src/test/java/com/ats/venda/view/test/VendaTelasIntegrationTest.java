/*
 * Screens of the order flow of the module venda as the web start joins them (spring/modulos/venda.xml),
 * driven outside JSF: the beans of the HTTP session are kept per test thread, the conversation that holds
 * the order being edited is MyFaces Orchestra's local one, the faces context only keeps the messages, the
 * README user is logged in and the session gets the branch of the first load directly, as the login does
 * after a valid licence. A dialog clears its record for the next one once it is saved, so the screens are
 * driven as in requests, with no transaction of the test around them: the data they need (customer,
 * seller, products, price table, operation) is stored first and removed afterwards.
 */
package com.ats.venda.view.test;

import com.ats.caixa.view.bean.impl.ParametroCaixaConfigurationBeanImpl;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoDetalhe;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoMestre;
import com.ats.documentofiscal.model.util.builder.DocumentoFiscalBuilder;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.model.pojo.Periodo;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalSaida;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.service.relatorio.RelatorioLivroFiscalSaidaService;
import com.ats.venda.view.bean.impl.RelatorioLivroFiscalBeanImpl;
import com.ats.venda.view.helper.digitacaonf.impl.DevolucaoNotaSubFormHelperImpl;
import com.ats.basico.config.ParametroNFe;
import com.ats.venda.model.pojo.filtro.ImpressaoPDVFilter;
import com.ats.framework.view.dwr.AtsMestreDetalhe;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.view.bean.impl.PagamentoPedidoTrocaWrapperBean;
import com.ats.venda.view.bean.impl.PagamentoPedidoChequeWrapperBean;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.util.ClassUtil;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.facade.webservice.MovimentacoesLojaWebServiceFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.venda.model.pojo.auxiliar.DadoFaturamentoProdutoFilial;
import com.ats.venda.model.pojo.caixa.auxiliar.InadimplenciaPorProduto;
import com.ats.venda.model.pojo.caixa.filtro.InadimplenciaPorProdutoRelatorioFilter;
import com.ats.venda.model.pojo.filtro.FaturamentoProdutoFilialFilter;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPrecoFaturamentoProdutoFilial;
import com.ats.venda.view.bean.impl.ConsultaFaturamentoProdutoFilialBeanImpl;
import com.ats.venda.view.bean.impl.InadimplenciaPorProdutoPesquisaBeanImpl;
import com.ats.framework.util.DateUtil;
import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.venda.view.dwr.telefonia.PedidoItemTelefoniaMestreDetalhe;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.MovimentacoesLojaExportacao;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosItemJavaImportacaoECF;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.PisProduto;
import com.ats.basico.model.pojo.itemestoque.CofinsProduto;
import com.ats.ecf.model.pojo.ComplementoECFItem;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.EncryptionUtil;
import java.security.MessageDigest;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.apache.commons.codec.binary.Base64;
import com.ats.basico.model.pojo.CFOP;
import com.ats.crm.model.pojo.ItemOportunidade;
import com.ats.crm.model.pojo.Oportunidade;
import com.ats.crm.model.pojo.filtro.OportunidadeFilter;
import com.ats.crm.view.bean.impl.OportunidadeDialogoBean;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.itemestoque.OperacaoCFOPSaida;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.venda.model.pojo.auxiliar.DadoCupomAux;
import com.ats.venda.view.helper.digitacaonf.impl.NotaCupomSubFormHelperImpl;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.LogDavPedidoItem;
import com.ats.venda.pojo.enumeration.AcaoPedido;
import com.ats.venda.model.pojo.enumeration.TipoNfSaidaDigitada;
import com.ats.venda.model.pojo.filtro.DigitacaoEmissaoNfFilter;
import com.ats.venda.view.bean.impl.DigitacaoEmissaoNfDialogoManutencaoBean;
import com.ats.venda.view.bean.impl.DigitacaoEmissaoNfPesquisaManutencaoBean;
import com.ats.venda.view.helper.digitacaonf.impl.DigitacaoNotaMestreDetalheHelperImpl;
import com.ats.venda.view.helper.digitacaonf.impl.DigitacaoNotaSubFormHelperImpl;
import com.ats.venda.view.helper.impl.DigitacaoEmissaoNfFormHelperImpl;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.FechamentoCaixa;
import com.ats.venda.model.pojo.caixa.SangriaSuprimentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoFormaPagamentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoSangriaSuprimentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.Turno;
import com.ats.venda.model.pojo.caixa.filtro.ReciboFechamentoCaixaFilter;
import com.ats.venda.service.config.ParametroRentabilidade;
import com.ats.venda.service.config.caixa.ParametroAberturaCaixa;
import com.ats.venda.view.bean.caixa.impl.FechamentoCaixaCadastroBeanImpl;
import com.ats.venda.view.bean.impl.AberturaCaixaPesquisaBeanImpl;
import com.ats.venda.model.pojo.auxiliar.MovimentoFechamentoCaixa;
import com.ats.venda.view.bean.caixa.impl.SangriaSuprimentoCaixaCadastroBeanImpl;
import com.ats.venda.view.bean.impl.AberturaCaixaDialogoManutencaoBeanImpl;
import com.ats.venda.view.helper.caixa.impl.AberturaCaixaFormHelperImpl;
import com.ats.venda.view.helper.caixa.impl.FechamentoCaixaFormHelperImpl;
import com.ats.venda.view.helper.caixa.impl.SangriaSuprimentoCaixaFormHelperImpl;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalSaida;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import com.ats.framework.exception.ConfigurationException;
import java.util.function.Consumer;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.model.bo.BO;
import com.ats.framework.view.mock.FacesMockUtil;
import com.ats.framework.view.mock.PaginaMockUtil;
import com.ats.venda.model.facade.PedidoCadastroFacade;
import com.ats.venda.model.facade.PedidoDevolucaoEstoqueCadastroFacade;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;
import com.ats.venda.model.pojo.auxiliar.PedidoItemDevolucaoAux;
import com.ats.venda.view.bean.impl.PedidoDevolucaoEstoqueDialogoManutencaoBeanImpl;
import com.ats.venda.view.helper.impl.PedidoDevolucaoEstoqueFormHelperImpl;
import com.ats.framework.model.pojo.Persistent;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.enumeration.TipoPedidoCancelaFaturamento;
import com.ats.venda.model.pojo.filtro.enumeration.TabelaPrecoParamPDV;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.view.bean.impl.CancelamentoFaturamentoDialogoBeanImpl;
import com.ats.venda.view.bean.impl.VendasClienteConsultaBeanImpl;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoAuxiliar;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.view.bean.impl.ConfiguracaoPedidoBeanImpl;
import com.ats.venda.view.bean.impl.FormaPagamentoWrapperBean;
import com.ats.venda.view.bean.impl.PedidoDialogoManutencaoBeanImpl;
import com.ats.venda.view.dwr.PedidoItemMestreDetalhe;
import com.ats.basico.model.pojo.itemestoque.GrupoProduto;
import com.ats.basico.model.pojo.telefonia.enumeration.TipoGrupoTelefonia;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.view.helper.telefonia.impl.PedidoItemTelefoniaValidationWrapper;
import com.ats.venda.view.helper.telefonia.impl.PedidoItemTelefoniaWrapperImpl;
import com.ats.venda.view.helper.impl.FormaPagamentoWrapper;
import com.ats.venda.view.helper.impl.PedidoFormHelper;

import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.html.HtmlSelectManyCheckbox;
import javax.faces.context.FacesContext;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.RentabilidadeVenda;
import com.ats.venda.model.pojo.filtro.enumeration.RentabilidadeStatus;
import com.ats.venda.model.pojo.filtro.VendaFilter;
import com.ats.venda.view.bean.impl.PedidoPesquisaManutencaoBean;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.ListaMensagens;
import com.ats.documentofiscal.model.decorator.ConjuntoNotaSaidaDecorator;
import com.ats.documentofiscal.view.bean.impl.NotaFiscalPedidoDialogoBeanImpl;

import org.apache.myfaces.orchestra.conversation.basic.LogConversationMessager;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;
import org.jmock.lib.action.CustomAction;
import org.apache.myfaces.orchestra.frameworkAdapter.FrameworkAdapter;
import org.apache.myfaces.orchestra.frameworkAdapter.local.LocalFrameworkAdapter;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.hibernate.FlushMode;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;
import com.ats.framework.service.util.impl.MailServiceImpl;
import com.ats.venda.view.bean.impl.PedidoDialogoImpressaoBean;
import correio.ServidorCorreio;
import java.io.File;
import org.springframework.mail.javamail.JavaMailSenderImpl;

public class VendaTelasIntegrationTest extends BaseTestCase {

	private AcessoService<?> acessoService;

	/** Messages the screens gave in the faces context of the test. */
	private final List<FacesMessage> mensagens = new ArrayList<FacesMessage>();

	private Mockery faces;

	private Filial filial;

	/** The web server's thread that serves the point of sale's SOAP calls, and other requests after them. */
	private final ExecutorService servidor = Executors.newSingleThreadExecutor();

	@SuppressWarnings("unchecked")
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		ConfigurableBeanFactory fabrica = ((AbstractApplicationContext) applicationContext).getBeanFactory();
		fabrica.registerScope("session", new SimpleThreadScope());
		LocalFrameworkAdapter conversa = new LocalFrameworkAdapter();
		conversa.setApplicationContext((ConfigurableApplicationContext) applicationContext);
		conversa.setConversationMessager(new LogConversationMessager());
		FrameworkAdapter.setCurrentInstance(conversa);
		faces = new Mockery();
		final FacesMockUtil.FacesContextMock contexto = faces.mock(FacesMockUtil.FacesContextMock.class);
		final FacesMockUtil.ExternalContextMock externo = faces.mock(FacesMockUtil.ExternalContextMock.class);
		faces.checking(FacesMockUtil.expectExternalContext(contexto, externo));
		FacesMockUtil.expectParametersAttributes(faces, externo, new HashMap<String, Object>());
		faces.checking(new Expectations() {
			{
				allowing(contexto).addMessage(with(any(String.class)), with(any(FacesMessage.class)));
				will(new CustomAction("guarda a mensagem") {
					@Override
					public Object invoke(Invocation invocation) {
						mensagens.add((FacesMessage) invocation.getParameter(1));
						return null;
					}
				});
				allowing(contexto).getMessages();
				will(new CustomAction("as mensagens guardadas") {
					@Override
					public Object invoke(Invocation invocation) {
						return new ArrayList<FacesMessage>(mensagens).iterator();
					}
				});
				ignoring(contexto);
				ignoring(externo);
			}
		});
		FacesMockUtil.registerFacesContext(contexto);
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		assertTrue(acessoService.logIn("ADMIN", "admin"));
		filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
	}

	@Override
	protected void tearDown() throws Exception {
		acessoService.logOff();
		servidor.shutdown();
		FrameworkAdapter.setCurrentInstance(null);
		FacesMockUtil.cleanup();
		super.tearDown();
	}

	/**
	 * In a telephony store whose branch has no regional, the telephony grid (PedidoItemTelefoniaMestreDetalhe) asks the
	 * price of a chip with its plan: none in the carrier's table, so the item's own price, 2,50.
	 */
	@SuppressWarnings("unchecked")
	public void testPrecoDaLinhaDeTelefoniaNaFilialSemRegional() {
		final DadosVenda dados = (DadosVenda) novaTransacao(status -> criaDados());
		final Persistent[] telefonia = new Persistent[2];
		RegionalTelefonia regional = filial.getRegional();
		try {
			novaTransacao(status -> {
				GrupoProduto grupo = new GrupoProduto();
				grupo.setNome("Chips " + dados.caneta.getCodigo());
				grupo.setTipoGrupoTelefonia(TipoGrupoTelefonia.CHIP);
				grupo.setPrecoOperadora(false);
				bo("grupoBO").inclui(grupo);
				((Produto) sessao().get(Produto.class, dados.caneta.getId())).setGrupo(grupo);
				PlanoTelefonia plano = new PlanoTelefonia();
				plano.setCodigoOficial("P" + dados.caneta.getCodigo());
				plano.setDescricao("Plano controle");
				plano.setAtivo(true);
				bo("planoTelefoniaBO").inclui(plano);
				telefonia[0] = plano;
				telefonia[1] = grupo;
				return null;
			});
			filial.setRegional(null);
			Map<String, Object> preco = (Map<String, Object>) semTransacao(status -> ((PedidoItemTelefoniaMestreDetalhe) applicationContext
					.getBean("pedidoItemTelefoniaMestreDetalhe")).getPrecoItemTelefonia(dados.caneta.getCodigo(), DateUtil.dataParaString(new Date()),
							telefonia[0].getId().toString(), "", "", "", "", "", dados.tabela.getId().toString(), dados.unidade.getId().toString(),
							dados.vendedor.getCodigo(), dados.cliente.getCodigo(), ""));
			assertEquals(2.5, (Double) preco.get("preco"), 0.001);
		} finally {
			filial.setRegional(regional);
			novaTransacao(status -> removeDados(dados));
			novaTransacao(status -> {
				for (Persistent registro : telefonia) {
					Object atual = registro == null ? null : sessao().get(registro.getClass(), registro.getId());
					if (atual != null) {
						sessao().delete(atual);
					}
				}
				return null;
			});
		}
	}

	@SuppressWarnings("unchecked")
	public void testPesquisaDePedidosComecaNaFilial() {
		PedidoPesquisaManutencaoBean<Pedido, VendaFilter> tela = (PedidoPesquisaManutencaoBean<Pedido, VendaFilter>) applicationContext
				.getBean("pedidoPesquisaManutencaoBean");
		tela.reiniciaConsulta();
		assertSame(filial, tela.getFiltro().getFilial());
		assertNull(tela.executaConsulta());
		assertTrue(tela.getConsultou());
	}

	/**
	 * The order settings saved by their screen are the ones the order reads: the sale's operation and
	 * how the price table is chosen.
	 */
	@SuppressWarnings("unchecked")
	public void testParametrosDoPedidoGravadosPelaTela() {
		OperacaoSaida operacao = new OperacaoSaida();
		operacao.setDescricao("Venda dos parâmetros");
		operacao.setAtivo(true);
		bo("operacaoSaidaBO").inclui(operacao);
		PedidoConfigurationService<PedidoConfiguration> configuracao = (PedidoConfigurationService<PedidoConfiguration>) applicationContext
				.getBean("pedidoConfigurationService");
		PedidoConfiguration anterior = configuracao.carrega();
		ConfiguracaoPedidoBeanImpl<PedidoConfiguration, ?> tela = (ConfiguracaoPedidoBeanImpl<PedidoConfiguration, ?>) applicationContext
				.getBean("configuracaoPedidoBean");
		try {
			tela.getPojo().getGeral().setOperacaoVenda(operacao);
			tela.getPojo().getGeral().setTabPrecoParamPDV(TabelaPrecoParamPDV.DOCLIENTE);
			String retorno = tela.confirmar();
			assertNotNull("Os parâmetros não foram gravados: " + mensagens(), retorno);
			assertEquals(operacao.getId(), configuracao.getGeral().getOperacaoVenda().getId());
			assertEquals(TabelaPrecoParamPDV.DOCLIENTE, configuracao.getGeral().getTabPrecoParamPDV());
		} finally {
			// The settings are kept in a cache beside the database, which the test's rollback does not reach.
			configuracao.salva(anterior);
		}
	}

	/**
	 * An order for a customer with two items and a cash payment: the items go in through the order's
	 * DWR grid, the payment through its dialog, the order is finished (billed) by its dialog, found
	 * again by the order search, its billing cancelled by the cancelling dialog and the order deleted
	 * from the search.
	 */
	@SuppressWarnings("unchecked")
	public void testPedidoIncluidoEncontradoCanceladoEExcluido() {
		final DadosVenda dados = (DadosVenda) novaTransacao(status -> criaDados());
		try {
			final Pedido pedido = (Pedido) semTransacao(status -> incluiPedidoPelaTela(dados));
			assertNotNull("O pedido não foi gravado pela tela.", pedido.getId());
			assertTrue("O pedido finalizado não ficou faturado.", pedido.getFaturado());
			assertEquals(dados.cliente.getId(), pedido.getPessoa().getId());
			assertEquals(2, pedido.getItens().size());
			assertEquals(35.0, pedido.getTotalPedido(), 0.001);

			final PedidoPesquisaManutencaoBean<Pedido, VendaFilter> pesquisa = (PedidoPesquisaManutencaoBean<Pedido, VendaFilter>) applicationContext
					.getBean("pedidoPesquisaManutencaoBean");
			assertEquals(pedido.getId(), pesquisaPedido(pesquisa, pedido.getCodigoPedido()).getId());

			final CancelamentoFaturamentoDialogoBeanImpl cancelamento = (CancelamentoFaturamentoDialogoBeanImpl) applicationContext
					.getBean("cancelamentoFaturamentoDialogoBean");
			semTransacao(status -> {
				cancelamento.setNumeroVenda(pedido.getCodigoPedido().toString());
				cancelamento.setTipoPedidoCancelado(TipoPedidoCancelaFaturamento.PEDIDO);
				cancelamento.filtrar();
				assertNotNull("O pedido não foi encontrado para o cancelamento: " + mensagens(), cancelamento.getPedido());
				cancelamento.setDeveCancelarPedido(true);
				return cancelamento.confirmar();
			});
			Pedido cancelado = pesquisaPedido(pesquisa, pedido.getCodigoPedido());
			assertFalse("O faturamento do pedido não foi cancelado: " + mensagens(), cancelado.getFaturado());

			semTransacao(status -> {
				pesquisa.setPojoSelecionado(cancelado);
				return pesquisa.excluir();
			});
			assertNull("O pedido não foi excluído: " + mensagens(), pesquisaPedido(pesquisa, pedido.getCodigoPedido()));
		} finally {
			novaTransacao(status -> removeDados(dados));
		}
	}

	/**
	 * Behind the licence, with the branch's profitability on: the order finished by its dialog is stored with its
	 * profitability, worked out on the order's total (computed before the release check; the items have no cost).
	 */
	public void testPedidoFinalizadoComSuaRentabilidade() {
		ParametroRentabilidade parametro = (ParametroRentabilidade) applicationContext.getBean("parametroRentabilidade");
		final DadosVenda dados = (DadosVenda) novaTransacao(status -> criaDados());
		try {
			novaTransacao(status -> {
				parametro.setAtivo(true, filial);
				return null;
			});
			Pedido pedido = (Pedido) semTransacao(status -> incluiPedidoPelaTela(dados));
			RentabilidadeVenda rentabilidade = (RentabilidadeVenda) novaTransacao(status -> sessao().createQuery("from RentabilidadeVenda where pedido.id = :p")
					.setParameter("p", pedido.getId()).uniqueResult());
			assertEquals(RentabilidadeStatus.VERDE, rentabilidade.getRentabilidadeStatus());
			assertEquals(0, new BigDecimal("35.00").compareTo(rentabilidade.getValorMargemRentabilidadeOperacional()));
		} finally {
			novaTransacao(status -> {
				parametro.setAtivo(false, filial);
				return null;
			});
			novaTransacao(status -> removeDados(dados));
		}
	}

	/**
	 * Behind the licence: the pen's grade has a price of its own, the notebook's grade 0 (none of its own, as the grade popup
	 * stores it): the pen's price in the table is the grade's, the notebook's the table's; the order of both is finished and
	 * billed by its dialog, its item linked to the stored price row of the table (a copy of it was taken as unsaved).
	 */
	@SuppressWarnings("unchecked")
	public void testPedidoDeProdutosComGradesFinalizado() {
		final DadosVenda dados = (DadosVenda) novaTransacao(status -> {
			DadosVenda criados = criaDados();
			criados.grades.get(criados.caneta).setPreco(2.75);
			criados.grades.get(criados.caderno).setPreco(0d);
			return criados;
		});
		try {
			ItemBO<Item> itens = (ItemBO<Item>) applicationContext.getBean("itemBO");
			emRequisicao(status -> {
				assertEquals(2.75, itens.getTabelaPreco(dados.caneta, dados.tabela, dados.grades.get(dados.caneta), dados.unidade).getPreco(), 0.001);
				assertEquals(15.0, itens.getTabelaPreco(dados.caderno, dados.tabela, dados.grades.get(dados.caderno), dados.unidade).getPreco(), 0.001);
				return null;
			});
			Pedido pedido = (Pedido) semTransacao(status -> incluiPedidoPelaTela(dados));
			assertTrue("O pedido de produtos com grades não foi faturado: " + mensagens(), pedido.getFaturado());
			Object precos = novaTransacao(status -> sessao().createQuery("select i.tabelaPrecoItem.id from PedidoItem i where i.pedido.id = :p order by i.preco")
					.setParameter("p", pedido.getId()).list());
			assertEquals(Arrays.asList(dados.caneta.getPrecos().get(0).getId(), dados.caderno.getPrecos().get(0).getId()), precos);
		} finally {
			novaTransacao(status -> removeDados(dados));
		}
	}

	/**
	 * "Alterar" on a row of the order search opens the order dialog on that order, read again by its id, with its payment;
	 * Gravar saves it in the next page request, and opened again, Finalizar bills it in the request after.
	 */
	@SuppressWarnings("unchecked")
	public void testAlterarDaPesquisaAbreOPedidoNoDialogo() {
		final DadosVenda dados = (DadosVenda) novaTransacao(status -> criaDados());
		try {
			// The alteration checks that the user may use the order's operation: criaDados leaves the grant of
			// the last operation it stores only.
			novaTransacao(status -> ((Usuario) sessao().get(Usuario.class, acessoService.getIdUsuario())).getOperacoes().add(dados.operacao));
			final Pedido pedido = (Pedido) semTransacao(status -> incluiPedidoPelaTela(dados, false));
			final PedidoPesquisaManutencaoBean<Pedido, VendaFilter> pesquisa = (PedidoPesquisaManutencaoBean<Pedido, VendaFilter>) applicationContext
					.getBean("pedidoPesquisaManutencaoBean");
			final PedidoDialogoManutencaoBeanImpl<Pedido> tela = (PedidoDialogoManutencaoBeanImpl<Pedido>) applicationContext.getBean("pedidoDialogoManutencaoBean");
			pesquisa.setPojoSelecionado(pesquisaPedido(pesquisa, pedido.getCodigoPedido()));
			semTransacao(status -> {
				assertEquals("A alteração não foi aberta: " + mensagens(), "alterar", pesquisa.alterar());
				assertTrue(tela.getAutorizado());
				// the dialog's page lists the order's payment by its kind
				assertEquals("Dinheiro", ((PedidoFormHelper<?, ?>) tela.getHelper()).getListaFormas().iterator().next().getTipo());
				return null;
			});
			assertEquals(pedido.getId(), tela.getPojo().getId());
			assertEquals("alteracao", tela.getModo());
			// Gravar in the next page request, then the order opened again and finished (Finalizar) in the request after
			final String[] retorno = new String[3];
			comoPagina(() -> retorno[0] = tela.gravar());
			assertNotNull("O pedido alterado não foi gravado: " + mensagens(), retorno[0]);
			pesquisa.setPojoSelecionado(pesquisaPedido(pesquisa, pedido.getCodigoPedido()));
			comoPagina(() -> {
				retorno[1] = pesquisa.alterar();
				assertEquals("A alteração não foi aberta de novo: " + mensagens(), "alteracao", tela.getModo()); // the dialog's page
			});
			assertEquals("alterar", retorno[1]);
			comoPagina(() -> retorno[2] = tela.finalizar());
			assertNotNull("O pedido alterado não foi finalizado: " + mensagens(), retorno[2]);
			assertTrue(pesquisaPedido(pesquisa, pedido.getCodigoPedido()).getFaturado());
		} finally {
			novaTransacao(status -> removeDados(dados));
		}
	}

	/**
	 * "Emitir nota" on a new order finishes it and opens its note; the note emitted there (typed by hand, after the
	 * page's question is answered) is stored as the order's fiscal document, with the order's items.
	 */
	public void testPedidoComNotaEmitida() {
		emiteNotaDoPedido(false, dados -> {
			Number itens = (Number) semTransacao(status -> sessao()
					.createQuery("select count(i) from DocumentoSaida d join d.itens i where d.pessoa = :cliente").setParameter("cliente", dados.cliente).uniqueResult());
			assertEquals("A nota não foi emitida com os itens do pedido: " + mensagens(), 2, itens.intValue());
		});
	}

	/**
	 * An order paid in cash and with a receivable, whose note's operation generates financial entries: the note's
	 * closing takes the order's payments and bills them, and the receivable's instalment becomes one receivable document.
	 * The note page made it after it refused, in the same login, the note of an order paid in part.
	 */
	public void testPedidoAPrazoComNotaEmitidaGeraOsDocumentosAReceber() {
		emiteNotaDoPedido(true, dados -> {
			List<?> documentos = (List<?>) semTransacao(status -> sessao().createQuery("select d.valorOriginal from DocumentoReceber d where d.pessoa = :cliente")
					.setParameter("cliente", dados.cliente).list());
			assertEquals("Os documentos a receber do pedido não foram gerados uma vez: " + mensagens(), Collections.singletonList(15.0), documentos);
			// Past its due date, the receivable (the note's copy of the order's payment holds it) is overdue by product: the
			// notebook takes 30.00 of the 35.00 of the order's lines. The query in a request of its own, twice on the screen.
			novaTransacao(status -> sessao().createQuery("update DocumentoReceber set dataVencimento = :vencido where pessoa = :cliente")
					.setParameter("vencido", DateUtil.incrementaDia(DateUtil.somenteData(DateUtil.getDataAtual()), -5)).setParameter("cliente", dados.cliente)
					.executeUpdate());
			InadimplenciaPorProdutoPesquisaBeanImpl<InadimplenciaPorProduto, InadimplenciaPorProdutoRelatorioFilter> inadimplencia = (InadimplenciaPorProdutoPesquisaBeanImpl<InadimplenciaPorProduto, InadimplenciaPorProdutoRelatorioFilter>) applicationContext
					.getBean("inadimplenciaPorProdutoPesquisaBean");
			for (int vez = 0; vez < 2; vez++) {
				comoPagina(() -> {
					inadimplencia.reiniciaConsulta();
					inadimplencia.getFiltro().setItem(dados.caderno);
					inadimplencia.executaConsulta();
				});
				assertEquals("O vencido do pedido não foi listado: " + mensagens(), 1, inadimplencia.getDadosPesquisa().size());
				assertEquals(0, new BigDecimal("12.86").compareTo(inadimplencia.getDadosPesquisa().get(0).getValorInadimplente()));
			}
		});
	}

	/**
	 * The order's note stored (emitted as a note typed by hand), its page opened again by its address twice in the login:
	 * "Visualizar", in a later request, previews the stored note with its own total (35.00) and customer, the page rendered
	 * as Facelets renders it.
	 */
	public void testNotaGravadaDoPedidoVisualizadaEmOutraRequisicao() {
		emiteNotaDoPedido(false, dados -> {
			final String pedido = String.valueOf(semTransacao(status -> sessao().createQuery("select p.id from Pedido p where p.pessoa = :cliente")
					.setParameter("cliente", dados.cliente).uniqueResult()));
			final NotaFiscalPedidoDialogoBeanImpl<ConjuntoNotaSaidaDecorator> nota = (NotaFiscalPedidoDialogoBeanImpl<ConjuntoNotaSaidaDecorator>) applicationContext
					.getBean("notaFiscalPedidoDialogoBean");
			for (int vez = 0; vez < 2; vez++) {
				final Map<String, Object> abertura = new HashMap<String, Object>();
				abertura.put("idPedido", pedido);
				abertura.put("emiteNfProduto", "true");
				comoPagina(() -> {
					FacesMockUtil.registerRequest(abertura, mensagens);
					PaginaMockUtil.renderiza(applicationContext, "documentofiscal/notaFiscalPedido.xhtml", false, abertura, abertura, new HashMap<String, Object>());
					assertNotNull("A nota gravada não foi aberta: " + mensagens(), nota.getPojo().getId());
				});
				comoPagina(() -> {
					Map<String, Object> requisicao = new HashMap<String, Object>();
					FacesMockUtil.registerRequest(requisicao, mensagens);
					assertNull(nota.visualizar());
					Map<String, Object> pagina = PaginaMockUtil.renderiza(applicationContext, "documentofiscal/notaFiscalPedido.xhtml", true, requisicao, requisicao,
							new HashMap<String, Object>());
					assertTrue(String.valueOf(pagina.get("destinatario")).startsWith(dados.cliente.getNome()));
					assertEquals(0, new BigDecimal("35.00").compareTo(nota.getNotas().get(0).getValorNF().getTotalNF().getValorTotalNota()));
				});
			}
		});
	}

	/**
	 * The order's note page opened, twice in the login, for an order id that no order has: its message, and no note's
	 * fields (their submission, by Visualizar, can't write them), the page rendered as Facelets renders it.
	 */
	public void testNotaDePedidoInexistenteSemCamposDaNota() {
		final NotaFiscalPedidoDialogoBeanImpl<ConjuntoNotaSaidaDecorator> nota = (NotaFiscalPedidoDialogoBeanImpl<ConjuntoNotaSaidaDecorator>) applicationContext
				.getBean("notaFiscalPedidoDialogoBean");
		for (int vez = 0; vez < 2; vez++) {
			mensagens.clear();
			comoPagina(() -> {
				Map<String, Object> abertura = new HashMap<String, Object>();
				abertura.put("idPedido", String.valueOf(Long.MAX_VALUE));
				FacesMockUtil.registerRequest(abertura, mensagens);
				Map<String, Object> pagina = PaginaMockUtil.renderiza(applicationContext, "documentofiscal/notaFiscalPedido.xhtml", false, abertura, abertura,
						new HashMap<String, Object>());
				assertEquals("Selecione ao menos um pedido para gerar a nota fiscal. ", mensagens());
				assertFalse(pagina.containsKey("serie"));
				assertFalse(nota.isNotaDisponivel());
			});
		}
	}

	/**
	 * Two orders finished on their page, each of the two products: the billing per product and branch, in a request of its
	 * own, shows the lines' totals and quantities (the order's BO fills them as it saves the order), with no price type
	 * and grouped by "Produto".
	 */
	@SuppressWarnings("unchecked")
	public void testPedidosDaTelaNoFaturamentoPorProdutoEFilial() {
		final DadosVenda dados = (DadosVenda) novaTransacao(status -> criaDados());
		try {
			novaTransacao(status -> {
				((OperacaoSaida) sessao().get(OperacaoSaida.class, dados.operacao.getId())).setConsideraVendas(true);
				return null;
			});
			semTransacao(status -> incluiPedidoPelaTela(dados));
			semTransacao(status -> incluiPedidoPelaTela(dados));
			final ConsultaFaturamentoProdutoFilialBeanImpl<FaturamentoProdutoFilialFilter, ?> tela = (ConsultaFaturamentoProdutoFilialBeanImpl<FaturamentoProdutoFilialFilter, ?>) applicationContext
					.getBean("consultaFaturamentoProdutoFilialBean");
			for (final TipoPrecoFaturamentoProdutoFilial tipo : new TipoPrecoFaturamentoProdutoFilial[] { null, TipoPrecoFaturamentoProdutoFilial.PRODUTO }) {
				comoPagina(() -> {
					tela.reiniciaConsulta();
					tela.getFiltro().setTipoPreco(tipo);
					tela.executaConsulta();
				});
				Map<String, String> linhas = new HashMap<String, String>();
				for (MestreDetalhe<DadoFaturamentoProdutoFilial, DadoFaturamentoProdutoFilial> linha : tela.getDadosConsulta()) {
					linhas.put(linha.getMestre().getCodigo(), linha.getMestre().getEstoqueFiliais().values() + " " + linha.getMestre().getValorUnitario());
				}
				assertTrue("A consulta falhou: " + mensagens(), linhas.get(dados.caneta.getCodigo()).startsWith("[4.0]"));
				assertTrue(linhas.get(dados.caderno.getCodigo()).startsWith("[4.0]"));
				if (tipo == null) {
					assertEquals("[4.0] 10.0", linhas.get(dados.caneta.getCodigo()));
					assertEquals("[4.0] 60.0", linhas.get(dados.caderno.getCodigo()));
				}
			}
		} finally {
			novaTransacao(status -> removeDados(dados));
		}
	}

	/**
	 * The order typed and its note emitted as the dialogs do; the verification runs before the data is removed.
	 *
	 * @param aPrazo the operation generates financial entries, and the order is paid 20.00 in cash and 15.00 a prazo, after
	 *        another order paid 20.00 only, whose note was refused
	 */
	@SuppressWarnings("unchecked")
	private void emiteNotaDoPedido(final boolean aPrazo, Consumer<DadosVenda> verificacao) {
		final DadosVenda dados = (DadosVenda) novaTransacao(status -> criaDados());
		// A branch that issues NF-e, and a sale whose note is typed by hand (no NF-e sent from here).
		final ParametroNFe nfe = (ParametroNFe) applicationContext.getBean("parametroNFe");
		final Boolean utilizaNFe = nfe.getUtilizaNFe(filial);
		final ParametroDocumentoFiscalSaida saida = (ParametroDocumentoFiscalSaida) applicationContext.getBean("parametroDocumentoFiscalSaida");
		final TipoDocumento tipoAnterior = saida.getTipoDocumentoReceber(filial);
		final TipoDocumento[] duplicata = new TipoDocumento[1];
		try {
			novaTransacao(status -> {
				nfe.setUtilizaNFe(true, filial);
				OperacaoSaida venda = (OperacaoSaida) sessao().get(OperacaoSaida.class, dados.operacao.getId());
				venda.setNotaFiscalManual(true);
				venda.setGeraFinanceiro(aPrazo);
				if (aPrazo) {
					// the document type of the receivables of the branch's notes
					duplicata[0] = new TipoDocumento();
					duplicata[0].setTipoDocto("DPN");
					duplicata[0].setDescricao("Duplicata da nota");
					duplicata[0].setTipo(AmbasReceberPagar.RECEBER);
					sessao().save(duplicata[0]);
					saida.setTipoDocumentoReceber(duplicata[0], filial);
				}
				// The note's taxes read the states of the issuer and of the customer; the start's branch has no address.
				Estado estado = new Estado();
				estado.setUf("MG");
				estado.setNome("Minas Gerais");
				estado.setAliquotaIcms(new BigDecimal("18.00"));
				Cidade bh = new Cidade();
				bh.setNome("Belo Horizonte");
				bh.setCodigoIBGE(3106200);
				bh.setEstado(estado);
				sessao().save(estado);
				sessao().save(bh);
				Endereco endereco = new Endereco();
				endereco.setLogradouro("Rua da Filial");
				endereco.setCidade(bh);
				((Filial) sessao().get(Filial.class, filial.getId())).setEndereco(endereco);
				((Cliente) sessao().get(Cliente.class, dados.cliente.getId())).getEndereco().setCidade(bh);
				return null;
			});
			final NotaFiscalPedidoDialogoBeanImpl<ConjuntoNotaSaidaDecorator> nota = (NotaFiscalPedidoDialogoBeanImpl<ConjuntoNotaSaidaDecorator>) applicationContext
					.getBean("notaFiscalPedidoDialogoBean");
			if (aPrazo) {
				// First an order paid 20.00 of its 35.00, whose note is refused; the note page, kept by the login, then
				// makes the next order's note from that order.
				assertNull(emiteNotaPelaTela(nota, pedidoParaNota(dados, 20.0, false)));
				assertTrue("A nota paga em parte não foi recusada: " + mensagens(), mensagens().contains("O total pago de R$ 20"));
				mensagens.clear();
			}
			assertNotNull("A nota não foi emitida: " + mensagens(), emiteNotaPelaTela(nota, pedidoParaNota(dados, aPrazo ? 20.0 : 35.0, aPrazo)));
			verificacao.accept(dados);
		} finally {
			novaTransacao(status -> {
				nfe.setUtilizaNFe(utilizaNFe, filial);
				saida.setTipoDocumentoReceber(tipoAnterior, filial);
				return null;
			});
			novaTransacao(status -> removeDados(dados));
			novaTransacao(status -> {
				if (duplicata[0] != null) {
					sessao().delete(sessao().get(TipoDocumento.class, duplicata[0].getId()));
				}
				Filial registro = (Filial) sessao().get(Filial.class, filial.getId());
				if (registro.getEndereco() != null) {
					Cidade bh = registro.getEndereco().getCidade();
					sessao().delete(registro.getEndereco());
					registro.setEndereco(null);
					sessao().flush();
					// with the customer's, which its note let go
					sessao().createQuery("delete from Endereco where cidade = :cidade").setParameter("cidade", bh).executeUpdate();
					sessao().delete(bh);
					sessao().delete(bh.getEstado());
				}
				return null;
			});
		}
	}

	/**
	 * An order of 35.00 typed on its page, paid in cash, or 20.00 in cash and, a prazo, 15.00 due in 30 days; its "Emitir
	 * nota" finishes it.
	 *
	 * @return the parameters of the order dialog's redirect to the note (venda.faces-config.xml)
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> pedidoParaNota(DadosVenda dados, double dinheiro, boolean aPrazo) {
		return (Map<String, Object>) semTransacao(status -> {
			PedidoDialogoManutencaoBeanImpl<Pedido> tela = preenchePedidoPelaTela(dados, false);
			PedidoFormHelper<?, ?> formulario = (PedidoFormHelper<?, ?>) tela.getHelper();
			if (aPrazo) {
				// the cash, and a receivable of 15.00 due in 30 days, as a receivable payment hands it to the order
				formulario.getFormasPagamento().iterator().next().setValor(dinheiro);
				PagamentoPedidoReceber receber = new PagamentoPedidoReceber();
				receber.setValor(15.0);
				receber.setSequencia(2);
				receber.setPagamento(new Pagamento());
				Parcela parcela = new Parcela();
				parcela.setPagamento(receber.getPagamento());
				parcela.setDataVencimento(DateUtil.incrementaDia(DateUtil.somenteData(DateUtil.getDataAtual()), 30));
				parcela.setValorParcela(15.0);
				receber.getPagamento().setParcelas(new ArrayList<Parcela>(Collections.singletonList(parcela)));
				formulario.getFormasPagamento().add(receber);
			} else {
				formulario.getFormasPagamento().iterator().next().setValor(dinheiro);
			}
			// "Emitir NF de produto" ticked.
			formulario.setEmiteNfProduto(true);
			assertEquals("A nota não foi aberta: " + mensagens(), PedidoDialogoManutencaoBeanImpl.EMITIR_NOTA, tela.emitirNota());
			Map<String, Object> emissao = new HashMap<String, Object>(tela.getUltimaOperacao().getExtra());
			emissao.put("idPedido", tela.getUltimoId());
			return emissao;
		});
	}

	/**
	 * The note page opened by the order dialog's redirect, in a request of its own: its questions answered "Sim", Emitir.
	 *
	 * @return where Emitir goes, null when the note was refused
	 */
	private String emiteNotaPelaTela(NotaFiscalPedidoDialogoBeanImpl<ConjuntoNotaSaidaDecorator> nota, Map<String, Object> operacao) {
		return (String) emRequisicao(status -> {
			for (String parametro : new String[] { "idPedido", "emiteNfProduto", "emiteNfServico" }) {
				((HttpParameterService) applicationContext.getBean("httpParameterService")).setParameter(parametro, String.valueOf(operacao.get(parametro)));
			}
			// as the page does on opening
			nota.inicializaSeNecessario();
			assertEquals("A nota do pedido não foi criada: " + mensagens(), 1, nota.getNotas().size());
			// the payments as the page hands them to the payment pages and takes them back
			nota.setFormasSerializadas(nota.getFormasSerializadas());
			assertNull(nota.emitirNota());
			// The questions the page shows before the emission ("Sim" to each).
			assertFalse("A nota não pediu confirmação: " + mensagens(), nota.getConfirmacoes().getDialogosPendentes().isEmpty());
			for (MensagensConfirmacao.DescricaoMensagem dialogo : nota.getConfirmacoes().getDialogosPendentes()) {
				nota.getConfirmacoes().confirma(dialogo.getChave());
			}
			return nota.emitirNota();
		});
	}

	/**
	 * An order paid with a cheque: the cheque typed in the cheque grid goes into the order's payments by the
	 * cheque payment, and the finished order holds it.
	 */
	public void testPedidoPagoComCheque() {
		final DadosVenda dados = (DadosVenda) novaTransacao(status -> criaDados());
		try {
			final Pedido pedido = (Pedido) semTransacao(status -> incluiPedidoPelaTela(dados, true, true));
			assertTrue("O pedido pago com cheque não ficou faturado: " + mensagens(), pedido.getFaturado());
			Number cheques = (Number) semTransacao(status -> sessao()
					.createQuery("select sum(forma.valor) from PagamentoPedidoCheque forma where forma.encerramento.id = (select p.encerramento.id from Pedido p where p.id = :pedido)")
					.setParameter("pedido", pedido.getId()).uniqueResult());
			assertNotNull("O cheque não ficou nos pagamentos do pedido.", cheques);
			assertEquals(35.0, cheques.doubleValue(), 0.001);
			// The cheques posted back as text hold only what the program writes: a file among them is refused.
			PagamentoPedidoChequeWrapperBean<?, ?> pagamento = (PagamentoPedidoChequeWrapperBean<?, ?>) applicationContext.getBean("pagamentoPedidoChequeBean");
			try {
				pagamento.setFormasSerializadas(ClassUtil.objetoParaString(new ArrayList<Object>(Arrays.asList(new File("cheques")))));
				fail("Os cheques postados aceitaram um objeto que o programa não escreve.");
			} catch (RuntimeIOException e) {
				assertTrue(e.getCause() instanceof InvalidClassException);
			}
		} finally {
			novaTransacao(status -> removeDados(dados));
		}
	}

	/**
	 * In a telephony store the order's line goes in through the telephony grid (PedidoItemTelefoniaMestreDetalhe),
	 * in the order's conversation: a chip with the carrier's operation and plan, the phone number and the contract;
	 * the order saved by its dialog is found again by the search with that line.
	 */
	@SuppressWarnings("unchecked")
	public void testPedidoDeTelefoniaComALinhaDigitadaNaGrade() {
		final DadosVenda dados = (DadosVenda) novaTransacao(status -> criaDados());
		final Persistent[] telefonia = new Persistent[3];
		Boolean lojaDeTelefonia = filial.getTelefonia();
		try {
			novaTransacao(status -> {
				GrupoProduto grupo = new GrupoProduto();
				grupo.setNome("Chips " + dados.caneta.getCodigo());
				grupo.setTipoGrupoTelefonia(TipoGrupoTelefonia.CHIP);
				bo("grupoBO").inclui(grupo);
				Produto chip = (Produto) sessao().get(Produto.class, dados.caneta.getId());
				chip.setGrupo(grupo);
				chip.setUsaSerial(false);
				((Unidade) sessao().get(Unidade.class, dados.unidade.getId())).setFatorConversao(1d);
				PlanoTelefonia plano = new PlanoTelefonia();
				plano.setCodigoOficial("P" + dados.caneta.getCodigo());
				plano.setDescricao("Plano controle");
				plano.setAtivo(true);
				bo("planoTelefoniaBO").inclui(plano);
				OperacaoTelefonia operacao = new OperacaoTelefonia();
				operacao.setCodigoOficial("O" + dados.caneta.getCodigo());
				operacao.setDescricao("Ativação");
				operacao.setAtivo(true);
				operacao.setPlanos(new ArrayList<PlanoTelefonia>(Collections.singletonList(plano)));
				bo("operacaoTelefoniaBO").inclui(operacao);
				telefonia[0] = operacao;
				telefonia[1] = plano;
				telefonia[2] = grupo;
				return null;
			});
			filial.setTelefonia(true);
			final Pedido pedido = (Pedido) semTransacao(status -> {
				PedidoDialogoManutencaoBeanImpl<Pedido> tela = (PedidoDialogoManutencaoBeanImpl<Pedido>) applicationContext.getBean("pedidoDialogoManutencaoBean");
				Pedido novo = ((PedidoCadastroFacade<Pedido>) applicationContext.getBean("pedidoCadastroFacade")).criaPedido();
				novo.setTabelaPreco(dados.tabela);
				tela.setPojo(novo);
				tela.setModo("inclusao");
				AtsMestreDetalhe grade = (AtsMestreDetalhe) applicationContext.getBean("pedidoItemTelefoniaMestreDetalhe");
				grade.efetuaOperacao("inclusao",
						new ArrayList<String>(Arrays.asList("pessoa", "vendedor", "operacaoVenda", "tabelaPreco", "dataPedido", "item", "gradeLookup", "unidadeItem",
								"quantidade", "preco", "totalItem", "operacaoTelefonia", "planoTelefonia", "numeroTelefone", "contrato")),
						new ArrayList<String>(Arrays.asList(dados.cliente.getCodigo(), dados.vendedor.getCodigo(), dados.operacao.getId().toString(),
								dados.tabela.getId().toString(), DateUtil.dataParaString(new Date()), dados.caneta.getCodigo(),
								dados.grades.get(dados.caneta).getId().toString(), dados.unidade.getId().toString(), "1", "2,50", "2,50",
								telefonia[0].getId().toString(), telefonia[1].getId().toString(), "83999990000", "CT-77")),
						"", "itensTelefonia", "");
				FormaPagamentoWrapperBean<FormaPagamentoWrapper, PagamentoPedidoDinheiro> pagamento = (FormaPagamentoWrapperBean<FormaPagamentoWrapper, PagamentoPedidoDinheiro>) applicationContext
						.getBean("pagamentoPedidoDinheiroBean");
				PedidoFormHelper<?, ?> formulario = (PedidoFormHelper<?, ?>) tela.getHelper();
				pagamento.setColecaoSerializada(formulario.getFormasSerializadas());
				pagamento.setModo("inclusao");
				pagamento.getPojo().getForma().setValor(2.5);
				assertNotNull(pagamento.confirmar());
				formulario.setFormasSerializadas(pagamento.getColecaoSerializada());
				assertNotNull("O pedido não foi gravado: " + mensagens(), tela.gravar());
				return tela.getUltimoPojo();
			});
			Pedido encontrado = pesquisaPedido((PedidoPesquisaManutencaoBean<Pedido, VendaFilter>) applicationContext.getBean("pedidoPesquisaManutencaoBean"),
					pedido.getCodigoPedido());
			assertNotNull("O pedido de telefonia não foi encontrado pela pesquisa.", encontrado);
			PedidoItemTelefonia linha = (PedidoItemTelefonia) semTransacao(status -> sessao().createQuery("from PedidoItemTelefonia where pedido.id = :pedido")
					.setParameter("pedido", encontrado.getId()).uniqueResult());
			assertNotNull("A linha de telefonia não ficou no pedido.", linha);
			assertEquals("83999990000", linha.getNumeroTelefone());
			assertEquals("CT-77", linha.getContrato());
			assertEquals(telefonia[0].getId(), linha.getOperacaoTelefonia().getId());
			assertEquals(telefonia[1].getId(), linha.getPlanoTelefonia().getId());
		} finally {
			filial.setTelefonia(lojaDeTelefonia);
			novaTransacao(status -> removeDados(dados));
			novaTransacao(status -> {
				for (Persistent registro : telefonia) {
					Object atual = registro == null ? null : sessao().get(registro.getClass(), registro.getId());
					if (atual != null) {
						sessao().delete(atual);
					}
				}
				return null;
			});
		}
	}

	/**
	 * The order printed by its print dialog: the default template filled with the order's items.
	 */
	@SuppressWarnings("unchecked")
	public void testPedidoImpresso() {
		final DadosVenda dados = (DadosVenda) novaTransacao(status -> criaDados());
		try {
			final Pedido pedido = (Pedido) semTransacao(status -> incluiPedidoPelaTela(dados));
			final GenericDialogoImpressaoBean<ImpressaoPDVFilter> impressao = (GenericDialogoImpressaoBean<ImpressaoPDVFilter>) applicationContext
					.getBean("pedidoDialogoImpressaoBean");
			final ByteArrayOutputStream pdf = new ByteArrayOutputStream();
			semTransacao(status -> {
				ImpressaoPDVFilter filtro = new ImpressaoPDVFilter();
				filtro.setIdPedido(pedido.getId());
				assertEquals("pedido", impressao.getRelatorio().getNomeModelo());
				impressao.getFacade().imprime(impressao.getRelatorio(), filtro, FormatoRelatorio.PDF, impressao.getOpcao(), pdf);
				return null;
			});
			assertTrue("O pedido não foi impresso: " + mensagens(), pdf.size() > 4 && new String(pdf.toByteArray(), 0, 4).startsWith("%PDF"));
		} finally {
			novaTransacao(status -> removeDados(dados));
		}
	}

	/**
	 * One of the two items of a billed order is returned to stock from the order search: the return
	 * order holds that item, its stock comes back in and the customer is credited what was paid; a
	 * second order returned next in the same login gets a return of its own.
	 */
	@SuppressWarnings("unchecked")
	public void testDevolucaoDeUmItemDoPedido() {
		final DadosVenda dados = (DadosVenda) novaTransacao(status -> criaDados());
		try {
			final Pedido pedido = (Pedido) semTransacao(status -> incluiPedidoPelaTela(dados));
			final PedidoPesquisaManutencaoBean<Pedido, VendaFilter> pesquisa = (PedidoPesquisaManutencaoBean<Pedido, VendaFilter>) applicationContext
					.getBean("pedidoPesquisaManutencaoBean");
			Object destino = semTransacao(status -> {
				pesquisa.setPojoSelecionado(pedido);
				return pesquisa.redirecionaDevolucaoPedidoEstoque();
			});
			assertEquals("A devolução não foi aberta: " + mensagens(), "consulta.devolver", destino);

			final PedidoDevolucaoEstoqueDialogoManutencaoBeanImpl<PedidoDevolucaoEstoque> devolucao = (PedidoDevolucaoEstoqueDialogoManutencaoBeanImpl<PedidoDevolucaoEstoque>) applicationContext
					.getBean("pedidoDevolucaoEstoqueDialogoManutencaoBean");
			semTransacao(status -> {
				((HttpParameterService) applicationContext.getBean("httpParameterService")).setParameter("idPedido", pedido.getId().toString());
				devolucao.inicializa();
				PedidoDevolucaoEstoqueFormHelperImpl<PedidoDevolucaoEstoque> formulario = devolucao.getHelper();
				formulario.getPojo().setDevolucaoTotal(false);
				formulario.trataTipoDevolucao();
				for (PedidoItemDevolucaoAux linha : formulario.getItensParaDevolucao()) {
					if (linha.getCodigoItem().equals(dados.caneta.getCodigo())) {
						linha.setQuantidadeDevolvida(1.0);
						formulario.trataQuantidadeItemDevolvido(linha);
						formulario.selecionaItem(linha);
					}
				}
				return devolucao.confirmar();
			});

			List<PedidoDevolucaoEstoque> devolvidos = (List<PedidoDevolucaoEstoque>) semTransacao(status -> ((PedidoDevolucaoEstoqueCadastroFacade<PedidoDevolucaoEstoque>) applicationContext
					.getBean("pedidoDevolucaoEstoqueCadastroFacade")).buscaPedidosDevolucaoPorCodPedidoDevolvido(pedido.getCodigoPedido()));
			assertEquals("O pedido não foi devolvido: " + mensagens(), 1, devolvidos.size());
			Number entradas = (Number) semTransacao(status -> sessao()
					.createQuery("select sum(quantidade) from MovimentoEstoque where item = :item and pessoa = :cliente")
					.setParameter("item", dados.caneta).setParameter("cliente", dados.cliente).uniqueResult());
			assertEquals(1.0, entradas.doubleValue(), 0.0001);
			Number credito = (Number) semTransacao(status -> sessao().createQuery("select sum(valorCredito) from Credito where pessoa = :cliente")
					.setParameter("cliente", dados.cliente).uniqueResult());
			assertEquals(2.5, credito.doubleValue(), 0.001);

			// another order returned whole, next in the same login: a return of its own
			final Pedido segundo = (Pedido) semTransacao(status -> incluiPedidoPelaTela(dados));
			assertEquals("consulta.devolver", semTransacao(status -> {
				pesquisa.setPojoSelecionado(segundo);
				return pesquisa.redirecionaDevolucaoPedidoEstoque();
			}));
			semTransacao(status -> {
				((HttpParameterService) applicationContext.getBean("httpParameterService")).setParameter("idPedido", segundo.getId().toString());
				devolucao.inicializa();
				return null;
			});
			assertEquals(segundo.getCodigoPedido(), devolucao.getHelper().getPedidoDevolvido().getCodigoPedido());
			semTransacao(status -> devolucao.confirmar());
			List<PedidoDevolucaoEstoque> segundos = (List<PedidoDevolucaoEstoque>) semTransacao(status -> ((PedidoDevolucaoEstoqueCadastroFacade<PedidoDevolucaoEstoque>) applicationContext
					.getBean("pedidoDevolucaoEstoqueCadastroFacade")).buscaPedidosDevolucaoPorCodPedidoDevolvido(segundo.getCodigoPedido()));
			assertEquals("O segundo pedido não foi devolvido: " + mensagens(), 1, segundos.size());
			assertFalse("A primeira devolução foi regravada.", devolvidos.get(0).getId().equals(segundos.get(0).getId()));
		} finally {
			novaTransacao(status -> removeDados(dados));
		}
	}

	/**
	 * A cash desk of the sales: opened for an operator with a supply, a withdrawal taken from it, closed
	 * with the cash counted, and the closing's receipt printed.
	 */
	@SuppressWarnings("unchecked")
	public void testCaixaAbertoSangriaEFechamentoComRecibo() {
		final DadosCaixa dados = (DadosCaixa) novaTransacao(status -> criaDadosCaixa());
		try {
			final AberturaCaixaDialogoManutencaoBeanImpl<AberturaCaixa> abertura = (AberturaCaixaDialogoManutencaoBeanImpl<AberturaCaixa>) applicationContext
					.getBean("aberturaCaixaDialogoManutencaoBean");
			semTransacao(status -> {
				abertura.setPojo(new AberturaCaixa());
				abertura.setModo("inclusao");
				abertura.getPojo().setUsuario(dados.operador);
				abertura.getPojo().setSubCaixa(dados.subCaixa);
				abertura.getPojo().setDataAbertura(DateUtil.getDataAtual()); // the day typed on the page
				abertura.getPojo().setValor(new BigDecimal("100.00"));
				// the shift ticked on the page, through the page's converter
				AberturaCaixaFormHelperImpl<?, ?> campos = (AberturaCaixaFormHelperImpl<?, ?>) abertura.getHelper();
				campos.getTurnos().add((Turno) campos.getConversorTurnos().getAsObject(FacesContext.getCurrentInstance(), new HtmlSelectManyCheckbox(), "MANHA"));
				return abertura.confirmar();
			});
			assertNotNull("O caixa não foi aberto: " + mensagens(), abertura.getUltimoPojo().getId());

			final SangriaSuprimentoCaixaCadastroBeanImpl<SangriaSuprimentoCaixa> sangria = (SangriaSuprimentoCaixaCadastroBeanImpl<SangriaSuprimentoCaixa>) applicationContext
					.getBean("sangriaSuprimentoCaixaCadastroBean");
			semTransacao(status -> {
				sangria.setPojo(new SangriaSuprimentoCaixa());
				sangria.setModo("inclusao");
				SangriaSuprimentoCaixaFormHelperImpl<?, ?> formulario = (SangriaSuprimentoCaixaFormHelperImpl<?, ?>) sangria.getHelper();
				formulario.setUsuarioAbertura(dados.operador);
				formulario.selecionarUsuario();
				sangria.getPojo().setTipoMovimento(TipoSangriaSuprimentoCaixa.SANGRIA);
				sangria.getPojo().setDataHora(new Date());
				sangria.getPojo().setValor(new BigDecimal("30.00"));
				sangria.getPojo().setMotivo("Depósito no banco");
				return sangria.confirmar();
			});
			assertNotNull("A sangria não foi gravada: " + mensagens(), sangria.getUltimoPojo().getId());

			final FechamentoCaixaCadastroBeanImpl<FechamentoCaixa> fechamento = (FechamentoCaixaCadastroBeanImpl<FechamentoCaixa>) applicationContext
					.getBean("fechamentoCaixaCadastroBean");
			semTransacao(status -> {
				fechamento.setPojo(new FechamentoCaixa());
				fechamento.setModo("inclusao");
				FechamentoCaixaFormHelperImpl<?, ?> formulario = (FechamentoCaixaFormHelperImpl<?, ?>) fechamento.getHelper();
				formulario.setUsuarioAbertura(dados.operador);
				formulario.selecionarUsuario();
				formulario.getFormas().get(TipoFormaPagamentoFechamentoCaixa.DINHEIRO).setValorInformado(new BigDecimal("70.00"));
				return fechamento.confirmar();
			});
			final FechamentoCaixa fechado = fechamento.getUltimoPojo();
			assertNotNull("O caixa não foi fechado: " + mensagens(), fechado.getId());

			final GenericDialogoImpressaoBean<ReciboFechamentoCaixaFilter> recibo = (GenericDialogoImpressaoBean<ReciboFechamentoCaixaFilter>) applicationContext
					.getBean("fechamentoCaixaRelatorioBean");
			final ByteArrayOutputStream pdf = new ByteArrayOutputStream();
			semTransacao(status -> {
				ReciboFechamentoCaixaFilter filtro = new ReciboFechamentoCaixaFilter();
				filtro.setFechamentoId(fechado.getId());
				recibo.getFacade().imprime(recibo.getRelatorio(), filtro, FormatoRelatorio.PDF, recibo.getOpcao(), pdf);
				return null;
			});
			assertTrue(new String(pdf.toByteArray(), 0, 4).startsWith("%PDF"));
		} finally {
			novaTransacao(status -> removeDadosCaixa(dados));
		}
	}

	/**
	 * With "Utiliza fechamento de caixa" on, an order sold and billed in cash on its page by a user whose desk is open in
	 * the branch takes that desk: the desk's closing lists it with its amount, and the desk, moved by it alone, is
	 * refused deletion.
	 */
	@SuppressWarnings("unchecked")
	public void testPedidoVendidoNoCaixaAbertoDoUsuario() {
		final DadosVenda dados = (DadosVenda) novaTransacao(status -> criaDados());
		final DadosCaixa caixa = (DadosCaixa) novaTransacao(status -> criaDadosCaixa());
		final Usuario usuario = acessoService.getUsuario();
		try {
			novaTransacao(status -> {
				PedidoConfiguration configuracao = configuracaoPedido().carrega();
				configuracao.getFinanceiro().setUtFechCaixa(true);
				configuracaoPedido().salva(configuracao);
				((OperacaoSaida) sessao().get(OperacaoSaida.class, dados.operacao.getId())).setConsideraVendas(true);
				((Usuario) sessao().get(Usuario.class, usuario.getId())).setOperadorCaixa(true);
				return null;
			});
			final AberturaCaixaDialogoManutencaoBeanImpl<AberturaCaixa> abertura = (AberturaCaixaDialogoManutencaoBeanImpl<AberturaCaixa>) applicationContext
					.getBean("aberturaCaixaDialogoManutencaoBean");
			semTransacao(status -> {
				abertura.setPojo(new AberturaCaixa());
				abertura.setModo("inclusao");
				abertura.getPojo().setUsuario((Usuario) bo("usuarioBO").buscaPeloId(usuario.getId()));
				abertura.getPojo().setSubCaixa(caixa.subCaixa);
				abertura.getPojo().setDataAbertura(DateUtil.getDataAtual());
				abertura.getPojo().setValor(BigDecimal.ZERO);
				((AberturaCaixaFormHelperImpl<?, ?>) abertura.getHelper()).getTurnos().add(Turno.TARDE);
				return abertura.confirmar();
			});
			assertNotNull("O caixa não foi aberto: " + mensagens(), abertura.getUltimoPojo().getId());

			final Pedido pedido = (Pedido) semTransacao(status -> incluiPedidoPelaTela(dados));
			final FechamentoCaixaCadastroBeanImpl<FechamentoCaixa> fechamento = (FechamentoCaixaCadastroBeanImpl<FechamentoCaixa>) applicationContext
					.getBean("fechamentoCaixaCadastroBean");
			final List<String> linhas = new ArrayList<String>();
			semTransacao(status -> {
				fechamento.setPojo(new FechamentoCaixa());
				fechamento.setModo("inclusao");
				FechamentoCaixaFormHelperImpl<?, ?> formulario = (FechamentoCaixaFormHelperImpl<?, ?>) fechamento.getHelper();
				formulario.setUsuarioAbertura(abertura.getUltimoPojo().getUsuario());
				formulario.selecionarUsuario();
				for (MovimentoFechamentoCaixa movimento : formulario.getMovimentosFechamento()) {
					linhas.add(movimento.getDescricao() + "=" + movimento.getValor());
				}
				return null;
			});
			assertEquals("[Pedido " + pedido.getCodigoPedido() + "=35.00]", linhas.toString());
			final AberturaCaixaPesquisaBeanImpl<AberturaCaixa, ?> pesquisa = (AberturaCaixaPesquisaBeanImpl<AberturaCaixa, ?>) applicationContext
					.getBean("aberturaCaixaPesquisaBean");
			mensagens.clear();
			assertNull(semTransacao(status -> {
				pesquisa.setPojoSelecionado(abertura.getUltimoPojo());
				return pesquisa.excluir();
			}));
			assertEquals("Este caixa já foi movimentado após sua abertura, portanto não será permitido alterar ou excluir este registro. ", mensagens());
		} finally {
			novaTransacao(status -> {
				((Usuario) sessao().get(Usuario.class, usuario.getId())).setOperadorCaixa(false);
				for (Object registro : sessao().createQuery("from AberturaCaixa where usuario.id = :usuario").setParameter("usuario", usuario.getId()).list()) {
					sessao().delete(registro);
				}
				return removeDados(dados);
			});
			novaTransacao(status -> removeDadosCaixa(caixa));
		}
	}

	/**
	 * A typed exit note: opened by the search's "incluir", typed for the customer with one item (its taxes from the
	 * product's profile and the states of the session's branch, read at login, and of the customer; the line refused
	 * first with its quantity and price empty), saved (it goes on to the note emission) and found by the search.
	 */
	@SuppressWarnings("unchecked")
	public void testDigitacaoDeNotaGravadaEEncontrada() {
		final DadosVenda dados = (DadosVenda) novaTransacao(status -> criaDados());
		final CFOP cfop = new CFOP();
		final ImpostoProduto imposto = new ImpostoProduto();
		final SessaoService sessaoService = (SessaoService) applicationContext.getBean("sessaoService");
		try {
			novaTransacao(status -> {
				cfop.setCfop("5" + String.format("%03d", System.currentTimeMillis() % 1000));
				cfop.setDescricao("Venda digitada de teste");
				cfop.setEs(EntradaSaida.SAIDA);
				cfop.setProcedenciaDestino(ProcedenciaDestino.NAMESMAUF);
				cfop.setAtivo(true);
				bo("cFOPBO").inclui(cfop);
				imposto.setDescricao("Imposto da nota digitada de teste");
				imposto.setMesmaUF(cfop);
				imposto.setPis(new PisProduto());
				imposto.getPis().setCst("01");
				imposto.setCofins(new CofinsProduto());
				imposto.getCofins().setCst("01");
				sessao().save(imposto);
				((Produto) sessao().get(Produto.class, dados.caneta.getId())).setImposto(imposto);
				Estado estado = new Estado();
				estado.setUf("MG");
				estado.setNome("Minas Gerais");
				Cidade bh = new Cidade();
				bh.setNome("Belo Horizonte");
				bh.setEstado(estado);
				sessao().save(estado);
				sessao().save(bh);
				Endereco endereco = new Endereco();
				endereco.setLogradouro("Rua da Filial");
				endereco.setCidade(bh);
				((Filial) sessao().get(Filial.class, filial.getId())).setEndereco(endereco);
				((Cliente) sessao().get(Cliente.class, dados.cliente.getId())).getEndereco().setCidade(bh);
				dados.cliente.getEndereco().setCidade(bh);
				return null;
			});
			// the branch chosen at login, read in its own request
			comoPagina(() -> sessaoService.setFilial(((FilialBO<Filial>) applicationContext.getBean("filialBO")).buscaPeloId(filial.getId())));
			final DigitacaoEmissaoNfPesquisaManutencaoBean<DigitacaoEmissaoNF, DigitacaoEmissaoNfFilter> pesquisa = (DigitacaoEmissaoNfPesquisaManutencaoBean<DigitacaoEmissaoNF, DigitacaoEmissaoNfFilter>) applicationContext
					.getBean("digitacaoEmissaoNfPesquisaBean");
			final DigitacaoEmissaoNfDialogoManutencaoBean<DigitacaoEmissaoNF, ?, ?> tela = (DigitacaoEmissaoNfDialogoManutencaoBean<DigitacaoEmissaoNF, ?, ?>) applicationContext
					.getBean("digitacaoEmissaoNfDialogoManutencaoBean");
			Object destino = semTransacao(status -> {
				assertEquals("incluir", pesquisa.incluir());
				DigitacaoEmissaoNF nota = tela.getPojo();
				assertEquals("inclusao", tela.getModo());
				assertEquals(filial, nota.getFilial());
				DigitacaoEmissaoNfFormHelperImpl<?, DigitacaoEmissaoNF> formulario = (DigitacaoEmissaoNfFormHelperImpl<?, DigitacaoEmissaoNF>) tela.getHelper();
				formulario.setTipoNota(TipoNfSaidaDigitada.DIGITADA);
				formulario.tipoDeNotaAlterado();
				assertEquals("notaDigitada", formulario.getNomeTemplate());
				formulario.setOperacao(dados.operacao);
				nota.setPessoa(dados.cliente);
				DigitacaoNotaSubFormHelperImpl<?, DigitacaoEmissaoNF> digitada = (DigitacaoNotaSubFormHelperImpl<?, DigitacaoEmissaoNF>) formulario.getSubHelpers()
						.get("notaDigitada");
				DigitacaoNotaMestreDetalheHelperImpl<DigitacaoEmissaoNF> itens = (DigitacaoNotaMestreDetalheHelperImpl<DigitacaoEmissaoNF>) (Object) digitada
						.getMestreDetalheHelper();
				PedidoItem linha = itens.getPojoTabela();
				// the product chosen on the page, with its tax profile
				linha.setItem((Produto) bo("produtoBO").buscaPeloId(dados.caneta.getId()));
				linha.setGrade(dados.grades.get(dados.caneta));
				itens.changeItem();
				assertTrue("O item não foi escolhido: " + mensagens(), mensagens.isEmpty());
				itens.getUnidades();
				// "Incluir item" with the quantity and the price left empty (as the page posts them): refused by the order items'
				// validation, saying why
				linha.setQuantidade(null);
				linha.setPreco(null);
				itens.incluir();
				assertEquals("A quantidade deve ser maior que zero. Informe o preço. ", mensagens());
				assertTrue(itens.getItens().isEmpty());
				mensagens.clear();
				linha.setQuantidade(2.0);
				linha.setPreco(2.5);
				linha.setTotalItem(5.0);
				itens.getComplemento().setCfop(cfop);
				itens.incluir();
				assertEquals("O item não entrou na nota: " + mensagens(), 1, itens.getItens().size());
				assertEquals(5.0, itens.getTotalItemNF(), 0.001);
				return digitada.salvar();
			});
			assertEquals("A nota digitada não foi gravada: " + mensagens(), "digitacao.emitirNota", destino);
			final DigitacaoEmissaoNF gravada = tela.getUltimoPojo();
			assertNotNull(gravada.getId());
			assertTrue(gravada.getFaturado());

			List<DigitacaoEmissaoNF> encontradas = (List<DigitacaoEmissaoNF>) semTransacao(status -> {
				pesquisa.reiniciaConsulta();
				pesquisa.executaConsulta();
				return new ArrayList<DigitacaoEmissaoNF>(pesquisa.getDadosPesquisa());
			});
			boolean encontrada = false;
			for (DigitacaoEmissaoNF nota : encontradas) {
				encontrada |= gravada.getId().equals(nota.getId());
			}
			assertTrue("A nota digitada não foi encontrada pela pesquisa.", encontrada);
		} finally {
			sessaoService.setFilial(filial);
			novaTransacao(status -> removeDados(dados));
			novaTransacao(status -> {
				Filial registro = (Filial) sessao().get(Filial.class, filial.getId());
				if (registro.getEndereco() != null) {
					Cidade bh = registro.getEndereco().getCidade();
					sessao().delete(registro.getEndereco());
					registro.setEndereco(null);
					sessao().flush();
					sessao().createQuery("delete from Endereco where cidade = :cidade").setParameter("cidade", bh).executeUpdate();
					sessao().delete(bh);
					sessao().delete(bh.getEstado());
				}
				sessao().createQuery("delete from ImpostoProduto where id = :id").setParameter("id", imposto.getId()).executeUpdate();
				return cfop.getId() == null ? null : sessao().createQuery("delete from CFOP where id = :id").setParameter("id", cfop.getId()).executeUpdate();
			});
		}
	}

	/**
	 * A return of a purchase (Digitação de nota, "Devolução de compra"), made twice in one login: the supplier's entry note
	 * filtered, 4 (then 3) of its 10 units ticked with the return's CFOP 5202 chosen, "Gravar e emitir a nota" stores the
	 * return, and the note page that it opens emits it (a note typed by hand, series "1"); each step a page request of its
	 * own. Each note's item and the exit book carry 5202, not the CFOP of the product's tax profile.
	 */
	@SuppressWarnings("unchecked")
	public void testDevolucoesDeCompraComOCfopDigitadoNaNotaENoLivro() {
		final DadosVenda dados = (DadosVenda) novaTransacao(status -> criaDados());
		final String codigo = "FD" + (System.currentTimeMillis() % 100000000L);
		final Persistent[] salvos = new Persistent[7];
		try {
			final Object[] devolucao = (Object[]) novaTransacao(status -> {
				// the branch of the session and the supplier in Belo Horizonte, as the note's taxes need the branch's address
				Cidade bh = (Cidade) sessao().createQuery("from Cidade where codigoIBGE = 3106200").uniqueResult();
				Filial registro = (Filial) sessao().get(Filial.class, filial.getId());
				registro.setEndereco(new Endereco());
				registro.getEndereco().setLogradouro("Rua da Filial");
				registro.getEndereco().setCidade(bh);
				sessao().flush();
				((SessaoService) applicationContext.getBean("sessaoService")).setFilial(registro);
				Fornecedor fornecedor = PessoaBuilder.pessoaPreenchida(Fornecedor.class).constroi();
				fornecedor.setCodigo(codigo);
				fornecedor.setEndereco(new Endereco());
				fornecedor.getEndereco().setLogradouro("Rua do Fornecedor");
				fornecedor.getEndereco().setCidade(bh);
				bo("fornecedorBO").inclui(fornecedor);
				CFOP perfil = (CFOP) sessao().createQuery("from CFOP where cfop = '5102'").uniqueResult();
				CFOP retorno = (CFOP) sessao().createQuery("from CFOP where cfop = '5202'").uniqueResult();
				for (int i = 0; i < 2; i++) {
					if ((i == 0 ? perfil : retorno) == null) {
						CFOP cfop = new CFOP();
						cfop.setCfop(i == 0 ? "5102" : "5202");
						cfop.setDescricao(i == 0 ? "Venda de mercadoria" : "Devolução de compra para comercialização");
						cfop.setEs(EntradaSaida.SAIDA);
						cfop.setProcedenciaDestino(ProcedenciaDestino.NAMESMAUF);
						cfop.setDevolucao(i == 1);
						cfop.setAtivo(true);
						sessao().save(cfop);
						salvos[i] = cfop;
						if (i == 0) {
							perfil = cfop;
						} else {
							retorno = cfop;
						}
					}
				}
				// the product's tax profile gives 5102
				ImpostoProduto imposto = new ImpostoProduto();
				imposto.setDescricao("Imposto da devolução de teste");
				imposto.setMesmaUF(perfil);
				imposto.setPis(new PisProduto());
				imposto.getPis().setCst("01");
				imposto.setCofins(new CofinsProduto());
				imposto.getCofins().setCst("01");
				sessao().save(imposto);
				salvos[2] = imposto;
				((Produto) sessao().get(Produto.class, dados.caneta.getId())).setImposto(imposto);
				OperacaoSaida operacao = new OperacaoSaida();
				operacao.setDescricao("Devolução de compra de teste");
				operacao.setAtivo(true);
				operacao.setDevolucaoCompra(true);
				operacao.setNotaFiscalManual(true);
				operacao.setGeraFinanceiro(false);
				operacao.setCalculaIcms(false);
				operacao.setNotaFiscalAjuste(NFAjuste.NAO_UTILIZADO);
				bo("operacaoSaidaBO").inclui(operacao);
				salvos[3] = operacao;
				OperacaoEntrada compra = new OperacaoEntrada();
				compra.setDescricao("Compra de teste");
				compra.setAtivo(true);
				sessao().save(compra);
				salvos[4] = compra;
				// the supplier's note of 10 units
				NotaEntradaMercadoria entrada = DocumentoFiscalBuilder.documentoFiscalPreenchido(NotaEntradaMercadoria.class).daFilial(filial).daPessoa(fornecedor)
						.constroi();
				entrada.setNumero(codigo.substring(2));
				entrada.setOperacao(compra);
				entrada.setDataEntrada(new Date());
				entrada.getValorNF().setDocumento(entrada);
				ItemNota item = new ItemNota();
				item.setNota(entrada);
				item.setSequencia(1);
				item.setItem((Produto) sessao().get(Produto.class, dados.caneta.getId()));
				item.setGrade(dados.grades.get(dados.caneta));
				item.setUnidade(((Produto) item.getItem()).getUnidade());
				item.setQuantidade(new BigDecimal("10"));
				item.setPreco(new BigDecimal("2.50"));
				item.setTotalItem(new BigDecimal("25.00"));
				((ItemNotaBO<ItemNota>) applicationContext.getBean("itemNotaBO")).preencheDefaults(item);
				entrada.getItens().add(item);
				sessao().save(entrada);
				salvos[5] = entrada;
				return new Object[] { fornecedor, operacao, retorno };
			});
			final DigitacaoEmissaoNfPesquisaManutencaoBean<DigitacaoEmissaoNF, DigitacaoEmissaoNfFilter> pesquisa = (DigitacaoEmissaoNfPesquisaManutencaoBean<DigitacaoEmissaoNF, DigitacaoEmissaoNfFilter>) applicationContext
					.getBean("digitacaoEmissaoNfPesquisaBean");
			final DigitacaoEmissaoNfDialogoManutencaoBean<DigitacaoEmissaoNF, ?, ?> tela = (DigitacaoEmissaoNfDialogoManutencaoBean<DigitacaoEmissaoNF, ?, ?>) applicationContext
					.getBean("digitacaoEmissaoNfDialogoManutencaoBean");
			final DevolucaoNotaSubFormHelperImpl<?, DigitacaoEmissaoNF>[] itens = new DevolucaoNotaSubFormHelperImpl[1];
			final NotaFiscalPedidoDialogoBeanImpl<ConjuntoNotaSaidaDecorator> pagina = (NotaFiscalPedidoDialogoBeanImpl<ConjuntoNotaSaidaDecorator>) applicationContext
					.getBean("notaFiscalPedidoDialogoBean");
			final Map<String, String> cfops = new HashMap<String, String>();
			Date saida = null;
			// two returns in one login: 4 units, then 3 of the 6 left
			for (final String quantidade : new String[] { "4", "3" }) {
				comoPagina(() -> {
					assertEquals("incluir", pesquisa.incluir());
					DigitacaoEmissaoNfFormHelperImpl<?, DigitacaoEmissaoNF> formulario = (DigitacaoEmissaoNfFormHelperImpl<?, DigitacaoEmissaoNF>) tela.getHelper();
					formulario.setTipoNota(TipoNfSaidaDigitada.DEVOLUCAO_COMPRA);
					formulario.tipoDeNotaAlterado();
					formulario.setOperacao((OperacaoSaida) devolucao[1]);
					formulario.tipoDeNotaAlterado();
					itens[0] = (DevolucaoNotaSubFormHelperImpl<?, DigitacaoEmissaoNF>) formulario.getSubHelpers().get("notaDevolucaoCompra");
				});
				comoPagina(() -> {
					tela.getPojo().setPessoa((Fornecedor) devolucao[0]);
					itens[0].filtrar();
					assertEquals("A nota do fornecedor não foi filtrada: " + mensagens(), 1, itens[0].getTabelaSelecao().getDados().size());
				});
				final String[] destino = new String[1];
				comoPagina(() -> {
					MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> nota = itens[0].getTabelaSelecao().getDados().get(0);
					nota.getMestre().setSelecionado(true);
					EntradaDevolucaoDetalhe item = nota.getDetalhes().get(0);
					item.setSelecionado(true);
					item.setQuantidadeDevolver(new BigDecimal(quantidade));
					// as the page's CFOP select converts the id posted
					item.setCfopDevolucao((CFOP) bo("cFOPBO").buscaPeloId(((CFOP) devolucao[2]).getId()));
					destino[0] = itens[0].salvar();
				});
				assertEquals("A devolução não foi gravada: " + mensagens(), "devolucao.emitirNota", destino[0]);
				final Long id = tela.getUltimoId();
				// the note page of the redirect (?idPedido=&emiteNfProduto=true): Emitir, its questions answered
				comoPagina(() -> {
					((HttpParameterService) applicationContext.getBean("httpParameterService")).setParameter("idPedido", id.toString());
					((HttpParameterService) applicationContext.getBean("httpParameterService")).setParameter("emiteNfProduto", "true");
					pagina.inicializaSeNecessario();
					pagina.getPojo().setSerie("1");
					destino[0] = pagina.emitirNota();
				});
				comoPagina(() -> {
					for (MensagensConfirmacao.DescricaoMensagem dialogo : pagina.getConfirmacoes().getDialogosPendentes()) {
						pagina.getConfirmacoes().confirma(dialogo.getChave());
					}
					if (destino[0] == null) {
						destino[0] = pagina.emitirNota();
					}
				});
				assertEquals("A nota da devolução não foi emitida: " + mensagens(), "notaManual.imprimir", destino[0]);
				Object[] nota = (Object[]) novaTransacao(status -> sessao()
						.createQuery("select d.numero, d.dataSaida, i.cfop.cfop, i.quantidade from DocumentoSaida d join d.pedidos p join d.itens i where p.id = :id")
						.setParameter("id", id).uniqueResult());
				assertEquals("5202 " + quantidade, nota[2] + " " + ((BigDecimal) nota[3]).stripTrailingZeros().toPlainString());
				cfops.put((String) nota[0], null);
				saida = (Date) nota[1];
			}
			// the exit book of the day, in a request of its own
			final RelatorioLivroFiscalBeanImpl<RelatorioLivroFiscalFilter> livro = (RelatorioLivroFiscalBeanImpl<RelatorioLivroFiscalFilter>) applicationContext
					.getBean("relatorioLivroFiscalSaidaBean");
			final Periodo dia = new Periodo(saida, saida);
			comoPagina(() -> {
				livro.getFiltro().setPeriodo(dia);
				for (RelatorioLivroFiscalSaida linha : ((RelatorioLivroFiscalSaidaService<RelatorioLivroFiscalFilter, RelatorioLivroFiscalSaida>) applicationContext
						.getBean("relatorioLivroFiscalSaidaService")).listaDadosSaida(livro.getFiltro())) {
					if (cfops.containsKey(linha.getNumero())) {
						cfops.put(linha.getNumero(), linha.getFiscal());
					}
				}
			});
			assertEquals("O livro de saídas: " + cfops, Arrays.asList("5202", "5202"), new ArrayList<String>(cfops.values()));
		} finally {
			novaTransacao(status -> {
				for (String entidade : new String[] { "DocumentoSaida", "DoctoPedidoDevolucao", "DocumentoFiscal" }) {
					for (Object registro : sessao().createQuery("from " + entidade + " where pessoa.codigo = :codigo").setParameter("codigo", codigo).list()) {
						sessao().delete(registro);
					}
					sessao().flush();
				}
				for (Object fornecedor : sessao().createQuery("from Fornecedor where codigo = :codigo").setParameter("codigo", codigo).list()) {
					sessao().delete(fornecedor);
				}
				if (salvos[3] != null) {
					sessao().createSQLQuery("delete from usuario_operacao where operacoes_id = :operacao").setParameter("operacao", salvos[3].getId()).executeUpdate();
				}
				Filial registro = (Filial) sessao().get(Filial.class, filial.getId());
				if (registro.getEndereco() != null) {
					sessao().delete(registro.getEndereco());
					registro.setEndereco(null);
				}
				((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
				return null;
			});
			novaTransacao(status -> removeDados(dados));
			novaTransacao(status -> {
				for (int i = salvos.length - 1; i >= 0; i--) {
					Object atual = salvos[i] == null || i == 5 ? null : sessao().get(salvos[i].getClass(), salvos[i].getId());
					if (atual != null) {
						sessao().delete(atual);
					}
				}
				return null;
			});
		}
	}

	/**
	 * The note of a coupon (Digitação de nota, "Nota de cupom fiscal"), made twice in one login: the point of sale's two
	 * coupons of a customer of São Paulo (the second sold for 18,00: 20,00 less a 2,00 discount) are listed by Filtrar
	 * (today's, typed as the period), the one ticked brings its customer and items, "Gravar e emitir a nota" stores its
	 * note with them, and the note page that it opens emits it (a note typed by hand: the operation's "nota fiscal manual",
	 * series "1" typed); each step is a page request of its own, the coupons read detached after it. Then sales by customer
	 * lists both notes with their coupons' totals, the discounted coupon's note is of 18,00 with its discount, and the
	 * billing cancellation page, opened anew for each, finds each by its number (the second after a refused Confirmar).
	 */
	@SuppressWarnings("unchecked")
	public void testNotasDeCuponsGravadasNaMesmaTela() throws Exception {
		final DadosVenda dados = (DadosVenda) novaTransacao(status -> criaDados());
		final Persistent[] salvos = new Persistent[5];
		final ParametroCaixaConfigurationBeanImpl parametrosCaixa = (ParametroCaixaConfigurationBeanImpl) applicationContext
				.getBean("parametroCaixaConfigurationBean");
		final Integer[] diasCaixa = new Integer[2];
		try {
			final OperacaoSaida operacao = (OperacaoSaida) novaTransacao(status -> {
				Cidade saoPaulo = (Cidade) sessao().createQuery("from Cidade where codigoIBGE = 3550308").uniqueResult();
				((Endereco) sessao().get(Endereco.class, dados.cliente.getEndereco().getId())).setCidade(saoPaulo);
				// the branch of the session in Belo Horizonte, as the note's taxes need its address
				Filial registro = (Filial) sessao().get(Filial.class, filial.getId());
				registro.setEndereco(new Endereco());
				registro.getEndereco().setLogradouro("Rua da Filial");
				registro.getEndereco().setCidade((Cidade) sessao().createQuery("from Cidade where codigoIBGE = 3106200").uniqueResult());
				sessao().flush();
				((SessaoService) applicationContext.getBean("sessaoService")).setFilial(registro);
				OperacaoSaida nota = new OperacaoSaida();
				nota.setDescricao("Nota de cupom de teste");
				nota.setAtivo(true);
				nota.setNotaFiscalAjuste(NFAjuste.NF_CUPOM);
				nota.setNotaFiscalManual(true);
				nota.setConsideraVendas(true);
				bo("operacaoSaidaBO").inclui(nota);
				CFOP cfop = new CFOP();
				cfop.setCfop("6929");
				cfop.setDescricao("Nota de cupom de teste");
				cfop.setEs(EntradaSaida.SAIDA);
				cfop.setProcedenciaDestino(ProcedenciaDestino.INTERESTADUAL);
				cfop.setAtivo(true);
				sessao().save(cfop);
				CST cst = (CST) sessao().createQuery("from CST where codigoCST = '041'").uniqueResult();
				if (cst == null) {
					cst = new CST();
					cst.setCodigoCST("041");
					cst.setDescricao("Não tributada");
					sessao().save(cst);
					salvos[1] = cst;
				}
				ImpostoProduto imposto = new ImpostoProduto();
				imposto.setDescricao("Imposto da nota de cupom de teste");
				OperacaoCFOPSaida cfopOperacao = new OperacaoCFOPSaida();
				cfopOperacao.setOperacaoSaida(nota);
				cfopOperacao.setDistintaUF(cfop);
				cfopOperacao.setCst(cst);
				imposto.setOperacaoCFOPSaida(new ArrayList<OperacaoCFOPSaida>(Collections.singletonList(cfopOperacao)));
				sessao().save(imposto);
				for (Produto produto : new Produto[] { dados.caneta, dados.caderno }) {
					((Produto) sessao().get(Produto.class, produto.getId())).setImposto(imposto);
				}
				salvos[0] = imposto;
				salvos[2] = cfop;
				salvos[3] = nota;
				return nota;
			});
			final ImportaPedidoJavaWebserviceFacade<DadosPedidoJavaImportacaoECF> importacao = (ImportaPedidoJavaWebserviceFacade<DadosPedidoJavaImportacaoECF>) applicationContext
					.getBean("importaPedidoJavaWebserviceFacade");
			final int coo = (int) (System.currentTimeMillis() % 100000L);
			for (int i = 0; i < 2; i++) {
				final String xml = "<cupom><coo>" + (coo + i) + "</coo><ccf>" + (coo + i) + "</ccf><pdv>8</pdv><dataHoraCupom>" + DateUtil.dataHoraParaString(new Date())
						+ "</dataHoraCupom><filial>" + filial.getCodigo() + "</filial><finalizado>S</finalizado><cancelado>N</cancelado><codigoClie>"
						+ dados.cliente.getCodigo() + "</codigoClie><usuario>ADMIN</usuario>" + (i == 0 ? "<totalVenda>20.0</totalVenda><vlrDinheiro>20.0</vlrDinheiro>"
								: "<totalVenda>18.0</totalVenda><vlrDesconto>2.0</vlrDesconto><vlrDinheiro>18.0</vlrDinheiro>") + "<itens>"
						+ "<itemJava><codProd>" + dados.caneta.getCodigo() + "</codProd><qtde>2.0</qtde><vlrUnit>2.5</vlrUnit></itemJava><itemJava><codProd>"
						+ dados.caderno.getCodigo() + "</codProd><qtde>1.0</qtde><vlrUnit>15.0</vlrUnit></itemJava></itens></cupom>";
				peloPdv(status -> {
					importacao.retornaCuponsGerados(xml);
					return null;
				});
			}
			final DigitacaoEmissaoNfPesquisaManutencaoBean<DigitacaoEmissaoNF, DigitacaoEmissaoNfFilter> pesquisa = (DigitacaoEmissaoNfPesquisaManutencaoBean<DigitacaoEmissaoNF, DigitacaoEmissaoNfFilter>) applicationContext
					.getBean("digitacaoEmissaoNfPesquisaBean");
			final DigitacaoEmissaoNfDialogoManutencaoBean<DigitacaoEmissaoNF, ?, ?> tela = (DigitacaoEmissaoNfDialogoManutencaoBean<DigitacaoEmissaoNF, ?, ?>) applicationContext
					.getBean("digitacaoEmissaoNfDialogoManutencaoBean");
			final NotaFiscalPedidoDialogoBeanImpl<ConjuntoNotaSaidaDecorator> notaDoCupom = (NotaFiscalPedidoDialogoBeanImpl<ConjuntoNotaSaidaDecorator>) applicationContext
					.getBean("notaFiscalPedidoDialogoBean");
			final List<Long> notas = new ArrayList<Long>();
			for (int i = 0; i < 2; i++) {
				final Integer cooNota = coo + i;
				final NotaCupomSubFormHelperImpl<?, DigitacaoEmissaoNF>[] cupons = new NotaCupomSubFormHelperImpl[1];
				comoPagina(() -> {
					assertEquals("incluir", pesquisa.incluir());
					DigitacaoEmissaoNfFormHelperImpl<?, DigitacaoEmissaoNF> formulario = (DigitacaoEmissaoNfFormHelperImpl<?, DigitacaoEmissaoNF>) tela.getHelper();
					formulario.setTipoNota(TipoNfSaidaDigitada.CUPOM);
					formulario.tipoDeNotaAlterado();
					formulario.setOperacao(operacao);
					cupons[0] = (NotaCupomSubFormHelperImpl<?, DigitacaoEmissaoNF>) formulario.getSubHelpers().get("notaCupom");
					cupons[0].getFiltro().getPeriodo().setDataInicio(DateUtil.getDataAtual());
					cupons[0].getFiltro().getPeriodo().setDataFinal(DateUtil.getDataAtual());
					cupons[0].filtrar();
				});
				final List<Integer> listados = new ArrayList<Integer>();
				comoPagina(() -> {
					for (DadoCupomAux dado : cupons[0].getDados()) {
						listados.add(dado.getCupom().getCoo());
						if (cooNota.equals(dado.getCupom().getCoo())) {
							dado.setSelecionado(true);
							cupons[0].trataCheckBox(dado);
						}
					}
				});
				// the second time, the coupon whose note was made is no longer listed
				assertTrue("Filtrar não listou os cupons sem nota: " + listados + " " + mensagens(), listados.contains(coo + 1) && listados.contains(coo) == (i == 0));
				assertEquals(dados.cliente.getId(), tela.getPojo().getPessoa().getId());
				assertEquals(2, tela.getPojo().getItens().size());
				final String[] destino = new String[1];
				comoPagina(() -> destino[0] = cupons[0].salvar());
				assertEquals("A nota do cupom " + cooNota + " não foi gravada: " + mensagens(), "nfcupom.emitirNota", destino[0]);
				final Long nota = tela.getUltimoId();
				notas.add(nota);
				// the note refers to its coupon, whose number its observation gives, and holds the coupon's two items
				assertEquals(cooNota + " ICMS RECOLHIDO ATRAVÉS DO CUPOM " + cooNota + " 2", novaTransacao(status -> {
					DigitacaoEmissaoNF gravada = (DigitacaoEmissaoNF) sessao().get(DigitacaoEmissaoNF.class, nota);
					return gravada.getCupomReferenciado().getCoo() + " " + gravada.getObservacao().getObservacao() + " " + gravada.getItens().size();
				}));
				// the note page that the save opens (?idPedido=&emiteNfProduto=true, venda.faces-config.xml), in a request of its own: Emitir
				final String[] emitida = new String[1];
				emRequisicao(status -> {
					((HttpParameterService) applicationContext.getBean("httpParameterService")).setParameter("idPedido", nota.toString());
					((HttpParameterService) applicationContext.getBean("httpParameterService")).setParameter("emiteNfProduto", "true");
					notaDoCupom.inicializaSeNecessario();
					notaDoCupom.getPojo().setSerie("1");
					emitida[0] = notaDoCupom.emitirNota();
					for (MensagensConfirmacao.DescricaoMensagem dialogo : notaDoCupom.getConfirmacoes().getDialogosPendentes()) {
						notaDoCupom.getConfirmacoes().confirma(dialogo.getChave());
					}
					if (emitida[0] == null) {
						emitida[0] = notaDoCupom.emitirNota();
					}
					return null;
				});
				assertEquals("A nota do cupom " + cooNota + " não foi emitida: " + mensagens(), "notaManual.imprimir", emitida[0]);
			}
			// sales by customer, in a request of its own, lists the two notes with their coupons' totals
			final VendasClienteConsultaBeanImpl<ConsultaFaturamentoAuxiliar, ConsultaVendasClienteFilter> vendas = (VendasClienteConsultaBeanImpl<ConsultaFaturamentoAuxiliar, ConsultaVendasClienteFilter>) applicationContext
					.getBean("vendasClienteConsultaBean");
			final Map<Long, Double> totais = new HashMap<Long, Double>();
			comoPagina(() -> {
				vendas.reiniciaConsulta();
				vendas.getFiltro().setPessoa(dados.cliente);
				vendas.executaConsulta();
				for (ConsultaFaturamentoAuxiliar linha : vendas.getDadosPesquisa()) {
					totais.put(linha.getIdPedido(), linha.getPedido().getTotalPedido());
				}
			});
			assertEquals("Vendas por cliente: " + totais + " " + mensagens(), Arrays.asList(20.0, 18.0), Arrays.asList(totais.get(notas.get(0)), totais.get(notas.get(1))));
			// the discounted coupon's note: its total and its discount
			assertEquals("[18.00, 2.00]", Arrays.toString((Object[]) novaTransacao(status -> sessao()
					.createQuery("select d.valorNF.totalNF.valorTotalNota, d.valorNF.desconto.valor from DocumentoSaida d join d.pedidos p where p.id = :id")
					.setParameter("id", notas.get(1)).uniqueResult())));
			// the billing cancellation by the note's number, the page opened anew for each note in one login (the second
			// one's Confirmar first refused): each note found and sent on to the NF-e cancellation with its order, the
			// branch's cash desk taking postings of the last five days (its check reads the note's cash movements)
			comoPagina(() -> {
				diasCaixa[0] = parametrosCaixa.getQtdDiasLancAnt();
				diasCaixa[1] = parametrosCaixa.getQtdDiasLancPos();
				parametrosCaixa.setQtdDiasLancAnt(5);
				parametrosCaixa.setQtdDiasLancPos(2);
				assertEquals("confirmar", parametrosCaixa.confirmar());
			});
			final CancelamentoFaturamentoDialogoBeanImpl cancelamento = (CancelamentoFaturamentoDialogoBeanImpl) applicationContext
					.getBean("cancelamentoFaturamentoDialogoBean");
			for (int i = 0; i < 2; i++) {
				final Long nota = notas.get(i);
				final String numero = (String) novaTransacao(status -> sessao().createQuery("select d.numero from DocumentoSaida d join d.pedidos p where p.id = :id")
						.setParameter("id", nota).uniqueResult());
				final Map<String, Object> requisicao = new HashMap<String, Object>();
				requisicao.put("resetarDialogo", true);
				comoPagina(() -> {
					FacesMockUtil.registerRequest(requisicao, mensagens);
					cancelamento.executandoRequisicao();
					assertNull("A tela reaberta guardou a justificativa.", cancelamento.getMotivoCancelamento());
				});
				requisicao.clear();
				comoPagina(() -> {
					cancelamento.setNumeroNota(String.valueOf(Long.parseLong(numero)));
					cancelamento.filtrar();
				});
				assertEquals("A nota " + numero + " não foi encontrada: " + mensagens(), nota, cancelamento.getPedido() == null ? null : cancelamento.getPedido().getId());
				if (i == 1) {
					comoPagina(() -> {
						cancelamento.setMotivoCancelamento("Curta");
						assertNull(cancelamento.confirmar());
					});
					assertEquals("A nota " + numero + " não foi encontrada de novo: " + mensagens(), nota, cancelamento.getPedido() == null ? null : cancelamento.getPedido().getId());
				}
				comoPagina(() -> {
					cancelamento.setMotivoCancelamento("Nota do cupom emitida por engano.");
					cancelamento.setDeveCancelarPedido(true);
					assertEquals("A nota " + numero + " não foi para o cancelamento: " + mensagens(), "nfe.cancelar", cancelamento.confirmar());
				});
				assertEquals(nota, requisicao.get("idPedido"));
			}
		} finally {
			if (diasCaixa[0] != null) {
				comoPagina(() -> {
					parametrosCaixa.setQtdDiasLancAnt(diasCaixa[0]);
					parametrosCaixa.setQtdDiasLancPos(diasCaixa[1]);
					parametrosCaixa.confirmar();
				});
			}
			novaTransacao(status -> removeDados(dados));
			novaTransacao(status -> {
				sessao().createSQLQuery("delete from usuario_operacao where operacoes_id = :operacao").setParameter("operacao", salvos[3] == null ? 0L : salvos[3].getId()).executeUpdate();
				Filial registro = (Filial) sessao().get(Filial.class, filial.getId());
				if (registro.getEndereco() != null) {
					sessao().delete(registro.getEndereco());
					registro.setEndereco(null);
				}
				for (Persistent salvo : salvos) {
					Object atual = salvo == null ? null : sessao().get(salvo.getClass(), salvo.getId());
					if (atual != null) {
						sessao().delete(atual);
					}
				}
				return null;
			});
		}
	}

	/**
	 * "Enviar para o PDV" on an opportunity of the CRM (crm/oportunidade) prepares its order, which the page's link
	 * "Abrir o pedido gerado" opens in the order dialog (carregaPreparado) with the opportunity's customer and items; their
	 * quantities and prices typed in the grid, the order is saved. Twice in one login, each step a page request of its own.
	 */
	@SuppressWarnings("unchecked")
	public void testOportunidadeEnviadaAoPdvAbertaComoPedido() {
		final DadosVenda dados = (DadosVenda) novaTransacao(status -> criaDados());
		final Oportunidade oportunidade = new Oportunidade();
		try {
			novaTransacao(status -> {
				oportunidade.setNome("Oportunidade " + dados.cliente.getCodigo());
				oportunidade.setPessoa(dados.cliente);
				oportunidade.setPrevisaoEntrega(DateUtil.getDataAtual());
				oportunidade.setItens(new ArrayList<ItemOportunidade>());
				for (Produto produto : new Produto[] { dados.caneta, dados.caderno }) {
					ItemOportunidade item = new ItemOportunidade();
					item.setOportunidade(oportunidade);
					item.setItem(produto);
					item.setGrade(dados.grades.get(produto));
					oportunidade.getItens().add(item);
				}
				sessao().save(oportunidade);
				return null;
			});
			final OportunidadeDialogoBean<Oportunidade, OportunidadeFilter> oportunidades = (OportunidadeDialogoBean<Oportunidade, OportunidadeFilter>) applicationContext
					.getBean("oportunidadeDialogoBean");
			final PedidoDialogoManutencaoBeanImpl<Pedido> tela = (PedidoDialogoManutencaoBeanImpl<Pedido>) applicationContext.getBean("pedidoDialogoManutencaoBean");
			for (int vez = 0; vez < 2; vez++) {
				final List<Oportunidade> listadas = new ArrayList<Oportunidade>();
				comoPagina(() -> {
					FacesMockUtil.registerRequest(new HashMap<String, Object>(), mensagens);
					oportunidades.reiniciaConsulta();
					oportunidades.getFiltro().setNome(oportunidade.getNome());
					oportunidades.executaConsulta();
					for (Oportunidade linha : oportunidades.getDadosPesquisa()) {
						linha.getItens().size(); // the page's column "Itens"
						listadas.add(linha);
					}
				});
				assertEquals("A oportunidade não foi listada: " + mensagens(), 1, listadas.size());
				final Map<String, Object> link = new HashMap<String, Object>();
				comoPagina(() -> {
					FacesMockUtil.registerRequest(new HashMap<String, Object>(), mensagens);
					oportunidades.setPojoSelecionado(listadas.get(0));
					oportunidades.gerarPDV();
					// the page's link to the order dialog, rendered in the same request
					link.put("resetarDialogo", "true");
					link.put("carregaPreparado", String.valueOf(oportunidades.getPedidoPreparado()));
					link.put("acaoManutencao", "incluir");
				});
				assertFalse("O pedido não foi preparado: " + mensagens(), "0".equals(link.get("carregaPreparado")));
				final List<Long> linhas = new ArrayList<Long>();
				comoPagina(() -> {
					FacesMockUtil.registerRequest(link, mensagens);
					assertTrue(tela.getAutorizado());
					assertEquals("inclusao", tela.getModo());
					assertEquals(dados.cliente.getId(), tela.getPojo().getPessoa().getId());
					for (PedidoItem item : tela.getPojo().getItens()) {
						linhas.add(item.getId());
						item.getItem().getCodigo(); // the grid's column
					}
				});
				assertEquals("Os itens da oportunidade não vieram ao pedido.", 2, linhas.size());
				final String[] retorno = new String[1];
				comoPagina(() -> {
					FacesMockUtil.registerRequest(new HashMap<String, Object>(), mensagens);
					tela.getPojo().setTabelaPreco(dados.tabela);
					PedidoItemMestreDetalhe<?, ?> grade = (PedidoItemMestreDetalhe<?, ?>) applicationContext.getBean("pedidoItemMestreDetalhe");
					for (PedidoItem item : new ArrayList<PedidoItem>(tela.getPojo().getItens())) {
						Produto produto = item.getItem().getId().equals(dados.caneta.getId()) ? dados.caneta : dados.caderno;
						String preco = produto == dados.caneta ? "2,50" : "15,00";
						grade.efetuaOperacao("alteracao",
								new ArrayList<String>(Arrays.asList("pessoa", "vendedor", "operacaoVenda", "item", "gradeLookup", "unidadeItem", "tabelaPreco", "quantidade",
										"preco", "totalItem")),
								new ArrayList<String>(Arrays.asList(dados.cliente.getCodigo(), dados.vendedor.getCodigo(), dados.operacao.getId().toString(),
										produto.getCodigo(), dados.grades.get(produto).getId().toString(), dados.unidade.getId().toString(),
										dados.tabela.getId().toString(), "1", preco, preco)),
								"", "itens", item.getId().toString());
					}
					retorno[0] = tela.gravar();
				});
				assertNotNull("O pedido da oportunidade não foi gravado: " + mensagens(), retorno[0]);
				Pedido gravado = (Pedido) novaTransacao(status -> {
					Pedido pedido = (Pedido) sessao().get(Pedido.class, tela.getUltimoId());
					pedido.getItens().size();
					return pedido;
				});
				assertEquals(dados.cliente.getId(), gravado.getPessoa().getId());
				assertEquals(2, gravado.getItens().size());
				assertEquals(17.5, gravado.getTotalPedido(), 0.001);
			}
		} finally {
			novaTransacao(status -> oportunidade.getId() == null ? null : sessao().createQuery("delete from ItemOportunidade where oportunidade.id = :id")
					.setParameter("id", oportunidade.getId()).executeUpdate() + sessao().createQuery("delete from Oportunidade where id = :id")
					.setParameter("id", oportunidade.getId()).executeUpdate());
			novaTransacao(status -> removeDados(dados));
		}
	}

	/**
	 * The module's web services as the shops' point of sale calls them: an order saved (not billed, after one finished) is
	 * listed among the branch's DAVs to import and fetched with its two items, and the shop's movements
	 * hold its items.
	 */
	@SuppressWarnings("unchecked")
	public void testPedidoImportadoPeloPdvEMovimentacoesDaLoja() {
		final DadosVenda dados = (DadosVenda) novaTransacao(status -> criaDados());
		try {
			// after an order finished (Finalizar) in the same login, the next one is only saved (Gravar)
			semTransacao(status -> incluiPedidoPelaTela(dados));
			final Pedido pedido = (Pedido) semTransacao(status -> incluiPedidoPelaTela(dados, false));
			assertNotNull("O pedido não foi gravado pela tela.", pedido.getId());
			assertFalse("O pedido gravado depois de um finalizado ficou faturado.", NullUtil.booleanNotNull(
					((Pedido) semTransacao(status -> bo("pedidoBO").buscaPeloId(pedido.getId()))).getFaturado()));

			final ImportaPedidoJavaWebserviceFacade<DadosPedidoJavaImportacaoECF> importacao = (ImportaPedidoJavaWebserviceFacade<DadosPedidoJavaImportacaoECF>) applicationContext
					.getBean("importaPedidoJavaWebserviceFacade");
			final String hoje = DateUtil.dataParaString(new Date());
			ArrayDadosPedidoJavaImportacaoECF lista = (ArrayDadosPedidoJavaImportacaoECF) semTransacao(
					status -> importacao.listaPedidosJava(hoje, hoje, dados.cliente.getCodigo(), filial.getCodigo()));
			assertNotNull("O pedido não foi listado para o PDV.", lista);
			assertEquals(1, lista.getDados().length);
			final String dav = lista.getDados()[0].getCabecalho().getCodDav();

			DadosPedidoJavaImportacaoECF importado = (DadosPedidoJavaImportacaoECF) semTransacao(
					status -> importacao.buscaPedidoJava(Integer.valueOf(dav), filial.getCodigo()));
			assertNotNull("O PDV não recebeu o pedido " + dav + ".", importado);
			assertEquals(2, importado.getProdutos().getItem().length);

			MovimentacoesLojaWebServiceFacade movimentacoes = (MovimentacoesLojaWebServiceFacade) applicationContext.getBean("movimentacoesLojaWebServiceFacade");
			int itens = 0;
			for (MovimentacoesLojaExportacao movimentacao : (List<MovimentacoesLojaExportacao>) semTransacao(status -> movimentacoes.sincronizaMovimentacoes())) {
				if (pedido.getCodigoPedido().equals(movimentacao.getCodigoPedido()) && filial.getCodigo().equals(movimentacao.getCodigoFilial())) {
					itens++;
				}
			}
			assertEquals(2, itens);
		} finally {
			novaTransacao(status -> removeDados(dados));
		}
	}

	/**
	 * The point of sale posts back the coupon it printed from a DAV that it listed and fetched: the coupon is stored
	 * with the DAV's items and number, and the order, marked with the coupon's COO, leaves the DAVs to import.
	 */
	@SuppressWarnings("unchecked")
	public void testCupomDoDavRetornadoPeloPdv() throws Exception {
		final DadosVenda dados = (DadosVenda) novaTransacao(status -> criaDados());
		final CFOP cfop = new CFOP();
		final ImpostoProduto imposto = new ImpostoProduto();
		try {
			// The pen's tax profile gives its CFOP within the state, which the coupon's item carries (the Protheus sync sends it).
			novaTransacao(status -> {
				cfop.setCfop("5" + String.format("%03d", System.currentTimeMillis() % 1000));
				cfop.setDescricao("Venda no cupom de teste");
				cfop.setEs(EntradaSaida.SAIDA);
				cfop.setProcedenciaDestino(ProcedenciaDestino.NAMESMAUF);
				cfop.setAtivo(true);
				bo("cFOPBO").inclui(cfop);
				imposto.setDescricao("Imposto do cupom de teste");
				imposto.setMesmaUF(cfop);
				sessao().save(imposto);
				((Produto) sessao().get(Produto.class, dados.caneta.getId())).setImposto(imposto);
				return null;
			});
			final Pedido pedido = (Pedido) semTransacao(status -> incluiPedidoPelaTela(dados, false));
			final ImportaPedidoJavaWebserviceFacade<DadosPedidoJavaImportacaoECF> importacao = (ImportaPedidoJavaWebserviceFacade<DadosPedidoJavaImportacaoECF>) applicationContext
					.getBean("importaPedidoJavaWebserviceFacade");
			final String hoje = DateUtil.dataParaString(new Date());
			final String dav = ((ArrayDadosPedidoJavaImportacaoECF) peloPdv(
					status -> importacao.listaPedidosJava(hoje, hoje, dados.cliente.getCodigo(), filial.getCodigo()))).getDados()[0].getCabecalho().getCodDav();
			final String xml = cupomDoDav(dados, pedido, importacao, dav, "<coo>4321</coo>");
			peloPdv(status -> {
				importacao.retornaCuponsGerados(xml);
				return null;
			});

			CupomFiscal cupom = (CupomFiscal) novaTransacao(status -> {
				CupomFiscal gravado = ((CupomFiscalBO<CupomFiscal>) applicationContext.getBean("cupomFiscalBO")).buscaCupomDAV(dav);
				if (gravado != null) {
					PersistentUtil.inicializa(gravado.getItens());
					for (PedidoItem item : gravado.getItens()) {
						PersistentUtil.inicializa(item.getComplemento());
					}
				}
				return gravado;
			});
			assertNotNull("O cupom do DAV " + dav + " não foi gravado.", cupom);
			assertEquals(2, cupom.getItens().size());
			for (PedidoItem item : cupom.getItens()) {
				CFOP doItem = PersistentUtil.deproxy(item.getComplemento(), ComplementoECFItem.class).getCfop();
				assertEquals("CFOP do item " + item.getItem().getId(), item.getItem().getId().equals(dados.caneta.getId()) ? cfop.getCfop() : null,
						doItem == null ? null : doItem.getCfop());
			}
			assertEquals(Integer.valueOf(4321), ((Pedido) novaTransacao(status -> bo("pedidoBO").buscaPeloId(pedido.getId()))).getCooECFImportado());
			assertNull("O DAV do cupom ainda é listado para o PDV.", peloPdv(status -> importacao.listaPedidosJava(hoje, hoje, dados.cliente.getCodigo(), filial.getCodigo())));
		} finally {
			novaTransacao(status -> removeDados(dados));
			novaTransacao(status -> {
				sessao().createQuery("delete from ImpostoProduto where id = :id").setParameter("id", imposto.getId()).executeUpdate();
				return cfop.getId() == null ? null : sessao().createQuery("delete from CFOP where id = :id").setParameter("id", cfop.getId()).executeUpdate();
			});
		}
	}

	/**
	 * The point of sale posts back the CF-e (SAT) that it issued from a DAV: the coupon is stored as an electronic
	 * coupon with the SAT coupon's number as its COO and access key.
	 */
	@SuppressWarnings("unchecked")
	public void testCFeDoDavRetornadoPeloPdv() throws Exception {
		final DadosVenda dados = (DadosVenda) novaTransacao(status -> criaDados());
		try {
			final Pedido pedido = (Pedido) semTransacao(status -> incluiPedidoPelaTela(dados, false));
			final ImportaPedidoJavaWebserviceFacade<DadosPedidoJavaImportacaoECF> importacao = (ImportaPedidoJavaWebserviceFacade<DadosPedidoJavaImportacaoECF>) applicationContext
					.getBean("importaPedidoJavaWebserviceFacade");
			final String hoje = DateUtil.dataParaString(new Date());
			final String dav = ((ArrayDadosPedidoJavaImportacaoECF) peloPdv(
					status -> importacao.listaPedidosJava(hoje, hoje, dados.cliente.getCodigo(), filial.getCodigo()))).getDados()[0].getCabecalho().getCodDav();
			final String xml = cupomDoDav(dados, pedido, importacao, dav, "<numeroCupomSat>98765</numeroCupomSat>");
			peloPdv(status -> {
				importacao.retornaCFeGerada(xml);
				return null;
			});

			CupomFiscal cupom = (CupomFiscal) novaTransacao(status -> {
				CupomFiscal gravado = ((CupomFiscalBO<CupomFiscal>) applicationContext.getBean("cupomFiscalBO")).buscaCupomDAV(dav);
				if (gravado instanceof CupomFiscalEletronico) {
					PersistentUtil.inicializa(((CupomFiscalEletronico) gravado).getComplementoCFe());
				}
				return gravado;
			});
			assertTrue("O CF-e do DAV " + dav + " não foi gravado como cupom eletrônico: " + cupom, cupom instanceof CupomFiscalEletronico);
			assertEquals(Integer.valueOf(98765), cupom.getCoo());
			assertEquals("98765", ((CupomFiscalEletronico) cupom).getComplementoCFe().getChaveAcesso());
		} finally {
			novaTransacao(status -> removeDados(dados));
		}
	}

	/**
	 * The point of sale fetches a DAV one of whose items was cancelled and which the change log shows deleted: the
	 * item comes with the others, marked deleted.
	 */
	@SuppressWarnings("unchecked")
	public void testDavComItemExcluidoBuscadoPeloPdv() throws Exception {
		final DadosVenda dados = (DadosVenda) novaTransacao(status -> criaDados());
		final LogDavPedidoItem log = new LogDavPedidoItem();
		try {
			final Pedido pedido = (Pedido) semTransacao(status -> incluiPedidoPelaTela(dados, false));
			final ImportaPedidoJavaWebserviceFacade<DadosPedidoJavaImportacaoECF> importacao = (ImportaPedidoJavaWebserviceFacade<DadosPedidoJavaImportacaoECF>) applicationContext
					.getBean("importaPedidoJavaWebserviceFacade");
			final String hoje = DateUtil.dataParaString(new Date());
			final String dav = ((ArrayDadosPedidoJavaImportacaoECF) peloPdv(
					status -> importacao.listaPedidosJava(hoje, hoje, dados.cliente.getCodigo(), filial.getCodigo()))).getDados()[0].getCabecalho().getCodDav();
			novaTransacao(status -> {
				for (Object item : sessao().createQuery("from PedidoItem where pedido.id = :pedido and item.id = :item").setParameter("pedido", pedido.getId())
						.setParameter("item", dados.caneta.getId()).list()) {
					((PedidoItem) item).setCancelado(true);
				}
				log.setPedido((Pedido) sessao().get(Pedido.class, pedido.getId()));
				log.setItem(dados.caneta);
				log.setTipoAlteracao(AcaoPedido.EXCLUSAO);
				log.setDataPedido(log.getPedido().getDataPedido());
				log.setDataHora(new Date());
				return sessao().save(log);
			});
			DadosPedidoJavaImportacaoECF importado = (DadosPedidoJavaImportacaoECF) peloPdv(status -> importacao.buscaPedidoJava(Integer.valueOf(dav), filial.getCodigo()));
			boolean excluido = false;
			for (DadosItemJavaImportacaoECF item : importado.getProdutos().getItem()) {
				excluido |= dados.caneta.getCodigo().equals(item.getCodProd()) && item.getAlteracaoManual() != null
						&& Boolean.TRUE.equals(item.getAlteracaoManual().getExcluido());
			}
			assertTrue("O item excluído não veio marcado como excluído.", excluido);
		} finally {
			novaTransacao(status -> log.getId() == null ? null : sessao().createQuery("delete from LogDavPedidoItem where id = :id").setParameter("id", log.getId()).executeUpdate());
			novaTransacao(status -> removeDados(dados));
		}
	}

	/**
	 * A telephony order item that has no price yet is validated: the missing price table is reported.
	 */
	public void testItemDeTelefoniaSemPrecoValidado() {
		ListaMensagens msg = new ListaMensagens();
		assertFalse(new PedidoItemTelefoniaValidationWrapper<PedidoItemTelefoniaWrapperImpl>().valida(new PedidoItemTelefoniaWrapperImpl(new PedidoItemTelefonia()),
				"Item 1", msg));
		assertTrue("A tabela de preços não foi apontada: " + msg.getErros(), msg.getErros().toString().contains("Tabela de preços"));
	}

	/**
	 * An order's payments sorted as the order's form sorts them, one of them with no id yet: it goes after the others.
	 */
	public void testFormaDePagamentoSemIdOrdenadaDepoisDasOutras() {
		FormaPagamentoWrapper semId = new FormaPagamentoWrapper(new PagamentoPedidoDinheiro());
		FormaPagamentoWrapper primeira = new FormaPagamentoWrapper(new PagamentoPedidoDinheiro());
		primeira.setId(1L);
		assertEquals(Arrays.asList(primeira, semId), new ArrayList<FormaPagamentoWrapper>(new TreeSet<FormaPagamentoWrapper>(Arrays.asList(semId, primeira))));
	}

	/** The coupon that the point of sale sends for a DAV that it fetched, paid in cash, with the fields of its kind. */
	private String cupomDoDav(DadosVenda dados, Pedido pedido, ImportaPedidoJavaWebserviceFacade<DadosPedidoJavaImportacaoECF> importacao, String dav, String campos)
			throws Exception {
		DadosPedidoJavaImportacaoECF importado = (DadosPedidoJavaImportacaoECF) peloPdv(status -> importacao.buscaPedidoJava(Integer.valueOf(dav), filial.getCodigo()));
		StringBuilder xml = new StringBuilder("<cupom><codDav>").append(dav).append("</codDav>").append(campos).append("<ccf>321</ccf><pdv>7</pdv><dataHoraCupom>")
				.append(DateUtil.dataHoraParaString(new Date())).append("</dataHoraCupom><filial>").append(filial.getCodigo()).append("</filial><finalizado>S</finalizado>")
				.append("<codigoClie>").append(dados.cliente.getCodigo()).append("</codigoClie><codVendedor>").append(dados.vendedor.getCodigo())
				.append("</codVendedor><usuario>ADMIN</usuario><totalVenda>").append(pedido.getTotalPedido()).append("</totalVenda><vlrDinheiro>")
				.append(pedido.getTotalPedido()).append("</vlrDinheiro><itens>");
		for (DadosItemJavaImportacaoECF item : importado.getProdutos().getItem()) {
			xml.append("<itemJava><codProd>").append(item.getCodProd()).append("</codProd><qtde>").append(item.getQtde()).append("</qtde><vlrUnit>")
					.append(item.getVlrUnit()).append("</vlrUnit></itemJava>");
		}
		return xml.append("</itens></cupom>").toString();
	}

	/**
	 * The point of sale posts its printer's Z reduction and then asks for the date of the last one: the printer, known
	 * by its serial (sent encrypted under the installation's key), answers the reduction's date of movement.
	 */
	@SuppressWarnings("unchecked")
	public void testReducaoZRetornadaPeloPdvEDataDaUltima() throws Exception {
		String chaveAnterior = System.getProperty(EncryptionUtil.PROPRIEDADE_CHAVE);
		String chave = chaveAnterior == null ? "chave de teste" : chaveAnterior;
		System.setProperty(EncryptionUtil.PROPRIEDADE_CHAVE, chave);
		final String serial = "TST" + System.currentTimeMillis() % 100000000L;
		Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
		aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(chave.getBytes("UTF-8")), 16), "AES"));
		final String cifrado = Base64.encodeBase64String(aes.doFinal(serial.getBytes("UTF-8")));
		final ImportaPedidoJavaWebserviceFacade<DadosPedidoJavaImportacaoECF> importacao = (ImportaPedidoJavaWebserviceFacade<DadosPedidoJavaImportacaoECF>) applicationContext
				.getBean("importaPedidoJavaWebserviceFacade");
		try {
			peloPdv(status -> {
				importacao.retornaReducoesZ("<reducaoZ><filial>" + filial.getCodigo() + "</filial><serialImpressoraEncriptado>" + cifrado
						+ "</serialImpressoraEncriptado><numeroMaquina>1</numeroMaquina><dataMovimento>15/12/2026</dataMovimento><dataHoraEmissao>15/12/2026 22:00</dataHoraEmissao>"
						+ "<crz>1</crz><cro>1</cro><coo>10</coo><grandeTotal>35.0</grandeTotal><vendaBrutaDiaria>35.0</vendaBrutaDiaria>"
						+ "<totalizador><codigoTotalizador>F1</codigoTotalizador><valorAcumulado>35.0</valorAcumulado></totalizador></reducaoZ>");
				return null;
			});
			assertEquals("2026-12-15", peloPdv(status -> importacao.retornaDataUltimaReducaoZ(serial)));
		} finally {
			novaTransacao(status -> {
				for (String entidade : new String[] { "ReducaoZ where impressora.serialImpressoraEncriptado", "InformacaoImpressoraECF where serialImpressoraEncriptado" }) {
					for (Object registro : sessao().createQuery("from " + entidade + " = :serial").setParameter("serial", cifrado).list()) {
						sessao().delete(registro);
					}
					sessao().flush();
				}
				return null;
			});
			if (chaveAnterior == null) {
				System.clearProperty(EncryptionUtil.PROPRIEDADE_CHAVE);
			}
		}
	}

	/**
	 * An order paid partly with an item taken back from an earlier sale: the item typed in the trade-in grid goes
	 * into the order's payments by the trade-in payment, and the order, finished (billed), brings it into the stock.
	 */
	public void testPedidoPagoEmParteComTrocaFaturadoEstocaOItemTrocado() {
		final DadosVenda dados = (DadosVenda) novaTransacao(status -> criaDados());
		PedidoConfiguration anterior = permiteTroca();
		try {
			Pedido pedido = pedidoPagoComTroca(dados);
			assertTrue("O pedido pago com troca não ficou faturado: " + mensagens(), pedido.getFaturado());
			Number trocado = (Number) semTransacao(status -> sessao().createQuery("select sum(forma.valor) from PagamentoPedidoTroca forma where forma.encerramento.id = "
					+ "(select p.encerramento.id from Pedido p where p.id = :pedido)").setParameter("pedido", pedido.getId()).uniqueResult());
			assertEquals(2.5, trocado.doubleValue(), 0.001);
			assertEquals("O item trocado não entrou no estoque.", 1.0, entradaTroca(dados), 0.0001);
		} finally {
			novaTransacao(status -> restauraConfiguracao(anterior));
			novaTransacao(status -> removeTrocas(dados));
			novaTransacao(status -> removeDados(dados));
		}
	}

	/**
	 * The billing of an order paid with a trade-in cancelled by the cancelling dialog: the traded item's stock entry
	 * is removed with it.
	 */
	public void testCancelamentoDoFaturamentoRetiraOEstoqueDaTroca() {
		final DadosVenda dados = (DadosVenda) novaTransacao(status -> criaDados());
		PedidoConfiguration anterior = permiteTroca();
		try {
			final Pedido pedido = pedidoPagoComTroca(dados);
			assertEquals(1.0, entradaTroca(dados), 0.0001);
			final CancelamentoFaturamentoDialogoBeanImpl cancelamento = (CancelamentoFaturamentoDialogoBeanImpl) applicationContext
					.getBean("cancelamentoFaturamentoDialogoBean");
			semTransacao(status -> {
				cancelamento.setNumeroVenda(pedido.getCodigoPedido().toString());
				cancelamento.setTipoPedidoCancelado(TipoPedidoCancelaFaturamento.PEDIDO);
				cancelamento.filtrar();
				cancelamento.setDeveCancelarPedido(true);
				return cancelamento.confirmar();
			});
			assertEquals("O estoque da troca não foi retirado: " + mensagens(), 0.0, entradaTroca(dados), 0.0001);
		} finally {
			novaTransacao(status -> restauraConfiguracao(anterior));
			novaTransacao(status -> removeTrocas(dados));
			novaTransacao(status -> removeDados(dados));
		}
	}

	@SuppressWarnings("unchecked")
	private PedidoConfigurationService<PedidoConfiguration> configuracaoPedido() {
		return (PedidoConfigurationService<PedidoConfiguration>) applicationContext.getBean("pedidoConfigurationService");
	}

	/** Turns the trade-in payment on in the order settings (committed); answers the settings as they were. */
	private PedidoConfiguration permiteTroca() {
		return (PedidoConfiguration) novaTransacao(status -> {
			PedidoConfiguration anterior = configuracaoPedido().carrega();
			PedidoConfiguration configuracao = configuracaoPedido().carrega();
			configuracao.getFinanceiro().setPermiteTroca(true);
			configuracaoPedido().salva(configuracao);
			return anterior;
		});
	}

	private Object restauraConfiguracao(PedidoConfiguration anterior) {
		configuracaoPedido().salva(anterior);
		return null;
	}

	/** The quantity of the pen that the trade-ins brought into the stock. */
	private double entradaTroca(DadosVenda dados) {
		Number entradas = (Number) semTransacao(status -> sessao().createQuery("select sum(r.movimentoEstoque.quantidade) from ItemTrocadoEstoque r where r.itemTrocado.item = :item")
				.setParameter("item", dados.caneta).uniqueResult());
		return entradas == null ? 0 : entradas.doubleValue();
	}

	/**
	 * A billed sale, then an order of 35.00 paid with one pen of that sale taken back (2.50) and cash, finished by the
	 * order dialog.
	 */
	@SuppressWarnings("unchecked")
	private Pedido pedidoPagoComTroca(final DadosVenda dados) {
		final Pedido venda = (Pedido) semTransacao(status -> incluiPedidoPelaTela(dados));
		return (Pedido) semTransacao(status -> {
			PedidoCadastroFacade<Pedido> facade = (PedidoCadastroFacade<Pedido>) applicationContext.getBean("pedidoCadastroFacade");
			PedidoDialogoManutencaoBeanImpl<Pedido> tela = (PedidoDialogoManutencaoBeanImpl<Pedido>) applicationContext.getBean("pedidoDialogoManutencaoBean");
			Pedido pedido = facade.criaPedido();
			pedido.setTabelaPreco(dados.tabela);
			tela.setPojo(pedido);
			tela.setModo("inclusao");
			incluiItem(dados.caneta, dados, "2", "2,50", "5,00");
			incluiItem(dados.caderno, dados, "2", "15,00", "30,00");
			PedidoFormHelper<?, ?> formulario = (PedidoFormHelper<?, ?>) tela.getHelper();

			// The trade-in grid checks the item against the sale and keeps it serialized on the page.
			AtsMestreDetalhe grade = (AtsMestreDetalhe) applicationContext.getBean("pagamentoPedidoTrocaMestreDetalhe");
			List<Object> resposta = grade.efetuaOperacao("inclusao", new ArrayList<String>(Arrays.asList("numeroVenda", "itemTroca", "gradeLookup", "unidadeItem", "quantidade",
					"preco", "serial")), new ArrayList<String>(Arrays.asList(venda.getCodigoPedido().toString(), dados.caneta.getCodigo(), dados.grades.get(dados.caneta).getId()
							.toString(), dados.unidade.getId().toString(), "1", "2,50", "")),
					"", "itens", "");
			PagamentoPedidoTrocaWrapperBean<FormaPagamentoWrapper, PagamentoPedidoTroca> troca = (PagamentoPedidoTrocaWrapperBean<FormaPagamentoWrapper, PagamentoPedidoTroca>) applicationContext
					.getBean("pagamentoPedidoTrocaBean");
			troca.setColecaoSerializada(formulario.getFormasSerializadas());
			troca.setModo("inclusao");
			troca.getPojo();
			troca.setNumeroVenda(venda.getCodigoPedido());
			troca.setItensSerializados((String) resposta.get(3));
			assertNotNull("A troca não foi aceita: " + mensagens(), troca.confirmar());
			formulario.setFormasSerializadas(troca.getColecaoSerializada());

			FormaPagamentoWrapperBean<FormaPagamentoWrapper, PagamentoPedidoDinheiro> dinheiro = (FormaPagamentoWrapperBean<FormaPagamentoWrapper, PagamentoPedidoDinheiro>) applicationContext
					.getBean("pagamentoPedidoDinheiroBean");
			dinheiro.setColecaoSerializada(formulario.getFormasSerializadas());
			dinheiro.setModo("inclusao");
			dinheiro.getPojo().getForma().setValor(32.5);
			assertNotNull(dinheiro.confirmar());
			formulario.setFormasSerializadas(dinheiro.getColecaoSerializada());
			assertNotNull("O pedido pago com troca não foi finalizado: " + mensagens(), tela.finalizar());
			return tela.getUltimoPojo();
		});
	}

	/** The trade-ins' stock relations and their link to the sale, before the orders go. */
	private Object removeTrocas(DadosVenda dados) {
		Session sessao = sessao();
		for (Object troca : sessao.createQuery("from PagamentoPedidoTroca where encerramento.id in (select p.encerramento.id from Pedido p where p.pessoa = :cliente)")
				.setParameter("cliente", dados.cliente).list()) {
			NullUtil.collectionNotNull(((PagamentoPedidoTroca) troca).getRelacoesEstoque()).clear();
			((PagamentoPedidoTroca) troca).setPedidoTroca(null);
		}
		sessao.flush();
		for (Object relacao : sessao.createQuery("from ItemTrocadoEstoque where itemTrocado.item = :item").setParameter("item", dados.caneta).list()) {
			sessao.delete(relacao);
		}
		return null;
	}

	/** What a cash desk needs: an operator, the operator's sub-register and the treasury's. */
	private static class DadosCaixa {
		Usuario operador;
		SubCaixa subCaixa;
		SubCaixa tesouraria;
		SubCaixa tesourariaAnterior;
		ContaCaixa credito;
		ContaCaixa debito;
	}

	private DadosCaixa criaDadosCaixa() {
		DadosCaixa dados = new DadosCaixa();
		String codigo = Long.toString(System.currentTimeMillis() % 100000000L);
		dados.operador = new Usuario();
		dados.operador.setNome("Operador " + codigo);
		dados.operador.setLogin("OP" + codigo);
		dados.operador.setOperadorCaixa(true);
		bo("usuarioBO").inclui(dados.operador);
		dados.subCaixa = subCaixa("Subcaixa " + codigo, dados.operador);
		dados.tesouraria = subCaixa("Tesouraria " + codigo, dados.operador);
		ParametroAberturaCaixa parametro = (ParametroAberturaCaixa) applicationContext.getBean("parametroAberturaCaixa");
		dados.tesourariaAnterior = parametro.getSubCaixaTesouraria();
		parametro.setSubCaixaTesouraria(dados.tesouraria);
		// the supply's cash accounts (its movements), and the sub-desks' initial balances, the treasury's covering the supply
		dados.credito = contaCaixa("81" + codigo.substring(4), ContaCaixa.DEBCRED_CREDITO);
		dados.debito = contaCaixa("82" + codigo.substring(4), ContaCaixa.DEBCRED_DEBITO);
		parametro.setContaCreditoSuprimento(dados.credito);
		parametro.setContaDebitoSuprimento(dados.debito);
		for (SubCaixa subCaixa : new SubCaixa[] { dados.subCaixa, dados.tesouraria }) {
			SaldoDiarioCaixa saldo = new SaldoDiarioCaixa();
			saldo.setFilial(filial);
			saldo.setSubCaixa(subCaixa);
			saldo.setDataSaldo(DateUtil.decrementaDia(DateUtil.getDataAtual(), 1));
			saldo.setValorSaldo(subCaixa == dados.tesouraria ? 1000.0 : 0.0);
			sessao().save(saldo);
		}
		return dados;
	}

	private SubCaixa subCaixa(String descricao, Usuario usuario) {
		SubCaixa subCaixa = new SubCaixa();
		subCaixa.setDescricao(descricao);
		subCaixa.setFiliais(new ArrayList<Filial>(Collections.singletonList(filial)));
		subCaixa.setUsuarios(new ArrayList<Usuario>(Collections.singletonList(usuario)));
		bo("subCaixaBO").inclui(subCaixa);
		return subCaixa;
	}

	private ContaCaixa contaCaixa(String codigo, String debitoCredito) {
		ContaCaixa conta = new ContaCaixa();
		conta.setContaCaixa(codigo);
		conta.setDescricao("Suprimento " + codigo);
		conta.setDebitoCredito(debitoCredito);
		bo("contaCaixaBO").inclui(conta);
		return conta;
	}

	private Object removeDadosCaixa(DadosCaixa dados) {
		if (dados == null) {
			return null;
		}
		((ParametroAberturaCaixa) applicationContext.getBean("parametroAberturaCaixa")).setSubCaixaTesouraria(dados.tesourariaAnterior);
		((ParametroAberturaCaixa) applicationContext.getBean("parametroAberturaCaixa")).setContaCreditoSuprimento(null);
		((ParametroAberturaCaixa) applicationContext.getBean("parametroAberturaCaixa")).setContaDebitoSuprimento(null);
		Session sessao = sessao();
		if (dados.tesourariaAnterior == null) {
			sessao.createSQLQuery("delete from parametro where chave = 'aberturaCaixa.subCaixaTesouraria' and filial_id is null").executeUpdate();
		}
		for (Object registro : sessao.createQuery("from AberturaCaixa where usuario = :operador").setParameter("operador", dados.operador).list()) {
			((AberturaCaixa) registro).setSuprimentoInicial(null);
		}
		sessao.flush();
		for (String entidade : new String[] { "FechamentoCaixa", "SangriaSuprimentoCaixa" }) {
			for (Object registro : sessao.createQuery("from " + entidade + " where aberturaCaixa.usuario = :operador").setParameter("operador", dados.operador).list()) {
				sessao.delete(registro);
			}
			sessao.flush();
		}
		for (Object registro : sessao.createQuery("from AberturaCaixa where usuario = :operador").setParameter("operador", dados.operador).list()) {
			sessao.delete(registro);
		}
		for (String entidade : new String[] { "MovimentoCaixa", "SaldoDiarioCaixa" }) {
			sessao.createQuery("delete from " + entidade + " where subCaixa in (:subCaixas)")
					.setParameterList("subCaixas", new Object[] { dados.subCaixa, dados.tesouraria }).executeUpdate();
		}
		for (Persistent registro : new Persistent[] { dados.subCaixa, dados.tesouraria, dados.credito, dados.debito, dados.operador }) {
			Object atual = registro == null ? null : sessao.get(registro.getClass(), registro.getId());
			if (atual != null) {
				sessao.delete(atual);
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private Pedido pesquisaPedido(final PedidoPesquisaManutencaoBean<Pedido, VendaFilter> pesquisa, final Integer codigo) {
		return (Pedido) semTransacao(status -> {
			pesquisa.reiniciaConsulta();
			pesquisa.getFiltro().setCodigoPedido(codigo);
			pesquisa.executaConsulta();
			return pesquisa.getDadosPesquisa().isEmpty() ? null : pesquisa.getDadosPesquisa().get(0);
		});
	}

	/**
	 * Fills and finishes an order through the order dialog, as the search screen's "incluir" hands it over.
	 */
	@SuppressWarnings("unchecked")
	private Pedido incluiPedidoPelaTela(DadosVenda dados) {
		return incluiPedidoPelaTela(dados, true);
	}

	/**
	 * @param finaliza finished (billed) by the dialog, or only saved (a DAV, left for the point of sale)
	 */
	@SuppressWarnings("unchecked")
	private Pedido incluiPedidoPelaTela(DadosVenda dados, boolean finaliza) {
		return incluiPedidoPelaTela(dados, finaliza, false);
	}

	/**
	 * @param cheque paid with a cheque (typed in the cheque grid) instead of cash
	 */
	private Pedido incluiPedidoPelaTela(DadosVenda dados, boolean finaliza, boolean cheque) {
		PedidoDialogoManutencaoBeanImpl<Pedido> tela = preenchePedidoPelaTela(dados, cheque);
		String retorno = finaliza ? tela.finalizar() : tela.gravar();
		assertNotNull("O pedido não foi " + (finaliza ? "finalizado: " : "gravado: ") + mensagens(), retorno);
		return tela.getUltimoPojo();
	}

	/**
	 * The order dialog with the two items and the payment typed, as the user leaves it before saving.
	 */
	@SuppressWarnings("unchecked")
	private PedidoDialogoManutencaoBeanImpl<Pedido> preenchePedidoPelaTela(DadosVenda dados, boolean cheque) {
		PedidoPesquisaManutencaoBean<Pedido, VendaFilter> pesquisa = (PedidoPesquisaManutencaoBean<Pedido, VendaFilter>) applicationContext
				.getBean("pedidoPesquisaManutencaoBean");
		PedidoDialogoManutencaoBeanImpl<Pedido> tela = (PedidoDialogoManutencaoBeanImpl<Pedido>) applicationContext.getBean("pedidoDialogoManutencaoBean");
		assertEquals("A inclusão não foi aberta: " + mensagens(), "incluir", pesquisa.incluir());
		// the dialog's page opens on the order that the search prepared (its reset, then the inclusion asked)
		assertEquals("inclusao", tela.getModo());
		tela.getPojo().setTabelaPreco(dados.tabela);

		incluiItem(dados.caneta, dados, "2", "2,50", "5,00");
		incluiItem(dados.caderno, dados, "2", "15,00", "30,00");

		PedidoFormHelper<?, ?> formulario = (PedidoFormHelper<?, ?>) tela.getHelper();
		if (cheque) {
			// The cheque grid checks the cheque and keeps it serialized on the page, which hands it to the payment.
			AtsMestreDetalhe grade = (AtsMestreDetalhe) applicationContext.getBean("pagamentoPedidoChequeMestreDetalhe");
			String hoje = DateUtil.dataParaString(new Date());
			List<Object> resposta = grade.efetuaOperacao("inclusao",
					new ArrayList<String>(Arrays.asList("nomeBanco", "banco", "agencia", "conta", "numeroCheque", "valorCheque", "dataEmissao", "dataEntrada",
							"pessoa", "sacado", "cpfCnpj")),
					new ArrayList<String>(Arrays.asList("Banco do Brasil", "001", "1234", "56789-0", "101", "35,00", hoje, hoje, dados.cliente.getCodigo(),
							dados.cliente.getNome(), "11144477735")),
					"", "cheques", "");
			PagamentoPedidoChequeWrapperBean<FormaPagamentoWrapper, PagamentoPedidoCheque> pagamento = (PagamentoPedidoChequeWrapperBean<FormaPagamentoWrapper, PagamentoPedidoCheque>) applicationContext
					.getBean("pagamentoPedidoChequeBean");
			pagamento.setColecaoSerializada(formulario.getFormasSerializadas());
			pagamento.setModo("inclusao");
			pagamento.setFormasSerializadas((String) resposta.get(3));
			assertNotNull("O cheque não foi aceito: " + mensagens(), pagamento.confirmar());
			formulario.setFormasSerializadas(pagamento.getColecaoSerializada());
		} else {
			FormaPagamentoWrapperBean<FormaPagamentoWrapper, PagamentoPedidoDinheiro> pagamento = (FormaPagamentoWrapperBean<FormaPagamentoWrapper, PagamentoPedidoDinheiro>) applicationContext
					.getBean("pagamentoPedidoDinheiroBean");
			pagamento.setColecaoSerializada(formulario.getFormasSerializadas());
			pagamento.setModo("inclusao");
			pagamento.getPojo().getForma().setValor(35.0);
			assertNotNull(pagamento.confirmar());
			formulario.setFormasSerializadas(pagamento.getColecaoSerializada());
		}
		return tela;
	}

	private void incluiItem(Produto produto, DadosVenda dados, String quantidade, String preco, String total) {
		PedidoItemMestreDetalhe<?, ?> grade = (PedidoItemMestreDetalhe<?, ?>) applicationContext.getBean("pedidoItemMestreDetalhe");
		// The grid's form carries the order's header with the item.
		grade.efetuaOperacao("inclusao",
				new ArrayList<String>(Arrays.asList("pessoa", "vendedor", "operacaoVenda", "item", "gradeLookup", "unidadeItem", "tabelaPreco", "quantidade", "preco",
						"totalItem")),
				new ArrayList<String>(Arrays.asList(dados.cliente.getCodigo(), dados.vendedor.getCodigo(), dados.operacao.getId().toString(), produto.getCodigo(),
						dados.grades.get(produto).getId().toString(), dados.unidade.getId().toString(), dados.tabela.getId().toString(), quantidade, preco, total)),
				"", "itens", "");
	}

	/** What a sale needs: customer, seller, unit, price table, two products priced in it, an operation and the order settings. */
	private static class DadosVenda {
		Cliente cliente;
		Vendedor vendedor;
		Unidade unidade;
		TabelaPreco tabela;
		Produto caneta;
		Produto caderno;
		/** The default grade (PADRÃO) of each product, by product. */
		Map<Produto, RelacionamentoGrade> grades = new HashMap<Produto, RelacionamentoGrade>();
		OperacaoSaida operacao;
		OperacaoSaida operacaoDevolucao;
		FormaPagamento formaDevolucao;
		/** The order settings as they were before the sale's. */
		PedidoConfiguration configuracaoAnterior;
	}

	private DadosVenda criaDados() {
		DadosVenda dados = new DadosVenda();
		// The branch issues NF-e, which would require the customer's full address: it is switched off
		// while the customer is stored, and then back to what it was.
		ParametroNFe nfe = (ParametroNFe) applicationContext.getBean("parametroNFe");
		Boolean utilizaNFe = nfe.getUtilizaNFe(filial);
		nfe.setUtilizaNFe(false, filial);
		// Codes of their own, apart from those of the records already stored.
		String codigo = Long.toString(System.currentTimeMillis() % 100000000L);
		dados.cliente = PessoaBuilder.pessoaPreenchida(Cliente.class).constroi();
		dados.cliente.setCodigo("C" + codigo);
		dados.cliente.setEndereco(new Endereco());
		dados.cliente.getEndereco().setLogradouro("Rua das Vendas");
		dados.cliente.setEnderecoCobranca(new Endereco());
		dados.cliente.setEnderecoEntrega(new Endereco());
		bo("clienteBO").inclui(dados.cliente);
		nfe.setUtilizaNFe(utilizaNFe, filial);
		dados.vendedor = PessoaBuilder.pessoaPreenchida(Vendedor.class).constroi();
		dados.vendedor.setCodigo("V" + codigo);
		bo("vendedorBO").inclui(dados.vendedor);
		dados.unidade = new Unidade();
		dados.unidade.setUnidade("VT" + (System.currentTimeMillis() % 1000));
		dados.unidade.setDescricao("Unidade de teste");
		dados.unidade.setAtivo(true);
		bo("unidadeBO").inclui(dados.unidade);
		dados.tabela = new TabelaPreco();
		dados.tabela.setDescricao("Tabela de teste");
		dados.tabela.setAtivo(true);
		dados.tabela.setPadrao(false);
		dados.tabela.setFiliais(new HashSet<Filial>(Collections.singletonList(filial)));
		bo("tabelaPrecoBO").inclui(dados.tabela);
		dados.caneta = produto(dados, "A" + codigo, 2.5);
		dados.caderno = produto(dados, "B" + codigo, 15.0);
		dados.operacao = new OperacaoSaida();
		dados.operacao.setDescricao("Venda de teste");
		dados.operacao.setAtivo(true);
		bo("operacaoSaidaBO").inclui(dados.operacao);
		dados.operacaoDevolucao = new OperacaoSaida();
		dados.operacaoDevolucao.setDescricao("Devolução de teste");
		dados.operacaoDevolucao.setAtivo(true);
		dados.operacaoDevolucao.setPedidoDevolucaoAoEstoque(true);
		dados.operacaoDevolucao.setGeraEstoque(true);
		bo("operacaoSaidaBO").inclui(dados.operacaoDevolucao);
		dados.formaDevolucao = new FormaPagamento();
		dados.formaDevolucao.setDescricao("Devolução de teste");
		dados.formaDevolucao.setAtivo(true);
		dados.formaDevolucao.setIsLiquidacaoDevolucao(true);
		bo("formaPagamentoBO").inclui(dados.formaDevolucao);
		// The order settings that the search's Incluir asks for: the operation chosen on the order, no default price table.
		dados.configuracaoAnterior = configuracaoPedido().carrega();
		PedidoConfiguration configuracao = configuracaoPedido().carrega();
		configuracao.getGeral().setHabilitaOperacaoVenda(true);
		configuracao.getGeral().setTabPrecoParamPDV(TabelaPrecoParamPDV.DOCLIENTE);
		configuracaoPedido().salva(configuracao);
		return dados;
	}

	@SuppressWarnings("unchecked")
	private Produto produto(DadosVenda dados, String codigo, double valor) {
		Produto produto = ProdutoBuilder.produtoPreenchido(Produto.class).comUnidade(dados.unidade).constroi();
		produto.setCodigo(codigo);
		// Sold beyond its stock, as the branch's first sales are.
		produto.setPermiteEstoqueNegativo(true);
		TabelaPrecoItem preco = new TabelaPrecoItem();
		preco.setTabelaPreco(dados.tabela);
		preco.setItem(produto);
		preco.setPreco(valor);
		produto.setPrecos(new ArrayList<TabelaPrecoItem>(Collections.singletonList(preco)));
		bo("produtoBO").inclui(produto);
		// saved with its relationship without grades, "PADRÃO"
		dados.grades.put(produto, produto.getRelacionamentosGrade().get(0));
		return produto;
	}

	/**
	 * Removes what the test stored, orders of the customer first, without the rules of the screens.
	 */
	private Object removeDados(DadosVenda dados) {
		if (dados == null) {
			return null;
		}
		if (dados.configuracaoAnterior != null) {
			configuracaoPedido().salva(dados.configuracaoAnterior);
		}
		Session sessao = sessao();
		// The branch's NF-e setting stays as it was restored: the parameters' cache keeps its row.
		if (dados.cliente != null) {
			// A note takes the customer's addresses with it: the customer lets go of them first.
			sessao.createSQLQuery("update cliente set enderecocobranca_id = null, enderecoentrega_id = null where id = :cliente")
					.setParameter("cliente", dados.cliente.getId()).executeUpdate();
			sessao.createSQLQuery("update pessoa set endereco_id = null where id = :cliente").setParameter("cliente", dados.cliente.getId()).executeUpdate();
			for (Object nota : sessao.createQuery("from DocumentoSaida where pessoa = :cliente").setParameter("cliente", dados.cliente).list()) {
				sessao.delete(nota);
			}
			sessao.flush();
			// The orders' rentability, where the branch's settings computed it.
			for (Object rentabilidade : sessao.createQuery("from RentabilidadeVenda where pedido.pessoa = :cliente").setParameter("cliente", dados.cliente).list()) {
				sessao.delete(rentabilidade);
			}
			for (Object pedido : sessao.createQuery("from DoctoPedidoDevolucao where pessoa = :cliente").setParameter("cliente", dados.cliente).list()) {
				sessao.delete(pedido);
			}
		}
		if (dados.cliente != null) {
			sessao.flush();
			for (Object registro : sessao.createQuery("from RelacaoMovimentoEstoque where movimentoEstoque.pessoa = :cliente").setParameter("cliente", dados.cliente)
					.list()) {
				sessao.delete(registro);
			}
			sessao.flush();
			for (Object registro : sessao.createQuery("from MovimentoEstoque where pessoa = :cliente").setParameter("cliente", dados.cliente).list()) {
				sessao.delete(registro);
			}
			for (Object registro : sessao.createQuery("from Credito where pessoa = :cliente").setParameter("cliente", dados.cliente).list()) {
				sessao.delete(registro);
			}
		}
		for (OperacaoSaida operacao : new OperacaoSaida[] { dados.operacao, dados.operacaoDevolucao }) {
			if (operacao != null) {
				// The operation was granted to the user who stored it.
				sessao.createSQLQuery("delete from usuario_operacao where operacoes_id = :operacao").setParameter("operacao", operacao.getId()).executeUpdate();
			}
		}
		for (Produto produto : new Produto[] { dados.caneta, dados.caderno }) {
			// The product's complements (one a grade, and the one the product is saved with).
			if (produto != null) {
				for (Object complemento : sessao.createQuery("from ComplementoProduto where produto.id = :produto").setParameter("produto", produto.getId()).list()) {
					sessao.delete(complemento);
				}
			}
		}
		for (RelacionamentoGrade grade : dados.grades.values()) {
			for (Object complemento : sessao.createQuery("from ComplementoProduto where relacionamentoGrade.id = :grade").setParameter("grade", grade.getId()).list()) {
				sessao.delete(complemento);
			}
			sessao.flush();
			Object atual = sessao.get(RelacionamentoGrade.class, grade.getId());
			if (atual != null) {
				sessao.delete(atual);
			}
		}
		for (Persistent registro : new Persistent[] { dados.caneta, dados.caderno, dados.tabela, dados.unidade, dados.operacao, dados.operacaoDevolucao,
				dados.formaDevolucao, dados.cliente, dados.vendedor }) {
			Object atual = registro == null ? null : sessao.get(registro.getClass(), registro.getId());
			if (atual != null) {
				sessao.delete(atual);
			}
		}
		return null;
	}

	private Session sessao() {
		return SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
	}

	private Object semTransacao(TransactionCallback<Object> acao) {
		return transacao(TransactionDefinition.PROPAGATION_NOT_SUPPORTED, acao);
	}

	/**
	 * A SOAP call of the shops' point of sale: on the web server's thread, with no login and no branch in a session; the
	 * thread then serves a request of its own, which finds no session context that the call left on it.
	 */
	private Object peloPdv(TransactionCallback<Object> acao) throws Exception {
		FutureTask<Object> chamada = new FutureTask<Object>(() -> semTransacao(acao));
		servidor.submit(TenantUtil.bind(chamada)).get();
		Object resposta = chamada.get();
		Object[] seguinte = new Object[1];
		servidor.submit(() -> {
			try {
				((SessaoService) applicationContext.getBean("sessaoService")).setAtributo("requisicaoSeguinte", true);
			} catch (ConfigurationException e) {
				seguinte[0] = e; // no context and no HTTP session on this thread
			}
		}).get();
		assertNotNull("A chamada do PDV deixou um contexto de sessão na thread do servidor.", seguinte[0]);
		return resposta;
	}

	/** A page's request: one Hibernate session open around it, as OpenSessionInViewFilter does. */
	private Object emRequisicao(TransactionCallback<Object> acao) {
		return semTransacao(status -> {
			SessionFactory fabrica = (SessionFactory) applicationContext.getBean("sessionFactory");
			Session sessao = SessionFactoryUtils.getNewSession(fabrica);
			sessao.setFlushMode(FlushMode.MANUAL);
			TransactionSynchronizationManager.bindResource(fabrica, new SessionHolder(sessao));
			try {
				return acao.doInTransaction(status);
			} finally {
				TransactionSynchronizationManager.unbindResource(fabrica);
				SessionFactoryUtils.closeSession(sessao);
			}
		});
	}

	private Object novaTransacao(TransactionCallback<Object> acao) {
		return transacao(TransactionDefinition.PROPAGATION_REQUIRES_NEW, acao);
	}

	private Object transacao(int propagacao, TransactionCallback<Object> acao) {
		TransactionTemplate modelo = new TransactionTemplate((PlatformTransactionManager) applicationContext.getBean("transactionManager"));
		modelo.setPropagationBehavior(propagacao);
		return modelo.execute(acao);
	}

	private String mensagens() {
		StringBuilder texto = new StringBuilder();
		for (FacesMessage mensagem : mensagens) {
			texto.append(mensagem.getSummary()).append(' ');
		}
		return texto.toString();
	}

	@SuppressWarnings("unchecked")
	private <T> BO<T> bo(String nome) {
		return (BO<T>) applicationContext.getBean(nome);
	}

	/**
	 * "Enviar por e-mail" of the order's print page (the search's Imprimir, ?idPedido=), each step its own request: the
	 * order goes from the branch's address to the customer's through the mail server, its print (PDF) attached; a second
	 * order mailed the same way in the same login.
	 */
	@SuppressWarnings("unchecked")
	public void testPedidoEnviadoPorEmailPelaImpressao() throws Exception {
		final DadosVenda dados = (DadosVenda) novaTransacao(status -> criaDados());
		JavaMailSenderImpl remessa = (JavaMailSenderImpl) ((MailServiceImpl) applicationContext.getBean("mailService")).getMailSender();
		int porta = remessa.getPort();
		ServidorCorreio correio = new ServidorCorreio(new File("target/correio")).inicia(0);
		remessa.setPort(correio.getPorta());
		try {
			novaTransacao(status -> {
				((Filial) sessao().get(Filial.class, filial.getId())).setEmail("loja@testes.com.br");
				((Cliente) sessao().get(Cliente.class, dados.cliente.getId())).setEmail("cliente@testes.com.br");
				return null;
			});
			// the branch chosen at login, read in its own request
			comoPagina(() -> ((SessaoService) applicationContext.getBean("sessaoService"))
					.setFilial(((FilialBO<Filial>) applicationContext.getBean("filialBO")).buscaPeloId(filial.getId())));
			final PedidoDialogoImpressaoBean<ImpressaoPDVFilter> impressao = (PedidoDialogoImpressaoBean<ImpressaoPDVFilter>) applicationContext
					.getBean("pedidoDialogoImpressaoBean");
			for (int i = 0; i < 2; i++) {
				final Pedido pedido = (Pedido) semTransacao(status -> incluiPedidoPelaTela(dados));
				comoPagina(() -> {
					impressao.getFiltro().setIdPedido(pedido.getId()); // the link's parameter
					assertEquals(pedido.getCodigoPedido(), impressao.getPedido().getCodigoPedido());
				});
				int antes = correio.getMensagens().size();
				mensagens.clear();
				comoPagina(() -> impressao.enviaPedidoPorEmail());
				assertEquals("E-mail enviado com sucesso. ", mensagens());
				assertEquals(antes + 1, correio.getMensagens().size());
				ServidorCorreio.Mensagem enviada = correio.getMensagens().get(antes);
				assertEquals("loja@testes.com.br", enviada.remetente);
				assertEquals(Collections.singletonList("cliente@testes.com.br"), enviada.destinatarios);
				// the attachment: the order's print, a PDF ("%PDF-" in base64)
				assertTrue(enviada.conteudo, enviada.conteudo.contains("pedido" + pedido.getCodigoPedido() + ".pdf") && enviada.conteudo.contains("JVBERi0"));
			}
		} finally {
			remessa.setPort(porta);
			correio.para();
			novaTransacao(status -> {
				((Filial) sessao().get(Filial.class, filial.getId())).setEmail(null);
				return removeDados(dados);
			});
		}
	}
}
