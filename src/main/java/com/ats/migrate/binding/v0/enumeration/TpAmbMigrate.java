/*
 * Pairs the two environment codes, 1 and 2, with their AmbienteNFe values. A reverse map, built
 * once from the ambienteNFe field, finds the constant for a given AmbienteNFe.
 */
package com.ats.migrate.binding.v0.enumeration;

import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.framework.util.EnumUtil;

import java.math.BigInteger;
import java.util.Map;

public enum TpAmbMigrate {
	PRODUCAO(1, AmbienteNFe.PRODUCAO), HOMOLOGACAO(2, AmbienteNFe.HOMOLOGACAO);

	private final BigInteger asBigInteger;
	private final int codigo;
	private final AmbienteNFe ambienteNFe;
	private static final Map<AmbienteNFe, TpAmbMigrate> peloAmbienteNFe = EnumUtil.criaLookupReverso(TpAmbMigrate.class,
			"ambienteNFe");

	private TpAmbMigrate(final int numero, final AmbienteNFe ambienteNFe) {
		this.codigo = numero;
		// The BigInteger form is built once here, so asBigInteger returns the same instance on
		// every call.
		this.asBigInteger = BigInteger.valueOf(numero);
		this.ambienteNFe = ambienteNFe;
	}

	public int codigo() {
		return this.codigo;
	}

	public BigInteger asBigInteger() {
		return this.asBigInteger;
	}

	public AmbienteNFe getAmbienteNFe() {
		return this.ambienteNFe;
	}

	/**
	 * Overloads the generated valueOf(String); an AmbienteNFe with no entry in the map yields
	 * null.
	 */
	public final static TpAmbMigrate valueOf(final AmbienteNFe ambiente) {
		return peloAmbienteNFe.get(ambiente);
	}
}
