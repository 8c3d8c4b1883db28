/*
 * Carries card-file errors as an unchecked exception that JAX-WS can publish as a SOAP fault, with
 * getFaultInfo supplying the fault bean for the fault detail. Every constructor ends by storing an
 * ArquivoCartaoFault. The ones taking a TipoErroCartao build it from the type and the message.
 * Those given only a message or a cause default the type to INDETERMINADO. The two taking a fault
 * object store it unchanged.
 */
package com.ats.arquivocartao.exception;

import com.ats.arquivocartao.pojo.auxiliar.ArquivoCartaoFault;
import com.ats.arquivocartao.pojo.enumeration.TipoErroCartao;

import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.WebFault;

@WebFault
@XmlSeeAlso( value = ArquivoCartaoFault.class )
public class ArquivoCartaoException extends RuntimeException {
    private static final long serialVersionUID = -7591103748914918491L;

    /**
     * Null only when a null fault is passed to one of the constructors that take an
     * ArquivoCartaoFault directly.
     */
    private ArquivoCartaoFault faultInfo;

    public ArquivoCartaoException( ) {
        this( TipoErroCartao.INDETERMINADO );
    }

    public ArquivoCartaoException( String msg, ArquivoCartaoFault faultInfo ) {
        super( msg );
        this.faultInfo = faultInfo;
    }
    
    public ArquivoCartaoException( String msg, ArquivoCartaoFault faultInfo, Throwable cause ) {
        super( msg, cause );
        this.faultInfo = faultInfo;
    }

    public ArquivoCartaoException( TipoErroCartao tipo, String msg ) {
        super( msg );
        this.faultInfo = new ArquivoCartaoFault( tipo, msg );
    }

    public ArquivoCartaoException( TipoErroCartao tipo, String msg, Throwable cause ) {
        super( msg, cause );
        this.faultInfo = new ArquivoCartaoFault( tipo, msg );
    }

    /**
     * The type's description becomes the message, and a null tipo throws NullPointerException
     * here.
     */
    public ArquivoCartaoException( TipoErroCartao tipo ) {
        this( tipo, tipo.getDescricao( ) );
    }

    public ArquivoCartaoException( TipoErroCartao tipo, Throwable cause ) {
        this( tipo, tipo.getDescricao( ), cause );
    }

    public ArquivoCartaoException( String msg, Throwable cause ) {
        this( TipoErroCartao.INDETERMINADO, msg, cause );
    }

    public ArquivoCartaoException( String msg ) {
        this( TipoErroCartao.INDETERMINADO, msg );
    }

    public ArquivoCartaoException( Throwable cause ) {
        this( TipoErroCartao.INDETERMINADO, cause );
    }

    public ArquivoCartaoFault getFaultInfo( ) {
        return this.faultInfo;
    }

}
