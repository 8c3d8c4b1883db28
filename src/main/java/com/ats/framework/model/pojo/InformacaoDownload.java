/*
 * A file ready to be downloaded: the name offered to the user, its MIME type and the resource
 * that holds its content.
 */
package com.ats.framework.model.pojo;

import java.io.Serializable;

import org.springframework.core.io.Resource;

public class InformacaoDownload implements Serializable {

	private static final long serialVersionUID = -7075331290386066131L;

	private String nomeArquivo;

	private String mime;

	private transient Resource conteudo;

	public InformacaoDownload() {
	}

	public InformacaoDownload(final String nomeArquivo, final String mime, final Resource conteudo) {
		this.nomeArquivo = nomeArquivo;
		this.mime = mime;
		this.conteudo = conteudo;
	}

	public String getNomeArquivo() {
		return nomeArquivo;
	}

	public void setNomeArquivo(final String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}

	public String getMime() {
		return mime;
	}

	public void setMime(final String mime) {
		this.mime = mime;
	}

	public Resource getConteudo() {
		return conteudo;
	}

	public void setConteudo(final Resource conteudo) {
		this.conteudo = conteudo;
	}

}
