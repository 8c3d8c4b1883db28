/*
 * Stand-in for com.itextpdf.text.pdf.PdfReader (iText 5, AGPL, not to be used here): OpenPDF's
 * PdfReader, which reads the PDF.
 */
package com.itextpdf.text.pdf;

import java.io.IOException;
import java.io.InputStream;

public class PdfReader extends com.lowagie.text.pdf.PdfReader {

	public PdfReader(InputStream is) throws IOException {
		super(is);
	}
}
