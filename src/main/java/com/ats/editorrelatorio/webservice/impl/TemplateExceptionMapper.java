/*
 * Turns any TemplateException raised by a resource into an HTTP 422 response with a JSON body, and
 * logs the exception at warn level with its stack trace.
 */
package com.ats.editorrelatorio.webservice.impl;

import com.ats.editorrelatorio.exception.TemplateCompositeException;
import com.ats.editorrelatorio.exception.TemplateException;
import com.google.common.collect.ImmutableMap;

import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TemplateExceptionMapper implements ExceptionMapper<TemplateException> {

	private static final Logger logger = LoggerFactory.getLogger(TemplateExceptionMapper.class);

	/**
	 * Código HTTP 422 (Unprocessable Entity).
	 */
	private static final int UNPROCESSABLE_ENTITY = 422;

	@Override
	public Response toResponse(TemplateException e) {
		logger.warn("Erro ao processar o template do editor de relatório.", e);
		// Content-Type is set explicitly so the error body goes out as UTF-8 JSON whatever the
		// failing endpoint declared in @Produces.
		return Response.status(UNPROCESSABLE_ENTITY).entity(montaErro(e)).header(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON + "; charset=UTF-8").build();
	}

	/**
	 * The body always holds erro with the message, and composite exceptions add detalhes with
	 * their error list; ImmutableMap rejects nulls, so both must be non-null.
	 */
	private ImmutableMap<String, ?> montaErro(TemplateException e) {
		if (e instanceof TemplateCompositeException) {
			TemplateCompositeException tce = (TemplateCompositeException) e;
			return ImmutableMap.of("erro", e.getMessage(), "detalhes", tce.getErros());
		} else {
			return ImmutableMap.of("erro", e.getMessage());
		}
	}

}
