/*
 * Kind of user script: an SQL query, an HQL query or an SQL update script.
 */
package com.ats.basico.model.pojo.enumeration;

public enum TipoScriptSQL {

	CONSULTA_SQL, CONSULTA_HQL, SCRIPT_SQL;

}
