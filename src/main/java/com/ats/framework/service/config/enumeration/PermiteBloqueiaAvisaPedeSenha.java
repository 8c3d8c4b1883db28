/*
 * Reaction to a rule being broken: allow it, block it, warn and go on, or ask for a supervisor's password.
 */
package com.ats.framework.service.config.enumeration;

public enum PermiteBloqueiaAvisaPedeSenha {
	PERMITE,
	BLOQUEIA,
	AVISA,
	PEDE_SENHA
}
