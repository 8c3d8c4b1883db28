/*
 * Declares the REST contract for background downloads: one endpoint returns processing status as
 * JSON for a numeric id, and another streams the finished file stored under the same id.
 */
package com.ats.framework.facade.webservice;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

public interface BackgroundDownloadRestFacade {
	
	/** Consulta o status de processamento */
	@GET
	@Path("/status/{id: \\d+}/")
	@Produces("application/json; charset=UTF-8")
	public Response getStatus(@PathParam("id") long id);

    /** Baixa o arquivo */
    @GET
    @Path("/download/{id: \\d+}/")
    public Response baixaArquivo(@PathParam("id") long id);
	
}
