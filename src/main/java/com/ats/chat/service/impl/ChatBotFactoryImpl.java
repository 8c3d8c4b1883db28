/*
 * Creates chat bots and gives them, through one adapter object, access to the injected services,
 * XMPP connections, an attendant queue per queue name and two thread pools. Bots receive the
 * adapter rather than the factory itself, so they see only the operations listed in
 * ChatBotFactoryAdapter. Attendant queues are built lazily and kept for the factory's lifetime.
 * All bots routed to the same queue name therefore share one FilaAtendentes, and every queue
 * shares one RegistroAtendentesDataHora. The three services must be injected before any bot uses
 * the adapter, or the getters throw ConfigurationException.
 */
package com.ats.chat.service.impl;

import com.ats.chat.service.AnexoChat;
import com.ats.chat.service.ChatBot;
import com.ats.chat.service.ChatBotFactory;
import com.ats.chat.service.ChatConfigRemotoService;
import com.ats.chat.service.SeletorFilaChat;
import com.ats.chat.service.UsuarioChat;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.concurrent.NamedThreadFactory;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChatBotFactoryImpl implements ChatBotFactory {

	private static final Logger logger = LoggerFactory.getLogger(ChatBotFactoryImpl.class);

	// Os executores do chatbot são executados 'por tenant'...
	private final Executor executor = TenantUtil.makeAware(
			Executors.newCachedThreadPool(new NamedThreadFactory("chatbot-{0}")) );
	
	/**
	 * Runs delayed tasks from agenda on two threads; unlike executor it is not wrapped by
	 * TenantUtil.makeAware.
	 */
	private final ScheduledExecutorService agendador = Executors.newScheduledThreadPool(
			2, new NamedThreadFactory("chatbot-agendado-{0}"));

	// Serviço de controle de acesso
	private AcessoService<Permissao> acessoService;

	// Serviço de configuração remota do servidor de chat
	private ChatConfigRemotoService chatConfigRemotoService;

	// Seletor da fila de atendimento de destino
	private SeletorFilaChat seletorFilaChat;

	// Registro de data e hora dos atendentes
	private final RegistroAtendentesDataHora registroDataHora = new RegistroAtendentesDataHora();

	// Guarda as instâncias de filas de atendentes
	private final LoadingCache<String, FilaAtendentes> filasAtendentes = CacheBuilder.newBuilder().build(
			new CacheLoader<String, FilaAtendentes>() {
		// Called on the first request for a queue name. The cache never expires or evicts, so the
		// FilaAtendentes built here is reused for every later request with that name. It reads
		// chatBotFactoryAdapter when it runs, which is after construction, so that field being
		// declared below this one does no harm.
		@Override
		public FilaAtendentes load(String nomeFila) throws Exception {
			return new FilaAtendentes(chatBotFactoryAdapter, registroDataHora, nomeFila);
		}
	});

	// Fachada usada pelos objetos criados para acessar o restante das funcionalidades do fatory 
	private final ChatBotFactoryAdapter chatBotFactoryAdapter = new ChatBotFactoryAdapter() {

		@Override
		public AcessoService<Permissao> getAcessoService() {
			return ChatBotFactoryImpl.this.getAcessoService();
		}

		@Override
		public ChatConfigRemotoService getChatConfigRemotoService() {
			return ChatBotFactoryImpl.this.getChatConfigRemotoService();
		}

		@Override
		public XMPPTCPConnection abreConexao(String resource) {
			return ChatBotFactoryImpl.this.abreConexao(resource);
		}

		@Override
		public FilaAtendentes getFilaAtendentes() {
			return ChatBotFactoryImpl.this.getFilaAtendentes();
		}

		@Override
		public void executa(Runnable runnable) {
			// Runs on the cached pool, which starts new threads as needed and reuses idle ones, so
			// tasks are never queued behind each other.
			executor.execute(runnable);
		}

		@Override
		public void agenda(Runnable comando, long delay, TimeUnit unidade) {
			// Runs the command once after the delay; the returned future is dropped, so the task
			// cannot be cancelled through this method.
			agendador.schedule(comando, delay, unidade);
		}

		@Override
		public String getJid() {
			return new StringBuilder()
					.append(getChatConfigRemotoService().getLoginInterno())
					.append('@')
					.append(getChatConfigRemotoService().getDominioInterno())
					.toString();
		}
	};

	/**
	 * Each call builds a new bot; the factory keeps no reference to it and only shares the
	 * adapter.
	 */
	@Override
	public ChatBot criaAtendimento(UsuarioChat usu) {
		return new ChatBotAtendimento(chatBotFactoryAdapter, usu);
	}

	@Override
	public ChatBot enviaAnexoPara(UsuarioChat origem, String destino, AnexoChat anexo) {
		return new ChatBotEnvioArquivo(chatBotFactoryAdapter, origem, destino, anexo);
	}

	/**
	 * Asks the seletor for the queue name that matches the current client URA, then returns the
	 * cached instance for that name, creating it on first use; getUnchecked rethrows a loader
	 * failure as an unchecked exception.
	 */
	private FilaAtendentes getFilaAtendentes() {
		String nomeFila = getSeletorFilaChat().filaDestino( getAcessoService().getClienteURA() );
		return filasAtendentes.getUnchecked(nomeFila);
	}

	/**
	 * Opens a new XMPP TCP connection for the given resource and logs it in. Host, port, domain
	 * and credentials are read from the remote config on every call. TLS is required, so a server
	 * that does not offer it fails the connect. The factory keeps no reference to the returned
	 * connection.
	 */
	private XMPPTCPConnection abreConexao(String resource) {
		XMPPTCPConnectionConfiguration.Builder confBuilder =
				XMPPTCPConnectionConfiguration.builder()
				.setHost(getChatConfigRemotoService().getHostInterno())
				.setPort(getChatConfigRemotoService().getPortaInterna())
				.setServiceName(getChatConfigRemotoService().getDominioInterno())
				.setUsernameAndPassword(
						getChatConfigRemotoService().getLoginInterno(),
						getChatConfigRemotoService().getSenhaInterna()
				)
				.setResource(resource)
				.setSecurityMode(ConnectionConfiguration.SecurityMode.required);

		XMPPTCPConnection conn = new XMPPTCPConnection(confBuilder.build());

		try {
			// connect must come before login; a Smack, IO or XMPP failure in either step becomes a
			// RuntimeIOException, so callers handle no checked exceptions.
			conn.connect();
			conn.login();
			logger.debug( "Logado ao servidor de chat" );
		} catch (SmackException | IOException | XMPPException e) {
			conn.disconnect();
			throw new RuntimeIOException(e);
		}

		return conn;
	}

	/**
	 * Throws ConfigurationException instead of returning null when injection did not happen, so a
	 * missing bean shows up at first use with a clear message; the other two getters follow the
	 * same rule.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	@Resource(name="acessoService")
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ChatConfigRemotoService getChatConfigRemotoService() {
		if(chatConfigRemotoService == null) {
			throw new ConfigurationException("Serviço de configuração remota de chat não informado.");
		}
		return chatConfigRemotoService;
	}

	@Resource(name="chatConfigRemotoService")
	public void setChatConfigService(ChatConfigRemotoService chatConfigRemotoService) {
		this.chatConfigRemotoService = chatConfigRemotoService;
	}

	public SeletorFilaChat getSeletorFilaChat() {
		if(this.seletorFilaChat == null) {
			throw new ConfigurationException("Serviço de configuração não informado.");
		}
		return this.seletorFilaChat;
	}

	@Resource(name="seletorFilaChat")
	public void setSeletorFilaChat(SeletorFilaChat seletorFilaChat) {
		this.seletorFilaChat = seletorFilaChat;
	}

	/**
	 * Narrow view of the factory handed to bots and queues: services, new connections, the current
	 * queue, the bot JID, and immediate or delayed task submission.
	 */
	public static interface ChatBotFactoryAdapter {
		public AcessoService<Permissao> getAcessoService();
		public ChatConfigRemotoService getChatConfigRemotoService();
		public XMPPTCPConnection abreConexao(String resource);
		public FilaAtendentes getFilaAtendentes();
		public String getJid();
		public void executa(Runnable runnable);
		public void agenda(Runnable comando, long delay, TimeUnit unidade);
	}

}
