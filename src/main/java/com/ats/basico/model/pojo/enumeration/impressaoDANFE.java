/*
 * Which reference of the item the DANFE prints as product code: the common reference or the
 * manufacturer reference.
 */
package com.ats.basico.model.pojo.enumeration;

public enum impressaoDANFE {

	REFERENCIA_COMUM, REFERENCIA_FABRICANTE;

}
