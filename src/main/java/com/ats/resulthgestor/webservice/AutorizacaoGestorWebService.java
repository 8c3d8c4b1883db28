/*
 * Marks the gestor authorization service as a SenhaTemporariaBossService without adding methods.
 */
package com.ats.resulthgestor.webservice;

import com.ats.mobile.service.SenhaTemporariaBossService;

public interface AutorizacaoGestorWebService extends SenhaTemporariaBossService {

}
