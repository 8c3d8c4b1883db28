/*
 * Two constants, RECEBER and PAGAR, carrying no extra data or behaviour.
 */
package com.ats.resulthgestor.model.entity.enumeration;

public enum TipoDocumentoResulthGestor {
    RECEBER,
    PAGAR
}
