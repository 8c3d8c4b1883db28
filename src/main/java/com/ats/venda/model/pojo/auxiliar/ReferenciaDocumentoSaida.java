/*
 * A closing that refers to a single outgoing fiscal document.
 */
package com.ats.venda.model.pojo.auxiliar;

public interface ReferenciaDocumentoSaida {

	DocumentoEncerramentoSaida getDocumento();
}
