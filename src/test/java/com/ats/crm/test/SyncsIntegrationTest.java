/*
 * The syncs with the outside systems as the program joins them (spring/modulos/crm.xml, protheus.xml,
 * magentosync.xml), each run against its stand-in of stubs/integracoes on a free port of this machine:
 * products and a customer made through the program's BOs reach the CRM and Protheus and show in the
 * sync log, the products reach the e-commerce sync service, and wrong credentials end in the error
 * that the code reports. A scheduled pass runs on its own thread in a Hibernate session closed when it ends.
 */
package com.ats.crm.test;

import com.ats.basico.model.bo.CepBO;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.CategoriaEcommerce;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.FotoGrade;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.GrupoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.ProdutoEcommerce;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.crm.model.pojo.Oportunidade;
import com.ats.crm.sync.bo.HistoricoSyncCRMBO;
import com.ats.crm.sync.config.ParametroSyncCrm;
import com.ats.crm.sync.config.ParametroSyncCrmPojo;
import com.ats.crm.sync.helper.LogSyncCrmHelper;
import com.ats.crm.sync.pojo.HistoricoSyncCRM;
import com.ats.crm.sync.pojo.enumeration.StatusSync;
import com.ats.crm.sync.pojo.enumeration.TipoSyncCRM;
import com.ats.crm.sync.service.impl.ProcessaSyncCRMServiceImpl;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.facade.LoteNotaCadastroFacade;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.auxiliar.LiquidacaoDocumentoSimples;
import com.ats.financeiro.view.bean.impl.LiquidacaoDocumentoSimplesBeanImpl;
import com.ats.financeiro.view.helper.impl.CadastroLiquidacaoDocumentoSimplesHelperImpl;
import com.ats.financeiro.model.pojo.OperacaoDocumentoPagar;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.financeiro.query.view.bean.impl.DocumentoRecPagDialogoManutencaoBeanImpl;
import com.ats.financeiro.view.helper.impl.CadastroDocumentoPagarHelperImpl;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ParameterBO;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.service.util.tenant.TenantSchedulingConfigurer;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.view.mock.FacesMockUtil;
import com.ats.framework.view.bean.impl.ConfiguracaoDialogoBean;
import com.ats.magentosync.config.ParametroSincronizacaoMagento;
import com.ats.magentosync.config.pojo.ParametroSincronizacaoMagentoPojoConfiguracao;
import com.ats.magentosync.config.pojo.enumeration.TipoEcommerce;
import com.ats.magentosync.exception.MagentoSyncException;
import com.ats.magentosync.facade.SincronizadorResulthMagentoFacade;
import com.ats.magentosync.facade.impl.SincronizaProdutoMagentoFacadeImpl;
import com.ats.magentosync.facade.impl.SincronizaVendaMagentoFacadeImpl;
import com.ats.magentosync.facade.impl.SincronizadorMagentoFacadeImpl;
import com.ats.magentosync.service.impl.SincronizaMagentoServiceImpl;
import com.ats.magentosync.webservice.impl.MagentoSyncWebServiceImpl;
import com.ats.protheus.sync.bo.HistoricoSyncProtheusBO;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.filtro.VendaFilter;
import com.ats.venda.view.bean.impl.PedidoPesquisaManutencaoBean;
import com.ats.protheus.sync.config.ParametroSyncProtheusPojo;
import com.ats.protheus.sync.pojo.HistoricoSyncProtheus;
import com.ats.protheus.sync.service.ProcessaSyncProtheusService;

import integracoes.Crm;
import integracoes.LojaVirtual;
import integracoes.Protheus;
import integracoes.ServidorIntegracao;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.faces.application.FacesMessage;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.IOUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.proxy.HibernateProxyHelper;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.scheduling.Trigger;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;
import org.springframework.scheduling.support.PeriodicTrigger;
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
		for (Parametro parametro : parametros.buscaTodos()) {
			if (parametro.getChave().matches("(syncCrm|syncProtheus|magentoSync)\\..*")) {
				parametros.exclui(parametro);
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
	 * A failed pass whose alert address can't even be read (the settings' database out of reach) still ends: the
	 * sync is no longer "in progress", so the next pass runs.
	 */
	@SuppressWarnings("unchecked")
	public void testCrmSemOEmailDeAlertaAProximaPassagemRoda() throws Exception {
		Crm crm = new Crm("usuario", "segredo");
		crm.inicia(0);
		ProcessaSyncCRMServiceImpl<?> servico = (ProcessaSyncCRMServiceImpl<?>) applicationContext.getBean("processaSyncCRMService");
		ParametroSyncCrm parametros = servico.getParametros();
		try {
			configuraCrm(crm.getPorta(), "errada");
			servico.setParametros((ParametroSyncCrm) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ParametroSyncCrm.class },
					(proxy, metodo, argumentos) -> {
						if (metodo.getName().equals("getEmailAlerta")) {
							throw new DataAccessResourceFailureException("Banco de dados fora do ar.");
						}
						return metodo.invoke(parametros, argumentos);
					}));
			servico.sincronizaDados();
			assertFalse("A sincronização ficou em andamento.", servico.getEmProcessamento());
		} finally {
			servico.setParametros(parametros);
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
			ativaProtheus(protheus);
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

	/**
	 * A Z reduction that the point of sale posts (on a thread of its own, committed), its printer's serial encrypted
	 * under the installation's key, is sent by the sync with the serial in clear: its lookups (previous reduction,
	 * first and last COO) go through the DAO that protheus.xml gives reducaoZProtheusBO. A coupon of that printer
	 * for a customer, with two products whose tax profile gives the CFOP, reaches Protheus with both its items.
	 */
	@SuppressWarnings("unchecked")
	public void testProtheusRecebeReducaoZDoPdv() throws Exception {
		String chaveAnterior = System.getProperty(EncryptionUtil.PROPRIEDADE_CHAVE);
		String chave = chaveAnterior == null ? "chave de teste" : chaveAnterior;
		System.setProperty(EncryptionUtil.PROPRIEDADE_CHAVE, chave);
		String serial = "PRT" + System.currentTimeMillis() % 100000000L;
		Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
		aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(chave.getBytes("UTF-8")), 16), "AES"));
		final String cifrado = Base64.getEncoder().encodeToString(aes.doFinal(serial.getBytes("UTF-8")));
		Protheus protheus = new Protheus();
		// The new products' Protheus codes are asked in a transaction of their own, which reads the stored address: the
		// default one, this machine's port 7171.
		protheus.inicia(7171);
		final Persistent[] dados = new Persistent[5];
		try {
			ativaProtheus(protheus);
			emTransacaoPropria(() -> {
				Session sessao = SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
				CFOP cfop = new CFOP();
				cfop.setCfop("5102");
				cfop.setDescricao("Venda do cupom");
				cfop.setAtivo(true);
				cfop.setEs(EntradaSaida.SAIDA);
				cfop.setProcedenciaDestino(ProcedenciaDestino.NAMESMAUF);
				sessao.save(cfop);
				ImpostoProduto imposto = new ImpostoProduto();
				imposto.setDescricao("Venda do cupom");
				imposto.setMesmaUF(cfop);
				sessao.save(imposto);
				Fisica fisica = new Fisica();
				fisica.setCpf("52998224725");
				Cliente cliente = new Cliente();
				cliente.setCodigo("PRT" + serial);
				cliente.setNome("Cliente do cupom");
				cliente.setTipoPessoa(fisica);
				sessao.save(fisica);
				sessao.save(cliente);
				Produto[] produtos = { criaProduto("PRT"), criaProduto("PRT") };
				produtos[0].setImposto(imposto);
				produtos[1].setImposto(imposto);
				System.arraycopy(new Persistent[] { produtos[0], produtos[1], cliente, imposto, cfop }, 0, dados, 0, 5);
			});
			peloPdv(() -> ((ImportaPedidoJavaWebserviceFacade<?>) applicationContext.getBean("importaPedidoJavaWebserviceFacade")).retornaReducoesZ(
					"<reducaoZ><filial>FL001</filial><serialImpressoraEncriptado>" + cifrado + "</serialImpressoraEncriptado><numeroMaquina>3</numeroMaquina>"
							+ "<dataMovimento>15/12/2026</dataMovimento><dataHoraEmissao>15/12/2026 22:00</dataHoraEmissao><crz>1</crz><cro>1</cro><coo>10</coo>"
							+ "<grandeTotal>35.0</grandeTotal><vendaBrutaDiaria>35.0</vendaBrutaDiaria><totalizador><codigoTotalizador>F1</codigoTotalizador>"
							+ "<valorAcumulado>35.0</valorAcumulado></totalizador></reducaoZ>"));
			String item = "<itemJava><codProd>%s</codProd><qtde>2.0</qtde><vlrUnit>2.5</vlrUnit><baseICMS>100.0</baseICMS><aliqICMSECF>18.0</aliqICMSECF></itemJava>";
			peloPdv(() -> ((ImportaPedidoJavaWebserviceFacade<?>) applicationContext.getBean("importaPedidoJavaWebserviceFacade")).retornaCuponsGerados(
					"<cupom><coo>11</coo><pdv>3</pdv><numeroMaquina>3</numeroMaquina><serialImpressoraEncriptado>" + cifrado + "</serialImpressoraEncriptado>"
							+ "<dataHoraCupom>15/12/2026 16:20:00</dataHoraCupom><filial>FL001</filial><usuario>ADMIN</usuario><codigoClie>PRT" + serial
							+ "</codigoClie><itens>" + String.format(item + item, ((Produto) dados[0]).getCodigo(), ((Produto) dados[1]).getCodigo()) + "</itens></cupom>"));

			((ProcessaSyncProtheusService<?>) applicationContext.getBean("processaSyncProtheusService")).sincronizaDados();

			String estado = estado(protheus);
			assertTrue("A redução Z não chegou ao Protheus: " + estado, estado.contains("\"numeroSeriePdv\":\"" + serial + "\""));
			for (String itemNota : new String[] { "01", "02" }) {
				assertTrue("O item " + itemNota + " do cupom não chegou ao Protheus: " + estado, estado.matches("(?s).*\\{[^{}]*\"numeroNota\":\"000011\",\"serieNota\":\"PV3\",[^{}]*\"itemNota\":\"" + itemNota + "\".*"));
			}
		} finally {
			protheus.para();
			emTransacaoPropria(() -> {
				Session sessao = SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
				for (String entidade : new String[] { "CupomFiscal where impressora.serialImpressoraEncriptado", "ReducaoZ where impressora.serialImpressoraEncriptado", "InformacaoImpressoraECF where serialImpressoraEncriptado" }) {
					for (Object registro : sessao.createQuery("from " + entidade + " = :serial").setParameter("serial", cifrado).list()) {
						sessao.delete(registro);
					}
					sessao.flush();
				}
				for (Persistent registro : dados) {
					if (registro instanceof Produto) {
						ProdutoBO<Produto> bo = (ProdutoBO<Produto>) applicationContext.getBean("produtoBO");
						Produto produto = bo.buscaPeloId(registro.getId());
						bo.exclui(produto);
						bo.executaFlush();
						((BO<Grupo>) applicationContext.getBean("grupoBO")).exclui(produto.getGrupo());
					} else if (registro != null) {
						sessao.delete(sessao.get(registro.getClass(), registro.getId()));
					}
					sessao.flush();
				}
			});
			if (chaveAnterior == null) {
				System.clearProperty(EncryptionUtil.PROPRIEDADE_CHAVE);
			}
		}
	}

	/**
	 * An own entry note committed as its screen leaves it, and two goods notes of two items each, each made in a lot of
	 * its own as the lot's dialog confirms it and finished by "Finalizar lote", each step in a transaction of its own (a
	 * supplier's notes go to one open lot at a time): a pass of the sync, on a thread and in a session of its own as the
	 * scheduler runs it, sends every item, numbered in its note, with its quantity and value, and logs each as sent, none
	 * as an error; the items changed afterwards are sent by the next pass, which reads them without their notes; once the
	 * own note is deleted, and a goods note through its lot (finalization cancelled, note removed), the next pass sends
	 * their deletion, found in the notes' audit history, with the supplier that has none (inserted outside the program),
	 * and each deletion replaces its note at Protheus.
	 */
	@SuppressWarnings("unchecked")
	public void testProtheusRecebeItensEExclusaoDasNotasDeEntrada() throws Exception {
		Protheus protheus = new Protheus();
		protheus.inicia(0);
		final String numero = String.valueOf(System.nanoTime() % 1000000L);
		final ProcessaSyncProtheusService<?> sync = (ProcessaSyncProtheusService<?>) applicationContext.getBean("processaSyncProtheusService");
		final LoteNotaCadastroFacade<LoteNota> lotes = (LoteNotaCadastroFacade<LoteNota>) applicationContext.getBean("loteNotaCadastroFacade");
		// the supplier, its CPF and address, the CFOP; the two products; the own note and the goods notes; their lots
		final Persistent[] cadastro = new Persistent[4];
		final Produto[] produtos = new Produto[2];
		final DocumentoEntrada[] notas = new DocumentoEntrada[3];
		final LoteNota[] lotesNotas = { new LoteNota(), new LoteNota() };
		try {
			notasDeEntrada(protheus, numero, cadastro, produtos, notas, lotesNotas);
			emOutraThread(sync::sincronizaDados);

			String estado = estado(protheus);
			List<String> itens = new ArrayList<String>(Arrays.asList("0\",[^{}]*\"itemNota\":\"0001\",[^{}]*\"quantidade_1\":\"2.0\",[^{}]*\"valorTotal\":\"10.0\""));
			for (int i = 1; i <= 2; i++) {
				itens.add(i + "\",[^{}]*\"itemNota\":\"0001\",[^{}]*\"quantidade_1\":\"4.0\",[^{}]*\"valorTotal\":\"31.2\"");
				itens.add(i + "\",[^{}]*\"itemNota\":\"0002\",[^{}]*\"quantidade_1\":\"3.0\",[^{}]*\"valorTotal\":\"6.45\"");
			}
			for (String item : itens) {
				assertTrue("Um item das notas " + numero + " não chegou ao Protheus: " + item + "\n" + estado, estado.matches("(?s).*\\{[^{}]*\"numeroNota\":\"" + numero + item + ".*"));
			}
			List<Long> enviados = new ArrayList<Long>();
			for (DocumentoEntrada nota : notas) {
				for (ItemNota item : nota.getItens()) {
					enviados.add(item.getId());
				}
			}
			for (HistoricoSyncProtheus hist : ((HistoricoSyncProtheusBO<HistoricoSyncProtheus>) applicationContext.getBean("historicoSyncProtheusBO")).listaLog(500)) {
				if (enviados.contains(hist.getIdPojo())) {
					assertEquals("A sincronização registrou um erro: " + hist.getMensagem(), com.ats.protheus.sync.pojo.enumeration.StatusSync.SUCESSO, hist.getStatus());
					enviados.remove(hist.getIdPojo());
				}
			}
			assertEquals("O log da sincronização não mostra os itens enviados.", "[]", enviados.toString());

			// the items changed after their notes were sent: the next pass sends the items alone
			emTransacaoPropria(() -> {
				Session sessao = SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
				for (DocumentoEntrada nota : notas) {
					((ItemNota) sessao.get(ItemNota.class, nota.getItens().iterator().next().getId())).setQuantidade(new BigDecimal("5"));
				}
			});
			emOutraThread(sync::sincronizaDados);

			estado = estado(protheus);
			for (int i = 0; i < 3; i++) {
				assertTrue("O item alterado da nota " + numero + i + " não chegou ao Protheus: " + estado,
						estado.matches("(?s).*\\{[^{}]*\"numeroNota\":\"" + numero + i + "\",[^{}]*\"itemNota\":\"0001\",[^{}]*\"quantidade_1\":\"5.0\".*"));
			}

			emTransacaoPropria(() -> {
				Session sessao = SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
				sessao.delete(sessao.get(DocumentoProprioEntrada.class, notas[0].getId()));
			});
			emTransacaoPropria(() -> lotes.cancelaLote(lotesNotas[0]));
			emTransacaoPropria(() -> lotes.removeDocumentoComposto(lotesNotas[0], (NotaEntradaMercadoria) notas[1]));
			emOutraThread(sync::sincronizaDados);

			estado = estado(protheus);
			for (int i = 0; i < 2; i++) {
				assertTrue("A exclusão da nota " + numero + i + " não chegou ao Protheus: " + estado,
						estado.matches("(?s).*\\{[^{}]*\"numeroNota\":\"" + numero + i + "\",[^{}]*\"deleted\":\"\\*\".*"));
				// the deletion replaces the note (sent with its number as its title), which is no longer listed as live
				assertFalse("A nota excluída segue no Protheus: " + estado, estado.contains("\"numeroTitulo\":\"" + numero + i + "\""));
			}
			assertTrue("A nota não excluída saiu do Protheus: " + estado, estado.contains("\"numeroTitulo\":\"" + numero + 2 + "\""));
		} finally {
			apagaNotasDeEntrada(protheus, cadastro, produtos, notas, lotesNotas);
		}
	}

	/**
	 * The passes only read the entry notes' items: after the pass that sends them, five passes with nothing changed send
	 * none of them again, and an item changed afterwards is sent once (each send is a line of the sync's log).
	 */
	public void testProtheusNaoReenviaItensDasNotasDeEntradaSemAlteracao() throws Exception {
		Protheus protheus = new Protheus();
		protheus.inicia(0);
		final ProcessaSyncProtheusService<?> sync = (ProcessaSyncProtheusService<?>) applicationContext.getBean("processaSyncProtheusService");
		final Persistent[] cadastro = new Persistent[4];
		final Produto[] produtos = new Produto[2];
		final DocumentoEntrada[] notas = new DocumentoEntrada[3];
		final LoteNota[] lotesNotas = { new LoteNota(), new LoteNota() };
		try {
			notasDeEntrada(protheus, String.valueOf(System.nanoTime() % 1000000L), cadastro, produtos, notas, lotesNotas);
			for (int i = 0; i < 6; i++) {
				emOutraThread(sync::sincronizaDados);
			}
			final ItemNota alterado = notas[1].getItens().iterator().next();
			assertEquals("[1, 1, 1, 1, 1]", enviosDosItens(notas).toString());
			emTransacaoPropria(() -> ((ItemNota) SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false).get(ItemNota.class, alterado.getId())).setQuantidade(new BigDecimal("5")));
			emOutraThread(sync::sincronizaDados);
			emOutraThread(sync::sincronizaDados);
			List<Integer> envios = enviosDosItens(notas);
			assertEquals("[1, 2, 1, 1, 1]", envios.toString());
		} finally {
			apagaNotasDeEntrada(protheus, cadastro, produtos, notas, lotesNotas);
		}
	}

	/** How many times the sync's log shows each item of the notes sent, in the notes' order. */
	@SuppressWarnings("unchecked")
	private List<Integer> enviosDosItens(DocumentoEntrada[] notas) {
		List<HistoricoSyncProtheus> log = ((HistoricoSyncProtheusBO<HistoricoSyncProtheus>) applicationContext.getBean("historicoSyncProtheusBO")).listaLog(500);
		List<Integer> envios = new ArrayList<Integer>();
		for (DocumentoEntrada nota : notas) {
			for (ItemNota item : nota.getItens()) {
				int vezes = 0;
				for (HistoricoSyncProtheus hist : log) {
					vezes += item.getId().equals(hist.getIdPojo()) && ItemNota.class.getCanonicalName().equals(hist.getClassPojo()) ? 1 : 0;
				}
				envios.add(vezes);
			}
		}
		return envios;
	}

	/**
	 * Committed, each step in a transaction of its own: the sync switched on at its screen; a supplier (inserted with SQL, as a
	 * fresh database gets it), its address and a CFOP; two products; an own entry note of one item as its screen leaves it,
	 * and two goods notes of two items each (4 x 7,80 and 3 x 2,15), each made in a lot of its own as the lot's dialog
	 * confirms it and finished by "Finalizar lote" (a supplier's notes go to one open lot at a time).
	 */
	@SuppressWarnings("unchecked")
	private void notasDeEntrada(Protheus protheus, String numero, Persistent[] cadastro, Produto[] produtos, DocumentoEntrada[] notas, LoteNota[] lotesNotas) {
		final LoteNotaCadastroFacade<LoteNota> lotes = (LoteNotaCadastroFacade<LoteNota>) applicationContext.getBean("loteNotaCadastroFacade");
		final Filial filial = ((SessaoService) applicationContext.getBean("sessaoService")).getFilial();
		// the pass reads the settings in its own session: they are committed, and removed at the end
		emTransacaoPropria(() -> ativaProtheus(protheus));
		// the supplier as a fresh database gets it (there is no supplier screen): inserted with SQL, so with no audit row;
		// the branch in its state, under a regime that the items' taxes know
		emTransacaoPropria(() -> {
			Session sessao = SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
			Endereco endereco = endereco();
			endereco.setCidade(((CidadeBO<Cidade>) applicationContext.getBean("cidadeBO")).buscaCriaCidade("PB", "JOAO PESSOA"));
			sessao.save(endereco);
			sessao.flush();
			Number tipo = (Number) sessao.createSQLQuery("insert into tipopessoa (id, version) values (nextval('hibernate_sequence'), now()) returning id").uniqueResult();
			sessao.createSQLQuery("insert into fisica (id, cpf) values (:id, :cpf)").setParameter("id", tipo.longValue()).setParameter("cpf", "11144477735").executeUpdate();
			Number id = (Number) sessao.createSQLQuery("insert into pessoa (id, version, codigo, nome, ativo, tipopessoa_id, endereco_id) values "
					+ "(nextval('hibernate_sequence'), now(), :codigo, :nome, true, :tipo, :endereco) returning id").setParameter("codigo", "PRT" + numero)
					.setParameter("nome", "Fornecedor das notas de entrada").setParameter("tipo", tipo.longValue()).setParameter("endereco", endereco.getId()).uniqueResult();
			sessao.createSQLQuery("insert into fornecedor (id) values (:id)").setParameter("id", id.longValue()).executeUpdate();
			Fornecedor fornecedor = (Fornecedor) sessao.get(Fornecedor.class, id.longValue());
			Fisica cpf = (Fisica) sessao.get(Fisica.class, tipo.longValue());
			Filial daSessao = (Filial) sessao.get(Filial.class, filial.getId());
			daSessao.setEndereco(endereco);
			daSessao.setRegimeTributario(RegimeTributario.SIMPLES_NACIONAL);
			CFOP cfop = new CFOP();
			cfop.setCfop("1102");
			cfop.setDescricao("Compra para revenda");
			cfop.setAtivo(true);
			cfop.setEs(EntradaSaida.ENTRADA);
			cfop.setProcedenciaDestino(ProcedenciaDestino.NAMESMAUF);
			sessao.save(cfop);
			System.arraycopy(new Persistent[] { fornecedor, cpf, endereco, cfop }, 0, cadastro, 0, 4);
			produtos[0] = criaProduto("PRT");
			produtos[1] = criaProduto("PRT");
			notas[0] = notaDeEntrada(new DocumentoProprioEntrada(), numero + 0, fornecedor);
			notas[0].getItens().add(itemDaNota(notas[0], produtos[0], cfop, "2", "5.00"));
			notas[0].getItens().iterator().next().setSequencia(1);
			sessao.save(notas[0]);
		});
		// the session's branch as the next login reads it
		SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false).refresh(filial);
		// the goods notes typed on the lot's dialog, 4 x 7,80 and 3 x 2,15 each
		for (int i = 1; i <= 2; i++) {
			final int nota = i;
			emTransacaoPropria(() -> {
				notas[nota] = notaDeEntrada(new NotaEntradaMercadoria(), numero + nota, (Fornecedor) cadastro[0]);
				notas[nota].getItens().add(itemDaNota(notas[nota], produtos[0], (CFOP) cadastro[3], "4", "7.80"));
				notas[nota].getItens().add(itemDaNota(notas[nota], produtos[1], (CFOP) cadastro[3], "3", "2.15"));
				lotes.incluiLote(lotesNotas[nota - 1], notas[nota]);
			});
			emTransacaoPropria(() -> lotes.finalizaLote(lotesNotas[nota - 1]));
		}
	}

	/** Removes what notasDeEntrada committed, the notes' deletions sent by a pass while their supplier stands. */
	@SuppressWarnings("unchecked")
	private void apagaNotasDeEntrada(Protheus protheus, Persistent[] cadastro, Produto[] produtos, DocumentoEntrada[] notas, LoteNota[] lotesNotas) throws Exception {
		final Filial filial = ((SessaoService) applicationContext.getBean("sessaoService")).getFilial();
		final ProcessaSyncProtheusService<?> sync = (ProcessaSyncProtheusService<?>) applicationContext.getBean("processaSyncProtheusService");
		emTransacaoPropria(() -> {
			Session sessao = SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
			List<Persistent> dados = new ArrayList<Persistent>(Arrays.asList(lotesNotas));
			dados.addAll(Arrays.asList(notas));
			for (Persistent registro : dados) {
				Object salvo = registro == null || registro.getId() == null ? null : sessao.get(registro.getClass(), registro.getId());
				if (salvo != null) {
					sessao.delete(salvo);
					sessao.flush();
				}
			}
		});
		// the notes' deletions sent while their supplier stands: one with no audit row can't be read once it is deleted
		emOutraThread(sync::sincronizaDados);
		protheus.para();
		emTransacaoPropria(() -> {
			ParameterBO<Parametro> parametros = (ParameterBO<Parametro>) applicationContext.getBean("parameterBO");
			for (Parametro parametro : parametros.buscaTodos()) {
				if (parametro.getChave().startsWith("syncProtheus.")) {
					parametros.exclui(parametro);
				}
			}
			Session sessao = SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
			Filial daSessao = (Filial) sessao.get(Filial.class, filial.getId());
			daSessao.setEndereco(null);
			daSessao.setRegimeTributario(null);
			for (Produto produto : produtos) {
				if (produto != null) {
					ProdutoBO<Produto> bo = (ProdutoBO<Produto>) applicationContext.getBean("produtoBO");
					Produto salvo = bo.buscaPeloId(produto.getId());
					bo.exclui(salvo);
					bo.executaFlush();
					((BO<Grupo>) applicationContext.getBean("grupoBO")).exclui(salvo.getGrupo());
				}
			}
			for (Persistent registro : cadastro) {
				Object salvo = registro == null ? null : sessao.get(registro.getClass(), registro.getId());
				if (salvo != null) {
					sessao.delete(salvo);
					sessao.flush();
				}
			}
		});
	}

	/**
	 * Two payables typed in a row on their page, each a document alone with no instalment typed, reach Protheus each as its
	 * instalment 1 (the first commit's converter reads the instalment of every document); paid on the payables' simple
	 * page, each payment in a request of its own, the first in two parts with a pass between them, each bank movement
	 * reaches it once as a record of its own, also after passes with nothing changed.
	 */
	@SuppressWarnings("unchecked")
	public void testProtheusRecebeDocumentoAPagarDigitadoNaPagina() throws Exception {
		Protheus protheus = new Protheus();
		protheus.inicia(0);
		final String codigo = "DP" + System.nanoTime() % 1000000L;
		final Persistent[] cadastro = new Persistent[6];
		final DocumentoRecPagDialogoManutencaoBeanImpl<DocumentoPagar> dialogo = (DocumentoRecPagDialogoManutencaoBeanImpl<DocumentoPagar>) applicationContext.getBean("documentoPagarDialogoBean");
		try {
			emTransacaoPropria(() -> {
				ativaProtheus(protheus);
				Session sessao = SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
				TipoDocumento tipo = new TipoDocumento();
				tipo.setTipoDocto("TDP");
				tipo.setDescricao("Duplicata a pagar do Protheus");
				tipo.setTipo(AmbasReceberPagar.PAGAR);
				OperacaoDocumentoPagar operacao = new OperacaoDocumentoPagar();
				operacao.setDescricao("Compras do Protheus");
				operacao.setAtivo(true);
				Fisica cpf = new Fisica();
				cpf.setCpf("11144477735");
				Fornecedor fornecedor = new Fornecedor();
				fornecedor.setCodigo(codigo);
				fornecedor.setNome("Fornecedor do Protheus");
				fornecedor.setTipoPessoa(cpf);
				Carteira carteira = new Carteira();
				carteira.setCodigo("CTP");
				carteira.setDescricao("Carteira do Protheus");
				carteira.setAmbasReceberPagar(AmbasReceberPagar.AMBOS);
				FormaPagamento forma = new FormaPagamento();
				forma.setDescricao("Forma do Protheus");
				forma.setAtivo(true);
				forma.setIntegraCaixa(false);
				forma.setIntegraBanco(false);
				forma.setIntegraCartaoFinanceira(false);
				forma.setIntegraChPreDatado(false);
				forma.setIntegraConvenio(false);
				forma.setIntegraCredito(false);
				forma.setIntegraAgrupamentoDocto(false);
				for (Persistent registro : new Persistent[] { tipo, operacao, cpf, fornecedor, carteira, forma }) {
					sessao.save(registro);
				}
				((Usuario) sessao.get(Usuario.class, acessoService.getUsuario().getId())).getOperacoes().add(operacao);
				System.arraycopy(new Persistent[] { tipo, operacao, fornecedor, carteira, cpf, forma }, 0, cadastro, 0, 6);
			});
			FacesMockUtil.registerRequest(new HashMap<String, Object>(), new ArrayList<FacesMessage>());
			for (final String parcela : new String[] { "A", "B" }) {
				comoPagina(() -> {
					dialogo.setModo("inclusao");
					DocumentoPagar documento = dialogo.getPojo();
					documento.setPessoa((Pessoa) cadastro[2]);
					((CadastroDocumentoPagarHelperImpl<?, ?>) dialogo.getHelper()).setSelecaoOperacaoDocumento(cadastro[1].getId().toString());
					documento.setCodigoDocumento(codigo + parcela);
					documento.setTipoDocumento((TipoDocumento) cadastro[0]);
					documento.setCarteira((Carteira) cadastro[3]);
					documento.setDataEmissao(new Date());
					documento.setDataVencimento(new Date());
					documento.setValorOriginal(1850.40d);
					assertEquals("confirmacaoInclusao", dialogo.incluir());
				});
			}
			final LiquidacaoDocumentoSimplesBeanImpl<LiquidacaoDocumentoSimples> liquidacao = (LiquidacaoDocumentoSimplesBeanImpl<LiquidacaoDocumentoSimples>) applicationContext
					.getBean("liquidacaoDocumentoPagarSimplesBean");
			final List<Object> ids = SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false)
					.createQuery("select id from Documento where codigoDocumento like :codigo order by codigoDocumento").setParameter("codigo", codigo + "_").list();
			final double[] valores = { 1000d, 850.40d, 1850.40d };
			for (int i = 0; i < valores.length; i++) {
				final Object id = ids.get(i / 2);
				final double valor = valores[i];
				comoPagina(() -> {
					liquidacao.setPessoaSelecionada((Pessoa) cadastro[2]);
					liquidacao.getPojo().setDocumento(((BO<Documento>) applicationContext.getBean("documentoBO")).buscaPeloId((Long) id));
					((CadastroLiquidacaoDocumentoSimplesHelperImpl<?, ?>) liquidacao.getHelper()).setValorOriginalDocumento(1850.40d);
					liquidacao.getPojo().setDataPagamento(DateUtil.getDataAtual());
					liquidacao.getPojo().setValorPagamento(valor);
					liquidacao.getPojo().setValorJuros(0d);
					liquidacao.getPojo().setValorMulta(0d);
					liquidacao.getPojo().setValorDesconto(0d);
					liquidacao.getPojo().setOutrosAcrescimos(0d);
					((CadastroLiquidacaoDocumentoSimplesHelperImpl<?, ?>) liquidacao.getHelper()).getFormaLiquidacao().setFormaPagamento((FormaPagamento) cadastro[5]);
					liquidacao.confirmar();
				});
				emOutraThread(((ProcessaSyncProtheusService<?>) applicationContext.getBean("processaSyncProtheusService"))::sincronizaDados);
			}
			for (int passe = 0; passe < 3; passe++) {
				emOutraThread(((ProcessaSyncProtheusService<?>) applicationContext.getBean("processaSyncProtheusService"))::sincronizaDados);
			}

			String estado = estado(protheus);
			for (String parcela : new String[] { "A", "B" }) {
				assertTrue("O documento não chegou ao Protheus como a parcela 1: " + estado,
						estado.matches("(?s).*\\{[^{}]*\"numeroTitulo\":\"" + codigo + parcela + "\",[^{}]*\"parcelaTitulo\":\"1\".*"));
			}
			for (int i = 0; i < valores.length; i++) {
				Matcher movimento = Pattern.compile("\\{[^{}]*\"valorMovimento\":\"" + valores[i] + "\",[^{}]*\"numeroDocumento\":\"" + codigo + (i < 2 ? "A" : "B")
						+ "\",[^{}]*\"tipoMovimento\":\"BA\"").matcher(estado);
				assertTrue("O movimento de " + valores[i] + " não chegou ao Protheus: " + estado, movimento.find());
				assertFalse("O movimento de " + valores[i] + " chegou ao Protheus mais de uma vez: " + estado, movimento.find());
			}
		} finally {
			FacesMockUtil.cleanup();
			protheus.para();
			emTransacaoPropria(() -> {
				Session sessao = SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
				for (Object liquidacao : sessao.createQuery("select distinct m.liquidacaoDocumento from MovimentoDocumento m where m.documento.codigoDocumento like :codigo")
						.setParameter("codigo", codigo + "_").list()) {
					sessao.delete(liquidacao);
				}
				sessao.flush();
				for (Object documento : sessao.createQuery("from Documento where codigoDocumento like :codigo").setParameter("codigo", codigo + "_").list()) {
					sessao.delete(documento);
				}
				ParameterBO<Parametro> parametros = (ParameterBO<Parametro>) applicationContext.getBean("parameterBO");
				for (Parametro parametro : parametros.buscaTodos()) {
					if (parametro.getChave().startsWith("syncProtheus.")) {
						parametros.exclui(parametro);
					}
				}
				((Usuario) sessao.get(Usuario.class, acessoService.getUsuario().getId())).getOperacoes().remove(cadastro[1]);
				for (Persistent registro : cadastro) {
					Object salvo = registro == null ? null : sessao.get(HibernateProxyHelper.getClassWithoutInitializingProxy(registro), registro.getId());
					if (salvo != null) {
						sessao.delete(salvo);
						sessao.flush();
					}
				}
			});
		}
	}

	/** An entry note of the session's branch issued and entered today. */
	private <T extends DocumentoEntrada> T notaDeEntrada(T nota, String numero, Pessoa fornecedor) {
		nota.setFilial(((SessaoService) applicationContext.getBean("sessaoService")).getFilial());
		nota.setPessoa(fornecedor);
		nota.setNumero(numero);
		nota.setSerie("1");
		nota.setDataEmissao(new Date());
		nota.setDataEntrada(new Date());
		nota.setHoraEntrada("10:00");
		nota.setValorNF(new ValorNF());
		nota.setItens(new ArrayList<ItemNota>());
		return nota;
	}

	private static ItemNota itemDaNota(DocumentoFiscal nota, Produto produto, CFOP cfop, String quantidade, String preco) {
		ItemNota item = new ItemNota();
		item.setNota(nota);
		item.setItem(produto);
		item.setUnidade(produto.getUnidade());
		item.setCfop(cfop);
		item.setQuantidade(new BigDecimal(quantidade));
		item.setPreco(new BigDecimal(preco));
		item.setTotalItem(new BigDecimal(quantidade).multiply(new BigDecimal(preco)));
		return item;
	}

	/**
	 * Two coupons of 6 x 33,45 + 2 x 71,80 that the point of sale posts (on a thread of its own, committed), one with its
	 * total and one without: both are stored with the items' total in cents, 344,30, the second with it as its total.
	 */
	@SuppressWarnings("unchecked")
	public void testCuponsDoPdvComTotaisEmCentavos() throws Exception {
		final Produto[] produtos = new Produto[2];
		final int coo = (int) (System.nanoTime() % 900000L) + 100000;
		final Session sessao = SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
		try {
			emTransacaoPropria(() -> {
				produtos[0] = criaProduto("CPM");
				produtos[1] = criaProduto("CPM");
			});
			String item = "<itemJava><codProd>%s</codProd><qtde>%s</qtde><vlrUnit>%s</vlrUnit><baseICMS>100.0</baseICMS><aliqICMSECF>18.0</aliqICMSECF></itemJava>";
			String itens = String.format(item, produtos[0].getCodigo(), "6.0", "33.45") + String.format(item, produtos[1].getCodigo(), "2.0", "71.8");
			for (int i = 0; i < 2; i++) {
				final String cupom = "<cupom><coo>" + (coo + i) + "</coo><pdv>3</pdv><numeroMaquina>3</numeroMaquina><dataHoraCupom>16/12/2026 16:20:00</dataHoraCupom>"
						+ "<filial>FL001</filial><finalizado>S</finalizado><cancelado>N</cancelado><usuario>ADMIN</usuario>"
						+ (i == 0 ? "<totalVenda>344.3</totalVenda>" : "") + "<itens>" + itens + "</itens></cupom>";
				peloPdv(() -> ((ImportaPedidoJavaWebserviceFacade<?>) applicationContext.getBean("importaPedidoJavaWebserviceFacade")).retornaCuponsGerados(cupom));
			}
			List<CupomFiscal> cupons = sessao.createQuery("from CupomFiscal where coo in (:coos)").setParameterList("coos", Arrays.asList(coo, coo + 1)).list();
			assertEquals("Os cupons não foram gravados.", 2, cupons.size());
			for (CupomFiscal cupom : cupons) {
				assertEquals("344.3", String.valueOf(cupom.getTotalItens()));
				assertEquals("344.3", String.valueOf(cupom.getTotalPedido()));
			}
		} finally {
			emTransacaoPropria(() -> {
				Session propria = SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
				for (Object cupom : propria.createQuery("from CupomFiscal where coo in (:coos)").setParameterList("coos", Arrays.asList(coo, coo + 1)).list()) {
					propria.delete(cupom);
				}
				propria.flush();
				for (Produto produto : produtos) {
					if (produto != null) {
						ProdutoBO<Produto> bo = (ProdutoBO<Produto>) applicationContext.getBean("produtoBO");
						Produto salvo = bo.buscaPeloId(produto.getId());
						bo.exclui(salvo);
						bo.executaFlush();
						((BO<Grupo>) applicationContext.getBean("grupoBO")).exclui(salvo.getGrupo());
					}
				}
			});
		}
	}

	/** Switches the Protheus sync on at its screen, pointed at the stand-in. */
	@SuppressWarnings("unchecked")
	private void ativaProtheus(Protheus protheus) {
		ConfiguracaoDialogoBean<ParametroSyncProtheusPojo, ?> tela = (ConfiguracaoDialogoBean<ParametroSyncProtheusPojo, ?>) applicationContext
				.getBean("parametroSyncProtheusBean");
		tela.getPojo().setAtivo(true);
		tela.getPojo().setIntervalo(5);
		tela.getPojo().setEnderecoWsdl("http://localhost:" + protheus.getPorta() + "/ATS2TOTVS.apw?WSDL");
		assertEquals("confirmar", tela.confirmar());
	}

	/** A SOAP call of the shops' point of sale: on a thread of its own, with no login, in a Hibernate session of its own. */
	private void peloPdv(final Runnable chamada) throws Exception {
		final Throwable[] falha = new Throwable[1];
		Thread servidor = new Thread(TenantUtil.bind(() -> {
			try {
				chamada.run();
			} catch (Throwable e) {
				falha[0] = e;
			}
		}));
		servidor.start();
		servidor.join();
		if (falha[0] != null) {
			throw new AssertionError("A chamada do PDV falhou.", falha[0]);
		}
	}

	/**
	 * A scheduled pass runs as the scheduler runs it (tenantSchedulingConfigurer, on a thread of its own), in one
	 * Hibernate session: what a BO read keeps its lazy relations for the whole pass, and the session is closed
	 * when the pass ends (a session left open keeps its database connection).
	 */
	@SuppressWarnings("unchecked")
	public void testPassagemAgendadaNumaSessaoFechadaAoFim() throws Exception {
		final UsuarioBO<Usuario> usuarios = (UsuarioBO<Usuario>) applicationContext.getBean("usuarioBO");
		final SessionFactory fabrica = (SessionFactory) applicationContext.getBean("sessionFactory");
		final Object[] lido = new Object[2];
		final Runnable[] registrada = new Runnable[1];
		ScheduledTaskRegistrar agenda = new ScheduledTaskRegistrar() {
			@Override
			public void addTriggerTask(Runnable tarefa, Trigger trigger) {
				registrada[0] = tarefa;
			}
		};
		((TenantSchedulingConfigurer) applicationContext.getBean("tenantSchedulingConfigurer")).addTriggerTask("passagemDoTeste", agenda, new Runnable() {
			@Override
			public void run() {
				lido[0] = usuarios.buscaPeloLogin("ADMIN").getPerfil().getDescricao();
				lido[1] = SessionFactoryUtils.getSession(fabrica, true);
			}
		}, new PeriodicTrigger(60000L));
		Thread passagem = new Thread(registrada[0]);
		passagem.start();
		passagem.join();
		assertEquals("Administrador", lido[0]);
		assertFalse("A sessão da passagem ficou aberta.", ((Session) lido[1]).isOpen());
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

	public void testLojaVirtualRecebeProdutos() throws Exception {
		LojaVirtual loja = new LojaVirtual("chave-da-loja");
		loja.inicia(0);
		try {
			TabelaPreco tabela = configuraLoja(loja, "chave-da-loja");
			Produto[] produtos = { criaProdutoDaLoja(tabela), criaProdutoDaLoja(tabela) };

			sincroniza(SincronizaProdutoMagentoFacadeImpl.class);

			String estado = estado(loja);
			for (Produto produto : produtos) {
				assertTrue("O produto não chegou à loja: " + estado, estado.contains("\"referenciaRelacionamentoGrade\":\"R" + produto.getCodigo() + "\""));
			}
		} finally {
			loja.para();
		}
	}

	/**
	 * A customer buys a product in the store; the sales sync, run as its schedule runs it (on a thread of its own, in
	 * its own session with no transaction around it: what it reads is committed first and removed at the end), takes the sale from
	 * the store, records its customer with the address's new city and CEP and includes the order of the sale
	 * (numbered by pedidoBO's order code generator, venda.xml) with the totals that the program computes, which the
	 * order search finds with the customer and the item bought.
	 */
	@SuppressWarnings("unchecked")
	public void testLojaVirtualVendaTrazOCliente() throws Exception {
		LojaVirtual loja = new LojaVirtual("chave-da-loja");
		loja.inicia(0);
		final List<Object> dados = new ArrayList<Object>();
		try {
			emTransacaoPropria(() -> {
				TabelaPreco tabela = configuraLoja(loja, "chave-da-loja");
				ParametroSincronizacaoMagento parametros = (ParametroSincronizacaoMagento) applicationContext.getBean("parametroSincronizacaoMagento");
				Vendedor vendedor = new Vendedor();
				vendedor.setCodigo(String.valueOf(System.nanoTime() % 1000000L));
				vendedor.setNome("Vendedor da loja");
				vendedor.setAtivo(true);
				((BO<Vendedor>) applicationContext.getBean("vendedorBO")).inclui(vendedor);
				parametros.setVendedor(vendedor);
				OperacaoMovimentacao operacao = new OperacaoMovimentacao();
				operacao.setDescricao("Venda da loja");
				operacao.setAtivo(true);
				((BO<OperacaoMovimentacao>) applicationContext.getBean("operacaoMovimentacaoBO")).inclui(operacao);
				parametros.setOperacaoMovimentacao(operacao);
				parametros.setUsuarioMovimentacoes(((UsuarioBO<Usuario>) applicationContext.getBean("usuarioBO")).buscaPeloLogin("ADMIN"));
				parametros.setEstoqueFilial(((SessaoService) applicationContext.getBean("sessaoService")).getFilial());
				EstadoBO<Estado> estados = (EstadoBO<Estado>) applicationContext.getBean("estadoBO");
				boolean semPB = estados.buscaUFEstado("PB") == null;
				estadoPB();
				dados.addAll(Arrays.asList(criaProdutoDaLoja(tabela), tabela, vendedor, operacao));
				if (semPB) {
					dados.add(estados.buscaUFEstado("PB"));
				}
			});
			Produto produto = (Produto) dados.get(0);
			sincroniza(SincronizaProdutoMagentoFacadeImpl.class);

			HttpURLConnection compra = (HttpURLConnection) new URL("http://localhost:" + loja.getPorta() + "/magentosync/loja/pedido").openConnection();
			compra.setRequestMethod("POST");
			compra.setDoOutput(true);
			compra.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("erp:chave-da-loja".getBytes(StandardCharsets.UTF_8)));
			String endereco = "{\"tipo\":\"RUA\",\"rua\":\"Rua da Loja\",\"numero\":\"5\",\"complemento\":\"\",\"bairro\":\"Centro\",\"cidade\":\"VILA DA LOJA\",\"uf\":\"PB\",\"cep\":\"58099999\"}";
			compra.getOutputStream().write(("{\"cliente\":{\"cpfCnpj\":\"529.982.247-25\",\"nome\":\"Cliente da loja\",\"email\":\"cliente@loja.example\",\"enderecoCobranca\":"
					+ endereco + ",\"enderecoEntrega\":" + endereco + "},\"itens\":[{\"referenciaRelacionamentoGrade\":\"R" + produto.getCodigo()
					+ "\",\"quantidade\":2}]}").getBytes(StandardCharsets.UTF_8));
			assertEquals(HttpURLConnection.HTTP_OK, compra.getResponseCode());

			emOutraThread(() -> sincroniza(SincronizaVendaMagentoFacadeImpl.class));

			Cliente cliente = ((ClienteBO<Cliente>) applicationContext.getBean("clienteBO")).retornaClientePeloCpfCnpj("52998224725");
			assertNotNull("O cliente da venda da loja não foi gravado.", cliente);
			assertEquals("Cliente da loja", cliente.getNome());
			assertEquals("58099999", cliente.getEndereco().getCep().getNumero());
			assertTrue("A loja não entregou a venda: " + estado(loja), estado(loja).contains("\"vendasPendentes\":{}"));

			PedidoPesquisaManutencaoBean<Pedido, VendaFilter> pesquisa = (PedidoPesquisaManutencaoBean<Pedido, VendaFilter>) applicationContext
					.getBean("pedidoPesquisaManutencaoBean");
			pesquisa.reiniciaConsulta();
			pesquisa.getFiltro().setCliente(cliente);
			pesquisa.executaConsulta();
			assertEquals("O pedido da venda da loja não foi incluído.", 1, pesquisa.getDadosPesquisa().size());
			Pedido pedido = pesquisa.getDadosPesquisa().get(0);
			assertNotNull(pedido.getCodigoPedido());
			assertEquals(1, pedido.getItens().size());
			PedidoItem item = pedido.getItens().iterator().next();
			assertEquals(produto.getId(), item.getItem().getId());
			assertEquals(2.0, item.getQuantidade(), 0.001);
			// 2 x 99,90
			assertEquals(199.8, item.getTotalItem(), 0.001);
			assertEquals(199.8, pedido.getTotalPedido(), 0.001);
		} finally {
			loja.para();
			emTransacaoPropria(() -> removeDadosDaLoja(dados));
		}
	}

	/**
	 * What the store's sale left: its order and customer, the address's city and CEP, the product sold with its
	 * grid and store records, the settings and what they point at, the state if the test made it.
	 */
	@SuppressWarnings("unchecked")
	private void removeDadosDaLoja(List<Object> dados) {
		Session sessao = SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
		Cliente cliente = ((ClienteBO<Cliente>) applicationContext.getBean("clienteBO")).retornaClientePeloCpfCnpj("52998224725");
		if (cliente != null) {
			for (Object pedido : sessao.createQuery("from DoctoPedidoDevolucao where pessoa = :cliente").setParameter("cliente", cliente).list()) {
				sessao.delete(pedido);
			}
			sessao.delete(cliente);
		}
		sessao.flush();
		sessao.createQuery("delete from Cep where numero = :numero").setParameter("numero", "58099999").executeUpdate();
		sessao.createQuery("delete from Cidade where nome = :nome").setParameter("nome", "VILA DA LOJA").executeUpdate();
		if (!dados.isEmpty()) {
			Produto produto = (Produto) sessao.get(Produto.class, ((Produto) dados.get(0)).getId());
			List<Object> demais = new ArrayList<Object>(Arrays.asList(produto.getSubGrupo(), produto.getGrupo()));
			// the store's record of the product takes the product with it
			for (String entidade : new String[] { "ComplementoProduto", "RelacionamentoGrade", "ProdutoEcommerce" }) {
				for (Object registro : sessao.createQuery("from " + entidade + " where produto = :produto").setParameter("produto", produto).list()) {
					if (registro instanceof RelacionamentoGrade) {
						demais.addAll(((RelacionamentoGrade) registro).getGrades());
					} else if (registro instanceof ProdutoEcommerce) {
						demais.add(0, ((ProdutoEcommerce) registro).getCategoriaPrincipal());
					}
					sessao.delete(registro);
				}
				sessao.flush();
			}
			for (Object registro : dados.subList(1, dados.size())) {
				demais.add(sessao.get(registro.getClass(), ((Persistent) registro).getId()));
			}
			// the operation was granted to the user who stored it
			sessao.createSQLQuery("delete from usuario_operacao where operacoes_id = :operacao")
					.setParameter("operacao", ((OperacaoMovimentacao) dados.get(3)).getId()).executeUpdate();
			for (Object registro : demais) {
				sessao.delete(registro);
			}
		}
		for (Parametro parametro : ((ParameterBO<Parametro>) applicationContext.getBean("parameterBO")).buscaTodos()) {
			if (parametro.getChave().startsWith("magentoSync.")) {
				((ParameterBO<Parametro>) applicationContext.getBean("parameterBO")).exclui(parametro);
			}
		}
	}

	/**
	 * Runs the work on a thread of its own under the test's tenant, as the schedule runs a sync: without the test's
	 * transaction.
	 */
	private static void emOutraThread(Runnable trabalho) throws InterruptedException {
		Thread thread = new Thread(TenantUtil.bind(trabalho));
		thread.start();
		thread.join();
	}

	private void sincroniza(Class<?> classe) {
		for (SincronizadorResulthMagentoFacade<?> facade : facadesDaLoja()) {
			if (classe.isInstance(facade)) {
				facade.sincroniza();
			}
		}
	}

	public void testLojaVirtualChaveErradaDaOErroDoCodigo() throws Exception {
		LojaVirtual loja = new LojaVirtual("chave-da-loja");
		loja.inicia(0);
		try {
			configuraLoja(loja, "chave-errada");
			facadesDaLoja().get(0).sincroniza();
			fail("A loja aceitou a chave errada.");
		} catch (MagentoSyncException e) {
			assertEquals("Chave de acesso inválida.", e.getMessage());
		} finally {
			loja.para();
		}
	}

	/**
	 * Switches the store's sync on through its settings screen with the access key and a new price table; the
	 * service's address (an installation setting) is the stand-in's port.
	 */
	@SuppressWarnings("unchecked")
	private TabelaPreco configuraLoja(LojaVirtual loja, String chave) {
		TabelaPreco tabela = new TabelaPreco();
		tabela.setDescricao("Tabela da loja " + System.nanoTime());
		tabela.setAtivo(true);
		((BO<TabelaPreco>) applicationContext.getBean("tabelaPrecoBO")).inclui(tabela);
		ConfiguracaoDialogoBean<ParametroSincronizacaoMagentoPojoConfiguracao, ?> tela = (ConfiguracaoDialogoBean<ParametroSincronizacaoMagentoPojoConfiguracao, ?>) applicationContext
				.getBean("parametroSincronizacaoMagentoConfigurationBean");
		tela.getPojo().setUtilizaIntegracao(true);
		tela.getPojo().setChaveAcesso(chave);
		tela.getPojo().setTipoEcommerce(TipoEcommerce.EZ);
		tela.getPojo().setTabelaPreco(tabela);
		assertEquals("confirmar", tela.confirmar());
		for (SincronizadorResulthMagentoFacade<?> facade : facadesDaLoja()) {
			((MagentoSyncWebServiceImpl<?>) ((SincronizadorMagentoFacadeImpl<?>) facade).getWebService())
					.setUrlMagentoSyncWebService("http://localhost:" + loja.getPorta() + "/magentosync");
		}
		return tabela;
	}

	@SuppressWarnings("unchecked")
	private List<SincronizadorResulthMagentoFacade<?>> facadesDaLoja() {
		return ((SincronizaMagentoServiceImpl) applicationContext.getBean("sincronizaMagentoService")).getFacades();
	}

	/**
	 * A product sold in the store: one grid (its reference "R" and the code), its price in the store's table and its
	 * e-commerce record.
	 */
	@SuppressWarnings("unchecked")
	private Produto criaProdutoDaLoja(TabelaPreco tabela) {
		Acabado produto = (Acabado) criaProduto("LOJ");
		produto.setReferencia("P" + produto.getCodigo());
		produto.setIntegraEcommerce(true);
		produto.setUsaGrade(true);
		SubGrupo subGrupo = new SubGrupo();
		subGrupo.setCodigo(produto.getCodigo());
		subGrupo.setNome("Subgrupo " + produto.getCodigo());
		subGrupo.setGrupo(produto.getGrupo());
		((BO<SubGrupo>) applicationContext.getBean("subGrupoBO")).inclui(subGrupo);
		produto.setSubGrupo(subGrupo);
		TabelaPrecoItem preco = new TabelaPrecoItem();
		preco.setItem(produto);
		preco.setTabelaPreco(tabela);
		preco.setPreco(99.9);
		produto.setPrecos(new ArrayList<TabelaPrecoItem>(Arrays.asList(preco)));
		Grade grade = new Grade();
		grade.setDescricao("Única " + produto.getCodigo());
		grade.setDimensao(1);
		grade.setAtivo(true);
		((BO<Grade>) applicationContext.getBean("gradeBO")).inclui(grade);
		RelacionamentoGrade relacionamento = new RelacionamentoGrade();
		relacionamento.setProduto(produto);
		relacionamento.setGrades(new ArrayList<Grade>(Arrays.asList(grade)));
		relacionamento.setReferencia("R" + produto.getCodigo());
		relacionamento.setAtivo(true);
		((BO<RelacionamentoGrade>) applicationContext.getBean("relacionamentoGradeBO")).inclui(relacionamento);
		produto.setRelacionamentosGrade(new ArrayList<RelacionamentoGrade>(Arrays.asList(relacionamento)));
		ProdutoBO<Produto> bo = (ProdutoBO<Produto>) applicationContext.getBean("produtoBO");
		bo.altera(produto);
		for (ComplementoProduto complemento : produto.getComplementos()) {
			((BO<ComplementoProduto>) applicationContext.getBean("complementoProdutoBO")).inclui(complemento);
		}
		ProdutoEcommerce ecommerce = new ProdutoEcommerce();
		ecommerce.setProduto(produto);
		ecommerce.setNome(produto.getDescricao());
		ecommerce.setAtivo(true);
		ecommerce.setFotosGrade(new ArrayList<FotoGrade>());
		CategoriaEcommerce categoria = new CategoriaEcommerce();
		categoria.setGrupo(produto.getGrupo());
		categoria.setSubGrupo(subGrupo);
		categoria.setSequence(1);
		categoria.setAtivo(true);
		((BO<CategoriaEcommerce>) applicationContext.getBean("categoriaEcommerceBO")).inclui(categoria);
		ecommerce.setCategoriaPrincipal(categoria);
		((BO<ProdutoEcommerce>) applicationContext.getBean("produtoEcommerceBO")).inclui(ecommerce);
		// the store's query of products reads the database without flushing the session
		bo.executaFlush();
		return produto;
	}

	/**
	 * Switches the sync on through its settings screen, with the products and the customers (the modules they
	 * depend on come with them).
	 */
	/**
	 * An opportunity typed on the CRM's side comes back with the day of delivery that was typed there, not the day
	 * before (a date without time is that day in the program's zone).
	 */
	@SuppressWarnings("unchecked")
	public void testCrmOportunidadeVoltaComODiaDaEntrega() throws Exception {
		Crm crm = new Crm("usuario", "segredo");
		crm.inicia(0);
		try {
			configuraCrm(crm.getPorta(), "segredo");
			Produto produto = criaProduto("CRM");
			Cliente cliente = criaCliente();
			ProcessaSyncCRMServiceImpl<?> sync = (ProcessaSyncCRMServiceImpl<?>) applicationContext.getBean("processaSyncCRMService");
			sync.sincronizaDados();
			String senha = String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest("segredo".getBytes(StandardCharsets.UTF_8))));
			String login = chamaCrm(crm, "login", "{\"user_auth\":{\"user_name\":\"usuario\",\"password\":\"" + senha + "\"}}");
			String sessao = login.replaceAll("(?s).*\"id\":\"([^\"]+)\".*", "$1");
			chamaCrm(crm, "set_entry", "{\"session\":\"" + sessao + "\",\"module_name\":\"Opportunities\",\"name_value_list\":{\"name\":\"OP-DIA\","
					+ "\"valor\":192.15,\"previsaoEntrega\":\"2027-01-20\",\"#Accounts.accounts\":" + cliente.getId() + ",\"itens\":[" + produto.getId() + "]}}");

			sync.sincronizaDados();

			Oportunidade oportunidade = null;
			for (Oportunidade op : ((BO<Oportunidade>) applicationContext.getBean("oportunidadeBO")).buscaTodos()) {
				oportunidade = "OP-DIA".equals(op.getNome()) ? op : oportunidade;
			}
			assertNotNull("A oportunidade do CRM não voltou: " + estado(crm), oportunidade);
			assertEquals("2027-01-20", new java.text.SimpleDateFormat("yyyy-MM-dd").format(oportunidade.getPrevisaoEntrega()));
		} finally {
			crm.para();
		}
	}

	/**
	 * A product received from the CRM and changed in the ERP afterwards is among the items to send again.
	 */
	@SuppressWarnings("unchecked")
	public void testCrmProdutoRecebidoEAlteradoNoErpEhEnviado() throws Exception {
		Produto produto = criaProduto("CRM");
		HistoricoSyncCRMBO<HistoricoSyncCRM> historicos = (HistoricoSyncCRMBO<HistoricoSyncCRM>) applicationContext.getBean("historicoSyncCRMBO");
		Date antes = new Date(produto.getVersion().getTime() - 1000L);
		HistoricoSyncCRM recebido = new HistoricoSyncCRM();
		recebido.setClassPojo(Acabado.class.getCanonicalName());
		recebido.setIdPojo(produto.getId());
		recebido.setTipo(TipoSyncCRM.RECEBIDO);
		recebido.setStatus(StatusSync.SUCESSO);
		recebido.setVersionSync(produto.getVersion());
		historicos.inclui(recebido);
		Thread.sleep(20L);
		produto.setDescricao("Alterado no ERP " + produto.getCodigo());
		((ProdutoBO<Produto>) applicationContext.getBean("produtoBO")).altera(produto);

		assertTrue("O produto alterado depois de recebido não seria enviado.",
				historicos.genericBuscaItensSincronizar(antes, Acabado.class).contains(produto));
	}

	private static String chamaCrm(ServidorIntegracao crm, String metodo, String dados) throws Exception {
		HttpURLConnection conexao = (HttpURLConnection) new URL("http://localhost:" + crm.getPorta() + "/custom/service/v4_1_custom/rest.php").openConnection();
		conexao.setDoOutput(true);
		conexao.getOutputStream().write(("method=" + metodo + "&rest_data=" + java.net.URLEncoder.encode(dados, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		try (InputStream entrada = conexao.getInputStream()) {
			return new String(IOUtils.toByteArray(entrada), StandardCharsets.UTF_8);
		}
	}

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
		parametros.setModulosSync(Arrays.asList("ats_Produtos_Servicos", "Accounts", "Opportunities"));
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
		estadoPB();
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
	/**
	 * The state of the customers' addresses, as an installation has it.
	 */
	@SuppressWarnings("unchecked")
	private void estadoPB() {
		BO<Estado> estados = (BO<Estado>) applicationContext.getBean("estadoBO");
		if (((EstadoBO<Estado>) estados).buscaUFEstado("PB") == null) {
			Estado estado = new Estado();
			estado.setUf("PB");
			estado.setNome("Paraíba");
			estados.inclui(estado);
		}
	}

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

	/**
	 * Two goods notes deleted through their lots, the first with no audited state before its deletion (saved before
	 * auditing began): the next pass still sends the deletion of the second.
	 */
	@SuppressWarnings("unchecked")
	public void testProtheusRecebeExclusaoAposNotaSemAuditoria() throws Exception {
		Protheus protheus = new Protheus();
		protheus.inicia(0);
		final String numero = String.valueOf(System.nanoTime() % 1000000L);
		final ProcessaSyncProtheusService<?> sync = (ProcessaSyncProtheusService<?>) applicationContext.getBean("processaSyncProtheusService");
		final LoteNotaCadastroFacade<LoteNota> lotes = (LoteNotaCadastroFacade<LoteNota>) applicationContext.getBean("loteNotaCadastroFacade");
		final Persistent[] cadastro = new Persistent[4];
		final Produto[] produtos = new Produto[2];
		final DocumentoEntrada[] notas = new DocumentoEntrada[3];
		final LoteNota[] lotesNotas = { new LoteNota(), new LoteNota() };
		try {
			notasDeEntrada(protheus, numero, cadastro, produtos, notas, lotesNotas);
			emOutraThread(sync::sincronizaDados);
			for (LoteNota lote : lotesNotas) {
				emTransacaoPropria(() -> lotes.cancelaLote(lote));
			}
			emTransacaoPropria(() -> SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false)
					.createSQLQuery("delete from notaentradamercadoria_aud where id = :id").setParameter("id", notas[1].getId()).executeUpdate());
			for (int i = 1; i <= 2; i++) {
				final int nota = i;
				emTransacaoPropria(() -> lotes.removeDocumentoComposto(lotesNotas[nota - 1], (NotaEntradaMercadoria) notas[nota]));
			}
			emOutraThread(sync::sincronizaDados);

			String estado = estado(protheus);
			assertTrue("A exclusão da nota " + numero + 2 + " não chegou ao Protheus: " + estado,
					estado.matches("(?s).*\\{[^{}]*\"numeroNota\":\"" + numero + 2 + "\",[^{}]*\"deleted\":\"\\*\".*"));
		} finally {
			apagaNotasDeEntrada(protheus, cadastro, produtos, notas, lotesNotas);
		}
	}
}
