/*
 * Two constants, EMITIDO and RECEBIDO, with no fields or behaviour.
 */
package com.ats.resulthgestor.model.entity.enumeration;

public enum TipoChequeResulthGestor {
    EMITIDO,
    RECEBIDO
}
