/*
 * Lists the possible electronic invoice integration mechanisms as plain constants with no
 * behaviour.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

public enum MecanismoIntegracaoNotaEletronica {
	
	ATS,
	NEOGRID,
	MIGRATE;

}
