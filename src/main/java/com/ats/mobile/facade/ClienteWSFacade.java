/*
 * Adds to the generic mobile entity REST contract a client history read at /{id}/historico.
 */
package com.ats.mobile.facade;

import com.ats.mobile.model.sync.entity.pessoa.ClienteHistorico;
import com.ats.mobile.model.sync.entity.pessoa.PessoaMobile;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ClienteWSFacade<Entity extends PessoaMobile> extends EntityMobileWSFacade<Entity> {

  @GET
  @Path("/{id}/historico")
  @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
  ClienteHistorico getHistorico(@PathParam("id") Long id);

}
