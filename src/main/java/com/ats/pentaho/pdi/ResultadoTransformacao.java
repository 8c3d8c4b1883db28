/*
 * The file a transformation produced: its name, its size in bytes and a stream to read it.
 */
package com.ats.pentaho.pdi;

import java.io.InputStream;

public class ResultadoTransformacao {

	private final String nome;

	private final long tamanho;

	private final InputStream stream;

	public ResultadoTransformacao(String nome, long tamanho, InputStream stream) {
		this.nome = nome;
		this.tamanho = tamanho;
		this.stream = stream;
	}

	public String getNome() {
		return nome;
	}

	public long getTamanho() {
		return tamanho;
	}

	public InputStream getStream() {
		return stream;
	}

	@Override
	public String toString() {
		return new StringBuilder("ResultadoTransformacao[").append(nome).append(", ").append(tamanho).append(" bytes]").toString();
	}

}
