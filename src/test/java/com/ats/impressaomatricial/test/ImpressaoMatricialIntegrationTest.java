/*
 * The server side of the matrix printing tool (spring/modulos/impressaomatricial.xml): the booklet
 * that a screen of the session prepared goes, on the tool's print command, to the printer as the
 * commands that the tool runs on its writer; the printer is a file, as README's stand-in. The
 * heartbeat lasts while the session has its user; a command that the service refuses answers its message.
 */
package com.ats.impressaomatricial.test;

import com.ats.financeiro.view.bean.impl.VencimentosPesquisaBeanImpl;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.impressaomatricial.model.AcessivelRemotamente;
import com.ats.impressaomatricial.model.ComunicacaoRetaguarda.ComandoAplicativo;
import com.ats.impressaomatricial.model.ComunicacaoRetaguarda.ComandoJws;
import com.ats.impressaomatricial.model.ComunicacaoRetaguarda.ComandoWeb;
import com.ats.impressaomatricial.model.MatricialWriter;
import com.ats.impressaomatricial.model.TipoImpressora;
import com.ats.impressaomatricial.webservice.ImpressaoMatricialRestFacade;

import java.io.File;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.apache.cxf.endpoint.Server;
import org.apache.cxf.jaxrs.JAXRSServerFactoryBean;

import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

/**
 * Each test registers a thread-backed "session" scope before any bean lookup, so that the
 * session-scoped screen and service beans can be resolved here outside a web request.
 */
public class ImpressaoMatricialIntegrationTest extends BaseTestCase {

	/**
	 * The service builds writer commands from the screen bean's booklet text and condensed flag.
	 * The test replays those commands by reflection on a real MatricialWriter whose output goes to
	 * a temp file, and then checks the file's bytes.
	 */
	@SuppressWarnings("rawtypes")
	public void testCarneDaTelaChegaAImpressora() throws Exception {
		((AbstractApplicationContext) applicationContext).getBeanFactory().registerScope("session", new SimpleThreadScope());
		AcessoService<?> acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		// The heartbeat is checked while the user is logged in, because after logOff it must
		// return an empty map.
		assertTrue(acessoService.logIn("ADMIN", "admin"));
		VencimentosPesquisaBeanImpl tela = (VencimentosPesquisaBeanImpl) applicationContext.getBean("vencimentosPesquisaBean");
		// This text is what the final assertion looks for in the printed bytes, right after the
		// printer type's compression command that condensed mode is expected to emit.
		tela.setDadosCarne("Carne 0001 - parcela 1/3 - R$ 100,00\n");
		tela.setModoCondensado(true);
		ImpressaoMatricialRestFacade servidor = (ImpressaoMatricialRestFacade) applicationContext.getBean("impressaoMatricialRestFacade");
		assertTrue(servidor.heartbeat("vencimentosPesquisaBean").containsKey("web"));

		File impressora = File.createTempFile("impressora", ".prn");
		// The writer is given the printer type and a file path, so the temp file takes the
		// printer's place.
		MatricialWriter writer = new MatricialWriter(TipoImpressora.EPSON_24_PINOS, impressora.getPath());
		ComandoWeb comando = new ComandoWeb();
		comando.setComando(ImpressaoMatricialRestFacade.COMANDO_IMPRESSAO);
		// The callbacks tell the service which writer methods the client can run: only the public
		// methods marked AcessivelRemotamente, as collected by remotos.
		comando.setCallbacks(Collections.singletonMap("writer", remotos(MatricialWriter.class)));
		assertEquals(HttpURLConnection.HTTP_NO_CONTENT, servidor.recebeComando("vencimentosPesquisaBean", comando).getStatus());
		// The first read returns the queued ComandoJws. The second read, with nothing left to
		// send, must answer 204.
		ComandoJws comandos = (ComandoJws) servidor.comandosJws("vencimentosPesquisaBean").getEntity();
		assertEquals(HttpURLConnection.HTTP_NO_CONTENT, servidor.comandosJws("vencimentosPesquisaBean").getStatus());
		for (ComandoAplicativo c : comandos.getComandos()) {
			assertEquals("writer", c.getNamespace());
			// Each command is looked up by name. No arguments means a no-argument method;
			// otherwise a single String parameter is assumed, and a writer method of any other
			// signature makes getMethod throw.
			Method metodo = MatricialWriter.class.getMethod(c.getComando(), c.getArgumentos().length == 0 ? new Class[0] : new Class[] { String.class });
			metodo.invoke(writer, c.getArgumentos());
		}
		// The file is read only after close, so that the writer has finished with it.
		writer.close();
		// ISO-8859-1 maps each byte to exactly one char, so the printer's control bytes survive
		// decoding and can be matched next to the text.
		String impresso = new String(Files.readAllBytes(impressora.toPath()), "ISO-8859-1");
		assertTrue(impresso.contains(TipoImpressora.EPSON_24_PINOS.getAtivaCompressao175() + "Carne 0001 - parcela 1/3"));

		acessoService.logOff();
		assertTrue("O heartbeat continuou depois do fim da sessão.", servidor.heartbeat("vencimentosPesquisaBean").isEmpty());
	}

	/**
	 * Served by CXF over HTTP with the providers of the web start's server, a print command on a screen that prepared no
	 * booklet answers the service's own message.
	 */
	public void testImpressaoNaoPreparadaRespondidaPeloServico() throws Exception {
		((AbstractApplicationContext) applicationContext).getBeanFactory().registerScope("session", new SimpleThreadScope());
		int porta;
		// Port 0 makes the system pick a free port. That port is read and the socket released, so
		// that CXF can bind the same port.
		try (ServerSocket livre = new ServerSocket(0)) {
			porta = livre.getLocalPort();
		}
		JAXRSServerFactoryBean fabrica = new JAXRSServerFactoryBean();
		fabrica.setAddress("http://localhost:" + porta + "/impressao");
		fabrica.setServiceBean(applicationContext.getBean("impressaoMatricialRestFacade"));
		// The providers are taken from the configured server bean, so the JSON body and the error
		// answer are handled as that server handles them.
		fabrica.setProviders(((JAXRSServerFactoryBean) applicationContext.getBean("impressaoMatricialRestServer")).getProviders());
		Server servidor = fabrica.create();
		try {
			HttpURLConnection conexao = (HttpURLConnection) new URL("http://localhost:" + porta + "/impressao/vencimentosPesquisaBean/web/").openConnection();
			conexao.setRequestMethod("POST");
			conexao.setRequestProperty("Content-Type", "application/json");
			conexao.setDoOutput(true);
			// The session scope registered at the start holds no booklet for this screen, so the
			// print command is refused.
			conexao.getOutputStream().write("{\"comando\":\"realizaImpressaoApplet\",\"callbacks\":{\"writer\":[\"print\"]}}".getBytes(StandardCharsets.UTF_8));
			assertEquals(HttpURLConnection.HTTP_BAD_REQUEST, conexao.getResponseCode());
			// A 400 response's body is read from getErrorStream, and the "\A" delimiter makes
			// next() return the whole body at once.
			try (Scanner resposta = new Scanner(conexao.getErrorStream(), "UTF-8")) {
				assertEquals("Nenhum carnê foi preparado para impressão nesta tela.", resposta.useDelimiter("\\A").next());
			}
		} finally {
			// The server is destroyed in finally, so its endpoint and port are released even when
			// an assertion fails.
			servidor.destroy();
		}
	}

	/**
	 * getMethods returns every public method, inherited ones included. Names come back in
	 * reflection order, and the array is empty when no method is annotated.
	 */
	private static String[] remotos(Class<?> classe) {
		List<String> nomes = new ArrayList<>();
		for (Method metodo : classe.getMethods()) {
			if (metodo.isAnnotationPresent(AcessivelRemotamente.class)) {
				nomes.add(metodo.getName());
			}
		}
		return nomes.toArray(new String[nomes.size()]);
	}
}
