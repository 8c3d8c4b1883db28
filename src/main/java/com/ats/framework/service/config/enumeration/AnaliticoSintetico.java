/*
 * Report detail level chosen in a filter: analytic (one line per record) or synthetic (totals only).
 */
package com.ats.framework.service.config.enumeration;

public enum AnaliticoSintetico {
	ANALITICO,
	SINTETICO
}
