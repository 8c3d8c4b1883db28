/*
 * Contract with one call that turns a login into a temporary password string.
 */
package com.ats.mobile.service;

public interface SenhaTemporariaBossService {

	/**
	 * Gera uma senha temporaria para os usuários
	 * 
	 * @param login
	 */
	public String geraSenhaTemporaria(String login);

}
