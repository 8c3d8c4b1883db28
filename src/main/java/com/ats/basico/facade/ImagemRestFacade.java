/*
 * JAX-RS contract for product images, with a POST that receives raw octet-stream bytes and a GET
 * that returns an image chosen by product, grade, level or name. Both methods are declared to
 * produce UTF-8 JSON and to run in a writable transaction.
 */
package com.ats.basico.facade;

import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Consumes("application/octet-stream")
@Produces("application/json; charset=UTF-8")
public interface ImagemRestFacade {
	
	@POST
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	Response salvarImagem(@Context HttpServletRequest request, @PathParam("fileId") long  fileId, InputStream fileInputStream ) throws Throwable;

	@GET
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	Response baixarImagem(@Context HttpServletRequest request, @QueryParam("produtoId") long  produtoId, @QueryParam("gradeId") long gradeId, @QueryParam("nivel") int nivel, @QueryParam("nome") String nome);

}
