/*
 * Declares a JAX-RS endpoint where a JSON POST to the resource root is bound to a Heartbeat and
 * handed to recebe. The Heartbeat carries only a conversation context id, and the call returns no
 * body.
 */
package com.ats.framework.facade.webservice;

import java.text.MessageFormat;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

public interface HeartbeatRestFacade {

	@POST
	@Path("/")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON + "; charset=UTF-8")
	public void recebe(Heartbeat heartbeat);

	public static final class Heartbeat {

		private String conversationContextId;

		public String getConversationContextId() {
			return conversationContextId;
		}

		public void setConversationContextId(String conversationContextId) {
			this.conversationContextId = conversationContextId;
		}

		@Override
		public String toString() {
			// MessageFormat prints a null id as the text null, so logging an empty heartbeat does
			// not fail.
			return MessageFormat.format("Heartbeat(conversationContextId={0})", this.conversationContextId);
		}

	}

}
