/*
 * Enumerates RPS status codes 1 to 5, optionally pairing a code with an internal StatusInternoNFe.
 * A static reverse-lookup map, built once from the codigo field, turns a stored numeric code back
 * into its constant.
 */
package com.ats.migrate.binding.v0.enumeration;

import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.framework.util.EnumUtil;

import java.util.Map;

public enum StatusRpsMigrate {

	NORMAL(1),
	CANCELADO(2, StatusInternoNFe.CANCELADA),
	EXTRAVIADO(3),
	CONTINGENCIA(4),
	INUTILIZACAO(5);

	private final StatusInternoNFe statusInterno;
	private final int codigo;
	private static final Map<Integer, StatusRpsMigrate> peloCodigo = EnumUtil.criaLookupReverso(StatusRpsMigrate.class, "codigo");

	/**
	 * Codes with no internal counterpart chain to this constructor and get a null statusInterno;
	 * only CANCELADO sets one.
	 */
	private StatusRpsMigrate(final int numero) {
		this(numero, null);
	}

	private StatusRpsMigrate(final int numero, final StatusInternoNFe statusInterno) {
		this.codigo = numero;
		this.statusInterno = statusInterno;
	}

	public int codigo() {
		return this.codigo;
	}

	public int getCodigo() {
		return this.codigo;
	}

	public StatusInternoNFe getStatusInterno() {
		return this.statusInterno;
	}

	public final static StatusRpsMigrate peloCodigo(final Integer codigo) {
		return peloCodigo.get(codigo);
	}

	public final static StatusRpsMigrate peloCodigo(final Long codigo) {
		// A null Long gives null directly, before unboxing; otherwise intValue keeps only the low
		// 32 bits, so 4L finds CONTINGENCIA and a code with no entry yields null.
		return codigo == null ? null : peloCodigo.get(codigo.intValue());
	}
}
