/*
 * Generic contract for reading, posting and deleting AbstractEntityGestor subtypes, singly or as
 * lists, plus a query for the latest version date tied to a token.
 */
package com.ats.resulthgestor.webservice;

import com.ats.resulthgestor.model.entity.AbstractEntityGestor;

import java.util.Date;
import java.util.List;

public interface ResulthGestorWebService<Entity extends AbstractEntityGestor> {

    public Entity get(Long id);
    public List<Entity> getAll();
    public void post(Entity entity);
    public void postAll(List<Entity> entity);
    public void delete(Entity entity);
    public void deleteAll(List<Entity> entity);
    public Date ultimoVersion(String token);
}
