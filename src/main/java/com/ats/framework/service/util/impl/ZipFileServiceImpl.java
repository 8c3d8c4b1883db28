/*
 * Packs the generated files into one zip (arquivo-1.<extensao>, arquivo-2.<extensao>...) and
 * sends it as the response of the current JSF request, ending the request.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.service.util.ZipFileService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

public class ZipFileServiceImpl implements ZipFileService, Serializable {

	private static final long serialVersionUID = -2286917779584998094L;

	/** Nome do zip enviado. */
	private String nomeArquivo = "arquivos.zip";

	/** Extensão dos arquivos dentro do zip. */
	private String extensao = "pdf";

	/**
	 * Order matters here: the buffered response is reset before the zip headers are set, and
	 * responseComplete is called only after a successful write, so JSF does not render its page
	 * after the zip.
	 */
	@Override
	public void geraZipArquivoMultiplo(List<ByteArrayOutputStream> arquivos) {
		FacesContext faces = FacesContext.getCurrentInstance();
		// There is no FacesContext outside a JSF request, for example on a background thread, so
		// this fails before touching any response.
		if (faces == null) {
			throw new ConfigurationException("O download do zip requer uma requisição da interface web.");
		}
		ExternalContext contexto = faces.getExternalContext();
		contexto.responseReset();
		contexto.setResponseContentType("application/zip");
		contexto.setResponseHeader("Content-Disposition", "attachment; filename=\"" + nomeArquivo + "\"");
		try {
			OutputStream saida = contexto.getResponseOutputStream();
			escreve(arquivos, saida);
			saida.flush();
		} catch (IOException e) {
			throw new RuntimeIOException("Não foi possível enviar o arquivo compactado.", e);
		}
		// Skips the render phase; without it the view's HTML would be appended after the zip
		// bytes.
		faces.responseComplete();
	}

	/**
	 * Escreve o zip com um arquivo por item da lista.
	 */
	protected void escreve(List<ByteArrayOutputStream> arquivos, OutputStream saida) throws IOException {
		// The stream is finished but not closed, which leaves the response stream open for the
		// container.
		ZipOutputStream zip = new ZipOutputStream(saida);
		int numero = 1;
		for (ByteArrayOutputStream arquivo : arquivos) {
			// Postfix increment numbers entries from 1, giving arquivo-1.pdf then arquivo-2.pdf;
			// an empty list yields a zip with no entries.
			zip.putNextEntry(new ZipEntry("arquivo-" + numero++ + "." + extensao));
			arquivo.writeTo(zip);
			zip.closeEntry();
		}
		// Writes the zip's central directory; without it the archive cannot be read.
		zip.finish();
	}

	public String getNomeArquivo() {
		return nomeArquivo;
	}

	public void setNomeArquivo(String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}

	public String getExtensao() {
		return extensao;
	}

	public void setExtensao(String extensao) {
		this.extensao = extensao;
	}

}
