/*
 * Fault details of the card file service: the kind of error and its message.
 */
package com.ats.arquivocartao.pojo.auxiliar;

import com.ats.arquivocartao.pojo.enumeration.TipoErroCartao;

import java.io.Serializable;

/**
 * Both values stay null until they are set, either through the two-argument constructor or through
 * the setters; neither path checks its argument.
 */
public class ArquivoCartaoFault implements Serializable {

    /**
     * A fixed serialVersionUID keeps faults serialized earlier readable after compatible changes
     * to the class.
     */
    private static final long serialVersionUID = 3870566829066437155L;

    private TipoErroCartao tipo;

    private String mensagem;

    /**
     * Leaves tipo and mensagem null, for callers that create the fault first and fill it later.
     */
    public ArquivoCartaoFault( ) {
    }

    public ArquivoCartaoFault( TipoErroCartao tipo, String mensagem ) {
        this.tipo = tipo;
        this.mensagem = mensagem;
    }

    public TipoErroCartao getTipo( ) {
        return tipo;
    }

    public void setTipo( TipoErroCartao tipo ) {
        this.tipo = tipo;
    }

    public String getMensagem( ) {
        return mensagem;
    }

    public void setMensagem( String mensagem ) {
        this.mensagem = mensagem;
    }

}
