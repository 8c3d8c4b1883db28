/*
 * Yes, no, or ask the user each time.
 */
package com.ats.framework.service.config.enumeration;

public enum SimNaoPerguntar {
	SIM,
	NAO,
	PERGUNTAR
}
