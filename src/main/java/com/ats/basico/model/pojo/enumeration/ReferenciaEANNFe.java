/*
 * Which code of the item goes in the EAN field of an NF-e item: its common reference (when it is a GTIN), or none.
 */
package com.ats.basico.model.pojo.enumeration;

public enum ReferenciaEANNFe {

	REFERENCIA_COMUM, SEM_GTIN;

}
