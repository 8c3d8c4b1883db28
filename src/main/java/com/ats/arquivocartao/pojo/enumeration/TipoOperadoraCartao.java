/*
 * Card acquirers whose payment files are read; stored by name.
 */
package com.ats.arquivocartao.pojo.enumeration;

public enum TipoOperadoraCartao {

    CIELO( "Cielo" ),

    REDECARD( "Redecard" ),

    GETNET( "GetNet" ),

    STONE( "Stone" );

    private final String descricao;

    private TipoOperadoraCartao( String descricao ) {
        this.descricao = descricao;
    }

    public String getDescricao( ) {
        return this.descricao;
    }

}
