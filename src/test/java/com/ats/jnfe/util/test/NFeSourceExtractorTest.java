/*
 * Unit tests that feed stored XML responses to NFeSourceExtractor and check either the extracted
 * element or the message of the SOAP fault exception. Each case names a resource and, for
 * successful extractions, the root tag the result must open and close with. Fault cases check that
 * text from the fault body reaches the exception message.
 */
package com.ats.jnfe.util.test;

import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ResourceUtil;
import com.ats.jnfe.exception.NFeSoapFaultException;
import com.ats.jnfe.util.NFeSourceExtractor;

import java.io.IOException;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Testes unitários da classe <code>NFeSourceExtractor</code>.
 */

public class NFeSourceExtractorTest {

	private static final Logger logger = LoggerFactory.getLogger(NFeSourceExtractorTest.class);
	
	/**
	 * Executado antes de cada teste
	 *
	 * @throws Exception
	 */
	@Before
	public void setUp() throws Exception {
		// A new instance per test, so patterns cached by earlier tests never carry over.
		this.extractor = new NFeSourceExtractor();
	}
	
	/**
	 * Executado depois de cada teste
	 *
	 * @throws Exception
	 */
	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testaRetornoStatusServicoNFe() throws IOException, TransformerException {
		assertExtractData("retConsStatServ", "retConsStatServ");
	}
	
	@Test
	public void testaRetornoConsultaNFe() throws IOException, TransformerException {
		assertExtractData("retConsReciNFe", "retConsReciNFe");
	}
	
	@Test
	public void testaLoteRpsRespostaNFSe() throws IOException, TransformerException {
		// The resource name is lower-camel while the expected root tag is EnviarLoteRpsResposta;
		// only the tag is checked against the result.
		assertExtractData("enviarLoteRpsResposta", "EnviarLoteRpsResposta");
	}
	
	@Test
	public void testaLoteRpsRespostaNFSeContagem() throws IOException, TransformerException {
		assertExtractData("contagem/enviarLoteRpsResposta.contagem", "EnviarLoteRpsResposta");
	}
	
	@Test
	public void testaConsultarNfseRespostaContagem() throws IOException, TransformerException {
		assertExtractData("contagem/consultarNfseResponse.contagem", "ConsultarNfseResposta");
	}
	
	@Test
	public void testaConsultarLoteRpsRespostaContagem() throws IOException, TransformerException {
		assertExtractData("contagem/consultarLoteRpsResponse.erro", "ConsultarLoteRpsResposta");
	}
	
	@Test
	public void testaConsultarNfseRpsRespostaContagem() throws IOException, TransformerException {
		assertExtractData("contagem/consultarNfsePorRpsResponse.erro", "ConsultarNfseRpsResposta");
	}
	
	@Test
	public void testaConsultarSituacaoLoteRpsRespostaContagem() throws IOException, TransformerException {
		assertExtractData("contagem/consultarSituacaoLoteRpsResponse.erro", "ConsultarSituacaoLoteRpsResposta");
	}
	
	@Test
	public void testaCancelarNfseRespostaContagem() throws IOException, TransformerException {
		assertExtractData("contagem/cancelarNfseResponse.erro", "CancelarNfseResposta");
	}
	
	@Test
	public void testaEnviarLoteRpsRespostaContagem() throws IOException, TransformerException {
		// A RecepcionarLoteRpsResult response must yield an EnviarLoteRpsResposta element, the tag
		// found in the wrapper's text content.
		assertExtractData("contagem/recepcionarLoteRpsResponse.erro", "EnviarLoteRpsResposta");
	}
	
	@Test
	public void testaNfeRpsRespostaNFSe() throws IOException, TransformerException {
		assertExtractData("consultarNfsePorRpsResposta", "ConsultarNfseRpsResposta");		
	}
	
	@Test
	public void testaEnviarLoteRpsRespostaSP() throws IOException, TransformerException {
		// RetornoEnvioLoteRPS is one of the unprefixed NFS-e return tags, so it must come back as
		// the root of the extracted fragment.
		assertExtractData("enviarLoteRpsResposta_sp", "RetornoEnvioLoteRPS");		
	}
	
	@Test
	public void testaSoapFault() throws IOException, TransformerException {
		try {
			extractor.extractData(carregaSource("soapFault"));
			Assert.fail("Deveria ter ocorrido NFeSoapFaultException");
		} catch (NFeSoapFaultException e) {
			logger.debug("Ocorreu exceção, conforme esperado", e);
			// The message is built from the flattened Fault content, so text from the fault
			// string, here RuntimeException, shows up in it.
			Assert.assertTrue(e.getMessage().contains("RuntimeException"));
		}
	}
	
	@Test
	public void testaSoapFaultSemCabecalho() throws IOException, TransformerException {
		try {
			// Same check on a second stored fault response; either FAULT_PATHS entry can produce
			// the message.
			extractor.extractData(carregaSource("soapFaultSemCabecalho"));
			Assert.fail("Deveria ter ocorrido NFeSoapFaultException");
		} catch (NFeSoapFaultException e) {
			logger.debug("Ocorreu exceção, conforme esperado", e);
			Assert.assertTrue(e.getMessage().contains("RuntimeException"));
		}
	}
	
	@Test
	public void testaSoapFaultContagem() throws IOException, TransformerException {
		try {
			extractor.extractData(carregaSource("contagem/soapFaultContagem"));
			Assert.fail("Deveria ter ocorrido NFeSoapFaultException");
		} catch (NFeSoapFaultException e) {
			logger.debug("Ocorreu exceção, conforme esperado", e);
			// The expected text comes from this fault's own body, which differs from the
			// RuntimeException cases.
			Assert.assertTrue(e.getMessage().contains("The message with Action"));
		}
	}


	@Test
	public void testaCancelarNfseRespostaSaoPaulo() throws IOException, TransformerException {
		assertExtractData("retornoCancelamentoNFSe_saoPaulo", "RetornoCancelamentoNFe");
	}
	
	/**
	 * A result passes if it is non-empty, starts with the tag followed by a space, so the element
	 * must carry at least one attribute, and after trimming ends with the matching closing tag.
	 */
	private void assertExtractData(String nome, String tag) throws IOException, TransformerException {
		String retorno = extractor.extractData(carregaSource(nome));
		logger.info("Retorno obtido: {}", retorno);
		Assert.assertFalse(NullUtil.isEmpty(retorno));
		Assert.assertTrue(retorno.startsWith("<" + tag + " "));
		Assert.assertTrue(retorno.trim().endsWith("</" + tag + ">"));
	}

	private Source carregaSource(String nome) {
		// The test class and the name plus .xml are handed to ResourceUtil to build the Source.
		return ResourceUtil.resourceXmlSource(this.getClass(), nome + ".xml");
	}
	
	private NFeSourceExtractor extractor;
	
}
