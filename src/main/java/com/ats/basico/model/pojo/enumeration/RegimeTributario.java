/*
 * Tax regime of a branch. The two Simples Nacional regimes form one group and the profit-based
 * regimes (presumido, real) form the normal group.
 */
package com.ats.basico.model.pojo.enumeration;

public enum RegimeTributario {

	SIMPLES_NACIONAL, SIMPLES_NACIONAL_ESRB, LUCRO_PRESUMIDO, LUCRO_REAL;

	/**
	 * Regimes of the Simples Nacional group.
	 */
	public static RegimeTributario[] regimesSimples() {
		return new RegimeTributario[] {SIMPLES_NACIONAL, SIMPLES_NACIONAL_ESRB};
	}

	/**
	 * Regimes outside the Simples Nacional: lucro presumido and lucro real.
	 */
	public static RegimeTributario[] regimesNormais() {
		return new RegimeTributario[] {LUCRO_PRESUMIDO, LUCRO_REAL};
	}

	/**
	 * True for a Simples Nacional regime; false for null.
	 */
	public static boolean isSimples(RegimeTributario regime) {
		return regime == SIMPLES_NACIONAL || regime == SIMPLES_NACIONAL_ESRB;
	}

	/**
	 * True for lucro presumido or lucro real; false for null.
	 */
	public static boolean isNormal(RegimeTributario regime) {
		return regime == LUCRO_PRESUMIDO || regime == LUCRO_REAL;
	}
}
