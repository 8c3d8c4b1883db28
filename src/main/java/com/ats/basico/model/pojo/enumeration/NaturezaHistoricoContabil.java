/*
 * Nature an accounting history text applies to: debit, credit or either.
 */
package com.ats.basico.model.pojo.enumeration;

public enum NaturezaHistoricoContabil {

	DEBITO, CREDITO, INDIFERENTE;

}
