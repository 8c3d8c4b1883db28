/*
 * Which products the readjustment of prices of changed costs lists: those with grade control or
 * those without.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

public enum TipoFiltragemPodutoReajusteCustoAlterado {

	PRODUTOS_COM_CONTROLE_GRADE,
	PRODUTOS_SEM_CONTROLE_GRADE;

}
