/*
 * Contract for two token-based yes/no queries sent to the remote gestor service.
 */
package com.ats.resulthgestor.webservice;

public interface ConfiguracaoGestorWebService {

    public boolean liberaRemotoGestor(String token);
    public boolean produtoEstoqueMinimoGestor(String token);
}
