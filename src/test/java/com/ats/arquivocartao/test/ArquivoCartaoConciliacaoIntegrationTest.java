/*
 * The card reconciliation of financeiro (conciliacaoCartaoFacade) against the card file service
 * stand-in (stubs/arquivocartao), published on a free port of this machine as README starts it: a
 * card file read by the service reaches the reconciliation, and the service hands the kept
 * movements back as the day's reconciliation file of the operator, once each however often the
 * day's file is downloaded and read; a payment of a file is listed with
 * the branch's card receivable due on the file's day; a Rede prepayment file of a Flex
 * contract reaches the reconciliation of the Flex/Rede page with the file's days. The branch is set
 * on the session as the login does after a valid licence.
 */
package com.ats.arquivocartao.test;

import arquivocartao.servidor.ArquivoCartaoServidor;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV4;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.facade.ConciliacaoCartaoFacade;
import com.ats.financeiro.model.bo.FilialContratoCartaoBO;
import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoAntecipacao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoPagamento;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;

import java.io.File;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import javax.xml.ws.BindingProvider;

import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.TransactionTemplate;

public class ArquivoCartaoConciliacaoIntegrationTest extends BaseTestCase {

	private static final String ARQUIVO = "<conciliacao operadora=\"STONE\">"
			+ "<movimento tipo=\"PAGAMENTO\" contrato=\"7001\" dataMovimento=\"2024-03-01\" documento=\"NSU1\" parcela=\"1\" parcelas=\"1\" bandeira=\"1\" descricaoBandeira=\"Visa\" bruto=\"100.00\" liquido=\"97.50\"/>"
			+ "<movimento tipo=\"PAGAMENTO\" contrato=\"7001\" dataMovimento=\"2024-03-01\" documento=\"NSU2\" parcela=\"1\" parcelas=\"1\" bandeira=\"1\" bruto=\"50.00\" liquido=\"48.75\"/>"
			+ "</conciliacao>";

	private static final String ARQUIVO_FLEX = "<conciliacao operadora=\"REDECARD\">"
			+ "<movimento tipo=\"ANTECIPACAO\" contrato=\"445566\" dataMovimento=\"2024-12-15\" dataCredito=\"2024-12-16\" autorizacao=\"A9\" documento=\"NSU9\" ro=\"RO9\" parcela=\"1\" parcelas=\"1\" bruto=\"100.00\" liquido=\"97.00\" taxa=\"3.00\"/>"
			+ "</conciliacao>";

	private static String endereco;

	private Map<String, Object> contextoCliente;
	private Object enderecoAnterior;

	private AcessoService<?> acessoService;
	private ConciliacaoCartaoFacade fachada;

	@SuppressWarnings("unchecked")
	@Override
	protected void setUp() throws Exception {
		if (endereco == null) {
			int porta;
			try (ServerSocket livre = new ServerSocket(0)) {
				porta = livre.getLocalPort();
			}
			File pasta = Files.createTempDirectory("arquivocartao").toFile();
			endereco = ArquivoCartaoServidor.publica(porta, pasta);
		}
		super.setUp();
		// The client points at the stand-in for this test only: the other tests find the service
		// where the settings put it.
		contextoCliente = ((BindingProvider) applicationContext.getBean("arquivoCartaoService")).getRequestContext();
		enderecoAnterior = contextoCliente.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, endereco);
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		assertTrue(acessoService.logIn("ADMIN", "admin"));
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		FilialContratoCartao contrato = new FilialContratoCartao();
		contrato.setFilial(filial);
		contrato.setAdministradora(AdministradoraCartao.STONE);
		contrato.setNumeroContrato("7001");
		contrato.setCodigoAutorizacao("TOKEN-7001");
		((FilialContratoCartaoBO<FilialContratoCartao>) applicationContext.getBean("filialContratoCartaoBO")).inclui(contrato);
		fachada = (ConciliacaoCartaoFacade) applicationContext.getBean("conciliacaoCartaoFacade");
	}

	@Override
	protected void tearDown() throws Exception {
		if (enderecoAnterior == null) {
			contextoCliente.remove(BindingProvider.ENDPOINT_ADDRESS_PROPERTY);
		} else {
			contextoCliente.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, enderecoAnterior);
		}
		acessoService.logOff();
		super.tearDown();
	}

	public void testArquivoLidoChegaAConciliacaoEVoltaComoArquivoDoDia() throws Exception {
		List<ConciliacaoCartao> conciliacoes = fachada.processaArquivo(ARQUIVO);
		assertEquals(1, conciliacoes.size());
		ConciliacaoCartaoPagamento pagamento = (ConciliacaoCartaoPagamento) conciliacoes.get(0);
		assertEquals(2, pagamento.getRetornos().size());
		assertEquals(0, new BigDecimal("146.25").compareTo(pagamento.getTotalLiquidoRetornos()));

		// downloaded twice, each download read as the page reads it: the day's payments once
		for (int vez = 0; vez < 2; vez++) {
			ArquivoCartaoLido baixado = fachada.baixaDoWebservice(new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-01"));
			assertTrue(baixado.getNomeArquivo(), baixado.getNomeArquivo().endsWith("-2024-03-01.xml"));
			assertEquals(baixado.getConteudo(), 1, baixado.getConteudo().split("NSU2").length - 1);
			pagamento = (ConciliacaoCartaoPagamento) fachada.processaArquivo(baixado.getConteudo()).get(0);
			assertEquals(0, new BigDecimal("146.25").compareTo(pagamento.getTotalLiquidoRetornos()));
		}
	}

	/**
	 * A sale of the branch's contract credited to an account of ten digits before its check digit reaches the
	 * reconciliation, which names that account as not registered.
	 */
	public void testConfirmacaoNaContaDeDezDigitos() {
		ConciliacaoCartaoConfirmacao confirmacao = (ConciliacaoCartaoConfirmacao) fachada.processaArquivo("<conciliacao operadora=\"STONE\">"
				+ "<movimento tipo=\"CONFIRMACAO\" contrato=\"7001\" dataMovimento=\"2024-03-01\" autorizacao=\"A8\" documento=\"NSU8\" parcela=\"1\" parcelas=\"1\" bruto=\"100.00\" liquido=\"97.50\" banco=\"104\" agencia=\"1234\" conta=\"98765432101\"/>"
				+ "</conciliacao>").get(0);
		String mensagens = confirmacao.getResultados().get(0).getMensagens().toString();
		assertTrue(mensagens, mensagens.contains("A conta 9876543210 "));
	}

	/**
	 * Each step in its own request, as the reconciliation page runs it: a card receivable of the branch due on the 15th
	 * of December, and an operator's file paying it on that day read and processed; the payment of the day that the
	 * file holds is listed with its receivable.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testPagamentoDoArquivoComOReceberDoDia() throws Exception {
		final SimpleDateFormat dia = new SimpleDateFormat("yyyy-MM-dd");
		final Filial filial = ((SessaoService) applicationContext.getBean("sessaoService")).getFilial();
		final HibernateTemplate modelo = ((HibernateGenericDAO) applicationContext.getBean("filialContratoCartaoDAO")).getHibernateTemplate();
		final TransactionTemplate propria = new TransactionTemplate(applicationContext.getBean("transactionManager", PlatformTransactionManager.class));
		propria.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
		final FilialContratoCartao contrato = new FilialContratoCartao();
		contrato.setFilial(filial);
		contrato.setAdministradora(AdministradoraCartao.STONE);
		contrato.setNumeroContrato("7002");
		final TipoDocumento tipo = new TipoDocumento();
		tipo.setTipoDocto("CC");
		tipo.setDescricao("Cartão de crédito");
		tipo.setTipo(AmbasReceberPagar.RECEBER);
		final DocumentoReceber receber = new DocumentoReceber();
		receber.setCodigoDocumento("CARTAO-1");
		receber.setFilial(filial);
		receber.setPessoa(filial);
		receber.setTipoDocumento(tipo);
		receber.setDataEmissao(dia.parse("2024-11-15"));
		receber.setDataVencimento(dia.parse("2024-12-15"));
		receber.setSequencialParcela(1);
		receber.setCodigoAutorizacaoCartao("A7");
		receber.setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);
		receber.setValorOriginal(100d);
		receber.setValorLiquidoDocumento(100d);
		propria.execute(status -> {
			modelo.save(contrato);
			modelo.save(tipo);
			modelo.save(receber);
			return null;
		});
		try {
			final List<ConciliacaoCartao> lidas = new java.util.ArrayList<ConciliacaoCartao>();
			comoPagina(() -> lidas.addAll(fachada.processaArquivo("<conciliacao operadora=\"STONE\">"
					+ "<movimento tipo=\"PAGAMENTO\" contrato=\"7002\" dataMovimento=\"2024-12-15\" autorizacao=\"A7\" documento=\"NSU7\" parcela=\"1\" parcelas=\"1\" bruto=\"100.00\" liquido=\"97.50\"/>"
					+ "</conciliacao>")));
			assertEquals(1, lidas.size());
			ConciliacaoCartaoPagamento pagamento = (ConciliacaoCartaoPagamento) lidas.get(0);
			assertEquals("2024-12-15", dia.format(pagamento.getDataMovimento()));
			assertEquals("O pagamento não foi ligado ao receber do dia.", 1, pagamento.getDocumentos().size());
			assertEquals(receber.getId(), pagamento.getDocumentos().get(0).getObjeto().getId());
		} finally {
			propria.execute(status -> {
				modelo.delete(modelo.get(DocumentoReceber.class, receber.getId()));
				modelo.delete(modelo.get(TipoDocumento.class, tipo.getId()));
				modelo.delete(modelo.get(FilialContratoCartao.class, contrato.getId()));
				return null;
			});
		}
	}

	/**
	 * Each step in its own request, as the Flex/Rede page runs it (conciliacaoCartaoFlexRedeFacade): a Rede contract of
	 * the branch with Flex prepayments since the 1st of December, and a prepayment file of that contract read and
	 * processed; the prepayment reaches the reconciliation with the days that the file holds.
	 */
	@SuppressWarnings("unchecked")
	public void testAntecipacaoFlexRedeComOsDiasDoArquivo() {
		final FilialContratoCartaoBO<FilialContratoCartao> contratos = (FilialContratoCartaoBO<FilialContratoCartao>) applicationContext
				.getBean("filialContratoCartaoBO");
		final ConciliacaoCartaoFacade flex = (ConciliacaoCartaoFacade) applicationContext.getBean("conciliacaoCartaoFlexRedeFacade");
		final SimpleDateFormat dia = new SimpleDateFormat("yyyy-MM-dd");
		final FilialContratoCartao contrato = new FilialContratoCartao();
		contrato.setFilial(((SessaoService) applicationContext.getBean("sessaoService")).getFilial());
		contrato.setAdministradora(AdministradoraCartao.REDE);
		contrato.setNumeroContrato("445566");
		contrato.setDataInicialAntecipacaoFlex(new java.util.GregorianCalendar(2024, 11, 1).getTime());
		comoPagina(() -> contratos.inclui(contrato));
		try {
			final List<ConciliacaoCartao> lidas = new java.util.ArrayList<ConciliacaoCartao>();
			comoPagina(() -> lidas.addAll(flex.processaArquivo(ARQUIVO_FLEX)));
			assertEquals(1, lidas.size());
			RetornoPagamentoCartaoV4 antecipacao = ((ConciliacaoCartaoAntecipacao) lidas.get(0)).getRetorno();
			assertEquals("445566", antecipacao.getNumeroContrato());
			assertEquals("2024-12-15", dia.format(antecipacao.getDataMovimento()));
			assertEquals("2024-12-16", dia.format(antecipacao.getDataCredito()));
		} finally {
			comoPagina(() -> contratos.exclui(contratos.buscaPeloId(contrato.getId())));
		}
	}
}
