/*
 * Tests RequestAdapterImpl request building and XMLUtil's extraction of validation messages from a
 * SAXException. Each test gets a fresh adapter wired with a schema service. validaSaxException
 * wraps English and Portuguese parser messages and checks that the extracted list holds the
 * expected Portuguese summary.
 */
package br.com.talteno.base.pl006.test;

import br.com.talteno.base.pl006.RequestAdapterImpl;

import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ResourceUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.service.comunicacao.ParametroSchema;
import com.ats.jnfe.service.comunicacao.impl.NfeXmlSchemaServiceImpl;

import java.text.MessageFormat;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.xml.sax.SAXException;

/**
 * The Class RequestAdapterTest.
 */
public class RequestAdapterTest {

	/** classe a ser testada */
	private RequestAdapterImpl service;

	/**
	 * inicializações para cada método de testes.
	 */
	@Before
	public void before() {
		this.service = new RequestAdapterImpl();
		// Runs before every test, so each test starts with its own adapter and schema service.
		service.setSchemaService(new NfeXmlSchemaServiceImpl());
	}

	/**
	 * Tests de {@link RequestAdapterImpl#newRequest(String, String, String, ParametroSchema)}.
	 */
	@Test
	public void newRequest() {
		String xmlEnvio = ResourceUtil.resourceString(RequestAdapterTest.class, "/com/ats/jnfe/service/comunicacao/test/resource/enviNFe.xml");
		// Only this test needs a document builder, so it is set here rather than in before().
		service.setDocumentBuilder(DocumentBuilderFactory.newInstance());
		// No assertion follows, so the test passes unless building the request throws.
		service.newRequest("nfeDadosMsg", "qualificadorAbreviado", xmlEnvio, ParametroSchema.padrao());
	}

	/**
	 * Tests para {@link XMLUtil#extraiMensagensValidacao(org.xml.sax.SAXException)}.
	 */
	@Test
	public void validaSaxException() {
		// A pattern error and a type error for the same element collapse into one message naming
		// the element and the rejected value.
		assertValidaSax("O elemento 'fone' não aceita o valor '31'",
				"-- cvc-pattern-valid: Value '31' is not facet-valid with respect to pattern '[0-9]{6,14}' for type '#AnonType_foneTEndereco'.\n"
				+ "-- cvc-type.3.1.3: The value '31' of element 'fone' is not valid.");

		assertValidaSax("O elemento 'xpto' está incompleto.",
				"element 'xpto' is not complete");

		assertValidaSax("Estrutura de XML inválida a partir do elemento 'blah'.",
				"Invalid content was found starting with element 'blah'.");

		// The same three cases repeat with Portuguese parser text, so extraction must recognise
		// both locales.
		assertValidaSax("O elemento 'fone' não aceita o valor '31'",
				"-- cvc-pattern-valid: O valor '31' não tem um aspecto válido em relação ao padrão '[0-9]{6,14}' do tipo '#AnonType_foneTEndereco'.\n"
				+ "-- cvc-type.3.1.3: O valor '31' do elemento 'fone' não é válido.");

		assertValidaSax("O elemento 'xpto' está incompleto.",
				"O conteúdo do elemento 'xpto' não está completo.");

		assertValidaSax("Estrutura de XML inválida a partir do elemento 'blah'.",
				"Foi detectado um conteúdo inválido começando com o elemento 'blah'.");
	}

	/**
	 * Verifica as mensagens extraídas.
	 * 
	 * @param retornoEsperado
	 *            - trecho da mensagem de erro esperada.
	 * @param mensagemSax
	 *            - Mensagem de erro.
	 */
	private void assertValidaSax(String retornoEsperado, String mensagemSax) {
		// Prepends the header line that precedes the raw parser errors, giving
		// extraiMensagensValidacao the full message text.
		SAXException e = new SAXException(new StringBuilder("Erro(s) ao validar o XML a ser transmitido:\n").append(mensagemSax).toString());
		ListaMensagens erros = XMLUtil.extraiMensagensValidacao(e);

		// Uses containment, not equality, so other extracted messages in the list do not fail the
		// check.
		if (!erros.toString().contains(retornoEsperado)) {
			Assert.fail(MessageFormat.format("Não foi encontrada a mensagem \"{0}\"", retornoEsperado));
		}
	}

}
