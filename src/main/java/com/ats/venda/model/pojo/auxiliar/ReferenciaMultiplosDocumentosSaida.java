/*
 * A closing that refers to several outgoing fiscal documents, held in a collection of type D.
 */
package com.ats.venda.model.pojo.auxiliar;

public interface ReferenciaMultiplosDocumentosSaida<D> {

	D getDocumentos();
}
