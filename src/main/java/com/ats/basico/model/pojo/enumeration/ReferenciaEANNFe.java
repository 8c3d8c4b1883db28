/*
 * Which code of the item goes in the EAN field of an NF-e item: the bar code, or none.
 */
package com.ats.basico.model.pojo.enumeration;

public enum ReferenciaEANNFe {

	CODIGO_BARRAS, SEM_GTIN;

}
