/*
 * Maps any Throwable from the mobile JAX-RS resources to a JSON ResponseErrorMobile.
 * ValidationException gives 400 with all its messages; SyncMobileException gives its own status,
 * or 500 when it has none, with its message; WebApplicationException keeps its status code but
 * adds no message. Anything else becomes 500 with a generic support message. The public static
 * montaResposta lets MobileAuthenticatorInterceptor build error bodies in the same format.
 */
package com.ats.mobile.jaxrs;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.mobile.exception.SyncMobileException;
import com.ats.mobile.model.sync.ResponseErrorMobile;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.apache.log4j.Logger;

@Provider
public class MobileExceptionMapper implements ExceptionMapper<Throwable> {

	private final Logger logger = Logger.getLogger(MobileExceptionMapper.class);
	
	@Override
	public Response toResponse(Throwable e) {
		ResponseErrorMobile response = new ResponseErrorMobile();
		
		if(e instanceof ValidationException) {
			response.setStatus(Status.BAD_REQUEST);
			for (String msg : ((ValidationException)e).getMensagens().getMensagens()) {
				response.addMessage(msg);
			}
		} else if(e instanceof SyncMobileException) {
			SyncMobileException exception = (SyncMobileException) e;
			response.setStatus(exception.getStatus() == null ? Status.INTERNAL_SERVER_ERROR : exception.getStatus());
			response.addMessage(NullUtil.stringNotNull(exception.getMessage()));
		} else if(e instanceof WebApplicationException) {
			WebApplicationException exception = (WebApplicationException) e;
			// No message is added, so the client sees only the status code.
			response.setStatus(Status.fromStatusCode(exception.getResponse().getStatus()));
		}
		
		// When no branch above set a status, the generic 500 applies and the full error is logged.
		if(response.getCode() == null) {
			response.setStatus(Status.INTERNAL_SERVER_ERROR);
			response.addMessage("Erro inesperado. Favor, contactar o suporte.");
			logger.error("Erro durante a última sincronização.", e);
		} else {
			logger.error("Falha durante chamado do WS mobile.", e);
		}
		
		return montaResposta(response);
	}
	
	public static Response montaResposta(Status status, String... mensagens) {
		return montaResposta(new ResponseErrorMobile(status, mensagens));
	}
	
	/**
	 * The explicit header declares UTF-8 so accented messages decode correctly on the client.
	 */
	private static Response montaResposta(ResponseErrorMobile response) {
		return Response
				.status(response.getCode())
				.entity(response)
				.type("application/json")
				.header("Content-Type", "application/json; charset=UTF-8")
				.build();
	}
}
