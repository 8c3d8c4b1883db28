/*
 * Tax regime code of the issuer of an NF-e (tag CRT): Simples Nacional, Simples Nacional with
 * gross revenue above the sublimit, or normal regime.
 */
package br.com.talteno.base;

import com.ats.basico.model.pojo.enumeration.RegimeTributario;

public enum CRT {

	SIMPLES_NACIONAL('1'),
	SIMPLES_NACIONAL_EXCESSO_SUBLIMITE('2'),
	REGIME_NORMAL('3');

	private final char value;

	private CRT(char value) {
		this.value = value;
	}

	/**
	 * @return o código gravado no XML da NF-e
	 */
	public char getValue() {
		return value;
	}

	/**
	 * @return o CRT do regime tributário da filial; os regimes do Simples Nacional dão 1 (o
	 *         excesso de sublimite dá 2) e os demais, regime normal
	 */
	public static CRT fromRegime(RegimeTributario regime) {
		if (regime == RegimeTributario.SIMPLES_NACIONAL) {
			return SIMPLES_NACIONAL;
		}
		if (regime == RegimeTributario.SIMPLES_NACIONAL_ESRB) {
			return SIMPLES_NACIONAL_EXCESSO_SUBLIMITE;
		}
		return REGIME_NORMAL;
	}
}
