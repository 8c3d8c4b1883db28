/*
 * Contract for reading a boolean remote-release switch and a String token.
 */
package com.ats.resulthgestor.model.service;

public interface ConfiguracaoGestorService {
    boolean liberaRemotoGestor();
    String getToken();
}
