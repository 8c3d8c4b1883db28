/*
 * Which date limits the products listed for price readjustment: the manual change of the cost or
 * the entry of the note.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

public enum TipoPeriodoReajuste {

	ALTERACAO_MANUAL,
	NOTA_ENTRADA;

}
