/*
 * Reads the picture into the image record; when a width and height are configured the picture
 * is resized to them (as ImageUtil does), otherwise its bytes are kept as sent.
 */
package com.ats.framework.service.imagem.impl;

import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.service.imagem.ImagemService;
import com.ats.framework.util.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * Uses the configured largura and altura to choose between resizing the picture and copying its
 * bytes unchanged, then stores the result in the record with a single setBytes call. Read errors
 * and other checked failures are rethrown as RuntimeIOException.
 */
public class ImagemServiceImpl<Pojo extends Imagem> implements ImagemService<Pojo>, Serializable {

	private static final long serialVersionUID = 3808346318104810624L;

	private Integer largura;

	private Integer altura;

	@Override
	public void preenche(Pojo imagem, InputStream dados) {
		try {
			// Both dimensions must be set. If only one is set, the bytes are copied unchanged.
			if (largura != null && altura != null) {
				imagem.setBytes(ImageUtil.resizeInputStream(dados, largura, altura));
			} else {
				ByteArrayOutputStream saida = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				// Reads 8 KB chunks until read returns -1. Only lidos bytes are written, because
				// the last chunk may be partial.
				for (int lidos = dados.read(buffer); lidos >= 0; lidos = dados.read(buffer)) {
					saida.write(buffer, 0, lidos);
				}
				imagem.setBytes(saida.toByteArray());
			}
		} catch (IOException e) {
			throw new RuntimeIOException("Não foi possível ler a imagem.", e);
		} catch (RuntimeException e) {
			// Runtime exceptions pass through unwrapped, so the next catch wraps only the
			// remaining checked exceptions, reported as a resize failure.
			throw e;
		} catch (Exception e) {
			throw new RuntimeIOException("Não foi possível redimensionar a imagem.", e);
		}
	}

	public Integer getLargura() {
		return largura;
	}

	public void setLargura(Integer largura) {
		this.largura = largura;
	}

	public Integer getAltura() {
		return altura;
	}

	public void setAltura(Integer altura) {
		this.altura = altura;
	}

}
