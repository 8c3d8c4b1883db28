/*
 * Barcode symbologies a label element can print. Interleaved 2 of 5 (INT2OF5) only encodes an even
 * number of digits.
 */
package com.ats.etiqueta.pojo.enumeration;

public enum Barcode {

	CODE128,
	CODE39,
	EAN13,
	EAN8,
	INT2OF5;

}
