/*
 * Stand-in for com.itextpdf.text.DocumentException (iText 5, AGPL, not to be used here): the
 * checked exception of a document that could not be written, carrying OpenPDF's cause.
 */
package com.itextpdf.text;

public class DocumentException extends Exception {

	private static final long serialVersionUID = 1L;

	public DocumentException(Exception causa) {
		super(causa.getMessage(), causa);
	}
}
