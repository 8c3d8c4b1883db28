/*
 * Exposes chat state and settings to the user interface by delegating every call to the session
 * and configuration services. Both services are injected by name through @Resource. The service
 * getters throw ConfigurationException when injection has not happened, so any public method fails
 * with a clear configuration error rather than a NullPointerException. Only getJid handles errors;
 * the other methods let service exceptions reach the caller.
 */
package com.ats.chat.view;

import com.ats.chat.service.ChatConfigService;
import com.ats.chat.service.ChatSessionService;
import com.ats.framework.exception.ConfigurationException;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Suporte geral à interface do serviço de chat
 */
public class ChatBean {
	private static final Logger logger = LoggerFactory.getLogger(ChatBean.class);
	private ChatSessionService chatSessionService;
	private ChatConfigService chatConfigService;

	/**
	 * @return {@code true} se o chat deve ser renderizado
	 */
	public boolean isChatPermitido() {
		return getChatSessionService().isChatPermitido();
	}

	/**
	 * @return O endereço do serviço (BOSH) do chat
	 */
	public String getBoshUrl() {
		return getChatConfigService().getEnderecoBosh().toString();
	}

	/**
	 * @return JID utilizado pelo usuário no chat.
	 */
	public String getJid() {
		try {
			// Any failure while obtaining the JID is logged as a warning and turned into null, so
			// the view gets an empty value instead of an error.
			return getChatSessionService().getJid();
		} catch (Exception e) {
			logger.warn("Erro ao obter o JID do usuário", e);
			return null;
		}
	}

	/**
	 * @return Apelido utilizado no MUC caso o usuário não pode ser autenticado
	 */
	public String getNick() {
		return getChatSessionService().getNick();
	}

	/**
	 * @return {@code true} se o chat deve ser mostrado.
	 */
	public boolean isChatVisivel() {
		// The chat counts as visible only when it is permitted and the session flag is also on. A
		// permitted chat with the flag off, or a refused chat with the flag on, both give false.
		if (isChatPermitido() && getChatSessionService().isChatVisivel())
			return true;
		return false;
	}

	public void comutaChatVisivel() {
		// Flips the session flag whether or not the chat is permitted, so visibility and
		// permission stay independent of each other.
		boolean visivel = getChatSessionService().isChatVisivel();
		getChatSessionService().setChatVisivel(!visivel);
	}

	public ChatSessionService getChatSessionService() {
		if (chatSessionService == null)
			throw new ConfigurationException("Serviço de sessão do chat não informado.");
		return chatSessionService;
	}

	@Resource(name = "chatSessionService")
	public void setChatSessionService(ChatSessionService chatSessionService) {
		this.chatSessionService = chatSessionService;
	}

	public ChatConfigService getChatConfigService() {
		if (chatConfigService == null)
			throw new ConfigurationException("Serviço de configuração do chat não informado.");
		return chatConfigService;
	}

	@Resource(name = "chatConfigService")
	public void setChatConfigService(ChatConfigService chatConfigService) {
		this.chatConfigService = chatConfigService;
	}
}
