/*
 * Answers a ValidationException of a REST service (the program's own message: a rule that the request breaks, such as
 * a print that was not prepared) as 400 with its messages as UTF-8 text. Without it CXF hands the exception to the
 * servlet container, whose error page replaces the message.
 */
package com.ats.framework.facade.webservice.impl;

import com.ats.framework.exception.ValidationException;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.apache.log4j.Logger;

public class ValidationExceptionMapper implements ExceptionMapper<ValidationException> {

	private static final Logger logger = Logger.getLogger(ValidationExceptionMapper.class);

	@Override
	public Response toResponse(ValidationException e) {
		logger.warn("Serviço REST recusado: " + e.getMessage());
		return Response.status(Response.Status.BAD_REQUEST).entity(e.getMessage()).type(MediaType.TEXT_PLAIN + "; charset=UTF-8").build();
	}
}
