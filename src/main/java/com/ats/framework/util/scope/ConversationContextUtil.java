/*
 * Carries the conversation context of MyFaces Orchestra from a request to a worker thread: the
 * request reads the id of its context, and the thread, once it has the request attributes,
 * activates the context with that id so conversation-scoped beans resolve as in the request.
 */
package com.ats.framework.util.scope;

import org.apache.myfaces.orchestra.conversation.ConversationContext;
import org.apache.myfaces.orchestra.conversation.ConversationManager;

public class ConversationContextUtil {

	private ConversationContextUtil() {
	}

	/**
	 * Id of the current conversation context; null outside a request or without a context.
	 */
	public static String getConversationContextId() {
		ConversationManager gerenciador = ConversationManager.getInstance(false);
		if (gerenciador == null || !gerenciador.hasConversationContext()) {
			return null;
		}
		Long id = gerenciador.getConversationContextId();
		return id == null ? null : id.toString();
	}

	/**
	 * Activates the context with the id in this thread; null, or an id with no context, leaves
	 * the thread as it is.
	 */
	public static void setConversationContextId(final String id) {
		if (id == null) {
			return;
		}
		ConversationManager gerenciador = ConversationManager.getInstance();
		ConversationContext contexto = gerenciador.getConversationContext(Long.valueOf(id));
		if (contexto != null) {
			gerenciador.activateConversationContext(contexto);
		}
	}

}
