/*
 * Like NuncaSempreOpcional, with the choice also allowed to follow the user's own setting (USUARIO).
 */
package com.ats.framework.service.config.enumeration;

public enum NuncaSempreOpcionalUsuario {
	NUNCA,
	SEMPRE,
	OPCIONAL,
	USUARIO
}
