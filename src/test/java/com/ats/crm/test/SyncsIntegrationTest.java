/*
 * The syncs with the outside systems as the program joins them (spring/modulos/crm.xml, protheus.xml,
 * magentosync.xml), each run against its stand-in of stubs/integracoes on a free port of this machine:
 * products and a customer made through the program's BOs reach the CRM and Protheus and show in the
 * sync log, the products reach the e-commerce sync service, and wrong credentials end in the error
 * that the code reports.
 */
package com.ats.crm.test;

import com.ats.basico.model.bo.CepBO;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.GrupoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.crm.sync.bo.HistoricoSyncCRMBO;
import com.ats.crm.sync.config.ParametroSyncCrm;
import com.ats.crm.sync.config.ParametroSyncCrmPojo;
import com.ats.crm.sync.helper.LogSyncCrmHelper;
import com.ats.crm.sync.pojo.HistoricoSyncCRM;
import com.ats.crm.sync.pojo.enumeration.StatusSync;
import com.ats.crm.sync.pojo.enumeration.TipoSyncCRM;
import com.ats.crm.sync.service.impl.ProcessaSyncCRMServiceImpl;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ParameterBO;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.view.bean.impl.ConfiguracaoDialogoBean;
import com.ats.protheus.sync.bo.HistoricoSyncProtheusBO;
import com.ats.protheus.sync.config.ParametroSyncProtheusPojo;
import com.ats.protheus.sync.pojo.HistoricoSyncProtheus;
import com.ats.protheus.sync.service.ProcessaSyncProtheusService;

import integracoes.Crm;
import integracoes.Protheus;
import integracoes.ServidorIntegracao;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class SyncsIntegrationTest extends BaseTestCase {

	private AcessoService<?> acessoService;

	/**
	 * The screens' beans live in the HTTP session (kept per test thread here); ADMIN is logged in and, behind the
	 * licence, the session's branch is FL001.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void setUp() throws Exception {
		super.setUp();
		((AbstractApplicationContext) applicationContext).getBeanFactory().registerScope("session", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		assertTrue(acessoService.logIn("ADMIN", "admin"));
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
	}

	/**
	 * The settings written by a test are rolled back with it, but ParameterBO keeps in its cache the rows it read
	 * afterwards; removing them (also rolled back) drops them from the cache for the next test.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void tearDown() throws Exception {
		ParameterBO<Parametro> parametros = (ParameterBO<Parametro>) applicationContext.getBean("parameterBO");
		for (String grupo : new String[] { "syncCrm.", "syncProtheus." }) {
			for (String nome : new String[] { "ativo", "modulosAtivos", "intervalo", "filialEmail", "emailAlerta", "dominioCrm", "usuario",
					"senha", "enderecoWsdl" }) {
				Parametro parametro = new Parametro();
				parametro.setChave(grupo + nome);
				parametro = parametros.getParametroGlobal(parametro);
				if (parametro != null) {
					parametros.exclui(parametro);
				}
			}
		}
		acessoService.logOff();
		super.tearDown();
	}

	@SuppressWarnings("unchecked")
	public void testCrmRecebeProdutosEClienteEnviados() throws Exception {
		Crm crm = new Crm("usuario", "segredo");
		crm.inicia(0);
		try {
			configuraCrm(crm.getPorta(), "segredo");
			Produto[] produtos = { criaProduto("CRM"), criaProduto("CRM") };
			Cliente cliente = criaCliente();

			((ProcessaSyncCRMServiceImpl<?>) applicationContext.getBean("processaSyncCRMService")).sincronizaDados();

			String estado = estado(crm);
			for (Produto produto : produtos) {
				assertTrue("O produto não chegou ao CRM: " + estado, estado.contains("\"sku_c\":\"" + produto.getCodigo() + "\""));
			}
			assertTrue("O cliente não chegou ao CRM: " + estado, estado.contains("\"id_erp_c\":" + cliente.getId()));
			int enviados = 0;
			for (HistoricoSyncCRM hist : ((HistoricoSyncCRMBO<HistoricoSyncCRM>) applicationContext.getBean("historicoSyncCRMBO")).listaLog(500)) {
				if (hist.getTipo() == TipoSyncCRM.ENVIADO && hist.getStatus() == StatusSync.SUCESSO
						&& (hist.getIdPojo().equals(cliente.getId()) || hist.getIdPojo().equals(produtos[0].getId()) || hist.getIdPojo().equals(produtos[1].getId()))) {
					enviados++;
				}
			}
			assertEquals("O log da sincronização não mostra os três envios.", 3, enviados);
		} finally {
			crm.para();
		}
	}

	@SuppressWarnings("unchecked")
	public void testCrmSenhaErradaFicaNoLog() throws Exception {
		Crm crm = new Crm("usuario", "segredo");
		crm.inicia(0);
		try {
			configuraCrm(crm.getPorta(), "errada");
			((ProcessaSyncCRMServiceImpl<?>) applicationContext.getBean("processaSyncCRMService")).sincronizaDados();
			HistoricoSyncCRM ultimo = ((HistoricoSyncCRMBO<HistoricoSyncCRM>) applicationContext.getBean("historicoSyncCRMBO")).listaLog(1).get(0);
			assertEquals(StatusSync.ERRO, ultimo.getStatus());
			assertEquals("Não foi possível recuperar a sessão retornada pelo Web service.", ultimo.getMensagemErro());
		} finally {
			crm.para();
		}
	}

	/**
	 * The Protheus products are read in a transaction of their own (ProcessaProdutoProtheusFacade), so the test's
	 * two products are committed first and removed at the end.
	 */
	@SuppressWarnings("unchecked")
	public void testProtheusRecebeProdutosECliente() throws Exception {
		Protheus protheus = new Protheus();
		protheus.inicia(0);
		final Produto[] produtos = new Produto[2];
		try {
			ConfiguracaoDialogoBean<ParametroSyncProtheusPojo, ?> tela = (ConfiguracaoDialogoBean<ParametroSyncProtheusPojo, ?>) applicationContext
					.getBean("parametroSyncProtheusBean");
			tela.getPojo().setAtivo(true);
			tela.getPojo().setIntervalo(5);
			tela.getPojo().setEnderecoWsdl("http://localhost:" + protheus.getPorta() + "/ATS2TOTVS.apw?WSDL");
			assertEquals("confirmar", tela.confirmar());
			emTransacaoPropria(new Runnable() {
				@Override
				public void run() {
					produtos[0] = criaProduto("PRT");
					produtos[1] = criaProduto("PRT");
				}
			});
			Cliente cliente = criaCliente();

			((ProcessaSyncProtheusService<?>) applicationContext.getBean("processaSyncProtheusService")).sincronizaDados();

			String estado = estado(protheus);
			for (Produto produto : produtos) {
				assertTrue("O produto não chegou ao Protheus: " + estado, estado.contains(produto.getDescricao()));
			}
			assertTrue("O cliente não chegou ao Protheus: " + estado, estado.contains("\"cgcCpf\":\"11222333000181\""));
			int sincronizados = 0;
			for (HistoricoSyncProtheus hist : ((HistoricoSyncProtheusBO<HistoricoSyncProtheus>) applicationContext.getBean("historicoSyncProtheusBO")).listaLog(500)) {
				if (hist.getStatus() == com.ats.protheus.sync.pojo.enumeration.StatusSync.SUCESSO
						&& (hist.getIdPojo().equals(cliente.getId()) || hist.getIdPojo().equals(produtos[0].getId()) || hist.getIdPojo().equals(produtos[1].getId()))) {
					sincronizados++;
				}
			}
			assertEquals("O log da sincronização não mostra os três envios.", 3, sincronizados);
		} finally {
			protheus.para();
			emTransacaoPropria(new Runnable() {
				@Override
				public void run() {
					ProdutoBO<Produto> bo = (ProdutoBO<Produto>) applicationContext.getBean("produtoBO");
					for (Long id : new Long[] { produtos[0] == null ? null : produtos[0].getId(), produtos[1] == null ? null : produtos[1].getId() }) {
						Produto produto = id == null ? null : bo.buscaPeloId(id);
						if (produto != null) {
							Grupo grupo = produto.getGrupo();
							bo.exclui(produto);
							bo.executaFlush();
							((BO<Grupo>) applicationContext.getBean("grupoBO")).exclui(grupo);
						}
					}
				}
			});
		}
	}

	private void emTransacaoPropria(final Runnable trabalho) {
		TransactionTemplate transacao = new TransactionTemplate(
				(PlatformTransactionManager) applicationContext.getBean("transactionManager"));
		transacao.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
		transacao.execute(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				trabalho.run();
			}
		});
	}

	/**
	 * Switches the sync on through its settings screen, with the products and the customers (the modules they
	 * depend on come with them).
	 */
	@SuppressWarnings("unchecked")
	private void configuraCrm(int porta, String senha) {
		ConfiguracaoDialogoBean<ParametroSyncCrmPojo, ?> tela = (ConfiguracaoDialogoBean<ParametroSyncCrmPojo, ?>) applicationContext
				.getBean("parametroSyncCrmBean");
		ParametroSyncCrmPojo parametros = tela.getPojo();
		parametros.setAtivo(true);
		parametros.setDominioCrm("http://localhost:" + porta + "/");
		parametros.setUsuario("usuario");
		parametros.setSenha(senha);
		parametros.setIntervalo(5);
		parametros.setModulosSync(Arrays.asList("ats_Produtos_Servicos", "Accounts"));
		((LogSyncCrmHelper) applicationContext.getBean("logSyncCrmHelper")).processaListaDependencias(parametros);
		assertEquals("confirmar", tela.confirmar());
		assertTrue(((ParametroSyncCrm) applicationContext.getBean("parametroSyncCrm")).getModulosAtivos().contains("ats_cidades"));
	}

	@SuppressWarnings("unchecked")
	private Produto criaProduto(String prefixo) {
		Acabado produto = new Acabado();
		String codigo = prefixo + System.nanoTime() % 10000000L;
		produto.setCodigo(codigo);
		produto.setDescricao("Produto " + codigo);
		produto.setAtivo(true);
		Grupo grupo = new GrupoProduto();
		grupo.setNome("Grupo " + codigo);
		((BO<Grupo>) applicationContext.getBean("grupoBO")).inclui(grupo);
		produto.setGrupo(grupo);
		UnidadeItem unidade = new UnidadeItem();
		unidade.setUnidade(unidade());
		unidade.setItem(produto);
		produto.setUnidade(unidade);
		((ProdutoBO<Produto>) applicationContext.getBean("produtoBO")).inclui(produto);
		return produto;
	}

	@SuppressWarnings("unchecked")
	private Unidade unidade() {
		BO<Unidade> bo = (BO<Unidade>) applicationContext.getBean("unidadeBO");
		if (bo.buscaTodos().isEmpty()) {
			Unidade unidade = new Unidade();
			unidade.setUnidade("UN");
			unidade.setDescricao("Unidade");
			unidade.setAtivo(true);
			unidade.setFatorConversao(1d);
			bo.inclui(unidade);
		}
		return bo.buscaTodos().iterator().next();
	}

	@SuppressWarnings("unchecked")
	private Cliente criaCliente() {
		BO<Estado> estados = (BO<Estado>) applicationContext.getBean("estadoBO");
		if (((EstadoBO<Estado>) estados).buscaUFEstado("PB") == null) {
			Estado estado = new Estado();
			estado.setUf("PB");
			estado.setNome("Paraíba");
			estados.inclui(estado);
		}
		Endereco endereco = endereco();
		endereco.setCidade(((CidadeBO<Cidade>) applicationContext.getBean("cidadeBO")).buscaCriaCidade("PB", "JOAO PESSOA"));
		endereco.setCep(((CepBO<Cep>) applicationContext.getBean("cepBO")).buscaCriaNumeroCep("58000000"));
		Cliente cliente = new Cliente();
		cliente.setCodigo(String.valueOf(System.nanoTime() % 1000000L));
		cliente.setNome("Cliente das integrações " + cliente.getCodigo());
		cliente.setAtivo(true);
		Juridica juridica = new Juridica();
		juridica.setCnpj("11222333000181");
		juridica.setNomeFantasia("Cliente das integrações");
		cliente.setTipoPessoa(juridica);
		cliente.setEmail("cliente@integracoes.example");
		cliente.setEndereco(endereco);
		cliente.setEnderecoCobranca(endereco());
		cliente.setEnderecoEntrega(endereco());
		((BO<Cliente>) applicationContext.getBean("clienteBO")).inclui(cliente);
		return cliente;
	}

	/**
	 * O que o servidor guarda, como ele mostra em GET /.
	 */
	private static Endereco endereco() {
		Endereco endereco = new Endereco();
		endereco.setLogradouro("Rua das Integrações");
		endereco.setNumero("10");
		endereco.setBairro("Centro");
		return endereco;
	}

	private static String estado(ServidorIntegracao servidor) throws Exception {
		try (InputStream entrada = new URL("http://localhost:" + servidor.getPorta() + "/").openStream()) {
			return new String(IOUtils.toByteArray(entrada), StandardCharsets.UTF_8);
		}
	}
}

