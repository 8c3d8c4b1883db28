/*
 * What the entry of a note does when its informed totals differ from the calculated ones: ignore
 * the difference, refuse the note, or tolerate it up to a configured value.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

public enum AcaoDiferencaDadosFechamento {

	IGNORA,
	RECUSA,
	TOLERA_ATE;

}
