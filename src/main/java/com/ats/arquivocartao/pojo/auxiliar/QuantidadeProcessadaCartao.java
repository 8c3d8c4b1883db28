/*
 * How many payment lines of an acquirer the card file service processed in a period.
 */
package com.ats.arquivocartao.pojo.auxiliar;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;

import java.io.Serializable;

public class QuantidadeProcessadaCartao implements Serializable {

    private static final long serialVersionUID = 5581398155012694052L;

    private TipoOperadoraCartao operadora;

    private Long quantidade;

    public TipoOperadoraCartao getOperadora( ) {
        return operadora;
    }

    public void setOperadora( TipoOperadoraCartao operadora ) {
        this.operadora = operadora;
    }

    public Long getQuantidade( ) {
        return quantidade;
    }

    public void setQuantidade( Long quantidade ) {
        this.quantidade = quantidade;
    }

}
