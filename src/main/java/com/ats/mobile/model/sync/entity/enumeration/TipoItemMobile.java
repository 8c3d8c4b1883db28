/*
 * The two kinds of item, PRODUTO and SERVICO, as held by ItemMobile.tipo.
 */
package com.ats.mobile.model.sync.entity.enumeration;

public enum TipoItemMobile {
	
	PRODUTO,
	SERVICO
	;

}
