/*
 * Nature of an accounting account: debit or credit.
 */
package com.ats.basico.model.pojo.enumeration;

public enum NaturezaContaContabil {

	DEBITO, CREDITO;

}
