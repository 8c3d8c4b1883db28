/*
 * Authority an electronic note goes to: the state (NF-e), the city (NFS-e) or the state as a
 * consumer note (NFC-e).
 */
package com.ats.basico.model.pojo.enumeration;

public enum TipoNotaEletronica {

	ESTADO, PREFEITURA, NFC_E;

}
