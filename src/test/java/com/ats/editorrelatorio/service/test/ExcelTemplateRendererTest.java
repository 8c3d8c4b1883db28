/*
 * Runs two private methods of ExcelTemplateRendererImpl through TestUtil.invocadorPrivado.
 * geraExcel turns an HTML template into an .xlsx written to a temporary file, and planificaHTML
 * parses an HTML stream into a jsoup Document. Templates are classpath resources named
 * excelTemplateRenderer.<nome>.html for the texto, tabela and tabelaAninhada cases. The tests only
 * require non-empty output and do not inspect its content.
 */
package com.ats.editorrelatorio.service.test;

import com.ats.editorrelatorio.pojo.auxiliar.TemplateContext;
import com.ats.editorrelatorio.service.impl.ExcelTemplateRendererImpl;
import com.ats.editorrelatorio.test.util.TestUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.jmock.Mockery;
import org.jsoup.nodes.Document;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExcelTemplateRendererTest {
	private static final Logger logger = LoggerFactory.getLogger(ExcelTemplateRendererTest.class);
	
	/**
	 * A fresh jMock context, renderer and mock are made before each test, so expectations never
	 * carry over between tests.
	 */
	private Mockery mockery;
	private ExcelTemplateRendererImpl renderer;
	private TemplateContext mockContext;
	
	@Before
	public void setUp() throws Exception {
		mockery = new Mockery();
		renderer = new ExcelTemplateRendererImpl();
		// No expectations are declared on this mock, so under jMock any call geraExcel makes on
		// the context would fail the test.
		mockContext = mockery.mock(TemplateContext.class);
	}

	@After
	public void tearDown() throws Exception {
		
	}
	
	//### TESTES ##################################################
	
	@Test
	public void testExcelTextoSimples() throws UnsupportedEncodingException, IOException {
		processaHtmlResource("texto");
	}
	
	@Test
	public void testExcelTabela() throws UnsupportedEncodingException, IOException {
		processaHtmlResource("tabela");
	}
	
	@Test
	public void testExcelTabelaAninhada() throws UnsupportedEncodingException, IOException {
		processaHtmlResource("tabelaAninhada");
	}
	
	@Test
	public void testPlanificadoSimples() throws UnsupportedEncodingException, IOException {
		Document html = planificaHTML(templateComoString("texto"));
		// Passes as long as parsing returns a document whose serialized HTML is not empty.
		Assert.assertFalse(html.html().isEmpty());
	}
	
	@Test
	public void testPlanificadoTabela() throws UnsupportedEncodingException, IOException {
		Document html = planificaHTML(templateComoString("tabela"));
		Assert.assertFalse(html.html().isEmpty());
	}
	
	@Test
	public void testPlanificadoTabelaAninhada() throws UnsupportedEncodingException, IOException {
		Document html = planificaHTML(templateComoString("tabelaAninhada"));
		Assert.assertFalse(html.html().isEmpty());
	}
	
	//### AUXILIARES ##############################################
	
	private Document planificaHTML(String htmlPronto) throws IOException, UnsupportedEncodingException {
		Document html;
		// Encoded as UTF-8 to match the charset templateComoString used to read the resource, so
		// accented characters survive the round trip.
		try (InputStream in = new ByteArrayInputStream(htmlPronto.getBytes("UTF-8"))) {
			// The reflective invoker takes the declaring class, method name, return type and
			// parameter types, then invoca calls it on this renderer with the given arguments.
			html = TestUtil.invocadorPrivado(ExcelTemplateRendererImpl.class,
					"planificaHTML", Document.class, InputStream.class).invoca(renderer, in);
		}
		
		logger.debug("HTML planificado: {}", html);
		return html;
	}
	
	private void processaHtmlResource(String nome) throws IOException, UnsupportedEncodingException {
		processaHTML(templateComoString(nome), nome);
	}
	
	private void processaHTML(String htmlPronto, String infixoArquivo) throws IOException, UnsupportedEncodingException {
		// The infix keeps each case's spreadsheet in its own file, for example "tabela.xlsx".
		File arquivo = TestUtil.arquivoTemporario(getClass(), infixoArquivo + ".xlsx");
		// Both streams are closed by try-with-resources before the size check, so the spreadsheet
		// bytes are written to the file before it is measured.
		try (InputStream in = new ByteArrayInputStream(htmlPronto.getBytes("UTF-8"));
				OutputStream out = new FileOutputStream(arquivo)) {
			TestUtil.invocadorPrivado(ExcelTemplateRendererImpl.class, "geraExcel", Object.class,
					InputStream.class, OutputStream.class, TemplateContext.class).invoca(renderer, in, out, mockContext);
		}
		
		// Only checks that something was written; the workbook is not opened or validated.
		Assert.assertTrue(FileUtils.sizeOf(arquivo) > 0);
	}
	
	private String templateComoString(String nome) throws IOException {
		try (InputStream in = abreTemplate(nome)) {
			return IOUtils.toString(in, "UTF-8");
		}
	}
	
	private InputStream abreTemplate(String nome) {
		// For example, nome "tabela" yields "excelTemplateRenderer.tabela.html", looked up
		// relative to this test class.
		return TestUtil.abreResourceInputStream(getClass(), MessageFormat.format("excelTemplateRenderer.{0}.html", nome));
	}
}
