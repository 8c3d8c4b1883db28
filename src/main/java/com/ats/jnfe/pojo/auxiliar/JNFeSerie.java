/*
 * Series of NF-e (model 55) of an issuer. The number is kept as typed on the note ("1", "U",
 * "D"); getSerieAsString pads a numeric series to three digits and keeps "U" as it is.
 */
package com.ats.jnfe.pojo.auxiliar;

import com.ats.framework.util.StringUtil;

import java.io.Serializable;

public class JNFeSerie implements NFeSerie, Serializable {

	private static final long serialVersionUID = -4217617315458096133L;

	public static final String MODELO_NFE = "55";

	private final Emitente emitente;

	private final String serieNumero;

	public JNFeSerie(Emitente emitente, String serieNumero) {
		this.emitente = emitente;
		this.serieNumero = serieNumero == null ? "" : serieNumero.trim();
	}

	public Emitente getEmitente() {
		return emitente;
	}

	public String getSerieNumero() {
		return serieNumero;
	}

	@Override
	public String getCUF() {
		return emitente.getCUf();
	}

	@Override
	public String getCNPJ() {
		return emitente.getCNPJ();
	}

	@Override
	public String getSerieModelo() {
		return MODELO_NFE;
	}

	@Override
	public String getSerieAsString() {
		return "U".equalsIgnoreCase(serieNumero) ? "U" : StringUtil.strZero(serieNumero, 3);
	}
}
