/*
 * Formats offered by the export buttons of the query screens. The identifier is the name of the
 * FormatoRelatorio that produces the file.
 */
package com.ats.relatorio.model.pojo.enumeration;

import com.ats.relatorio.dinamico.FormatoRelatorio;

public enum FormatoExportacao {

	PDF(FormatoRelatorio.PDF),

	EXCEL(FormatoRelatorio.XLS),

	WORD(FormatoRelatorio.RTF);

	private final FormatoRelatorio formatoRelatorio;

	private FormatoExportacao(FormatoRelatorio formatoRelatorio) {
		this.formatoRelatorio = formatoRelatorio;
	}

	/**
	 * @return nome do FormatoRelatorio correspondente (PDF, XLS ou RTF)
	 */
	public String getIdentificador() {
		return formatoRelatorio.name();
	}

}
