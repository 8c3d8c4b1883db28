/*
 * Configuration option that a behaviour never happens, always happens or is left for the user to choose.
 */
package com.ats.framework.service.config.enumeration;

public enum NuncaSempreOpcional {
	NUNCA,
	SEMPRE,
	OPCIONAL
}
