/*
 * Which product reference the lines of an inventory collector file carry.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum RefConsideradaDigitacaoInventario {

	REFERENCIA_PRINCIPAL, REFERENCIA_FABRICANTE, REFERENCIA_ANTIGA, REFERENCIA_GRADE;

}
