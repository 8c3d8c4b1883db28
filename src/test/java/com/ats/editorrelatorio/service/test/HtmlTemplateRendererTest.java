/*
 * Renders HTML templates with HtmlTemplateRendererImpl.renderiza against contexts built by
 * TemplateContextUtil.of, then searches the output for expected text. Each test opens the
 * classpath resource htmlTemplateRenderer.<nome>.html and renders it into a byte buffer. The
 * buffer is decoded as UTF-8 and checked for substrings, usually a value wrapped as
 * ">value</span>". testeNulo, testePropriedadeNula and testeDoisNiveis assert nothing, so they
 * pass as long as rendering with missing or null values does not throw.
 */
package com.ats.editorrelatorio.service.test;

import com.ats.editorrelatorio.exception.TemplateCompositeException;
import com.ats.editorrelatorio.pojo.auxiliar.TemplateContext;
import com.ats.editorrelatorio.service.impl.HtmlTemplateRendererImpl;
import com.ats.editorrelatorio.service.test.auxiliar.ClienteTeste;
import com.ats.editorrelatorio.service.test.auxiliar.ItemTeste;
import com.ats.editorrelatorio.service.test.auxiliar.PedidoItemTeste;
import com.ats.editorrelatorio.service.test.auxiliar.PedidoTeste;
import com.ats.editorrelatorio.test.util.TestUtil;
import com.ats.editorrelatorio.util.TemplateContextUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HtmlTemplateRendererTest {
	private static final Logger logger = LoggerFactory.getLogger(HtmlTemplateRendererTest.class);
	
	private HtmlTemplateRendererImpl renderer;
	
	@Before
	public void setUp() throws Exception {
		// A new renderer is created for each test, so no rendering state is shared between tests.
		renderer = new HtmlTemplateRendererImpl();
	}

	@After
	public void tearDown() throws Exception {
		
	}
	
	//### TESTES ##################################################
	
	@Test
	public void testeBasico() throws IOException {
		ClienteTeste cliente = new ClienteTeste();
		cliente.setNome("Teste 123");
		
		String resultado = processaTemplate("basico",
				TemplateContextUtil.of("cliente", cliente));
		
		// The name must appear as the full text of a span element, not just anywhere in the page.
		assertStringContem(resultado, ">" + cliente.getNome() + "</span>");
	}
	
	@Test
	public void testeNulo() throws IOException {
		ClienteTeste cliente = new ClienteTeste();
		// Same template as testeBasico with a null name; passing only requires that rendering not
		// throw.
		cliente.setNome(null);
		
		processaTemplate("basico",
				TemplateContextUtil.of("cliente", cliente));
	}
	
	@Test
	public void testeTabela() throws IOException {
		ClienteTeste cliente = new ClienteTeste();
		cliente.setNome("Teste 123");
		
		PedidoTeste pedido = criaPedido();
		
		String resultado = processaTemplate("tabela",
				TemplateContextUtil.of("cliente", cliente, "pedido", pedido));
		
		assertStringContem(resultado, ">" + cliente.getNome() + "</span>");
		// Only the ASCII prefix of each item name is checked, so the match does not depend on how
		// "cerâmica" and "plástico" are encoded in the output.
		assertStringContem(resultado, ">Caneca de cer");
		assertStringContem(resultado, ">Garrafa de pl");
	}
	
	@Test
	public void testFormatacaoNumerica() throws UnsupportedEncodingException, IOException {
		PedidoItemTeste pedidoItem = new PedidoItemTeste();
		pedidoItem.setTotalItem(1234.56789);
		
		String resultado = processaTemplate("formatacao",
				TemplateContextUtil.of("pedidoItem", pedidoItem));
		
		// The same value 1234.56789 must come out with dot grouping and comma decimals at three
		// precisions: 2 decimals -> "1.234,57", 3 -> "1.234,568", 0 -> "1.235", each rounded half
		// up.
		assertStringContem(resultado, ">1.234,57</span>");
		assertStringContem(resultado, ">1.234,568</span>");
		assertStringContem(resultado, ">1.235</span>");
	}
	
	@Test
	public void testFormatacaoData() throws UnsupportedEncodingException, IOException, ParseException {
		PedidoTeste pedido = new PedidoTeste();
		// Parsed as local midnight in the default time zone, so both expected forms, dd/MM/yyyy
		// and yyyy-MM-dd, show the same calendar day.
		pedido.setDataEmissao(stringParaData("21/02/2018"));
		
		String resultado = processaTemplate("formatacaoData",
				TemplateContextUtil.of("pedido", pedido));
		
		assertStringContem(resultado, ">21/02/2018</span>");
		assertStringContem(resultado, ">2018-02-21</span>");
	}
	
	private Date stringParaData(String s) throws ParseException {
		return new SimpleDateFormat("dd/MM/yyyy").parse(s);
	}
	
	@Test
	public void testePropriedadeNula() throws IOException {
		// The template refers to something the context's cliente does not provide; the test only
		// requires that rendering complete.
		processaTemplate("variavelInexistente",
				TemplateContextUtil.of("cliente", new ClienteTeste()));
	}
	
	@Test
	public void testeDoisNiveis() throws IOException {
		// The pedido has no properties set, so any two-level path in the template starts from a
		// null value; again, only completion is required.
		processaTemplate("doisNiveis",
				TemplateContextUtil.of("pedido", new PedidoTeste()));
	}
	
	@Test
	public void testeExpressaoComErroDeSintaxe() throws IOException {
		// A field whose expression does not parse is marked with the expression's own error.
		String template = "<html><body><span data-id=\"nome\" data-expressao=\"cliente.nome +\"></span></body></html>";
		try {
			processaTemplate(TemplateContextUtil.of("cliente", new ClienteTeste()), new ByteArrayInputStream(template.getBytes("UTF-8")));
			Assert.fail("O erro da expressão não foi apontado.");
		} catch (TemplateCompositeException e) {
			assertStringContem(e.getMessage(), "Erro ao processar a expressão: cliente.nome +");
		}
	}
	
	//### AUXILIARES ##############################################
	
	private PedidoTeste criaPedido() {
		ItemTeste item1 = new ItemTeste();
		item1.setCodigo("123456");
		item1.setNome("Caneca de cerâmica");
		
		ItemTeste item2 = new ItemTeste();
		item2.setCodigo("456789");
		item2.setNome("Garrafa de plástico");
		
		PedidoItemTeste pedidoItem1 = new PedidoItemTeste();
		pedidoItem1.setItem(item1);
		
		PedidoItemTeste pedidoItem2 = new PedidoItemTeste();
		pedidoItem2.setItem(item2);
		
		PedidoTeste pedido = new PedidoTeste();
		// Arrays.asList gives a fixed-size list backed by the array, enough for the renderer to
		// iterate over.
		pedido.setItens(Arrays.asList(pedidoItem1, pedidoItem2));
		
		return pedido;
	}
	
	private String processaTemplate(String nomeTemplate, TemplateContext templateContext) throws UnsupportedEncodingException, IOException {
		// try-with-resources closes the template stream after rendering, even if renderiza throws.
		try (InputStream in = abreTemplate(nomeTemplate)) {
			return processaTemplate(templateContext, in);
		}
	}
	
	private String processaTemplate(TemplateContext templateContext, InputStream in) throws UnsupportedEncodingException, IOException {
		String resultado;
		try (ByteArrayOutputStream bout = new ByteArrayOutputStream()) {
			renderer.renderiza(in, bout, templateContext);
			// The buffer is decoded only after renderiza returns, assuming the renderer writes
			// UTF-8.
			resultado = new String(bout.toByteArray(), "UTF-8");
		}
		logger.debug("HTML gerado: {}", resultado);
		return resultado;
	}
	
	/**
	 * Fails on the first missing string, and the message includes the whole rendered output for
	 * diagnosis.
	 */
	private void assertStringContem(String resultado, String... esperados) throws UnsupportedEncodingException {
		for (String esperado : esperados) {
			if (!resultado.contains(esperado)) {
				Assert.fail(MessageFormat.format("{0} não foi encontrado em {1}", esperado, resultado));
			}
		}
	}
	
	private InputStream abreTemplate(String nome) {
		return TestUtil.abreResourceInputStream(getClass(), MessageFormat.format("htmlTemplateRenderer.{0}.html", nome));
	}
}
