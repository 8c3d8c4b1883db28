/*
 * Extends the generic gestor web service contract with one notification call over a batch of
 * minimum-stock entities.
 */
package com.ats.resulthgestor.webservice;

import com.ats.resulthgestor.model.entity.EstoqueMinimoResulthGestor;

import java.util.List;

public interface EstoqueMinimoResulthGestorWebService<Entity extends EstoqueMinimoResulthGestor> extends ResulthGestorWebService<Entity> {

    public void emiteNotificacao(List<Entity> list);
}
