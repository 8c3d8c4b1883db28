/*
 * File details of a generated report: the MIME type of each format and the name of the downloaded
 * file, made of the report's template name (or its name) and the format's extension, or .zip when
 * the file goes zipped.
 */
package com.ats.relatorio.util;

import com.ats.framework.util.StringUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.model.pojo.Relatorio;

public final class ReportFileUtil {

	private ReportFileUtil() {
	}

	/**
	 * @return tipo MIME do formato, ou application/octet-stream sem formato
	 */
	public static String getMime(FormatoRelatorio formato) {
		return formato == null ? "application/octet-stream" : formato.getMime();
	}

	/**
	 * Nome do arquivo do relatório, por exemplo relatorioComissao.pdf ou relatorioComissao.zip.
	 * 
	 * @param rel Relatório gerado.
	 * @param formato Nome do FormatoRelatorio.
	 * @param zip Se o arquivo vai compactado.
	 */
	public static String getFileName(Relatorio rel, String formato, boolean zip) {
		String nome = rel == null ? null : StringUtil.coalesce(rel.getNomeModelo(), rel.getNome());
		if (nome == null || nome.trim().isEmpty()) {
			nome = "relatorio";
		}
		// Only letters, digits, '-' and '_' go into the header value of the download.
		nome = nome.trim().replaceAll("[^A-Za-z0-9_\\-]", "_");
		String extensao;
		if (zip) {
			extensao = "zip";
		}
		else {
			extensao = formato == null || formato.isEmpty() ? "" : FormatoRelatorio.valueOf(formato).getExtensao();
		}
		return extensao.isEmpty() ? nome : nome + "." + extensao;
	}

}
