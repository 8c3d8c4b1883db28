/*
 * Yes, no, or keep the default behaviour configured elsewhere.
 */
package com.ats.framework.service.config.enumeration;

public enum SimNaoDefault {
	SIM,
	NAO,
	DEFAULT
}
