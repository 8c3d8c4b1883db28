/*
 * The chat screen and its REST support as the web start joins them (spring/modulos/chat.xml): the
 * screen's bean keeps the chat's visibility in the HTTP session (kept per test thread), the prebind
 * of the XMPP session is refused without the licence of the session, and a support
 * session runs with the bot against the chat server's stand-in (stubs/chat: Prosody, started here on
 * free ports in a temporary folder), from behind the licence: the test sets the session's licence
 * and the client of the phone attendant, as the licence server would. The user's and the
 * attendant's XMPP clients are Smack connections in the place of the web client.
 */
package com.ats.chat.view.test;

import com.ats.chat.service.ChatSessionService;
import com.ats.chat.view.ChatBean;
import com.ats.chat.webservice.ChatRestFacade;
import com.ats.chat.webservice.PrebindInfo;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.service.acesso.impl.AcessoServiceImpl;
import com.ats.framework.test.BaseTestCase;
import com.ats.senha.pojo.auxiliar.SenhaSistema;
import com.ats.ura.pojo.auxiliar.ClienteURA;

import chat.ServidorChat;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.igniterealtime.restclient.RestApiClient;
import org.igniterealtime.restclient.entity.AuthenticationToken;
import org.igniterealtime.restclient.entity.GroupEntity;
import org.igniterealtime.restclient.entity.SystemProperty;
import org.igniterealtime.restclient.entity.UserEntity;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

public class ChatIntegrationTest extends BaseTestCase {

	private AcessoService<?> acessoService;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		((AbstractApplicationContext) applicationContext).getBeanFactory().registerScope("session", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		assertTrue(acessoService.logIn("ADMIN", "admin"));
	}

	@Override
	protected void tearDown() throws Exception {
		acessoService.logOff();
		super.tearDown();
	}

	/** The screen's toggle flips the session's visibility; the chat shows only where it is permitted. */
	public void testChatComutaVisibilidade() {
		ChatBean tela = (ChatBean) applicationContext.getBean("chatBean");
		ChatSessionService sessao = (ChatSessionService) applicationContext.getBean("chatSessionService");
		boolean visivel = sessao.isChatVisivel();
		tela.comutaChatVisivel();
		assertEquals(!visivel, sessao.isChatVisivel());
		assertFalse(tela.isChatVisivel());
	}

	/** Without the session's licence (which this build refuses) no chat account is made: the prebind is refused. */
	public void testPrebindSemLicencaRecusado() {
		try {
			((ChatRestFacade) applicationContext.getBean("chatRestFacade")).info();
			fail("O prebind foi feito sem servidor de chat.");
		} catch (RuntimeIOException e) {
			assertNotNull(e.getCause());
		}
	}

	/**
	 * The user's chat account is made on the chat server and prebound over BOSH; the bot opens a room,
	 * invites the user, greets and asks for the question; the question the user writes reaches it, it
	 * answers that it calls the attendants and brings in the attendant of the user's queue.
	 */
	public void testAtendimentoComOBot() throws Exception {
		File pasta = Files.createTempDirectory("chat").toFile();
		ServidorChat servidor = new ServidorChat(pasta, "localhost", "admin", "segredo").inicia(0, 0, 0);
		Properties config = (Properties) applicationContext.getBean("applicationConfigProperties");
		Properties original = (Properties) config.clone();
		String confianca = System.getProperty("javax.net.ssl.trustStore");
		XMPPTCPConnection atendente = null;
		XMPPTCPConnection cliente = null;
		try {
			config.setProperty("chat.dominio", "localhost");
			config.setProperty("chat.bosh.url", "http://localhost:" + servidor.getPortaBosh() + "/http-bind/");
			config.setProperty("chat.admin.url", "http://localhost:" + servidor.getPortaAdmin() + "/");
			config.setProperty("chat.admin.login", "admin");
			config.setProperty("chat.admin.senha", "segredo");
			System.setProperty("javax.net.ssl.trustStore", servidor.getTrustStore().getPath());
			System.setProperty("javax.net.ssl.trustStorePassword", "changeit");

			// the chat server's administrator: the bot's account and settings, the queue's attendants
			RestApiClient admin = new RestApiClient("http://localhost", servidor.getPortaAdmin(), new AuthenticationToken("admin", "segredo"));
			String[][] propriedades = { { "dominio", "localhost" }, { "host", "localhost" }, { "porta", "" + servidor.getPortaXmpp() },
					{ "usuario", "chatclient" }, { "senha", "robo123" } };
			for (String[] p : propriedades) {
				admin.createSystemProperty(new SystemProperty("ats.chat.homolog.interno." + p[0], p[1]));
			}
			admin.createSystemProperty(new SystemProperty("ats.chat.homolog.fila.suporte_geral", "Atendentes"));
			admin.createUser(new UserEntity("chatclient", "Atendimento automático", null, "robo123"));
			admin.createUser(new UserEntity("ana", "Ana Atendente", null, "ana123"));
			admin.createGroup(new GroupEntity("Atendentes", "Suporte geral"));
			admin.addUserToGroup("chatclient", "Atendentes");
			admin.addUserToGroup("ana", "Atendentes");
			atendente = conecta(servidor, "ana", "ana123", "Ana", new LinkedBlockingQueue<String>(), null);

			// the session of the user, behind the licence
			SessaoService sessaoService = (SessaoService) applicationContext.getBean("sessaoService");
			sessaoService.setLicencaUso(new SenhaSistema("123", "Empresa Teste", "00.000.000/0001-91", new HashMap<String, String>()));
			sessaoService.setAtributo(AcessoServiceImpl.ATRIBUTO_CLIENTE_URA, new ClienteURA());
			ChatRestFacade facade = (ChatRestFacade) applicationContext.getBean("chatRestFacade");
			PrebindInfo info = facade.info();
			assertTrue(info.getJid(), info.getJid().startsWith("rwb-123-" + sessaoService.getUsuario().getId() + "-admin@localhost/ResulthWeb-"));
			assertFalse(info.getSid().isEmpty());

			ChatSessionService sessao = (ChatSessionService) applicationContext.getBean("chatSessionService");
			BlockingQueue<String> recebidas = new LinkedBlockingQueue<>();
			MultiUserChat[] sala = new MultiUserChat[1];
			cliente = conecta(servidor, sessao.getNomeUsuario(), sessao.getSenhaXmpp(), sessao.getNick(), recebidas, sala);
			assertEquals(200, facade.abreAtendimento().getStatus());
			aguarda(recebidas, "Por favor, descreva a sua dúvida:");
			sala[0].sendMessage("Não consigo emitir a nota fiscal.");
			aguarda(recebidas, "Por favor, aguarde enquanto contactamos nossos atendentes.");
			aguarda(recebidas, "Nosso(a) atendente, Ana Atendente, irá atendê-lo(a) agora.");
		} finally {
			for (XMPPTCPConnection c : new XMPPTCPConnection[] { cliente, atendente }) {
				if (c != null) {
					c.disconnect();
				}
			}
			servidor.para();
			config.clear();
			config.putAll(original);
			if (confianca == null) {
				System.clearProperty("javax.net.ssl.trustStore");
			} else {
				System.setProperty("javax.net.ssl.trustStore", confianca);
			}
			FileUtils.deleteQuietly(pasta);
		}
	}

	/** An XMPP client that joins the rooms it is invited to and keeps the messages it reads there. */
	private XMPPTCPConnection conecta(ServidorChat servidor, String usuario, String senha, final String apelido,
			final BlockingQueue<String> recebidas, final MultiUserChat[] sala) throws Exception {
		XMPPTCPConnection conn = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setHost("localhost")
				.setPort(servidor.getPortaXmpp()).setServiceName("localhost").setUsernameAndPassword(usuario, senha)
				.setResource("teste").setSecurityMode(ConnectionConfiguration.SecurityMode.required).build());
		MultiUserChatManager.getInstanceFor(conn).addInvitationListener((c, muc, convidante, motivo, senhaSala, mensagem) -> {
			try {
				muc.addMessageListener(m -> recebidas.add(String.valueOf(m.getBody())));
				if (sala != null) {
					sala[0] = muc;
				}
				muc.join(apelido);
			} catch (Exception e) {
				recebidas.add(e.toString());
			}
		});
		conn.connect();
		conn.login();
		return conn;
	}

	private void aguarda(BlockingQueue<String> recebidas, String esperada) throws InterruptedException {
		for (String m = recebidas.poll(60, TimeUnit.SECONDS); !esperada.equals(m); m = recebidas.poll(60, TimeUnit.SECONDS)) {
			assertNotNull("Não chegou: " + esperada, m);
		}
	}
}
