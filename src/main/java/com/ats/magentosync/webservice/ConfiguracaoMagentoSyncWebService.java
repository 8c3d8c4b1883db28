/*
 * Two yes/no queries to a remote service, each requiring a token.
 */
package com.ats.magentosync.webservice;

public interface ConfiguracaoMagentoSyncWebService {

	public boolean liberaRemotoGestor(String token);
	
	public boolean produtoEstoqueMinimoGestor(String token);

}
