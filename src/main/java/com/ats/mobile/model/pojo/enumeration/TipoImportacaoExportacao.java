/*
 * Marks the direction of a transfer: IMPORTACAO for data coming in, EXPORTACAO for data going out.
 */
package com.ats.mobile.model.pojo.enumeration;

public enum TipoImportacaoExportacao {
    
    IMPORTACAO,
    EXPORTACAO
    ;

}
