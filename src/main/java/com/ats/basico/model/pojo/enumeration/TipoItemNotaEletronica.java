/*
 * Kind of item an electronic note carries: products (NF-e) or services (NFS-e).
 */
package com.ats.basico.model.pojo.enumeration;

public enum TipoItemNotaEletronica {

	PRODUTO, SERVICO;

}
