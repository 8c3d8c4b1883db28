/*
 * Output formats a report can be generated in, each with the MIME type sent to the browser and the
 * extension of the downloaded file. The constant name is the text the print dialogs keep as the
 * chosen format.
 */
package com.ats.relatorio.dinamico;

public enum FormatoRelatorio {

	PDF("application/pdf", "pdf"),

	RTF("application/rtf", "rtf"),

	XLS("application/vnd.ms-excel", "xls");

	private final String mime;

	private final String extensao;

	private FormatoRelatorio(String mime, String extensao) {
		this.mime = mime;
		this.extensao = extensao;
	}

	public String getMime() {
		return mime;
	}

	public String getExtensao() {
		return extensao;
	}

}
