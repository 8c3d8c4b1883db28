/*
 * A generic JSON REST contract for mobile entities. The list read pages with version, lastId and
 * limit. Create receives the raw JSON text, and reads and deletes go by id in the path.
 */
package com.ats.mobile.facade;

import com.ats.mobile.model.sync.entity.AbstractEntityMobile;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Consumes({ "application/json; charset=UTF-8" })
@Produces({ "application/json; charset=UTF-8"})
public interface EntityMobileWSFacade<Entity extends AbstractEntityMobile> {

  @GET
  @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
  List<Entity> getListaEntities(@QueryParam("version") Long version, @QueryParam("lastId") Long lastId, @QueryParam("limit") Integer limit);

  // The body is taken as an unparsed string, so turning it into the entity happens in the
  // implementation.
  @POST
  @Path("/post")
  @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
  Entity addEntity(String jsonEntity);

  @GET
  @Path("/{id}")
  @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
  Entity getEntity(@PathParam("id") Long id);

  @DELETE
  @Path("/{id}")
  @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
  Boolean deleteEntity(@PathParam("id") Long id);
  
}
