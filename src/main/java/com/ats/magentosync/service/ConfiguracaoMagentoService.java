/*
 * Contract with a single method that hands callers a token string.
 */
package com.ats.magentosync.service;

public interface ConfiguracaoMagentoService {

	public String getToken();

}
