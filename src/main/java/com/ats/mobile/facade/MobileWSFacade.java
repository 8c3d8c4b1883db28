/*
 * The JSON REST entry for mobile login, plus an image download endpoint.
 */
package com.ats.mobile.facade;

import com.ats.mobile.model.sync.AcessoUsuarioMobile;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Consumes({ "application/json; charset=UTF-8" })
@Produces({ "application/json; charset=UTF-8"})
public interface MobileWSFacade {

  @POST
  @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
  @Path("/login")
  AcessoUsuarioMobile realizaLogin(AcessoUsuarioMobile acesso);
  
  @GET
  @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
  @Path("/imagem/{id}")
  @Produces("image/*")
  Response getImagem(@PathParam("id") Long id);

}
