/*
 * Declares one query returning the MetaGeralAux list for a given idVendedor.
 */
package com.ats.basico.model.service;

import com.ats.basico.model.pojo.auxiliar.MetaGeralAux;

import java.util.List;

/**
 * <h1>Servicos das metas gerais.</h1>
 */
public interface MetaGeralAuxService {

	List<MetaGeralAux> listaMetasPorIdVendedor(Long idVendedor);

}
