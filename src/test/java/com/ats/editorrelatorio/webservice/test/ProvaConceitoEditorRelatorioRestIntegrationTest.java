/*
 * The tryout of the report template editor as the web start serves it (spring/modulos/editorrelatorio.xml,
 * /services/rest/editor-relatorio/teste/): a posted HTML template comes back as a PDF filled with the
 * sample client and order.
 */
package com.ats.editorrelatorio.webservice.test;

import com.ats.editorrelatorio.webservice.impl.ProvaConceitoEditorRelatorioRestFacade;
import com.ats.framework.test.BaseTestCase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.cxf.endpoint.Server;
import org.apache.cxf.jaxrs.JAXRSServerFactoryBean;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ProvaConceitoEditorRelatorioRestIntegrationTest extends BaseTestCase {

	public void testTemplateDevolvidoEmPdf() throws Exception {
		ProvaConceitoEditorRelatorioRestFacade rest = (ProvaConceitoEditorRelatorioRestFacade) applicationContext
				.getBean("provaConceitoEditorRelatorioRestFacade");
		String template = "<html><body><p>Cliente: <span data-expressao=\"cliente.nome\"></span></p></body></html>";
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		rest.geraPDFTeste(new ByteArrayInputStream(template.getBytes(StandardCharsets.UTF_8))).write(pdf);
		assertTrue(new String(pdf.toByteArray(), 0, 4, StandardCharsets.ISO_8859_1).startsWith("%PDF"));
	}

	/**
	 * The sample order holds the sample client, whose name components/ offers as pedido.cliente.nome.
	 */
	public void testPedidoDeExemploComOCliente() throws Exception {
		ProvaConceitoEditorRelatorioRestFacade rest = (ProvaConceitoEditorRelatorioRestFacade) applicationContext
				.getBean("provaConceitoEditorRelatorioRestFacade");
		String template = "<html><body><table><tr><td data-expressao=\"pedido.cliente.nome\"></td></tr></table></body></html>";
		ByteArrayOutputStream planilha = new ByteArrayOutputStream();
		rest.geraExcelTeste(new ByteArrayInputStream(template.getBytes(StandardCharsets.UTF_8))).write(planilha);
		try (XSSFWorkbook pasta = new XSSFWorkbook(new ByteArrayInputStream(planilha.toByteArray()))) {
			assertEquals("José da Silva", pasta.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
		}
	}

	/**
	 * Served by CXF over HTTP, as the web start serves it, the tryout answers its own statuses: 405 to a wrong method
	 * and 415 to a body of another type.
	 */
	public void testMetodoETipoErradosRespondidosPeloServico() throws Exception {
		int porta;
		try (ServerSocket livre = new ServerSocket(0)) {
			porta = livre.getLocalPort();
		}
		JAXRSServerFactoryBean fabrica = new JAXRSServerFactoryBean();
		fabrica.setAddress("http://localhost:" + porta + "/editor-relatorio");
		fabrica.setServiceBean(applicationContext.getBean("provaConceitoEditorRelatorioRestFacade"));
		Server servidor = fabrica.create();
		try {
			HttpURLConnection get = (HttpURLConnection) new URL("http://localhost:" + porta + "/editor-relatorio/teste/").openConnection();
			assertEquals(HttpURLConnection.HTTP_BAD_METHOD, get.getResponseCode());
			HttpURLConnection texto = (HttpURLConnection) new URL("http://localhost:" + porta + "/editor-relatorio/teste/").openConnection();
			texto.setRequestMethod("POST");
			texto.setRequestProperty("Content-Type", "text/plain");
			texto.setDoOutput(true);
			texto.getOutputStream().write('x');
			assertEquals(HttpURLConnection.HTTP_UNSUPPORTED_TYPE, texto.getResponseCode());
		} finally {
			servidor.destroy();
		}
	}
}
