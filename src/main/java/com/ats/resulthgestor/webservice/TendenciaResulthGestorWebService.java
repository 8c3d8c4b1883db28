/*
 * Adds to the generic gestor contract a per-token query that returns TendenciaFilterResulthGestor
 * configurations for sales trend entities.
 */
package com.ats.resulthgestor.webservice;

import com.ats.resulthgestor.model.auxiliar.TendenciaFilterResulthGestor;
import com.ats.resulthgestor.model.entity.TendenciaVendasResulthGestor;

import java.util.List;

public interface TendenciaResulthGestorWebService<Entity extends TendenciaVendasResulthGestor> extends ResulthGestorWebService<Entity>{
    
    public List<TendenciaFilterResulthGestor> configuracaoTendencia(String token);
}
