/*
 * Writes the content of a download into a temporary file (deleted when the JVM stops) and
 * describes it as an InformacaoDownload whose content reads that file.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.service.util.TempFileService;
import com.ats.framework.util.io.OutputCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

import org.springframework.core.io.FileSystemResource;

public class TempFileServiceImpl implements TempFileService, Serializable {

	private static final long serialVersionUID = -6890223718917669458L;

	/** Pasta dos arquivos; a temporária do sistema quando não informada. */
	private File pasta;

	@Override
	public InformacaoDownload geraDownloadTemporario(String nomeArquivo, String mime, OutputCallback callback) {
		try {
			File arquivo = File.createTempFile("download-", ".tmp", pasta);
			arquivo.deleteOnExit();
			OutputStream saida = new BufferedOutputStream(new FileOutputStream(arquivo));
			try {
				callback.produzConteudo(saida);
			} finally {
				saida.close();
			}
			return new InformacaoDownload(nomeArquivo, mime, new FileSystemResource(arquivo));
		} catch (IOException e) {
			throw new RuntimeIOException("Não foi possível gerar o arquivo " + nomeArquivo, e);
		}
	}

	public File getPasta() {
		return pasta;
	}

	public void setPasta(File pasta) {
		this.pasta = pasta;
	}

}
