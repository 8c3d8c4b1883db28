/*
 * Checks whether a tenant, given by its code, is licensed for Resulth Gestor, inside a read-only
 * transaction that is joined if one exists but is not required.
 */
package com.ats.resulthgestor.facade;

import java.io.Serializable;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface AcessoResulthGestorFacade extends Serializable {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Boolean possuiAcessoResulthGestor(String codigoInquilino);
}
