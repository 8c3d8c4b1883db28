/*
 * Filter on whether an order was already sent to the ECF point of sale.
 */
package com.ats.venda.model.pojo.enumeration;

public enum PdvExportadoParaEcf {

	EXPORTADO,
	NAO_EXPORTADO,
	AMBOS;
}
