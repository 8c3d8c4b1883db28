/*
 * The machine information tool posts this machine's hardware addresses with the session cookie,
 * and the receiving end (spring/modulos/informacaomaquina.xml) keeps them as the machine of the
 * session's user. The tool posts here to a local HTTP server that hands the body on as the web
 * service would.
 */
package com.ats.informacaomaquina.test;

import com.ats.financeiro.model.pojo.auxiliar.InformacoesMaquinaUsuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.JSONUtil;
import com.ats.informacaomaquina.JwsInformacaoMaquina;
import com.ats.informacaomaquina.webservice.InformacaoMaquinaRestFacade;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.io.IOUtils;

public class InformacaoMaquinaIntegrationTest extends BaseTestCase {

	public void testMaquinaEnviadaFicaNaSessao() throws Exception {
		final AtomicReference<String> corpo = new AtomicReference<>();
		final AtomicReference<String> cookie = new AtomicReference<>();
		HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		servidor.createContext("/", troca -> {
			try (InputStream in = troca.getRequestBody()) {
				corpo.set(IOUtils.toString(in, StandardCharsets.UTF_8));
			}
			cookie.set(troca.getRequestHeaders().getFirst("Cookie"));
			troca.sendResponseHeaders(HttpURLConnection.HTTP_NO_CONTENT, -1);
			troca.close();
		});
		servidor.start();
		try {
			new JwsInformacaoMaquina("http://localhost:" + servidor.getAddress().getPort() + "/services/rest/informacao-maquina/",
					"JSESSIONID=abc").run();
		} finally {
			servidor.stop(0);
		}
		assertEquals("JSESSIONID=abc", cookie.get());

		AcessoService<?> acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		assertTrue(acessoService.logIn("ADMIN", "admin"));
		InformacoesMaquinaUsuario maquina = JSONUtil.fromJSON(corpo.get(), InformacoesMaquinaUsuario.class);
		((InformacaoMaquinaRestFacade) applicationContext.getBean("informacaoMaquinaRestFacade")).recebe(maquina);
		assertEquals(maquina.getMacAddresses(), ((SessaoService) applicationContext.getBean("sessaoService")).getMaquina().getMacAddresses());
		assertNotNull(maquina.getMacAddresses());
		acessoService.logOff();
	}
}
