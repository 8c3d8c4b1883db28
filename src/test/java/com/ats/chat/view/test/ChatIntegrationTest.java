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

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.ws.rs.core.Response;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.cxf.jaxrs.ext.multipart.Attachment;
import org.apache.cxf.jaxrs.ext.multipart.ContentDisposition;
import org.apache.cxf.jaxrs.ext.multipart.MultipartBody;
import org.igniterealtime.restclient.RestApiClient;
import org.igniterealtime.restclient.entity.AuthenticationToken;
import org.igniterealtime.restclient.entity.GroupEntity;
import org.igniterealtime.restclient.entity.SystemProperty;
import org.igniterealtime.restclient.entity.UserEntity;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

public class ChatIntegrationTest extends BaseTestCase {

	private AcessoService<?> acessoService;

	/** The chat server, started once for the run (the program keeps its settings for a while). */
	private static ServidorChat servidor;

	private Properties configOriginal;

	private final List<XMPPTCPConnection> conexoes = new ArrayList<>();

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		((AbstractApplicationContext) applicationContext).getBeanFactory().registerScope("session", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		assertTrue(acessoService.logIn("ADMIN", "admin"));
	}

	@Override
	protected void tearDown() throws Exception {
		for (XMPPTCPConnection c : conexoes) {
			c.disconnect();
		}
		conexoes.clear();
		if (configOriginal != null) {
			Properties config = (Properties) applicationContext.getBean("applicationConfigProperties");
			config.clear();
			config.putAll(configOriginal);
			System.clearProperty("javax.net.ssl.trustStore");
			System.clearProperty("javax.net.ssl.trustStorePassword");
		}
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
		ChatRestFacade facade = iniciaServidorChat();
		conecta("ana", "ana123", "Ana", new LinkedBlockingQueue<String>(), null);
		PrebindInfo info = facade.info();
		assertTrue(info.getJid(), info.getJid().startsWith("rwb-123-" + acessoService.getIdUsuario() + "-admin@localhost/ResulthWeb-"));
		assertFalse(info.getSid().isEmpty());

		ChatSessionService sessao = (ChatSessionService) applicationContext.getBean("chatSessionService");
		BlockingQueue<String> recebidas = new LinkedBlockingQueue<>();
		MultiUserChat[] sala = new MultiUserChat[1];
		conecta(sessao.getNomeUsuario(), sessao.getSenhaXmpp(), sessao.getNick(), recebidas, sala);
		assertEquals(Response.Status.OK.getStatusCode(), facade.abreAtendimento().getStatus());
		aguarda(recebidas, "Por favor, descreva a sua dúvida:");
		sala[0].sendMessage("Não consigo emitir a nota fiscal.");
		aguarda(recebidas, "Por favor, aguarde enquanto contactamos nossos atendentes.");
		aguarda(recebidas, "Nosso(a) atendente, Ana Atendente, irá atendê-lo(a) agora.");
	}

	/** A file the user sends from the chat window reaches the attendant at the address it names. */
	public void testAnexoEnviadoAoAtendente() throws Exception {
		ChatRestFacade facade = iniciaServidorChat();
		final BlockingQueue<Object[]> arquivos = new LinkedBlockingQueue<>();
		FileTransferManager.getInstanceFor(conecta("ana", "ana123", "Ana", null, null)).addFileTransferListener(pedido -> {
			try {
				arquivos.add(new Object[] { pedido.getFileName(), IOUtils.toByteArray(pedido.accept().recieveFile()) });
			} catch (Exception e) {
				arquivos.add(new Object[] { e.toString(), null });
			}
		});
		byte[] conteudo = "Rejeição 539: duplicidade de NF-e".getBytes(StandardCharsets.UTF_8);
		MultipartBody corpo = new MultipartBody(Arrays.asList(parte("destinatario", "ana@localhost/teste".getBytes(StandardCharsets.UTF_8)),
				parte("tamanho", String.valueOf(conteudo.length).getBytes(StandardCharsets.UTF_8)), new Attachment("arquivo",
						new ByteArrayInputStream(conteudo), new ContentDisposition("form-data; name=\"arquivo\"; filename=\"rejeicao.txt\""))));
		assertEquals(Response.Status.OK.getStatusCode(), facade.enviaArquivo(corpo).getStatus());
		Object[] recebido = arquivos.poll(60, TimeUnit.SECONDS);
		assertNotNull("O arquivo não chegou.", recebido);
		assertEquals("rejeicao.txt", recebido[0]);
		assertTrue(Arrays.equals(conteudo, (byte[]) recebido[1]));
	}

	/** The bot's connection that sent the file is closed once the file has arrived: the attendant sees it leave. */
	public void testConexaoDoEnvioFechadaAoFimDoArquivo() throws Exception {
		ChatRestFacade facade = iniciaServidorChat();
		final BlockingQueue<byte[]> arquivos = new LinkedBlockingQueue<>();
		XMPPTCPConnection ana = conecta("ana", "ana123", "Ana", null, null);
		FileTransferManager.getInstanceFor(ana).addFileTransferListener(pedido -> {
			try {
				arquivos.add(IOUtils.toByteArray(pedido.accept().recieveFile()));
			} catch (Exception e) {
				arquivos.add(new byte[0]);
			}
		});
		MultipartBody corpo = new MultipartBody(Arrays.asList(parte("destinatario", "ana@localhost/teste".getBytes(StandardCharsets.UTF_8)),
				parte("tamanho", "3".getBytes(StandardCharsets.UTF_8)), new Attachment("arquivo", new ByteArrayInputStream("abc".getBytes(StandardCharsets.UTF_8)),
						new ContentDisposition("form-data; name=\"arquivo\"; filename=\"a.txt\""))));
		assertEquals(Response.Status.OK.getStatusCode(), facade.enviaArquivo(corpo).getStatus());
		assertEquals("abc", new String(arquivos.poll(60, TimeUnit.SECONDS), StandardCharsets.UTF_8));
		Roster roster = Roster.getInstanceFor(ana);
		String bot = "chatclient@localhost/ChatBotEnvioArquivo";
		for (int i = 0; i < 50 && roster.getPresenceResource(bot).isAvailable(); i++) {
			Thread.sleep(200);
		}
		assertFalse("A conexão do envio ficou aberta.", roster.getPresenceResource(bot).isAvailable());
	}

	private Attachment parte(String nome, byte[] valor) {
		return new Attachment(nome, new ByteArrayInputStream(valor), new ContentDisposition("form-data; name=\"" + nome + "\""));
	}

	/**
	 * Starts the chat server's stand-in (once) and points the settings at it; then sets the licence and
	 * the phone attendant's client in the user's session, as the licence would.
	 */
	private ChatRestFacade iniciaServidorChat() throws Exception {
		boolean novo = servidor == null;
		if (novo) {
			final File pasta = Files.createTempDirectory("chat").toFile();
			servidor = new ServidorChat(pasta, "localhost", "admin", "segredo").inicia(0, 0, 0);
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				servidor.para();
				FileUtils.deleteQuietly(pasta);
			}));
		}
		Properties config = (Properties) applicationContext.getBean("applicationConfigProperties");
		configOriginal = (Properties) config.clone();
		config.setProperty("chat.dominio", "localhost");
		config.setProperty("chat.bosh.url", "http://localhost:" + servidor.getPortaBosh() + "/http-bind/");
		config.setProperty("chat.admin.url", "http://localhost:" + servidor.getPortaAdmin() + "/");
		config.setProperty("chat.admin.login", "admin");
		config.setProperty("chat.admin.senha", "segredo");
		System.setProperty("javax.net.ssl.trustStore", servidor.getTrustStore().getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");

		if (novo) {
			administra();
		}
		SessaoService sessaoService = (SessaoService) applicationContext.getBean("sessaoService");
		sessaoService.setLicencaUso(new SenhaSistema("123", "Empresa Teste", "00.000.000/0001-91", new HashMap<String, String>()));
		sessaoService.setAtributo(AcessoServiceImpl.ATRIBUTO_CLIENTE_URA, new ClienteURA());
		return (ChatRestFacade) applicationContext.getBean("chatRestFacade");
	}

	/** As the chat server's administrator: the bot's account and settings, the attendants of the user's queue (suporte_geral). */
	private void administra() {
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
	}

	/** An XMPP client that joins the rooms it is invited to and keeps the messages it reads there. */
	private XMPPTCPConnection conecta(String usuario, String senha, final String apelido, final BlockingQueue<String> recebidas,
			final MultiUserChat[] sala) throws Exception {
		XMPPTCPConnection conn = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setHost("localhost")
				.setPort(servidor.getPortaXmpp()).setServiceName("localhost").setUsernameAndPassword(usuario, senha)
				.setResource("teste").setSecurityMode(ConnectionConfiguration.SecurityMode.required).build());
		conexoes.add(conn);
		MultiUserChatManager.getInstanceFor(conn).addInvitationListener((c, muc, convidante, motivo, senhaSala, mensagem) -> {
			try {
				if (recebidas != null) {
					muc.addMessageListener(m -> recebidas.add(String.valueOf(m.getBody())));
				}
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
