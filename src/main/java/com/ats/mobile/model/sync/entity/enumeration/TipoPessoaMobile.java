/*
 * Person kind with two constants, FISICA and JURIDICA, and no behaviour of its own.
 */
package com.ats.mobile.model.sync.entity.enumeration;

public enum TipoPessoaMobile {
	
	FISICA,
	JURIDICA;

}
