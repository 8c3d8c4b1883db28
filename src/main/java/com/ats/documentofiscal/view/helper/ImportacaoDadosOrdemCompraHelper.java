/*
 * Two importaDados overloads: one copies an OrdemCompra into a NotaEntradaMercadoria, and the
 * other takes a Long id and a DocumentoEntradaSimples.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.OrdemCompra;

public interface ImportacaoDadosOrdemCompraHelper {

	void importaDados(OrdemCompra ordem, NotaEntradaMercadoria popupNota);

	void importaDados(Long id, DocumentoEntradaSimples notaEntrada);
}
