/*
 * Location of the other party of an operation: same state (CFOP 1/5), another state (2/6) or
 * abroad (3/7).
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum ProcedenciaDestino {

	NAMESMAUF, INTERESTADUAL, EXTERIOR;

}
