/*
 * Implements the chat REST contract on top of the injected chat configuration and session
 * services. info prebinds an XMPP session over BOSH and returns its JID, SID and RID to the
 * client. The endpoint and domain come from the configuration service, and the credentials from
 * the session service. enviaArquivo reads three multipart parts, wraps the file in an AnexoChat
 * that reads the attachment on demand, and hands it to the session service. The service getters
 * fail fast with ConfigurationException when injection is missing.
 */
package com.ats.chat.webservice.impl;

import ca.seldanor.xmpp.prebind.XMPPPrebind;
import ca.seldanor.xmpp.prebind.XMPPPrebindException;
import ca.seldanor.xmpp.prebind.classes.SessionInfo;

import com.ats.chat.service.AnexoChat;
import com.ats.chat.service.ChatConfigService;
import com.ats.chat.service.ChatSessionService;
import com.ats.chat.webservice.ChatRestFacade;
import com.ats.chat.webservice.PrebindInfo;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.scope.ConversationContextUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;

import javax.annotation.Resource;
import javax.ws.rs.core.Response;

import org.apache.cxf.jaxrs.ext.multipart.Attachment;
import org.apache.cxf.jaxrs.ext.multipart.MultipartBody;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChatRestFacadeImpl implements ChatRestFacade {
	private static final Logger logger = LoggerFactory.getLogger(ChatRestFacadeImpl.class);
	private ChatConfigService chatConfigService;
	private ChatSessionService chatSessionService;

	@Override
	public PrebindInfo info() {
		SessionInfo sessionInfo;
		try {
			// The inner try retries exactly once, and only for XMPPPrebindException. A failure in
			// the retry, or any other exception, reaches the outer catch and is wrapped in
			// RuntimeIOException.
			try {
				sessionInfo = prebind();
			} catch (XMPPPrebindException e) {
				logger.warn("Falha ao realizar o prebinding; tentando novamente.", e);
				// Clears the session state before retrying, so the second prebind reads JID and
				// password from the session service afresh.
				getChatSessionService().limpa();
				sessionInfo = prebind();
			}
		} catch (Exception e) {
			throw new RuntimeIOException("Erro ao conectar ao realizar o binding da sessão de chat.", e);
		}

		// Copies only jid, sid and rid into the DTO that is serialized as JSON.
		PrebindInfo info = new PrebindInfo();
		info.setJid(sessionInfo.getJid());
		info.setSid(sessionInfo.getSid());
		info.setRid(sessionInfo.getRid());
		return info;
	}

	@Override
	public Response abreAtendimento() {
		getChatSessionService().abreAtendimento();
		return semProblemas();
	}

	@Override
	public Response enviaArquivo(MultipartBody body) {
		logger.debug("Entrando em enviaArquivo({})", body);
		String destinatario;
		long tamanho;
		Attachment anexo;
		try {
			destinatario = leString(body, "destinatario");
			// leString trims the text, so a part holding " 2048\n" parses to 2048. A non-numeric
			// size throws NumberFormatException, which is caught below and wrapped.
			tamanho = Long.parseLong(leString(body, "tamanho"), 10);
			anexo = body.getAttachment("arquivo");
		} catch (Exception e) {
			throw new RuntimeIOException("Erro ao ler os parâmetros", e);
		}

		// The size reported is the one the client sent in "tamanho"; it is not measured from the
		// uploaded stream.
		final AnexoChat anexoChat = anexoChat(anexo, tamanho);
		logger.debug("Anexo: {}", anexoChat);
		getChatSessionService().enviaAnexoPara(destinatario, anexoChat);
		return semProblemas();
	}

	private String leString(MultipartBody body, String nome) throws IOException {
		// Reads the whole part into a string, so it suits only small text fields.
		return IOUtil.leParaString(body.getAttachment(nome).getDataHandler().getInputStream()).trim();
	}

	private Response semProblemas() {
		return Response.ok("OK").build();
	}

	private AnexoChat anexoChat(final Attachment anexo, final long tamanho) {
		// The anonymous AnexoChat reads name, MIME type and stream from the attachment on every
		// call instead of copying them. A checked IOException is turned into RuntimeIOException.
		return new AnexoChat() {
			@Override
			public String getNome() {
				return anexo.getContentDisposition().getParameter("filename");
			}

			@Override
			public String getMime() {
				return anexo.getDataHandler().getContentType();
			}

			@Override
			public InputStream getInputStream() {
				try {
					return anexo.getDataHandler().getInputStream();
				} catch (IOException e) {
					throw new RuntimeIOException("Erro ao abrir o anexo", e);
				}
			}

			@Override
			public long getTamanho() {
				return tamanho;
			}

			@Override
			public String toString() {
				// Calls getMime and getNome, so the debug log in enviaArquivo reads the content
				// disposition. MessageFormat formats the size by locale; 2048 gives "2,048 bytes"
				// in English.
				return MessageFormat.format("ArquivoChat \"{0}\" \"{1}\", {2} bytes", getMime(), getNome(), tamanho);
			}
		};
	}

	/**
	 * Realiza o prebinding para a criação de uma sessão XMPP.
	 * 
	 * @return As informações de uma sessão XMPP válida.
	 */
	private SessionInfo prebind() throws Exception {
		URL bosh = getChatConfigService().getEnderecoBosh();
		// URL.getPort returns -1 when the BOSH address has no explicit port, so the configured
		// address needs one. The resource name "ResulthWeb-" plus the conversation context id
		// gives each conversation its own resource.
		XMPPPrebind xmppPrebind = new XMPPPrebind(bosh.getHost(), getChatConfigService().getDominio(),
				bosh.getPath(), Integer.toString(bosh.getPort()), new StringBuilder("ResulthWeb-")
						.append(ConversationContextUtil.getConversationContextId()).toString(), false, false);

		// connect must run before auth, and session info is only read after authentication
		// succeeds.
		xmppPrebind.connect(getChatSessionService().getJid(), getChatSessionService().getSenhaXmpp());
		xmppPrebind.auth();

		SessionInfo sessionInfo = xmppPrebind.getSessionInfo();

		return sessionInfo;
	}

	public ChatConfigService getChatConfigService() {
		if (chatConfigService == null)
			throw new ConfigurationException("Serviço de configuração de chat não informado.");
		return chatConfigService;
	}

	@Resource(name = "chatConfigService")
	public void setChatConfigService(ChatConfigService chatConfigService) {
		this.chatConfigService = chatConfigService;
	}

	public ChatSessionService getChatSessionService() {
		if (chatSessionService == null)
			throw new ConfigurationException("Serviço de sessão de chat não foi informado.");
		return chatSessionService;
	}

	@Resource(name = "chatSessionService")
	public void setChatSessionService(ChatSessionService chatSessionService) {
		this.chatSessionService = chatSessionService;
	}
}
