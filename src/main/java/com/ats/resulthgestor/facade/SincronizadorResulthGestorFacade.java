/*
 * Contract for one entity synchronizer: sincroniza runs one pass, seguencia returns its ordering
 * number, and processaTokenSincronizacao is applied to each batch before it is sent.
 */
package com.ats.resulthgestor.facade;

import com.ats.resulthgestor.model.entity.AbstractEntityGestor;

import java.util.List;

public interface SincronizadorResulthGestorFacade<Entity extends AbstractEntityGestor> {

	public void sincroniza();

	public Integer seguencia();

	public void processaTokenSincronizacao(List<Entity> entidades);
}
