/*
 * Fills an image record with the picture read from a stream, in the form the system keeps it.
 */
package com.ats.framework.service.imagem;

import com.ats.framework.model.pojo.impl.Imagem;

import java.io.InputStream;

public interface ImagemService<Pojo extends Imagem> {

	/**
	 * Lê a imagem do fluxo e a grava no registro.
	 */
	void preenche(Pojo imagem, InputStream dados);

}
