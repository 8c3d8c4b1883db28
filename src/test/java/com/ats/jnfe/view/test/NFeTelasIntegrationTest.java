/*
 * Screens of the module jnfe as the web start joins them (spring/modulos/jnfe.xml), driven through their actions outside
 * JSF: the beans that live in the HTTP session are kept per test thread, the README user is logged in and, where a screen
 * works with the branch, the session gets the branch of the first load directly, as the login does after a valid licence.
 */
package com.ats.jnfe.view.test;

import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.financeiro.service.DocumentoPagamentoService;
import com.ats.framework.util.DateUtil;
import com.ats.jnfe.view.bean.impl.ManutNFeVariosPedidosBeanImpl;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedidoDevolucao;
import com.ats.basico.model.bo.FilialBO;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoDetalhe;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoMestre;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.enumeration.TipoNfSaidaDigitada;
import com.ats.venda.view.bean.impl.DigitacaoEmissaoNfDialogoManutencaoBean;
import com.ats.venda.view.bean.impl.CancelamentoFaturamentoDialogoBeanImpl;
import com.ats.venda.view.bean.impl.DigitacaoEmissaoNfPesquisaManutencaoBean;
import com.ats.venda.view.bean.impl.ConsultaDevolucaoPorFornecedorBeanImpl;
import com.ats.venda.view.helper.digitacaonf.impl.DevolucaoNotaSubFormHelperImpl;
import com.ats.venda.view.helper.digitacaonf.impl.DigitacaoNotaMestreDetalheHelperImpl;
import com.ats.venda.view.helper.digitacaonf.impl.DigitacaoNotaSubFormHelperImpl;
import com.ats.venda.view.helper.impl.DigitacaoEmissaoNfFormHelperImpl;
import com.ats.basico.model.pojo.Cnae;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.view.bean.impl.DocumentoProprioEntradaDialogoManutencaoBeanImpl;
import com.ats.documentofiscal.view.bean.impl.ManifestoDestinatarioManutencaoBeanImpl;
import com.ats.documentofiscal.view.helper.impl.AbstractPopupManifestoDestHelperImpl;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.CofinsProduto;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.PisProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoST;
import com.ats.documentofiscal.model.decorator.ConjuntoNotaSaidaDecorator;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.basico.model.pojo.enumeration.TipoItemNotaEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.enumeration.TipoManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.enumeration.TipoCertificadoNFe;
import com.ats.documentofiscal.view.bean.impl.NotaFiscalPedidoDialogoBeanImpl;
import com.ats.documentofiscal.model.pojo.filtro.GestaoNFeFilter;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.jnfe.applet.client.ComandoAppletNFeExecutor;
import com.ats.jnfe.applet.client.ComandoAppletNFeExecutorListener;
import com.ats.jnfe.applet.client.facade.CertificadoNFeConfiguracaoFacade;
import com.ats.jnfe.applet.protocol.command.ComandoNFeMensagem;
import com.ats.jnfe.applet.protocol.command.InicioNFeMensagem;
import com.ats.jnfe.applet.server.ComandoNFeSourceWebservice;
import com.ats.jnfe.pojo.CertificadoNFeConfig;
import com.ats.jnfe.pojo.auxiliar.ServicoWeb;
import com.ats.jnfe.swing.NFeContext;
import com.ats.framework.view.mock.FacesMockUtil;
import com.ats.framework.view.mock.PaginaMockUtil;
import com.ats.jnfe.view.bean.CancelamentoNFeDialogoBean;
import com.ats.jnfe.view.bean.PedidoNFeDialogoBean;
import com.ats.jnfe.view.bean.impl.CancelamentoNFeDialogoBeanImpl;
import com.ats.jnfe.view.bean.impl.ConfiguracaoCertificadoNFeDialogoBeanImpl;
import com.ats.jnfe.view.bean.impl.DanfeDialogoImpressaoBeanImpl;
import com.ats.jnfe.view.bean.impl.DanfeEntradaDiretoDialogoImpressaoBeanImpl;
import com.ats.jnfe.view.bean.impl.EmissaoNFeDialogoBeanImpl;
import com.ats.jnfe.view.bean.impl.GestaoNFeBeanImpl;
import com.ats.jnfe.view.bean.impl.RegistraCartaCorrecaoNFeDialogoBeanImpl;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.PedidoAuxiliar;
import com.ats.venda.pojo.enumeration.AcaoPedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.framework.service.util.impl.MailServiceImpl;
import com.sun.net.httpserver.HttpServer;

import correio.ServidorCorreio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.xml.ws.Endpoint;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.support.GenericWebApplicationContext;

import sefaz.SefazStandIn;

public class NFeTelasIntegrationTest extends BaseTestCase {

	private static int porta;
	private AcessoService<?> acessoService;
	private HttpServer sefaz;
	private Endpoint webservice;
	private ServletContext servletContext;
	private CertificadoNFeConfiguracaoFacade fachadaCertificado;
	private CertificadoNFeConfig certificadoAnterior;
	/** The text of the last DANFE printed (RTF). */
	private String ultimaDanfe;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		ConfigurableBeanFactory fabrica = ((AbstractApplicationContext) applicationContext).getBeanFactory();
		fabrica.registerScope("session", new SimpleThreadScope());
		fabrica.registerScope("request", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		assertTrue(acessoService.logIn("ADMIN", "admin"));
	}

	@Override
	protected void tearDown() throws Exception {
		encerraSefazECliente();
		FacesMockUtil.cleanup();
		acessoService.logOff();
		super.tearDown();
	}

	/** The certificate screen starts a task that the NF-e client takes through the command web service: the setup, then the end. */
	public void testCertificadoPedidoAoClientePeloWebservice() {
		ConfiguracaoCertificadoNFeDialogoBeanImpl tela = (ConfiguracaoCertificadoNFeDialogoBeanImpl) applicationContext
				.getBean("configuracaoCertificadoNFeDialogoBean");
		long tarefa = tela.getNumero();
		assertTrue("A tarefa não foi disparada.", tarefa > 0);
		ComandoNFeSourceWebservice ws = applicationContext.getBean("comandoNFeSourceWebservice", ComandoNFeSourceWebservice.class);
		InicioNFeMensagem inicio = new InicioNFeMensagem();
		inicio.setTransacao(tarefa);
		assertEquals(ComandoNFeMensagem.Tipo.CONFIGURA_CERTIFICADO, comando(ws, inicio).getTipo());
		assertEquals(ComandoNFeMensagem.Tipo.FIM, comando(ws, inicio).getTipo());
		assertEquals("Uma tarefa encerrada seguiu dando comandos.", ComandoNFeMensagem.Tipo.ERRO, comando(ws, inicio).getTipo());
	}

	/**
	 * Two orders of a customer in another state, each note made and emitted from the order's note page in the same login
	 * (the page's bean used twice), each step its own page request with its own Hibernate session, as the running program
	 * has it. The emission task runs on the program's own executor, in a session of its own, while the NF-e client (its
	 * executor and Spring context, on a thread of its own as in NFeClientFrame) joins it through the command web service
	 * over HTTP, signs with a test certificate made by run/certificado-nfe-teste and sends to the SEFAZ stand-in. The note
	 * takes the ICMS of the customer's state as the states' change set ships it; the stand-in authorises it, the
	 * management screen finds it with its protocol, its DANFE prints, a correction letter is registered, and the billing
	 * cancellation's NF-e cancellation goes through, keeping the first order and cancelling the second one.
	 */
	public void testNotaDoPedidoEmitidaCorrigidaECanceladaPeloCliente() throws Exception {
		iniciaSefazECliente();
		final Dados dados = new Dados();
		try {
			novaTransacao(status -> criaDados(dados));
			Long id = emitePelaPagina(dados.pedidos[0].getId());
			NotaFiscalEletronica nfe = nota(id).getNotaFiscalEletronica();
			assertEquals(nfe.getCodigoStatus() + " " + nfe.getStatus(), StatusInternoNFe.AUTORIZADA, nfe.getStatusInterno());
			assertTrue("Sem o protocolo da autorização: " + nfe.getRecibo(), nfe.getRecibo().matches("231\\d{12}"));
			// the customer's state (SP) shares the ICMS with its internal rate, shipped with the states
			BigDecimal aliquotaDestino = (BigDecimal) semTransacao(status -> sessao()
					.createQuery("select i.icm.icmsUFDest.aliqIcmsUfDest from ItemNota i where i.nota.id = :nota").setParameter("nota", id).uniqueResult());
			assertEquals(0, new BigDecimal("18").compareTo(aliquotaDestino));

			@SuppressWarnings("unchecked")
			final GestaoNFeBeanImpl<DocumentoFiscal, GestaoNFeFilter> gestao = (GestaoNFeBeanImpl<DocumentoFiscal, GestaoNFeFilter>) applicationContext.getBean("gestaoNFeBean");
			final String recibo = nfe.getRecibo();
			comoPagina(() -> {
				requisicao();
				gestao.reiniciaConsulta();
				gestao.getFiltro().setNumero(nota(id).getNumero());
				gestao.executaConsulta();
				assertEquals(1, gestao.getDadosPesquisa().size());
				assertEquals(recibo, gestao.getDadosPesquisa().get(0).getNotaFiscalEletronica().getRecibo());
			});

			comoPagina(() -> {
				requisicao();
				gestao.enviarCartaCorrecao(id);
			});
			gestao.getCartaCorrecaoAux().setMotivo("Corrige o complemento do endereço do destinatário.");
			final RegistraCartaCorrecaoNFeDialogoBeanImpl<?, ?> carta = (RegistraCartaCorrecaoNFeDialogoBeanImpl<?, ?>) applicationContext.getBean("registraCartaCorrecaoNFeDialogoBean");
			final long[] numero = new long[1];
			comoPagina(() -> {
				requisicao();
				gestao.salvarCartaCorrecao();
				numero[0] = carta.getNumero();
			});
			aguardaCliente(numero[0]);
			comoPagina(() -> {
				requisicao();
				carta.confirmar();
			});
			assertEquals(gestao.getCartaCorrecaoAux().getDescricaoStatus(), "135", gestao.getCartaCorrecaoAux().getCodigoStatus());

			cancelaPelaPagina(dados.pedidos[0].getId(), false);
			nfe = nota(id).getNotaFiscalEletronica();
			assertEquals(nfe.getCodigoStatus() + " " + nfe.getStatus(), StatusInternoNFe.CANCELADA, nfe.getStatusInterno());
			assertEquals("135", nfe.getCodigoStatus());
			assertEquals("O pedido foi cancelado com a nota.", 0, exclusoes(dados.pedidos[0]));

			// the second order in the same login: the note page opens its note, not the first one's
			Long segunda = emitePelaPagina(dados.pedidos[1].getId());
			assertFalse(id.equals(segunda));
			nfe = nota(segunda).getNotaFiscalEletronica();
			assertEquals(nfe.getCodigoStatus() + " " + nfe.getStatus(), StatusInternoNFe.AUTORIZADA, nfe.getStatusInterno());
			cancelaPelaPagina(dados.pedidos[1].getId(), true);
			nfe = nota(segunda).getNotaFiscalEletronica();
			assertEquals(nfe.getCodigoStatus() + " " + nfe.getStatus(), StatusInternoNFe.CANCELADA, nfe.getStatusInterno());
			assertEquals("O pedido não foi cancelado com a nota.", 1, exclusoes(dados.pedidos[1]));
		} finally {
			novaTransacao(status -> removeDados(dados));
		}
	}


	/**
	 * An authorised note of an order whose row lost the protocol, its billing cancelled on the page: the protocol that
	 * SEFAZ answers is taken and the note is cancelled there.
	 */
	public void testNotaSemProtocoloGravadoCanceladaComOProtocoloDoSefaz() throws Exception {
		iniciaSefazECliente();
		final Dados dados = new Dados();
		try {
			novaTransacao(status -> criaDados(dados));
			Long id = emitePelaPagina(dados.pedidos[0].getId());
			final Long nfe = nota(id).getNotaFiscalEletronica().getId();
			novaTransacao(status -> sessao().createQuery("update NotaFiscalEletronica set recibo = null where id = :id").setParameter("id", nfe).executeUpdate());
			cancelaPelaPagina(dados.pedidos[0].getId(), false);
			NotaFiscalEletronica cancelada = nota(id).getNotaFiscalEletronica();
			assertEquals(cancelada.getCodigoStatus() + " " + cancelada.getStatus(), StatusInternoNFe.CANCELADA, cancelada.getStatusInterno());
		} finally {
			novaTransacao(status -> removeDados(dados));
		}
	}

	/**
	 * An authorised note of an order whose electronic note has no type, exported inline from its DANFE page: the export
	 * fails, and the note is not recorded as printed.
	 */
	public void testDanfeInlineQueFalhaNaoMarcaANotaComoImpressa() throws Exception {
		iniciaSefazECliente();
		final Dados dados = new Dados();
		try {
			novaTransacao(status -> criaDados(dados));
			final Long id = emitePelaPagina(dados.pedidos[0].getId());
			final Long nfe = nota(id).getNotaFiscalEletronica().getId();
			novaTransacao(status -> sessao().createQuery("update NotaFiscalEletronica set tipoNotaEletronica = null, imprimiuDanfe = false where id = :id").setParameter("id", nfe).executeUpdate());
			comoPagina(() -> {
				requisicao("idNotaSaida", id);
				DanfeDialogoImpressaoBeanImpl danfe = (DanfeDialogoImpressaoBeanImpl) applicationContext.getBean("danfeDialogoImpressaoBean");
				// the page's fields read the filter, with the note's id, before its button runs
				danfe.getFiltro();
				try {
					danfe.exibirPDFInline();
					fail("A nota sem tipo foi exportada.");
				} catch (RuntimeException e) {
					// no model for a note without its type
				}
			});
			assertFalse("A nota foi marcada como impressa.", Boolean.TRUE.equals(nota(id).getNotaFiscalEletronica().getImprimiuDanfe()));
		} finally {
			novaTransacao(status -> removeDados(dados));
		}
	}

	/**
	 * An own entry note of the supplier's product, typed on its dialog and billed ("Salvar e faturar"), and then a
	 * recipient's manifest of its key typed on its page, each step its own request: the NF-e client runs each task,
	 * the SEFAZ stand-in authorises the note and registers the event, and the note's and the manifest's rows keep its
	 * answer.
	 */
	@SuppressWarnings("unchecked")
	public void testNotaPropriaDeEntradaEManifestoRespondidosPeloSefaz() throws Exception {
		iniciaSefazECliente();
		final Dados dados = new Dados();
		final ManifestoDestinatarioManutencaoBeanImpl<ManifestoDestinatario> manifesto = (ManifestoDestinatarioManutencaoBeanImpl<ManifestoDestinatario>) applicationContext
				.getBean("manifestoDestinatarioManutencaoBean");
		try {
			final NotaFiscalEletronica nfe = emiteNotaPropriaDeEntrada(dados);
			comoPagina(() -> {
				requisicao("resetarDialogo", Boolean.TRUE, GenericDialogoManutencaoBean.PARAMETRO_ACAO_MANUTENCAO, "incluir");
				assertEquals("inclusao", manifesto.getModo());
			});
			final long[] tarefa = new long[1];
			comoPagina(() -> {
				requisicao();
				manifesto.getPojo().setChaveAcesso(nfe.getChaveAcesso());
				assertNotNull("O manifesto não foi gravado: " + mensagens, manifesto.confirmarCienciaEmissao());
				tarefa[0] = ((AbstractPopupManifestoDestHelperImpl) manifesto.getManifestoDestHelper()).getNumeroTarefa();
			});
			aguardaCliente(tarefa[0]);
			comoPagina(() -> {
				Object[] linha = (Object[]) sessao().createSQLQuery("select codigostatus, protocolo, falhacomunicacao from manifestodestinatario where chaveacesso = :chave")
						.setParameter("chave", nfe.getChaveAcesso()).uniqueResult();
				assertEquals("135", linha[0]);
				assertNotNull("Sem o protocolo do evento.", linha[1]);
				assertEquals(Boolean.FALSE, linha[2]);
			});
			// the popup left without Concluir, a second manifest of the key on the page opened anew: its task sends it
			comoPagina(() -> {
				requisicao("resetarDialogo", Boolean.TRUE, GenericDialogoManutencaoBean.PARAMETRO_ACAO_MANUTENCAO, "incluir");
				manifesto.getPojo().setChaveAcesso(nfe.getChaveAcesso());
			});
			comoPagina(() -> {
				requisicao();
				assertNotNull("O manifesto não foi gravado: " + mensagens, manifesto.confirmarConfirmacaoOperacao());
				tarefa[0] = ((AbstractPopupManifestoDestHelperImpl) manifesto.getManifestoDestHelper()).getNumeroTarefa();
			});
			aguardaCliente(tarefa[0]);
			comoPagina(() -> assertEquals("135", sessao().createSQLQuery("select codigostatus from manifestodestinatario where chaveacesso = :chave and tipo = :tipo")
					.setParameter("chave", nfe.getChaveAcesso()).setParameter("tipo", TipoManifestoDestinatario.CONFIRMACAO_OPERACAO.name()).uniqueResult()));
		} finally {
			novaTransacao(status -> removeDadosEntrada(dados));
		}
	}

	/**
	 * The DANFE of an authorised own entry note, printed from its page: it shows the authorisation protocol of the XML
	 * stored for the note.
	 */
	public void testDanfeDaNotaPropriaDeEntradaAutorizadaComOProtocolo() throws Exception {
		iniciaSefazECliente();
		final Dados dados = new Dados();
		try {
			final NotaFiscalEletronica nfe = emiteNotaPropriaDeEntrada(dados);
			final Long idNota = (Long) semTransacao(status -> sessao().createQuery("select id from DocumentoProprioEntrada where pessoa.codigo = 'FOR-NFE'").uniqueResult());
			comoPagina(() -> {
				requisicao("idNotaEntrada", String.valueOf(idNota));
				DanfeEntradaDiretoDialogoImpressaoBeanImpl impressao = (DanfeEntradaDiretoDialogoImpressaoBeanImpl) applicationContext.getBean("danfeEntradaDiretoDialogoImpressaoBean");
				ByteArrayOutputStream rtf = new ByteArrayOutputStream();
				impressao.getFacade().imprime(impressao.getRelatorio(), impressao.getFiltro(), FormatoRelatorio.RTF, impressao.getOpcao(), rtf);
				assertTrue("Sem o protocolo da autorização.", new String(rtf.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1).contains(nfe.getRecibo()));
			});
		} finally {
			novaTransacao(status -> removeDadosEntrada(dados));
		}
	}

	/**
	 * A return of 4 of the 10 units of the own entry note to its supplier, on the note typing page ("Devolução de
	 * compra"), each step its own request: the supplier's notes filtered, the item ticked with its quantity and the
	 * return's CFOP, "Gravar e emitir a nota" (the PIS and COFINS codes from the product's tax profile), and the note page
	 * it goes on to, which makes the return's note; then its billing cancelled on the billing cancellation page by the
	 * note's number, with the return.
	 */
	@SuppressWarnings("unchecked")
	public void testDevolucaoDeCompraGravadaParaEmissao() throws Exception {
		iniciaSefazECliente();
		final Dados dados = new Dados();
		final DigitacaoEmissaoNfDialogoManutencaoBean<DigitacaoEmissaoNF, ?, ?> tela = (DigitacaoEmissaoNfDialogoManutencaoBean<DigitacaoEmissaoNF, ?, ?>) applicationContext
				.getBean("digitacaoEmissaoNfDialogoManutencaoBean");
		final DigitacaoEmissaoNfFormHelperImpl<?, DigitacaoEmissaoNF> formulario = (DigitacaoEmissaoNfFormHelperImpl<?, DigitacaoEmissaoNF>) tela.getHelper();
		final DevolucaoNotaSubFormHelperImpl<?, DigitacaoEmissaoNF> devolucao = (DevolucaoNotaSubFormHelperImpl<?, DigitacaoEmissaoNF>) formulario.getSubHelpers().get("notaDevolucaoCompra");
		try {
			emiteNotaPropriaDeEntrada(dados);
			final Object[] saida = (Object[]) novaTransacao(status -> {
				OperacaoSaida operacao = new OperacaoSaida();
				operacao.setDescricao("Devolução de compra");
				operacao.setAtivo(true);
				operacao.setDevolucaoCompra(true);
				operacao.setGeraFinanceiro(false);
				operacao.setCalculaIcms(false);
				operacao.setNotaFiscalAjuste(NFAjuste.NAO_UTILIZADO);
				CFOP cfop = new CFOP();
				cfop.setCfop("5202");
				cfop.setDescricao("Devolução de compra para comercialização");
				cfop.setEs(EntradaSaida.SAIDA);
				cfop.setProcedenciaDestino(ProcedenciaDestino.NAMESMAUF);
				cfop.setDevolucao(true);
				salva(dados, operacao, cfop);
				return new Object[] { operacao, cfop };
			});
			comoPagina(() -> {
				requisicao();
				assertEquals("incluir", ((DigitacaoEmissaoNfPesquisaManutencaoBean<?, ?>) applicationContext.getBean("digitacaoEmissaoNfPesquisaBean")).incluir());
				assertEquals("inclusao", tela.getModo());
				assertNotNull(tela.getPojo());
			});
			comoPagina(() -> {
				requisicao();
				formulario.setTipoNota(TipoNfSaidaDigitada.DEVOLUCAO_COMPRA);
				formulario.tipoDeNotaAlterado();
			});
			comoPagina(() -> {
				requisicao();
				formulario.setOperacao((OperacaoSaida) saida[0]);
				formulario.tipoDeNotaAlterado();
				assertEquals("notaDevolucaoCompra", formulario.getNomeTemplate());
			});
			comoPagina(() -> {
				requisicao();
				tela.getPojo().setPessoa((Fornecedor) bo("fornecedorBO").lookupPorChave("FOR-NFE"));
				devolucao.filtrar();
				assertEquals("A nota de entrada não foi filtrada: " + mensagens, 1, devolucao.getTabelaSelecao().getDados().size());
			});
			comoPagina(() -> {
				requisicao();
				MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> nota = devolucao.getTabelaSelecao().getDados().get(0);
				nota.getMestre().setSelecionado(true);
				EntradaDevolucaoDetalhe item = nota.getDetalhes().get(0);
				assertEquals(0, new BigDecimal("10").compareTo(item.getQuantidadeRestante()));
				item.setSelecionado(true);
				item.setQuantidadeDevolver(new BigDecimal("4"));
				// as the page's CFOP select converts the id posted
				item.setCfopDevolucao((CFOP) bo("cFOPBO").buscaPeloId(((CFOP) saida[1]).getId()));
				assertEquals("A devolução não foi gravada: " + mensagens, "devolucao.emitirNota", devolucao.salvar());
			});
			// the note page of the redirect of "devolucao.emitirNota": the return's note to the supplier, of 4 units
			// billed there ("Emitir") and authorised by the stand-in
			final Long id = emitePelaPagina(tela.getUltimoId());
			comoPagina(() -> {
				DocumentoSaida saidaDevolucao = (DocumentoSaida) sessao().get(DocumentoSaida.class, id);
				assertEquals(StatusInternoNFe.AUTORIZADA, saidaDevolucao.getNotaFiscalEletronica().getStatusInterno());
				assertEquals("FOR-NFE", saidaDevolucao.getPessoa().getCodigo());
				ItemNota item = saidaDevolucao.getItens().iterator().next();
				assertEquals(0, new BigDecimal("4").compareTo(item.getQuantidade()));
			});
			// its DANFE writes the figures as the other prints do
			assertTrue(ultimaDanfe, ultimaDanfe.contains("4,0000") && ultimaDanfe.contains("200,00"));
			// the returns by supplier query lists it: 4 units at 50,00
			final ConsultaDevolucaoPorFornecedorBeanImpl consulta = (ConsultaDevolucaoPorFornecedorBeanImpl) applicationContext.getBean("consultaDevolucaoPorFornecedorBean");
			comoPagina(() -> {
				requisicao();
				consulta.reiniciaConsulta();
				consulta.getFiltro().setFornecedor((Fornecedor) bo("fornecedorBO").lookupPorChave("FOR-NFE"));
				consulta.executaConsulta();
				assertEquals("A devolução não foi listada: " + mensagens, 1, consulta.getDadosPesquisa().size());
				assertEquals(200d, consulta.getTotalDevolucao(), 0.001);
			});
			// the billing cancellation of the return's note by its number, the return cancelled with it: it goes on to
			// the NF-e cancellation, which the stand-in registers
			final CancelamentoFaturamentoDialogoBeanImpl cancelamento = (CancelamentoFaturamentoDialogoBeanImpl) applicationContext.getBean("cancelamentoFaturamentoDialogoBean");
			comoPagina(() -> {
				requisicao();
				cancelamento.setNumeroNota(String.valueOf(Long.parseLong(nota(id).getNumero())));
				cancelamento.filtrar();
				assertNotNull("A nota da devolução não foi filtrada: " + mensagens, cancelamento.getNotas());
				assertEquals(1, cancelamento.getNotas().size());
			});
			comoPagina(() -> {
				requisicao();
				cancelamento.setMotivoCancelamento("Devolução ao fornecedor lançada em duplicidade.");
				cancelamento.setDeveCancelarPedido(true);
				assertEquals("A nota da devolução não foi para o cancelamento: " + mensagens, "nfe.cancelar", cancelamento.confirmar());
			});
			cancelaPelaPagina(tela.getUltimoId(), true);
			NotaFiscalEletronica nfe = nota(id).getNotaFiscalEletronica();
			assertEquals(nfe.getCodigoStatus() + " " + nfe.getStatus(), StatusInternoNFe.CANCELADA, nfe.getStatusInterno());
			// the return, no more billed, deleted on its dialog ("Excluir")
			final Long devolucaoId = tela.getUltimoId();
			assertEquals(Boolean.FALSE, semTransacao(status -> ((DigitacaoEmissaoNF) sessao().get(DigitacaoEmissaoNF.class, devolucaoId)).getFaturado()));
			comoPagina(() -> {
				requisicao("resetarDialogo", Boolean.TRUE, GenericDialogoManutencaoBean.PARAMETRO_ID_SELECIONADO, devolucaoId,
						GenericDialogoManutencaoBean.PARAMETRO_ACAO_MANUTENCAO, "excluir");
				assertEquals("exclusao", tela.getModo());
			});
			comoPagina(() -> {
				requisicao();
				assertEquals("A devolução não foi excluída: " + mensagens, "exclusao", tela.confirmar());
			});
			// marked as excluded, it stays in its cancelled note, whose first order the Protheus note sync reads
			assertEquals(Boolean.TRUE, semTransacao(status -> ((DigitacaoEmissaoNF) sessao().get(DigitacaoEmissaoNF.class, devolucaoId)).getExcluido()));
			assertEquals(Collections.singleton(devolucaoId), semTransacao(status -> PersistentUtil.coletaIds(((DocumentoSaida) sessao().get(DocumentoSaida.class, id)).getPedidos())));
			// the returns by supplier query, used again, lists it no more
			comoPagina(() -> {
				requisicao();
				consulta.executaConsulta();
				assertTrue(consulta.getDadosPesquisa().isEmpty());
			});
		} finally {
			novaTransacao(status -> removeDadosEntrada(dados));
		}
	}

	/**
	 * The customer's two orders, billed with a receivable each that is still open, found on the page of the note of
	 * several orders (the customer, the order type and the period typed), after the second order's note page was opened and
	 * left: both ticked and "Emitir nota", the note page that it forwards to (a postback, in the same request) opens the note
	 * of both, not the one it kept; Emitir with the series empty is refused saying why, and with the series typed the note
	 * is emitted and authorised by the stand-in. The page opened again in the same login (its opening calls inicializa)
	 * starts anew and lists neither order.
	 */
	@SuppressWarnings("unchecked")
	public void testNotaDeVariosPedidosDoClienteEmitida() throws Exception {
		iniciaSefazECliente();
		final Dados dados = new Dados();
		final ManutNFeVariosPedidosBeanImpl<Pedido> tela = (ManutNFeVariosPedidosBeanImpl<Pedido>) applicationContext.getBean("manutNFeVariosPedidosBean");
		try {
			novaTransacao(status -> {
				criaDados(dados);
				// each order billed with a receivable of its total, its documents made as the billing makes them
				TipoDocumento duplicata = new TipoDocumento();
				duplicata.setTipoDocto("DPV");
				duplicata.setDescricao("Duplicata de venda");
				duplicata.setTipo(AmbasReceberPagar.RECEBER);
				salva(dados, duplicata);
				for (Pedido pedido : dados.pedidos) {
					Pagamento pagamento = new Pagamento();
					pagamento.setData(pedido.getDataPedido());
					Parcela parcela = new Parcela();
					parcela.setPagamento(pagamento);
					parcela.setDataVencimento(DateUtil.incrementaDia(DateUtil.somenteData(DateUtil.getDataAtual()), 30));
					parcela.setValorParcela(pedido.getTotalPedido());
					pagamento.setParcelas(new ArrayList<Parcela>(Collections.singletonList(parcela)));
					((DocumentoPagamentoService<DocumentoReceber>) applicationContext.getBean("documentoPagamentoServiceReceber")).geraDocumentos(pagamento,
							pedido.getFilial(), pedido.getPessoa(), duplicata, null, String.valueOf(pedido.getCodigoPedido()), pedido.getTotalPedido(), null, true);
					Encerramento encerramento = new Encerramento();
					encerramento.setDataEncerramento(pedido.getDataPedido());
					PagamentoPedidoReceber receber = new PagamentoPedidoReceber();
					receber.setEncerramento(encerramento);
					receber.setPagamento(pagamento);
					receber.setSequencia(1);
					receber.setValor(pedido.getTotalPedido());
					encerramento.setFormasPagamento(new HashSet<FormaPagamentoPedido>(Collections.singleton(receber)));
					pedido.setEncerramento(encerramento);
					pedido.setFaturado(true);
					sessao().saveOrUpdate(pedido);
				}
				return null;
			});
			comoPagina(() -> {
				requisicao();
				tela.inicializa();
				tela.getFilter().setCliente(dados.cliente);
				tela.getFilter().setTiposPedido(new ArrayList<TipoPedidoDevolucao>(Collections.singletonList(TipoPedidoDevolucao.NF)));
				tela.getFilter().setEmissao(PeriodoUtil.mes());
				tela.filtrarPedidos();
				assertEquals("Os pedidos não foram encontrados: " + mensagens, 2, tela.getListaPedidosFiltrados().size());
			});
			// the second order's note page opened first, as its order's "Emitir nota" opens it, and left
			comoPagina(() -> {
				requisicao("idPedido", dados.pedidos[1].getId(), "emiteNfProduto", "true", "emiteNfServico", "false");
				assertEquals(String.valueOf(dados.pedidos[1].getCodigoPedido()), String.valueOf(paginaDaNota(false).get("codigo")));
			});
			final Long id = emitePelaPagina(PersistentUtil.coletaIds(dados.pedidos), true, true, () -> {
				requisicao();
				for (PedidoAuxiliar linha : tela.getListaPedidosFiltrados()) {
					linha.setSelecionado(true);
				}
				assertEquals("variosPedido.emitirNota", tela.emitirNota());
			});
			comoPagina(() -> {
				DocumentoSaida nota = (DocumentoSaida) sessao().get(DocumentoSaida.class, id);
				assertEquals(StatusInternoNFe.AUTORIZADA, nota.getNotaFiscalEletronica().getStatusInterno());
				assertEquals(0, new BigDecimal("200").compareTo(nota.getValorNF().getTotalNF().getValorTotalNota()));
			});
			// the page opened again: its search typed anew lists the orders that are in no note
			comoPagina(() -> {
				requisicao();
				tela.inicializa();
				assertTrue(tela.getListaPedidosFiltrados().isEmpty());
				tela.getFilter().setCliente(dados.cliente);
				tela.getFilter().setTiposPedido(new ArrayList<TipoPedidoDevolucao>(Collections.singletonList(TipoPedidoDevolucao.NF)));
				tela.filtrarPedidos();
				assertTrue(tela.getListaPedidosFiltrados().isEmpty());
			});
		} finally {
			novaTransacao(status -> removeDados(dados));
		}
	}

	/**
	 * The supplier's own entry note of 10 units of the product at 50,00, typed on its dialog and billed in requests of
	 * their own, its task run by the NF-e client: the stand-in authorises it.
	 */
	@SuppressWarnings("unchecked")
	private NotaFiscalEletronica emiteNotaPropriaDeEntrada(final Dados dados) throws Exception {
		final Object[] entrada = (Object[]) novaTransacao(status -> {
			criaDados(dados);
			Juridica juridica = new Juridica();
			juridica.setCnpj("11444777000161");
			Fornecedor fornecedor = new Fornecedor();
			fornecedor.setCodigo("FOR-NFE");
			fornecedor.setNome("Fornecedor da NF-e");
			fornecedor.setAtivo(true);
			fornecedor.setTipoPessoa(juridica);
			fornecedor.setEndereco(endereco(dados, cidade(3106200), "30110000", "Rua", "do Fornecedor", "5"));
			OperacaoEntrada operacao = new OperacaoEntrada();
			operacao.setDescricao("Entrada de mercadoria");
			operacao.setAtivo(true);
			operacao.setNotaFiscalManual(false);
			operacao.setGeraEstoque(false);
			operacao.setGeraFinanceiro(false);
			operacao.setCalculaIcms(false);
			CFOP cfop = new CFOP();
			cfop.setCfop("1102");
			cfop.setDescricao("Compra para comercialização");
			cfop.setEs(EntradaSaida.ENTRADA);
			cfop.setProcedenciaDestino(ProcedenciaDestino.NAMESMAUF);
			CST cst = new CST();
			cst.setCodigoCST("041");
			cst.setDescricao("Não tributada");
			Cnae cnae = new Cnae();
			cnae.setCodigoCnae("4781400");
			salva(dados, juridica, fornecedor, operacao, cfop, cst, cnae);
			((Filial) sessao().get(Filial.class, dados.filial)).setCnae(cnae);
			RelacionamentoGrade grade = new RelacionamentoGrade();
			grade.setProduto((Produto) sessao().createQuery("from Produto where codigo = 'NFE-1'").uniqueResult());
			grade.setDescricao("Única");
			grade.setAtivo(true);
			salva(dados, grade);
			return new Object[] { fornecedor, operacao, cfop, grade, cst };
		});
		final GenericDialogoManutencaoBean<DocumentoProprioEntrada, ?, ?>[] dialogo = new GenericDialogoManutencaoBean[1];
		comoPagina(() -> {
			requisicao("resetarDialogo", Boolean.TRUE, GenericDialogoManutencaoBean.PARAMETRO_ACAO_MANUTENCAO, "incluir");
			dialogo[0] = (GenericDialogoManutencaoBean<DocumentoProprioEntrada, ?, ?>) applicationContext.getBean("documentoProprioEntradaDialogoManutencaoBean");
			assertEquals("inclusao", dialogo[0].getModo());
		});
		final long[] tarefa = new long[1];
		comoPagina(() -> {
			requisicao();
			DocumentoProprioEntrada nota = dialogo[0].getPojo();
			nota.setSerie("1");
			nota.setPessoa((Fornecedor) entrada[0]);
			nota.setOperacao((OperacaoEntrada) entrada[1]);
			nota.setDataEmissao(new Date());
			nota.setDataEntrada(new Date());
			((DocumentoProprioEntradaDialogoManutencaoBeanImpl<DocumentoProprioEntrada>) dialogo[0]).setChaveAcessoTmp("");
			ItemNota item = new ItemNota();
			item.setNota(nota);
			item.setSequencia(1);
			item.setItem((Produto) sessao().createQuery("from Produto where codigo = 'NFE-1'").uniqueResult());
			item.setUnidade(((Produto) item.getItem()).getUnidade());
			item.setQuantidade(new BigDecimal("10"));
			item.setPreco(new BigDecimal("50.00"));
			item.setTotalItem(new BigDecimal("500.00"));
			item.setCfop((CFOP) entrada[2]);
			item.setCst((CST) entrada[4]);
			item.setGrade((RelacionamentoGrade) entrada[3]);
			((ItemNotaBO<ItemNota>) applicationContext.getBean("itemNotaBO")).preencheDefaults(item);
			item.getIcm().setBasePerc(BigDecimal.ZERO);
			item.getIcm().setAliquota(BigDecimal.ZERO);
			nota.setItens(new ArrayList<ItemNota>(Collections.singletonList(item)));
			assertNull(((DocumentoProprioEntradaDialogoManutencaoBeanImpl<DocumentoProprioEntrada>) dialogo[0]).faturar());
			tarefa[0] = ((DocumentoProprioEntradaDialogoManutencaoBeanImpl<DocumentoProprioEntrada>) dialogo[0]).getNumero();
			assertTrue("A nota não foi faturada: " + mensagens, tarefa[0] > 0);
		});
		aguardaCliente(tarefa[0]);
		NotaFiscalEletronica nfe = (NotaFiscalEletronica) semTransacao(status -> {
			DocumentoProprioEntrada nota = (DocumentoProprioEntrada) sessao().createQuery("from DocumentoProprioEntrada where pessoa.codigo = 'FOR-NFE'").uniqueResult();
			Hibernate.initialize(nota.getNotaFiscalEletronica());
			return nota.getNotaFiscalEletronica();
		});
		assertEquals(nfe.getCodigoStatus() + " " + nfe.getStatus(), StatusInternoNFe.AUTORIZADA, nfe.getStatusInterno());
		assertTrue("Sem o protocolo da autorização: " + nfe.getRecibo(), nfe.getRecibo().matches("231\\d{12}"));
		return nfe;
	}

	/** The supplier's notes, its returns and manifests, what the test saved and the branch as it was. */
	private Object removeDadosEntrada(Dados dados) {
		for (Object nota : sessao().createQuery("from DocumentoSaida where pessoa.codigo = 'FOR-NFE'").list()) {
			sessao().delete(nota);
		}
		sessao().flush();
		for (Object pedido : sessao().createQuery("from DoctoPedidoDevolucao where pessoa.codigo = 'FOR-NFE'").list()) {
			sessao().delete(pedido);
		}
		sessao().flush();
		for (Object nota : sessao().createQuery("from DocumentoFiscal where pessoa.codigo = 'FOR-NFE'").list()) {
			if (((DocumentoFiscal) nota).getNotaFiscalEletronica() != null) {
				sessao().createQuery("delete from ManifestoDestinatario where chaveAcesso = :chave")
						.setParameter("chave", ((DocumentoFiscal) nota).getNotaFiscalEletronica().getChaveAcesso()).executeUpdate();
			}
			sessao().delete(nota);
		}
		sessao().flush();
		if (dados.filial != null) {
			((Filial) sessao().get(Filial.class, dados.filial)).setCnae(null);
		}
		return removeDados(dados);
	}

	@SuppressWarnings("unchecked")
	private <T> BO<T> bo(String nome) {
		return (BO<T>) applicationContext.getBean(nome);
	}

	/**
	 * A typed note (Digitação de nota, "Nota digitada") of the customer, its note saved on the note page that its "Gravar
	 * e emitir" opens (Salvar), consulted and altered as the typed notes' search opens it, saved again, then opened again
	 * by Alterar and emitted there in later requests: first with the series empty (the series' message, the note stays without number), then with its series,
	 * authorised by the SEFAZ stand-in and numbered. The page opened again as the emission leaves it shows that note as
	 * its consultation does.
	 */
	@SuppressWarnings("unchecked")
	public void testNotaDigitadaSalvaAntesDaEmissaoEmitidaEmOutraRequisicao() throws Exception {
		iniciaSefazECliente();
		final Dados dados = new Dados();
		try {
			novaTransacao(status -> criaDados(dados));
			// the typed note made on its page (the search's Incluir), its line typed and "Gravar e emitir"
			final DigitacaoEmissaoNfDialogoManutencaoBean<DigitacaoEmissaoNF, ?, ?> digitacao = (DigitacaoEmissaoNfDialogoManutencaoBean<DigitacaoEmissaoNF, ?, ?>) applicationContext
					.getBean("digitacaoEmissaoNfDialogoManutencaoBean");
			comoPagina(() -> {
				requisicao();
				assertEquals("incluir", ((DigitacaoEmissaoNfPesquisaManutencaoBean<?, ?>) applicationContext.getBean("digitacaoEmissaoNfPesquisaBean")).incluir());
				assertNotNull(digitacao.getPojo());
			});
			comoPagina(() -> {
				requisicao();
				DigitacaoEmissaoNfFormHelperImpl<?, DigitacaoEmissaoNF> formulario = (DigitacaoEmissaoNfFormHelperImpl<?, DigitacaoEmissaoNF>) digitacao.getHelper();
				formulario.setTipoNota(TipoNfSaidaDigitada.DIGITADA);
				formulario.tipoDeNotaAlterado();
				formulario.setOperacao((OperacaoSaida) sessao().get(OperacaoSaida.class, dados.pedidos[0].getOperacao().getId()));
				digitacao.getPojo().setPessoa(dados.cliente);
				DigitacaoNotaSubFormHelperImpl<?, DigitacaoEmissaoNF> sub = (DigitacaoNotaSubFormHelperImpl<?, DigitacaoEmissaoNF>) formulario.getSubHelpers().get("notaDigitada");
				DigitacaoNotaMestreDetalheHelperImpl<DigitacaoEmissaoNF> itens = (DigitacaoNotaMestreDetalheHelperImpl<DigitacaoEmissaoNF>) (Object) sub.getMestreDetalheHelper();
				PedidoItem linha = itens.getPojoTabela();
				linha.setItem((Produto) sessao().get(Produto.class, dados.pedidos[0].getItens().iterator().next().getItem().getId()));
				itens.changeItem();
				itens.getUnidades();
				linha.setQuantidade(3.0);
				linha.setPreco(52.0);
				linha.setTotalItem(156.0);
				itens.getComplemento().setCfop((CFOP) sessao().createQuery("from CFOP where cfop = '6102'").uniqueResult());
				itens.incluir();
				assertEquals("A nota digitada não foi gravada: " + mensagens, "digitacao.emitirNota", sub.salvar());
			});
			final Long digitada = digitacao.getUltimoPojo().getId();
			final NotaFiscalPedidoDialogoBeanImpl<ConjuntoNotaSaidaDecorator> tela = (NotaFiscalPedidoDialogoBeanImpl<ConjuntoNotaSaidaDecorator>) applicationContext
					.getBean("notaFiscalPedidoDialogoBean");
			comoPagina(() -> {
				requisicao("idPedido", digitada, "emiteNfProduto", "true");
				paginaDaNota(false);
			});
			comoPagina(() -> {
				requisicao();
				assertNull(tela.salvarNota());
				assertEquals("Nota fiscal salva com sucesso! ", mensagens.toString());
				paginaDaNota(true);
			});
			// consulted and altered as the typed notes' search opens it (its redirects), the observation saved again
			for (final String acao : new String[] { "consultar", "alterar" }) {
				comoPagina(() -> {
					requisicao("idPedido", digitada, "acaoManutencao", acao);
					paginaDaNota(false);
					assertEquals(acao, acao.equals("alterar"), tela.isDadosAtivos());
				});
			}
			comoPagina(() -> {
				requisicao();
				tela.getPojo().setObservacaoProduto("Entregar pela manhã");
				assertNull(tela.salvarNota());
				assertEquals("Nota fiscal salva com sucesso! ", mensagens.toString());
				paginaDaNota(true);
			});
			Long id = emitePelaPagina(Collections.singleton(digitada), false, true, () -> requisicao("idPedido", digitada));
			DocumentoSaida emitida = nota(id);
			assertEquals(emitida.getNotaFiscalEletronica().getStatus(), StatusInternoNFe.AUTORIZADA, emitida.getNotaFiscalEletronica().getStatusInterno());
			assertNotNull(emitida.getNumero());
			assertEquals("Entregar pela manhã", emitida.getObservacao());
			// the note page opened again by its address, as the emission leaves it: the authorised note shown as its
			// consultation shows it, without Salvar and Emitir (emitted again, the SEFAZ would refuse it as a duplicate)
			comoPagina(() -> {
				requisicao("idPedido", digitada, "emiteNfProduto", "true");
				assertEquals("1", paginaDaNota(false).get("serieVisualizacao"));
				assertTrue(tela.isVisualizando());
				assertFalse(tela.isDadosAtivos());
			});
		} finally {
			novaTransacao(status -> removeDados(dados));
		}
	}

	/**
	 * The order's note page opened from the order (the redirect's parameters), its series typed, "Emitir" answered with
	 * "Sim" to the page's questions, and the emission page that it forwards to in the same request, whose task the NF-e
	 * client runs; "Concluir" then goes on to the DANFE, which prints.
	 *
	 * @return the id of the order's note
	 */
	@SuppressWarnings("unchecked")
	private Long emitePelaPagina(final Long pedido) throws Exception {
		return emitePelaPagina(Collections.singleton(pedido), false, false, () -> requisicao("idPedido", pedido, "emiteNfProduto", "true", "emiteNfServico", "false"));
	}

	/**
	 * The same, the note of the orders opened by the request that abertura makes (a postback where it forwards to the page),
	 * the page rendered after each step that stays on it; with semSerie, first Emitir with the series left empty, which the
	 * page refuses, saying why, with nothing stored.
	 */
	private Long emitePelaPagina(final Collection<Long> pedidos, final boolean postback, final boolean semSerie, final Runnable abertura) throws Exception {
		final NotaFiscalPedidoDialogoBeanImpl<ConjuntoNotaSaidaDecorator> tela = (NotaFiscalPedidoDialogoBeanImpl<ConjuntoNotaSaidaDecorator>) applicationContext
				.getBean("notaFiscalPedidoDialogoBean");
		comoPagina(() -> {
			abertura.run();
			paginaDaNota(postback);
			assertEquals("A nota do pedido não foi criada: " + mensagens, 1, tela.getNotas().size());
			assertEquals("A página não abriu a nota dos seus pedidos.", new HashSet<Long>(pedidos), PersistentUtil.coletaIds(tela.getNotas().get(0).getPedidos()));
		});
		for (final String serie : semSerie ? new String[] { "", "1" } : new String[] { "1" }) {
			// Emitir asks its questions, answered "Sim", and Emitir again goes on
			comoPagina(() -> {
				requisicao();
				tela.getPojo().setSerie(serie);
				assertNull(tela.emitirNota());
				assertFalse("A nota não pediu confirmação: " + mensagens, tela.getConfirmacoes().getDialogosPendentes().isEmpty());
				paginaDaNota(true);
			});
			comoPagina(() -> {
				requisicao();
				for (MensagensConfirmacao.DescricaoMensagem dialogo : tela.getConfirmacoes().getDialogosPendentes()) {
					tela.getConfirmacoes().confirma(dialogo.getChave());
				}
				paginaDaNota(true);
			});
			if (serie.isEmpty()) {
				final Object guardadas = notasDosPedidos(pedidos, "");
				comoPagina(() -> {
					requisicao();
					assertNull(tela.emitirNota());
					assertEquals("O preenchimento do campo \"Série\" é obrigatório. ", mensagens.toString());
					paginaDaNota(true);
				});
				// a note saved before stays as it was
				assertEquals("A nota sem série foi gravada.", guardadas, notasDosPedidos(pedidos, ""));
				assertEquals("A nota sem série foi numerada.", 0L, notasDosPedidos(pedidos, " and d.numero is not null"));
			}
		}
		final Map<String, Object> emissao = new HashMap<String, Object>();
		comoPagina(() -> {
			requisicao();
			assertEquals("A nota não foi emitida: " + mensagens, "nfe.enviar", tela.emitirNota());
			EmissaoNFeDialogoBeanImpl pagina = (EmissaoNFeDialogoBeanImpl) applicationContext.getBean("emissaoNFeDialogoBean");
			emissao.put("numero", pagina.getNumero());
			emissao.put(PedidoNFeDialogoBean.ID_NOTA_SAIDA, pagina.getIdDocumento());
			emissao.put(PedidoNFeDialogoBean.CAMPO_ID_PEDIDO, pagina.getIdPedido());
		});
		aguardaCliente((Long) emissao.get("numero"));
		final Long id = (Long) emissao.get(PedidoNFeDialogoBean.ID_NOTA_SAIDA);
		comoPagina(() -> {
			requisicao();
			EmissaoNFeDialogoBeanImpl pagina = (EmissaoNFeDialogoBeanImpl) applicationContext.getBean("emissaoNFeDialogoBean");
			pagina.setNumero((Long) emissao.get("numero"));
			pagina.setIdDocumento(id);
			pagina.setIdPedido((Long) emissao.get(PedidoNFeDialogoBean.CAMPO_ID_PEDIDO));
			assertEquals("nfe.confirmar", pagina.confirmar());
			DanfeDialogoImpressaoBeanImpl danfe = (DanfeDialogoImpressaoBeanImpl) applicationContext.getBean("danfeDialogoImpressaoBean");
			assertEquals(id, danfe.getFiltro().getDocumentoSaidaProdutoId());
			danfe.getFiltro().setTipoItemNotaEletronica(TipoItemNotaEletronica.PRODUTO);
			danfe.getRelatorio().setNomeModelo("impressaoDanfe");
			// printed in the locale that run/start runs in
			Locale padrao = Locale.getDefault();
			Locale.setDefault(new Locale("pt", "BR"));
			ByteArrayOutputStream pdf = new ByteArrayOutputStream();
			danfe.getFacade().imprime(danfe.getRelatorio(), danfe.getFiltro(), FormatoRelatorio.PDF, danfe.getOpcao(), pdf);
			try {
				assertTrue(new String(pdf.toByteArray(), 0, 4, "ISO-8859-1").startsWith("%PDF"));
			} catch (java.io.UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
			ByteArrayOutputStream rtf = new ByteArrayOutputStream();
			danfe.getFacade().imprime(danfe.getRelatorio(), danfe.getFiltro(), FormatoRelatorio.RTF, danfe.getOpcao(), rtf);
			Locale.setDefault(padrao);
			ultimaDanfe = new String(rtf.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1);
		});
		return id;
	}

	/**
	 * The NF-e cancellation page as the billing cancellation forwards to it (the order, the justification and whether
	 * the order is cancelled too in the request), its task run by the NF-e client, and its "Concluir".
	 */
	private void cancelaPelaPagina(final Long pedido, final boolean cancelaPedido) throws Exception {
		final long[] numero = new long[1];
		comoPagina(() -> {
			requisicao(PedidoNFeDialogoBean.CAMPO_ID_PEDIDO, pedido, CancelamentoNFeDialogoBean.CAMPO_JUSTIFICATIVA,
					"Cancelamento da venda a pedido do cliente.", CancelamentoNFeDialogoBean.CAMPO_CANCELAR_PEDIDO, cancelaPedido);
			numero[0] = ((CancelamentoNFeDialogoBeanImpl) applicationContext.getBean("cancelamentoNFeDialogoBean")).getNumero();
		});
		aguardaCliente(numero[0]);
		comoPagina(() -> {
			requisicao();
			CancelamentoNFeDialogoBeanImpl pagina = (CancelamentoNFeDialogoBeanImpl) applicationContext.getBean("cancelamentoNFeDialogoBean");
			pagina.setNumero(numero[0]);
			pagina.setIdPedido(pedido);
			assertEquals("nfe.confirmar", pagina.confirmar());
		});
	}

	/** How many notes of the orders there are, with the condition given. */
	private Object notasDosPedidos(final Collection<Long> pedidos, final String condicao) {
		return semTransacao(status -> ((Number) sessao().createQuery("select count(d) from DocumentoSaida d join d.pedidos p where p.id in (:pedidos)" + condicao)
				.setParameterList("pedidos", pedidos).uniqueResult()).longValue());
	}

	/** The note as a later page reads it. */
	private DocumentoSaida nota(final Long id) {
		return (DocumentoSaida) semTransacao(status -> {
			DocumentoSaida nota = (DocumentoSaida) sessao().get(DocumentoSaida.class, id);
			Hibernate.initialize(nota.getNotaFiscalEletronica());
			return nota;
		});
	}

	/** How many times the order was logged as cancelled (excluded). */
	private int exclusoes(final Pedido pedido) {
		return ((Number) semTransacao(status -> sessao().createQuery("select count(a) from UsuarioPedidoDevolucao a where a.pedido.id = :pedido and a.acao = :acao")
				.setParameter("pedido", pedido.getId()).setParameter("acao", AcaoPedido.EXCLUSAO).uniqueResult())).intValue();
	}

	/**
	 * A JSF request of the screens, whose attributes and parameters are the pairs given, with fresh request-scoped beans;
	 * the messages that the screens add are kept in it, as the screens read them back.
	 */
	private void requisicao(Object... atributos) {
		((ConfigurableBeanFactory) ((AbstractApplicationContext) applicationContext).getBeanFactory()).registerScope("request", new SimpleThreadScope());
		final Map<String, Object> valores = atributosRequisicao = new HashMap<String, Object>();
		final Map<String, String> parametros = parametrosRequisicao = new HashMap<String, String>();
		for (int i = 0; i < atributos.length; i += 2) {
			valores.put((String) atributos[i], atributos[i + 1]);
			parametros.put((String) atributos[i], String.valueOf(atributos[i + 1]));
		}
		mensagens.clear();
		final HttpServletRequest pedido = proxy(HttpServletRequest.class, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method metodo, Object[] args) {
				if (metodo.getName().equals("setAttribute")) {
					valores.put((String) args[0], args[1]);
				} else if (metodo.getName().equals("getAttribute")) {
					return valores.get(args[0]);
				} else if (metodo.getName().equals("getParameter")) {
					return parametros.get(args[0]);
				}
				return padrao(metodo);
			}
		});
		final FacesMockUtil.ExternalContextMock externo = proxy(FacesMockUtil.ExternalContextMock.class, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method metodo, Object[] args) {
				if (metodo.getName().equals("getRequest")) {
					return pedido;
				} else if (metodo.getName().equals("getRequestParameterMap")) {
					return parametros;
				}
				return metodo.getName().equals("getRequestMap") ? valores : padrao(metodo);
			}
		});
		FacesMockUtil.registerFacesContext(proxy(FacesMockUtil.FacesContextMock.class, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method metodo, Object[] args) {
				if (metodo.getName().equals("getExternalContext")) {
					return externo;
				} else if (metodo.getName().equals("addMessage")) {
					mensagens.add((FacesMessage) args[1]);
				} else if (metodo.getName().equals("getMessages")) {
					return mensagens.iterator();
				}
				return padrao(metodo);
			}
		}));
	}

	/** The attributes and the parameters of the last request, and the session's attributes. */
	private Map<String, Object> atributosRequisicao;
	private Map<String, String> parametrosRequisicao;
	private final Map<String, Object> sessaoHttp = new HashMap<String, Object>();

	/** The order's note page rendered in the current request, as Facelets renders it (a forward from a POST is a postback). */
	private Map<String, Object> paginaDaNota(boolean postback) {
		return PaginaMockUtil.renderiza(applicationContext, "documentofiscal/notaFiscalPedido.xhtml", postback, parametrosRequisicao, atributosRequisicao, sessaoHttp);
	}

	/** The messages of the last request, as the screens added them. */
	private final List<FacesMessage> mensagens = new ArrayList<FacesMessage>() {
		private static final long serialVersionUID = 1L;

		@Override
		public String toString() {
			StringBuilder texto = new StringBuilder();
			for (FacesMessage mensagem : this) {
				texto.append(mensagem.getSummary()).append(' ');
			}
			return texto.toString();
		}
	};

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> tipo, InvocationHandler tratador) {
		return (T) Proxy.newProxyInstance(NFeTelasIntegrationTest.class.getClassLoader(), new Class<?>[] { tipo }, tratador);
	}

	private static Object padrao(Method metodo) {
		Class<?> tipo = metodo.getReturnType();
		return tipo == boolean.class ? Boolean.FALSE : tipo == int.class ? 0 : tipo == long.class ? 0L : tipo == Map.class ? new HashMap<Object, Object>() : null;
	}

	/**
	 * The NF-e client takes the commands of the task of the number, which runs on the program's executor, through the
	 * command web service, published on a free port, and sends to the SEFAZ stand-in; it waits for the client's end.
	 */
	private void aguardaCliente(long numero) throws Exception {
		assertTrue("A tela não disparou a tarefa.", numero > 0);
		final List<Object> fim = new ArrayList<Object>();
		ComandoAppletNFeExecutor cliente = (ComandoAppletNFeExecutor) NFeContext.getContext().getBean("comandoAppletNFeExecutor");
		cliente.inicia(numero, new ComandoAppletNFeExecutorListener() {
			@Override
			public void execucaoFinalizada() {
				fim.add("fim");
			}

			@Override
			public void erroFatal(Exception ex) {
				fim.add(ex);
			}

			@Override
			public void invocadoDialogoConfiguracaoCertificado() {
			}

			@Override
			public void mensagem(ListaMensagens listaMsg) {
				fim.add(listaMsg);
			}
		});
		for (int i = 0; i < 600 && (fim.isEmpty() || fim.get(fim.size() - 1) instanceof ListaMensagens); i++) {
			Thread.sleep(100);
		}
		assertEquals("O cliente não terminou a tarefa: " + fim, "fim", fim.get(fim.size() - 1));
	}

	/**
	 * The SEFAZ stand-in and the command web service on free ports of this machine, the NF-e client pointed at them with
	 * the test certificate and the technical note service found as in the web application.
	 */
	private void iniciaSefazECliente() throws Exception {
		sefaz = SefazStandIn.inicia(0);
		System.setProperty(ServicoWeb.PROPRIEDADE_ENDERECO, "http://localhost:" + sefaz.getAddress().getPort() + "/");
		// one port for the test run: the NF-e client's context reads the address once
		if (porta == 0) {
			ServerSocket livre = new ServerSocket(0);
			porta = livre.getLocalPort();
			livre.close();
		}
		webservice = Endpoint.publish("http://localhost:" + porta + "/services/ComandoNFeSource", applicationContext.getBean("comandoNFeSourceWebservice"));
		System.setProperty("ats.webapp", "http://localhost:" + porta);
		File certificado = new File("target/nfe/certificado-integracao.p12");
		Process keytool = new ProcessBuilder("run/certificado-nfe-teste", certificado.getPath(), "teste123", "11222333000181").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		fachadaCertificado = (CertificadoNFeConfiguracaoFacade) NFeContext.getContext().getBean("certificadoNFeConfiguracaoFacade");
		certificadoAnterior = fachadaCertificado.carrega();
		CertificadoNFeConfig config = new CertificadoNFeConfig();
		config.setTipoCertificado(TipoCertificadoNFe.A1);
		config.setCaminho(certificado.getAbsolutePath());
		config.setAlias("nfe");
		config.setSenha("teste123");
		fachadaCertificado.salva(config);
		GenericWebApplicationContext web = new GenericWebApplicationContext();
		web.setParent(applicationContext);
		web.refresh();
		servletContext = proxy(ServletContext.class, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method metodo, Object[] args) {
				return padrao(metodo);
			}
		});
		new ContextLoader(web).initWebApplicationContext(servletContext);
	}

	private void encerraSefazECliente() {
		if (sefaz == null) {
			return;
		}
		if (servletContext != null) {
			new ContextLoader().closeWebApplicationContext(servletContext);
		}
		if (fachadaCertificado != null) {
			fachadaCertificado.salva(certificadoAnterior);
		}
		if (webservice != null) {
			webservice.stop();
		}
		if (sefaz != null) {
			sefaz.stop(0);
		}
	}

	/** What the test saves for the two orders (committed, as pages save) and what the branch had before. */
	private static class Dados {
		private Long filial;
		private Long enderecoFilial;
		private Long tipoPessoaFilial;
		private RegimeTributario regimeFilial;
		private Cliente cliente;
		private final Pedido[] pedidos = new Pedido[2];
		/** Saved in this order, removed in the reverse one. */
		private final List<Object> salvos = new ArrayList<Object>();
	}

	/**
	 * The branch of the first load as an issuer in Belo Horizonte (Minas Gerais), with its address, CNPJ and state
	 * registration, and two orders of two units of a product sold at 50,00 to a customer with a CPF in São Paulo; the
	 * cities and states are those the start ships.
	 */
	private Object criaDados(Dados dados) {
		Long id = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001").getId();
		Filial filial = (Filial) sessao().get(Filial.class, id);
		dados.filial = id;
		dados.enderecoFilial = PersistentUtil.nullOrId(filial.getEndereco());
		dados.tipoPessoaFilial = PersistentUtil.nullOrId(filial.getTipoPessoa());
		dados.regimeFilial = filial.getRegimeTributario();
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		Cidade bh = cidade(3106200);
		Cidade saoPaulo = cidade(3550308);
		Juridica juridica = new Juridica();
		juridica.setCnpj("11222333000181");
		juridica.setInscricaoEstadual("0012345670099");
		juridica.setNomeFantasia("Loja dos testes");
		salva(dados, juridica);
		filial.setEndereco(endereco(dados, bh, "30140071", "Rua", "dos Testes", "100"));
		filial.setTipoPessoa(juridica);
		filial.setRegimeTributario(RegimeTributario.LUCRO_PRESUMIDO);

		Fisica fisica = new Fisica();
		fisica.setCpf("11144477735");
		Cliente cliente = new Cliente();
		cliente.setCodigo("CLI-NFE");
		cliente.setNome("Cliente da NF-e");
		cliente.setAtivo(true);
		cliente.setTipoPessoa(fisica);
		cliente.setEndereco(endereco(dados, saoPaulo, "01310100", "Avenida", "Paulista", "1000"));
		salva(dados, fisica, cliente);
		dados.cliente = cliente;

		CFOP cfop = new CFOP();
		cfop.setCfop("6102");
		cfop.setDescricao("Venda de mercadoria adquirida de terceiros");
		CST cst = new CST();
		cst.setCodigoCST("000");
		cst.setDescricao("Tributada integralmente");
		ImpostoProduto imposto = new ImpostoProduto();
		imposto.setDescricao("Tributado 12% fora do estado");
		imposto.setCst(cst);
		imposto.setMesmaUF(cfop);
		imposto.setDistintaUF(cfop);
		imposto.setPis(new PisProduto());
		imposto.getPis().setCst("01");
		imposto.setCofins(new CofinsProduto());
		imposto.getCofins().setCst("01");
		ClassificacaoFiscal ncm = new ClassificacaoFiscal();
		ncm.setCodigo(1);
		ncm.setCodigoNcm("61091000");
		ncm.setCodigoNbs("");
		ncm.setCodNatReceita("");
		Unidade un = new Unidade();
		un.setUnidade("UN");
		un.setDescricao("Unidade");
		salva(dados, cfop, cst, imposto, ncm, un);
		IcmsGeral icms = new IcmsGeral();
		icms.setImpostoProduto(imposto);
		icms.setOrigem(bh.getEstado());
		icms.setDestino(saoPaulo.getEstado());
		icms.setAliquota(new BigDecimal("12.00"));
		icms.setBase(new BigDecimal("100"));
		icms.setTipoST(TipoST.SEM_ST);
		icms.setAliquotaFcp(BigDecimal.ZERO);
		icms.setAliquotaFcpST(BigDecimal.ZERO);
		salva(dados, icms);
		imposto.setValoresICMS(new ArrayList<IcmsGeral>(Collections.singletonList(icms)));

		Produto produto = new Produto();
		produto.setCodigo("NFE-1");
		produto.setDescricao("Camiseta de algodao");
		produto.setAtivo(true);
		produto.setProduzidoEscalaRelevante(true);
		produto.setImposto(imposto);
		produto.setClassificacaoFiscal(ncm);
		salva(dados, produto);
		UnidadeItem unidade = new UnidadeItem();
		unidade.setItem(produto);
		unidade.setUnidade(un);
		unidade.setFatorConversao(1d);
		salva(dados, unidade);
		produto.setUnidade(unidade);
		// removed before its unit
		dados.salvos.remove(produto);
		dados.salvos.add(produto);

		OperacaoSaida operacao = new OperacaoSaida();
		operacao.setDescricao("Venda de mercadoria");
		operacao.setAtivo(true);
		operacao.setGeraFinanceiro(false);
		operacao.setCalculaIcms(true);
		operacao.setNotaFiscalAjuste(NFAjuste.NAO_UTILIZADO);
		salva(dados, operacao);

		for (int i = 0; i < dados.pedidos.length; i++) {
			Pedido pedido = new Pedido();
			pedido.setFilial(filial);
			pedido.setPessoa(cliente);
			pedido.setOperacao(operacao);
			pedido.setCodigoPedido(9001 + i);
			pedido.setDataPedido(new Date());
			PedidoItem item = new PedidoItem();
			item.setPedido(pedido);
			item.setSequencia(1);
			item.setItem(produto);
			item.setUnidade(un);
			item.setQuantidade(2d);
			item.setPreco(50d);
			item.setTotalItem(100d);
			pedido.setItens(new HashSet<PedidoItem>(Collections.singletonList(item)));
			pedido.setTotalItens(100d);
			pedido.setTotalPedido(100d);
			salva(dados, pedido, item);
			dados.pedidos[i] = pedido;
		}
		return null;
	}

	private Cidade cidade(int ibge) {
		return (Cidade) sessao().createQuery("from Cidade where codigoIBGE = :ibge").setParameter("ibge", ibge).uniqueResult();
	}

	private Endereco endereco(Dados dados, Cidade cidade, String numeroCep, String tipo, String logradouro, String numero) {
		Cep cep = new Cep();
		cep.setNumero(numeroCep);
		salva(dados, cep);
		Endereco endereco = new Endereco();
		endereco.setTipo(tipo);
		endereco.setLogradouro(logradouro);
		endereco.setNumero(numero);
		endereco.setBairro("Centro");
		endereco.setCidade(cidade);
		endereco.setCep(cep);
		salva(dados, endereco);
		return endereco;
	}

	private void salva(Dados dados, Object... objetos) {
		for (Object objeto : objetos) {
			sessao().saveOrUpdate(objeto);
			dados.salvos.add(objeto);
		}
	}

	/**
	 * The notes, closings and orders of the customer, what the test saved, and the branch as it was.
	 */
	private Object removeDados(Dados dados) {
		Session sessao = sessao();
		if (dados.filial != null) {
			Filial filial = (Filial) sessao.get(Filial.class, dados.filial);
			filial.setEndereco(dados.enderecoFilial == null ? null : (Endereco) sessao.get(Endereco.class, dados.enderecoFilial));
			filial.setTipoPessoa(dados.tipoPessoaFilial == null ? null : (TipoPessoa) sessao.get(TipoPessoa.class, dados.tipoPessoaFilial));
			filial.setRegimeTributario(dados.regimeFilial);
			sessao.flush();
		}
		if (dados.cliente != null) {
			for (Object nota : sessao.createQuery("from DocumentoSaida where pessoa.id = :cliente").setParameter("cliente", dados.cliente.getId()).list()) {
				sessao.delete(nota);
			}
			sessao.flush();
			for (Object pedido : sessao.createQuery("from DoctoPedidoDevolucao where pessoa.id = :cliente").setParameter("cliente", dados.cliente.getId()).list()) {
				sessao.delete(pedido);
			}
			sessao.flush();
		}
		List<Object> salvos = new ArrayList<Object>(dados.salvos);
		Collections.reverse(salvos);
		for (Object salvo : salvos) {
			Object atual = sessao.get(salvo.getClass(), ((Persistent) salvo).getId());
			if (atual != null) {
				sessao.delete(atual);
				sessao.flush();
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

	private Object novaTransacao(TransactionCallback<Object> acao) {
		return transacao(TransactionDefinition.PROPAGATION_REQUIRES_NEW, acao);
	}

	private Object transacao(int propagacao, TransactionCallback<Object> acao) {
		TransactionTemplate modelo = new TransactionTemplate((PlatformTransactionManager) applicationContext.getBean("transactionManager"));
		modelo.setPropagationBehavior(propagacao);
		return modelo.execute(acao);
	}

	private static ComandoNFeMensagem comando(ComandoNFeSourceWebservice ws, InicioNFeMensagem inicio) {
		return ClassUtil.stringParaObjeto(ws.aceitaComando(ClassUtil.objetoParaString(inicio)));
	}

	/** The management search runs for the branch of the session, with the filter as the screen leaves it after Limpar. */
	@SuppressWarnings("unchecked")
	public void testGestaoPesquisaNotasDaFilial() {
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		requisicao();
		GestaoNFeBeanImpl<?, GestaoNFeFilter> tela = (GestaoNFeBeanImpl<?, GestaoNFeFilter>) applicationContext.getBean("gestaoNFeBean");
		tela.reiniciaConsulta();
		tela.getFiltro().setNumero("999999999");
		assertNull(tela.executaConsulta());
		assertSame(filial, tela.getFiltro().getFilial());
		assertTrue(tela.getDadosPesquisa().isEmpty());
		assertTrue("A pesquisa não correu.", tela.getConsultou());
	}

	/**
	 * An authorised note mailed again from the management page (its row's "E-mail"), each step its own request: the
	 * mail goes from the branch's address through the program's mail server (mailService, here its stand-in
	 * stubs/correio on a free port) to the customer, with the note's XML and its DANFE.
	 */
	@SuppressWarnings("unchecked")
	public void testNotaAutorizadaEnviadaPorEmailPelaGestao() throws Exception {
		iniciaSefazECliente();
		final Dados dados = new Dados();
		JavaMailSenderImpl remessa = (JavaMailSenderImpl) ((MailServiceImpl) applicationContext.getBean("mailService")).getMailSender();
		int porta = remessa.getPort();
		ServidorCorreio correio = new ServidorCorreio(new File("target/correio")).inicia(0);
		remessa.setPort(correio.getPorta());
		try {
			novaTransacao(status -> {
				criaDados(dados);
				((Filial) sessao().get(Filial.class, dados.filial)).setEmail("loja@testes.com.br");
				((Cliente) sessao().get(Cliente.class, dados.cliente.getId())).setEmail("cliente@testes.com.br");
				return null;
			});
			final Long id = emitePelaPagina(dados.pedidos[0].getId());
			final GestaoNFeBeanImpl<DocumentoFiscal, GestaoNFeFilter> gestao = (GestaoNFeBeanImpl<DocumentoFiscal, GestaoNFeFilter>) applicationContext.getBean("gestaoNFeBean");
			comoPagina(() -> {
				requisicao();
				gestao.reiniciaConsulta();
				gestao.getFiltro().setNumero(nota(id).getNumero());
				gestao.executaConsulta();
			});
			int antes = correio.getMensagens().size();
			comoPagina(() -> {
				requisicao();
				gestao.reenvioEmailNota(gestao.getDadosPesquisa().get(0).getId());
				assertEquals("NF-e enviada com sucesso para o e-mail do cliente. ", mensagens.toString());
			});
			assertEquals(antes + 1, correio.getMensagens().size());
			ServidorCorreio.Mensagem enviada = correio.getMensagens().get(antes);
			assertEquals("loja@testes.com.br", enviada.remetente);
			assertEquals(Collections.singletonList("cliente@testes.com.br"), enviada.destinatarios);
			assertTrue(enviada.conteudo, enviada.conteudo.contains(".xml") && enviada.conteudo.contains(".pdf"));
		} finally {
			remessa.setPort(porta);
			correio.para();
			novaTransacao(status -> {
				if (dados.filial != null) {
					((Filial) sessao().get(Filial.class, dados.filial)).setEmail(null);
				}
				return removeDados(dados);
			});
		}
	}
}
