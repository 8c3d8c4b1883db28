/*
 * Stand-in for com.itextpdf.text.pdf.PdfWriter (iText 5, AGPL, not to be used here): binds the
 * document to the output stream through OpenPDF's PdfWriter, which writes the PDF.
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import java.io.OutputStream;

public class PdfWriter {

	private final com.lowagie.text.pdf.PdfWriter escritor;

	private PdfWriter(com.lowagie.text.pdf.PdfWriter escritor) {
		this.escritor = escritor;
	}

	public static PdfWriter getInstance(Document document, OutputStream os) throws DocumentException {
		try {
			return new PdfWriter(com.lowagie.text.pdf.PdfWriter.getInstance(document, os));
		} catch (com.lowagie.text.DocumentException e) {
			throw new DocumentException(e);
		}
	}

	public void flush() {
		escritor.flush();
	}

	/**
	 * Does nothing once Document.close has closed the writer.
	 */
	public void close() {
		escritor.close();
	}
}
