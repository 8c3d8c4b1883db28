/*
 * Stand-in for com.itextpdf.text.Document (iText 5, AGPL, not to be used here): the document of
 * OpenPDF (com.lowagie.text.Document), which does the work. close reports a failure of the PDF
 * writer, such as a document without pages, as this package's ExceptionConverter.
 */
package com.itextpdf.text;

import com.lowagie.text.Rectangle;

public class Document extends com.lowagie.text.Document {

	public Document(Rectangle pageSize, float marginLeft, float marginRight, float marginTop, float marginBottom) {
		super(pageSize, marginLeft, marginRight, marginTop, marginBottom);
	}

	@Override
	public void close() {
		try {
			super.close();
		} catch (com.lowagie.text.ExceptionConverter e) {
			throw new ExceptionConverter(e.getException());
		}
	}
}
