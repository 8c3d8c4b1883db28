/*
 * Print view of a report: one line per record or a summarised view.
 */
package com.ats.basico.model.pojo.enumeration;

public enum GenericTipoVisaoImpressao {

	ANALITICO, SINTETICO;

}
