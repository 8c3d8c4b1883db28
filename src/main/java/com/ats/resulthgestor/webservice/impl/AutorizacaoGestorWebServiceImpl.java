/*
 * Gets a temporary password by sending the QR code as a one-entry map through the inherited put
 * helper and reading senhaTemporaria from the reply map. Guava's ImmutableMap.of rejects a null
 * qrCode with NullPointerException before any request is made.
 */
package com.ats.resulthgestor.webservice.impl;

import com.ats.resulthgestor.model.entity.AbstractEntityGestor;
import com.ats.resulthgestor.webservice.AutorizacaoGestorWebService;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class AutorizacaoGestorWebServiceImpl extends
        ResulthGestorWebServiceImpl<AbstractEntityGestor> implements
        AutorizacaoGestorWebService {

    public String geraSenhaTemporaria(String qrCode) {
        Map<?, ?> retorno = put("/autorizacao/senhatemporaria", ImmutableMap.of("qrCode",qrCode) , Map.class);
        return (String) retorno.get("senhaTemporaria");
    }
}
