/*
 * Stand-in for com.itextpdf.text.ExceptionConverter (iText 5, AGPL, not to be used here): an
 * unchecked wrapper of a checked exception raised while writing the PDF, whose message is the
 * wrapped exception's message (for example "The document has no pages.").
 */
package com.itextpdf.text;

public class ExceptionConverter extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ExceptionConverter(Exception causa) {
		super(causa.getMessage(), causa);
	}
}
