/*
 * Checks that NfeXmlSchemaServiceImpl reads the root type and version from sample XML resources,
 * and that it can resolve schema paths for each sample. Each row of the xmls table drives both
 * tests. A private subclass exposes the two protected parsing methods to the test.
 */
package com.ats.jnfe.service.comunicacao.test;

import com.ats.framework.util.IOUtil;
import com.ats.framework.util.collection.CollectionBuilder;
import com.ats.jnfe.pojo.enumeration.TipoEventoNFE;
import com.ats.jnfe.service.comunicacao.ParametroSchema;
import com.ats.jnfe.service.comunicacao.impl.NfeXmlSchemaServiceImpl;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;

import junit.framework.TestCase;

public class NfeXmlSchemaServiceTest extends TestCase {

	/**
	 * Each row holds the resource base name, the expected root type, the expected version as a
	 * decimal string, and the event type used to pick schema parameters.
	 */
	private final List<Object[]> xmls = new CollectionBuilder()
		.add(new Object[] {"cancNFe", "cancNFe", "2.00",
				TipoEventoNFE.CANCELAMENTO})
		.add(new Object[] {"consReciNFe", "consReciNFe", "3.10",
				TipoEventoNFE.OUTROS})
		.add(new Object[] {"consSitNFe", "consSitNFe", "2.00",
				TipoEventoNFE.OUTROS})
		.add(new Object[] {"enviNFe", "enviNFe", "4.00",
				TipoEventoNFE.OUTROS})
		.add(new Object[] {"inutNFe", "inutNFe", "3.10",
				TipoEventoNFE.OUTROS})
		.asList();

	private Service service;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		service = new Service();
	}

	public void testTipoVersao() {
		for (Object[] o : xmls) {
			String xml = carregaXmlTeste((String) o[0]);
			assertEquals("Tipo " + o[0], o[1], service.determinaTipo(xml));
			// The version is compared as a BigDecimal, so the expected string "3.10" must match
			// the parsed value with the same scale.
			assertEquals("Tipo " + o[0], new BigDecimal((String) o[2]),
					service.determinaVersao(xml));
		}
	}

	/**
	 * Nothing is asserted here; a row fails only if obtemCaminhosSchemas throws.
	 */
	public void testObtemCaminhosSchemas() {
		for (Object[] o : xmls) {
			String xml = carregaXmlTeste((String) o[0]);
			service.obtemCaminhosSchemas(xml, ParametroSchema.doTipo((TipoEventoNFE) o[3]));
		}
	}

	/**
	 * Each override only calls super, which makes the protected methods callable from this test
	 * class.
	 */
	private class Service extends NfeXmlSchemaServiceImpl {
		@Override
		protected String determinaTipo(String conteudoXML) {
			return super.determinaTipo(conteudoXML);
		}

		@Override
		protected BigDecimal determinaVersao(String conteudoXML) {
			return super.determinaVersao(conteudoXML);
		}
	}

	private String carregaXmlTeste(String nome) {
		// The relative path resolves against this class's package, so the samples must sit in a
		// "resource" folder next to it.
		InputStream in = getClass().getResourceAsStream(MessageFormat.format(
				"resource/{0}.xml", nome));
		try {
			return IOUtil.leParaString(new InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
			fail("Erro ao ler o XML de " + nome);
			// fail throws, so this return only satisfies the compiler.
			return null;
		} finally {
			IOUtil.fecha(in);
		}
	}

}
