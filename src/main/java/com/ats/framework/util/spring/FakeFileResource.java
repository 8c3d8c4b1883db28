/*
 * Resource that gives another resource's content under a file name, such as an XML built in
 * memory that must be attached to an e-mail as a named file.
 */
package com.ats.framework.util.spring;

import java.io.IOException;
import java.io.InputStream;

import org.springframework.core.io.AbstractResource;
import org.springframework.core.io.Resource;

public class FakeFileResource extends AbstractResource {

	private final Resource conteudo;

	private final String nomeArquivo;

	public FakeFileResource(final Resource conteudo, final String nomeArquivo) {
		this.conteudo = conteudo;
		this.nomeArquivo = nomeArquivo;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return conteudo.getInputStream();
	}

	@Override
	public String getFilename() {
		return nomeArquivo;
	}

	@Override
	public long contentLength() throws IOException {
		return conteudo.contentLength();
	}

	@Override
	public String getDescription() {
		return "Arquivo " + nomeArquivo + " [" + conteudo.getDescription() + "]";
	}

}
