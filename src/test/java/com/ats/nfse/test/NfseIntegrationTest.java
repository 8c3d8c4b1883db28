/*
 * The service note sent through the MIGRATE provider as the program wires it (spring/modulos/
 * migrate.xml): the XML built and validated by migrateXmlService, carried by
 * migrateComunicacaoService to the stand-in of this machine (started for the run by
 * ServidorNfseStubListener), which refuses an RPS without the provider's CNPJ and numbers the note;
 * the note is then queried, cancelled, and queried again.
 */
package com.ats.nfse.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.framework.test.BaseTestCase;
import com.ats.migrate.binding.v0.cancelamento.EnvioEvento;
import com.ats.migrate.binding.v0.consulta.documento.Consulta;
import com.ats.migrate.binding.v0.recepcao.Envio;
import com.ats.migrate.binding.v0.retorno.documento.Documento;
import com.ats.migrate.binding.ws.InvoiCyRetornoMensagemItem;
import com.ats.migrate.binding.ws.RecepcaoExecuteResponse;
import com.ats.migrate.service.comunicacao.MigrateComunicacaoService;
import com.ats.migrate.service.comunicacao.MigrateXmlService;
import com.ats.migrate.test.util.MigrateTestUtil;

import java.math.BigInteger;
import java.util.List;

import javax.xml.ws.WebServiceException;

/**
 * Drives one service note through the MIGRATE reception from end to end. Each step turns a binding
 * object into XML with xml.paraString, sends it with comunicacao.comunica for the same branch, and
 * reads the answer's first message item and its documents. A refused send comes first, then a
 * numbered emission, a query, a cancellation and a second query. The RPS series and number of the
 * emission are reused by the query and the cancellation, so the steps must run in this order.
 */
public class NfseIntegrationTest extends BaseTestCase {

	public void testNotaDeServicoEnviadaNumeradaConsultadaECancelada() {
		MigrateXmlService xml = (MigrateXmlService) applicationContext.getBean("migrateXmlService");
		MigrateComunicacaoService comunicacao = (MigrateComunicacaoService) applicationContext.getBean("migrateComunicacaoService");
		Filial filial = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();
		Envio envio = MigrateTestUtil.criaEnvio();
		// The modulo keeps the number below ten digits while changing on each run; for example,
		// 123456789012345 nanoseconds gives 789012345.
		envio.getRPS().setRPSNumero(BigInteger.valueOf(System.nanoTime() % 1000000000L));
		// With the provider's CNPJ cleared, the send must end in an exception rather than a
		// response.
		envio.getRPS().getPrestador().setCNPJPrest(null);
		try {
			comunicacao.comunica(xml.paraString(envio), "", filial);
			fail("Um RPS sem o CNPJ do prestador foi aceito.");
		} catch (WebServiceException e) {
			// The refusal surfaces as a WebServiceException whose message names the missing field.
			assertTrue(e.getMessage(), e.getMessage().contains("CNPJ do prestador"));
		}
		envio = MigrateTestUtil.criaEnvio(); // the calls that follow are answered as before
		// This is a fresh number, so the accepted RPS does not reuse the refused one.
		envio.getRPS().setRPSNumero(BigInteger.valueOf(System.nanoTime() % 1000000000L));

		RecepcaoExecuteResponse retorno = comunicacao.comunica(xml.paraString(envio), "", filial);
		// Code 100 in the first message item marks the request as accepted.
		assertEquals(100, mensagem(retorno).getCodigo());
		List<Documento> emitidas = xml.extraiDocumentos(retorno);
		assertEquals(1, emitidas.size());
		long numero = emitidas.get(0).getNFSe().getNFSeNumero();
		assertTrue("A nota não foi numerada.", numero > 0);
		assertFalse(emitidas.get(0).getNFSe().getNFSeCodVerificacao().isEmpty());

		Consulta consulta = MigrateTestUtil.criaConsulta();
		// Equal first and last numbers narrow the query to this one RPS, so the helper's get(0) is
		// that note.
		consulta.setSerie(envio.getRPS().getRPSSerie());
		consulta.setNumeroInicial(envio.getRPS().getRPSNumero());
		consulta.setNumeroFinal(envio.getRPS().getRPSNumero());
		Documento consultada = consulta(xml, comunicacao, filial, consulta);
		assertEquals(numero, consultada.getNFSe().getNFSeNumero());
		assertEquals(100, consultada.getDocSitCodigo());

		EnvioEvento cancelamento = MigrateTestUtil.criaCancelamento();
		// The note number is zero, which leaves the RPS series and number to identify the note.
		cancelamento.getEvento().setNFSeNumero(BigInteger.ZERO);
		cancelamento.getEvento().setRPSSerie(envio.getRPS().getRPSSerie());
		cancelamento.getEvento().setRPSNumero(envio.getRPS().getRPSNumero());
		retorno = comunicacao.comunica(xml.paraString(cancelamento), "", filial);
		assertEquals(100, mensagem(retorno).getCodigo());
		assertTrue(xml.extraiDocumentos(retorno).get(0).getDocSitDescricao().contains("Requisição de cancelamento incluída com sucesso"));
		// The situation code moves from 100, checked after the first query, to 101 once the
		// cancellation is included.
		assertEquals("A nota não consta cancelada na consulta seguinte.", 101, consulta(xml, comunicacao, filial, consulta).getDocSitCodigo());
	}

	/**
	 * Unlike the other sends, this one passes montaParametrosConsulta as the second argument. It
	 * fails on any code other than 100, and get(0) throws if the answer carries no document.
	 */
	private static Documento consulta(MigrateXmlService xml, MigrateComunicacaoService comunicacao, Filial filial, Consulta consulta) {
		RecepcaoExecuteResponse retorno = comunicacao.comunica(xml.paraString(consulta), xml.paraString(xml.montaParametrosConsulta()), filial);
		assertEquals(100, mensagem(retorno).getCodigo());
		return xml.extraiDocumentos(retorno).get(0);
	}

	private static InvoiCyRetornoMensagemItem mensagem(RecepcaoExecuteResponse retorno) {
		// This throws if the answer's message list is empty.
		return retorno.getInvoicyretorno().getMensagem().getMensagemItem().get(0);
	}
}
