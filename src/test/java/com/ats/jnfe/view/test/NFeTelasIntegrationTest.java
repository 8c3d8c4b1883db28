/*
 * Screens of the module jnfe as the web start joins them (spring/modulos/jnfe.xml), driven through their actions outside
 * JSF: the beans that live in the HTTP session are kept per test thread, the README user is logged in and, where a screen
 * works with the branch, the session gets the branch of the first load directly, as the login does after a valid licence.
 */
package com.ats.jnfe.view.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pais;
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
import com.ats.documentofiscal.model.facade.NotaFiscalPedidoFacade;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.basico.model.pojo.enumeration.TipoItemNotaEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.enumeration.TipoCertificadoNFe;
import com.ats.documentofiscal.model.pojo.filtro.GestaoNFeFilter;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.jnfe.applet.client.ComandoAppletNFeExecutor;
import com.ats.jnfe.applet.client.ComandoAppletNFeExecutorListener;
import com.ats.jnfe.applet.client.facade.CertificadoNFeConfiguracaoFacade;
import com.ats.jnfe.applet.protocol.command.ComandoNFeMensagem;
import com.ats.jnfe.applet.protocol.command.InicioNFeMensagem;
import com.ats.jnfe.applet.server.ComandoNFeSourceWebservice;
import com.ats.jnfe.applet.server.impl.NFeTaskManagerImpl;
import com.ats.jnfe.pojo.CertificadoNFeConfig;
import com.ats.jnfe.pojo.auxiliar.ServicoWeb;
import com.ats.jnfe.swing.NFeContext;
import com.ats.framework.view.mock.FacesMockUtil;
import com.ats.jnfe.view.bean.CancelamentoNFeDialogoBean;
import com.ats.jnfe.view.bean.PedidoNFeDialogoBean;
import com.ats.jnfe.view.bean.impl.CancelamentoNFeDialogoBeanImpl;
import com.ats.jnfe.view.bean.impl.ConfiguracaoCertificadoNFeDialogoBeanImpl;
import com.ats.jnfe.view.bean.impl.DanfeDialogoImpressaoBeanImpl;
import com.ats.jnfe.view.bean.impl.EmissaoNFeDialogoBeanImpl;
import com.ats.jnfe.view.bean.impl.GestaoNFeBeanImpl;
import com.ats.jnfe.view.bean.impl.RegistraCartaCorrecaoNFeDialogoBeanImpl;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.faces.application.FacesMessage;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.xml.ws.Endpoint;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.interceptor.RuleBasedTransactionAttribute;
import org.springframework.transaction.interceptor.TransactionAttribute;
import org.springframework.transaction.interceptor.TransactionAttributeSource;
import org.springframework.transaction.interceptor.TransactionInterceptor;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.support.GenericWebApplicationContext;

import sefaz.SefazStandIn;

public class NFeTelasIntegrationTest extends BaseTestCase {

	private AcessoService<?> acessoService;
	private final Queue<Runnable> tarefas = new ConcurrentLinkedQueue<Runnable>();
	private HttpServer sefaz;
	private Endpoint webservice;
	private ServletContext servletContext;
	private TransactionAttributeSource atributosTransacao;
	private CertificadoNFeConfiguracaoFacade fachadaCertificado;
	private CertificadoNFeConfig certificadoAnterior;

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
	 * A sales note made from an order through the note's facade is emitted from its screen: the NF-e client (its executor
	 * and Spring context, on a thread of its own as in NFeClientFrame) joins each task through the command web service
	 * over HTTP, signs with a test certificate made by run/certificado-nfe-teste and sends to the SEFAZ stand-in. The
	 * stand-in authorises the note, the management screen finds it with its protocol, its DANFE prints, and a correction
	 * letter and the cancellation are registered at the stand-in.
	 */
	@SuppressWarnings("unchecked")
	public void testNotaDoPedidoEmitidaCorrigidaECanceladaPeloCliente() throws Exception {
		iniciaSefazECliente();
		Filial filial = preparaFilial();
		Pedido pedido = pedido(filial);
		NotaFiscalPedidoFacade<DocumentoSaida> fachada = (NotaFiscalPedidoFacade<DocumentoSaida>) applicationContext.getBean("notaFiscalPedidoFacade");
		ConjuntoNotaSaidaDecorator conjunto = new ConjuntoNotaSaidaDecorator();
		conjunto.setFacade(fachada);
		conjunto.setNotas(fachada.buscaCriaNotas(new ArrayList<DoctoPedidoDevolucao>(Collections.singletonList(pedido)), true, true, false));
		conjunto.setSerie("1");
		List<DocumentoSaida> notas = conjunto.getNotas();
		fachada.gravacaoInicial(notas);
		Long id = notas.get(0).getId();

		requisicao(PedidoNFeDialogoBean.ID_NOTA_SAIDA, id);
		EmissaoNFeDialogoBeanImpl emissao = (EmissaoNFeDialogoBeanImpl) applicationContext.getBean("emissaoNFeDialogoBean");
		executaComCliente(emissao.getNumero());
		NotaFiscalEletronica nfe = nota(id);
		assertEquals(nfe.getCodigoStatus() + " " + nfe.getStatus(), StatusInternoNFe.AUTORIZADA, nfe.getStatusInterno());
		assertTrue("Sem o protocolo da autorização: " + nfe.getRecibo(), nfe.getRecibo().matches("231\\d{12}"));

		GestaoNFeBeanImpl<DocumentoFiscal, GestaoNFeFilter> gestao = (GestaoNFeBeanImpl<DocumentoFiscal, GestaoNFeFilter>) applicationContext.getBean("gestaoNFeBean");
		gestao.reiniciaConsulta();
		gestao.getFiltro().setNumero(notas.get(0).getNumero());
		gestao.executaConsulta();
		assertEquals(1, gestao.getDadosPesquisa().size());
		assertEquals(nfe.getRecibo(), gestao.getDadosPesquisa().get(0).getNotaFiscalEletronica().getRecibo());

		DanfeDialogoImpressaoBeanImpl danfe = (DanfeDialogoImpressaoBeanImpl) applicationContext.getBean("danfeDialogoImpressaoBean");
		assertEquals(id, danfe.getFiltro().getDocumentoSaidaProdutoId());
		danfe.getFiltro().setTipoItemNotaEletronica(TipoItemNotaEletronica.PRODUTO);
		danfe.getRelatorio().setNomeModelo("impressaoDanfe");
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		danfe.getFacade().imprime(danfe.getRelatorio(), danfe.getFiltro(), FormatoRelatorio.PDF, danfe.getOpcao(), pdf);
		assertTrue(new String(pdf.toByteArray(), 0, 4, "ISO-8859-1").startsWith("%PDF"));

		requisicao();
		gestao.enviarCartaCorrecao(id);
		gestao.getCartaCorrecaoAux().setMotivo("Corrige o complemento do endereço do destinatário.");
		gestao.salvarCartaCorrecao();
		RegistraCartaCorrecaoNFeDialogoBeanImpl<?, ?> carta = (RegistraCartaCorrecaoNFeDialogoBeanImpl<?, ?>) applicationContext.getBean("registraCartaCorrecaoNFeDialogoBean");
		executaComCliente(carta.getNumero());
		carta.confirmar();
		assertEquals(gestao.getCartaCorrecaoAux().getDescricaoStatus(), "135", gestao.getCartaCorrecaoAux().getCodigoStatus());

		requisicao(PedidoNFeDialogoBean.ID_NOTA_SAIDA, id, CancelamentoNFeDialogoBean.CAMPO_JUSTIFICATIVA, "Cancelamento da venda a pedido do cliente.");
		CancelamentoNFeDialogoBeanImpl cancelamento = (CancelamentoNFeDialogoBeanImpl) applicationContext.getBean("cancelamentoNFeDialogoBean");
		executaComCliente(cancelamento.getNumero());
		nfe = nota(id);
		assertEquals(nfe.getCodigoStatus() + " " + nfe.getStatus(), StatusInternoNFe.CANCELADA, nfe.getStatusInterno());
		assertEquals("135", nfe.getCodigoStatus());
	}

	private NotaFiscalEletronica nota(Long id) {
		sessao().flush();
		sessao().clear();
		return ((DocumentoSaida) sessao().get(DocumentoSaida.class, id)).getNotaFiscalEletronica();
	}

	/**
	 * A JSF request of the screens, whose attributes (and parameters) are the pairs given; the messages that the screens add
	 * are kept in it, as the screens read them back.
	 */
	private void requisicao(Object... atributos) {
		final Map<String, Object> valores = new HashMap<String, Object>();
		for (int i = 0; i < atributos.length; i += 2) {
			valores.put((String) atributos[i], atributos[i + 1]);
		}
		final List<FacesMessage> mensagens = new ArrayList<FacesMessage>();
		final HttpServletRequest pedido = proxy(HttpServletRequest.class, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method metodo, Object[] args) {
				if (metodo.getName().equals("setAttribute")) {
					valores.put((String) args[0], args[1]);
				} else if (metodo.getName().equals("getAttribute") || metodo.getName().equals("getParameter")) {
					Object valor = valores.get(args[0]);
					return valor == null || metodo.getName().equals("getAttribute") ? valor : String.valueOf(valor);
				}
				return padrao(metodo);
			}
		});
		final FacesMockUtil.ExternalContextMock externo = proxy(FacesMockUtil.ExternalContextMock.class, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method metodo, Object[] args) {
				if (metodo.getName().equals("getRequest")) {
					return pedido;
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

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> tipo, InvocationHandler tratador) {
		return (T) Proxy.newProxyInstance(NFeTelasIntegrationTest.class.getClassLoader(), new Class<?>[] { tipo }, tratador);
	}

	private static Object padrao(Method metodo) {
		Class<?> tipo = metodo.getReturnType();
		return tipo == boolean.class ? Boolean.FALSE : tipo == int.class ? 0 : tipo == long.class ? 0L : tipo == Map.class ? new HashMap<Object, Object>() : null;
	}

	/**
	 * Runs the task of the number on this thread (it sees the test's transaction) while the NF-e client takes its
	 * commands through the command web service, published on a free port, and sends to the SEFAZ stand-in.
	 */
	private void executaComCliente(long numero) throws Exception {
		final Runnable tarefa = tarefas.poll();
		assertNotNull("A tela não disparou a tarefa.", tarefa);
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
		tarefa.run();
		for (int i = 0; i < 600 && (fim.isEmpty() || fim.get(fim.size() - 1) instanceof ListaMensagens); i++) {
			Thread.sleep(100);
		}
		assertEquals("O cliente não terminou a tarefa: " + fim, "fim", fim.get(fim.size() - 1));
	}

	/**
	 * The SEFAZ stand-in and the command web service on free ports of this machine, the NF-e client pointed at them with
	 * the test certificate, the tasks of the screens kept to be run on the test's thread and the technical note service
	 * found as in the web application.
	 */
	private void iniciaSefazECliente() throws Exception {
		sefaz = SefazStandIn.inicia(0);
		System.setProperty(ServicoWeb.PROPRIEDADE_ENDERECO, "http://localhost:" + sefaz.getAddress().getPort() + "/");
		ServerSocket livre = new ServerSocket(0);
		int porta = livre.getLocalPort();
		livre.close();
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
		((NFeTaskManagerImpl) applicationContext.getBean("nfeTaskManager")).setExecutor(new AbstractExecutorService() {
			@Override
			public void execute(Runnable command) {
				tarefas.add(command);
			}

			@Override
			public void shutdown() {
			}

			@Override
			public List<Runnable> shutdownNow() {
				return new ArrayList<Runnable>();
			}

			@Override
			public boolean isShutdown() {
				return false;
			}

			@Override
			public boolean isTerminated() {
				return false;
			}

			@Override
			public boolean awaitTermination(long timeout, TimeUnit unit) {
				return true;
			}
		});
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
		// What the program keeps in a transaction of its own (REQUIRES_NEW: SEFAZ's answers, the note numbers) could not
		// see the notes of the test's transaction: while the test runs, it joins it and is rolled back with it.
		TransactionInterceptor transacoes = applicationContext.getBean(TransactionInterceptor.class);
		atributosTransacao = transacoes.getTransactionAttributeSource();
		final TransactionAttributeSource atributos = atributosTransacao;
		transacoes.setTransactionAttributeSource(new TransactionAttributeSource() {
			@Override
			public TransactionAttribute getTransactionAttribute(Method metodo, Class<?> classe) {
				TransactionAttribute atributo = atributos.getTransactionAttribute(metodo, classe);
				if (atributo == null || atributo.getPropagationBehavior() != TransactionDefinition.PROPAGATION_REQUIRES_NEW) {
					return atributo;
				}
				RuleBasedTransactionAttribute mesma = new RuleBasedTransactionAttribute((RuleBasedTransactionAttribute) atributo);
				mesma.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
				return mesma;
			}
		});
	}

	private void encerraSefazECliente() {
		if (sefaz == null) {
			return;
		}
		if (atributosTransacao != null) {
			applicationContext.getBean(TransactionInterceptor.class).setTransactionAttributeSource(atributosTransacao);
		}
		if (servletContext != null) {
			new ContextLoader().closeWebApplicationContext(servletContext);
		}
		((NFeTaskManagerImpl) applicationContext.getBean("nfeTaskManager")).setExecutor(Executors.newCachedThreadPool());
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

	/** The branch of the first load as an issuer in Minas Gerais, with its address, CNPJ and state registration. */
	private Filial preparaFilial() {
		Long id = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001").getId();
		Filial filial = (Filial) sessao().get(Filial.class, id);
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		Juridica juridica = new Juridica();
		juridica.setCnpj("11222333000181");
		juridica.setInscricaoEstadual("0012345670099");
		juridica.setNomeFantasia("Loja dos testes");
		salva(juridica);
		filial.setEndereco(endereco("Rua", "dos Testes", "100"));
		filial.setTipoPessoa(juridica);
		filial.setRegimeTributario(RegimeTributario.LUCRO_PRESUMIDO);
		salva(filial);
		return filial;
	}

	private Estado estado;
	private Cidade cidade;
	private Cep cep;

	private Endereco endereco(String tipo, String logradouro, String numero) {
		if (estado == null) {
			Pais brasil = new Pais();
			brasil.setNome("Brasil");
			brasil.setCodigoOficial(1058);
			salva(brasil);
			estado = new Estado();
			estado.setPais(brasil);
			estado.setUf("MG");
			estado.setNome("Minas Gerais");
			estado.setAliquotaIcms(new BigDecimal("18.00"));
			cidade = new Cidade();
			cidade.setNome("Belo Horizonte");
			cidade.setCodigoIBGE(3106200);
			cidade.setEstado(estado);
			cep = new Cep();
			cep.setNumero("30140071");
			salva(estado, cidade, cep);
		}
		Endereco endereco = new Endereco();
		endereco.setTipo(tipo);
		endereco.setLogradouro(logradouro);
		endereco.setNumero(numero);
		endereco.setBairro("Centro");
		endereco.setCidade(cidade);
		endereco.setCep(cep);
		salva(endereco);
		return endereco;
	}

	/** An order of two units of a product sold at 50,00 in the branch's state, to a client with a CPF. */
	private Pedido pedido(Filial filial) {
		Fisica fisica = new Fisica();
		fisica.setCpf("11144477735");
		Cliente cliente = new Cliente();
		cliente.setCodigo("CLI-NFE");
		cliente.setNome("Cliente da NF-e");
		cliente.setAtivo(true);
		cliente.setTipoPessoa(fisica);
		cliente.setEndereco(endereco("Avenida", "Afonso Pena", "1000"));
		salva(fisica, cliente);

		CFOP cfop = new CFOP();
		cfop.setCfop("5102");
		cfop.setDescricao("Venda de mercadoria adquirida de terceiros");
		CST cst = new CST();
		cst.setCodigoCST("000");
		cst.setDescricao("Tributada integralmente");
		ImpostoProduto imposto = new ImpostoProduto();
		imposto.setDescricao("Tributado 18%");
		imposto.setCst(cst);
		imposto.setMesmaUF(cfop);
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
		salva(cfop, cst, imposto, ncm, un);
		IcmsGeral icms = new IcmsGeral();
		icms.setImpostoProduto(imposto);
		icms.setOrigem(estado);
		icms.setDestino(estado);
		icms.setAliquota(new BigDecimal("18.00"));
		icms.setBase(new BigDecimal("100"));
		icms.setTipoST(TipoST.SEM_ST);
		icms.setAliquotaFcp(BigDecimal.ZERO);
		icms.setAliquotaFcpST(BigDecimal.ZERO);
		salva(icms);
		imposto.setValoresICMS(new ArrayList<IcmsGeral>(Collections.singletonList(icms)));

		Produto produto = new Produto();
		produto.setCodigo("NFE-1");
		produto.setDescricao("Camiseta de algodao");
		produto.setAtivo(true);
		produto.setProduzidoEscalaRelevante(true);
		produto.setImposto(imposto);
		produto.setClassificacaoFiscal(ncm);
		salva(produto);
		UnidadeItem unidade = new UnidadeItem();
		unidade.setItem(produto);
		unidade.setUnidade(un);
		unidade.setFatorConversao(1d);
		salva(unidade);
		produto.setUnidade(unidade);

		OperacaoSaida operacao = new OperacaoSaida();
		operacao.setDescricao("Venda de mercadoria");
		operacao.setAtivo(true);
		operacao.setGeraFinanceiro(false);
		operacao.setCalculaIcms(true);
		operacao.setNotaFiscalAjuste(NFAjuste.NAO_UTILIZADO);
		salva(operacao);

		Pedido pedido = new Pedido();
		pedido.setFilial(filial);
		pedido.setPessoa(cliente);
		pedido.setOperacao(operacao);
		pedido.setCodigoPedido(1);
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
		salva(pedido, item);
		return pedido;
	}

	private void salva(Object... objetos) {
		for (Object objeto : objetos) {
			sessao().saveOrUpdate(objeto);
		}
	}

	private Session sessao() {
		return SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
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
}
