package com.ats.resulthgestor.service;

/**
 * Interface LiberaSincronizacaoResulthGestorJMSService
 * 
 */
public interface LiberaSincronizacaoResulthGestorJMSService {

    /**
     * Confirma a ativação para envio das sincronizações ao Resulth Gestor.
     */
    public void liberacaoConfirmada();

}
