/*
 * The card reconciliation of financeiro (conciliacaoCartaoFacade) against the card file service
 * stand-in (stubs/arquivocartao), published on a free port of this machine as README starts it: a
 * card file read by the service reaches the reconciliation, and the service hands the kept
 * movements back as the day's reconciliation file of the operator. The branch is set on the
 * session as the login does after a valid licence.
 */
package com.ats.arquivocartao.test;

import arquivocartao.servidor.ArquivoCartaoServidor;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.facade.ConciliacaoCartaoFacade;
import com.ats.financeiro.model.bo.FilialContratoCartaoBO;
import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoPagamento;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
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

public class ArquivoCartaoConciliacaoIntegrationTest extends BaseTestCase {

	private static final String ARQUIVO = "<conciliacao operadora=\"STONE\">"
			+ "<movimento tipo=\"PAGAMENTO\" contrato=\"7001\" dataMovimento=\"2024-03-01\" documento=\"NSU1\" parcela=\"1\" parcelas=\"1\" bandeira=\"1\" descricaoBandeira=\"Visa\" bruto=\"100.00\" liquido=\"97.50\"/>"
			+ "<movimento tipo=\"PAGAMENTO\" contrato=\"7001\" dataMovimento=\"2024-03-01\" documento=\"NSU2\" parcela=\"1\" parcelas=\"1\" bandeira=\"1\" bruto=\"50.00\" liquido=\"48.75\"/>"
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

		ArquivoCartaoLido baixado = fachada.baixaDoWebservice(new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-01"));
		assertTrue(baixado.getNomeArquivo(), baixado.getNomeArquivo().endsWith("-2024-03-01.xml"));
		assertTrue(baixado.getConteudo().contains("NSU2"));
	}
}
