/*
 * Stand-in for com.itextpdf.text.pdf.parser.PdfTextExtractor (iText 5, AGPL, not to be used
 * here): extracts the text of a page (numbered from 1) with OpenPDF's text extractor.
 */
package com.itextpdf.text.pdf.parser;

import com.itextpdf.text.pdf.PdfReader;

import java.io.IOException;

public final class PdfTextExtractor {

	private PdfTextExtractor() {
	}

	public static String getTextFromPage(PdfReader reader, int pagina) throws IOException {
		return new com.lowagie.text.pdf.parser.PdfTextExtractor(reader).getTextFromPage(pagina);
	}
}
