/*
 * Stand-in for com.itextpdf.tool.xml.XMLWorkerHelper (iText 5 XML Worker, AGPL, not to be used
 * here): reads the HTML in the given charset, drops the head, style and script blocks (which are
 * no page content), and hands the rest to OpenPDF's HTML parser
 * (com.lowagie.text.html.simpleparser.HTMLWorker), adding the paragraphs, lists and tables it
 * yields to the open document.
 */
package com.itextpdf.tool.xml;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfWriter;
import com.lowagie.text.Element;
import com.lowagie.text.html.simpleparser.HTMLWorker;
import com.lowagie.text.html.simpleparser.StyleSheet;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

public final class XMLWorkerHelper {

	private static final XMLWorkerHelper INSTANCIA = new XMLWorkerHelper();

	private static final Pattern SEM_CONTEUDO = Pattern.compile("(?is)<(head|style|script)\\b.*?</\\1\\s*>");

	private XMLWorkerHelper() {
	}

	public static XMLWorkerHelper getInstance() {
		return INSTANCIA;
	}

	/**
	 * The writer is already bound to the document, so the elements go to the document alone. A
	 * failure of the parser or of the document (an image that can't be read, for example) comes
	 * out as an IOException.
	 */
	public void parseXHtml(PdfWriter writer, Document doc, InputStream in, Charset charset) throws IOException {
		String html = SEM_CONTEUDO.matcher(IOUtils.toString(in, charset)).replaceAll("");
		try {
			for (Element elemento : HTMLWorker.parseToList(new StringReader(html), new StyleSheet())) {
				doc.add(elemento);
			}
		} catch (com.lowagie.text.ExceptionConverter | com.lowagie.text.DocumentException e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
