/*
 * A payment line read from an acquirer file by the card file service (first layout): contract,
 * authorization, document, kind of movement, values, dates and instalments.
 */
package com.ats.arquivocartao.pojo.auxiliar;

import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@Deprecated
public class RetornoPagamentoCartao implements Serializable {

    /**
     * A fixed serialVersionUID keeps lines serialized earlier readable after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = 614648631824073010L;

    private TipoOperadoraCartao operadora;
    /**
     * The contract, authorization and document numbers are Strings, so leading zeros are kept, for
     * example "000123" rather than 123.
     */
    private String numeroContrato;
    private String numeroAutorizacao;
    private String numeroDocumento;
    private TipoMovimentoCartao tipoMovimento;
    /**
     * Both values are BigDecimal, so cents stay exact. No rule ties the net value to the gross
     * one, so a net of 105.00 against a gross of 100.00 is stored as given.
     */
    private BigDecimal valorBruto;
    private BigDecimal valorLiquido;
    /**
     * Date is mutable, and the getters and setters pass the same object through, so changing a
     * date taken from a getter also changes this line.
     */
    private Date dataEnvio;
    private Date dataMovimento;
    /**
     * These are boxed Integers, so an absent instalment stays null instead of 0. Nothing compares
     * the two, so instalment 3 of 2 is accepted.
     */
    private Integer numeroParcela;
    private Integer quantidadeParcelas;

    /**
     * All fields start null; the setters fill them one by one.
     */
    public RetornoPagamentoCartao( ) {
    }

    public TipoOperadoraCartao getOperadora( ) {
        return operadora;
    }

    public void setOperadora( TipoOperadoraCartao operadora ) {
        this.operadora = operadora;
    }

    public String getNumeroContrato( ) {
        return numeroContrato;
    }

    public void setNumeroContrato( String numeroContrato ) {
        this.numeroContrato = numeroContrato;
    }

    public String getNumeroAutorizacao( ) {
        return numeroAutorizacao;
    }

    public void setNumeroAutorizacao( String numeroAutorizacao ) {
        this.numeroAutorizacao = numeroAutorizacao;
    }

    public String getNumeroDocumento( ) {
        return numeroDocumento;
    }

    public void setNumeroDocumento( String numeroDocumento ) {
        this.numeroDocumento = numeroDocumento;
    }

    public TipoMovimentoCartao getTipoMovimento( ) {
        return tipoMovimento;
    }

    public void setTipoMovimento( TipoMovimentoCartao tipoMovimento ) {
        this.tipoMovimento = tipoMovimento;
    }

    public BigDecimal getValorBruto( ) {
        return valorBruto;
    }

    public void setValorBruto( BigDecimal valorBruto ) {
        this.valorBruto = valorBruto;
    }

    public BigDecimal getValorLiquido( ) {
        return valorLiquido;
    }

    public void setValorLiquido( BigDecimal valorLiquido ) {
        this.valorLiquido = valorLiquido;
    }

    public Date getDataEnvio( ) {
        return dataEnvio;
    }

    public void setDataEnvio( Date dataEnvio ) {
        this.dataEnvio = dataEnvio;
    }

    public Date getDataMovimento( ) {
        return dataMovimento;
    }

    public void setDataMovimento( Date dataMovimento ) {
        this.dataMovimento = dataMovimento;
    }

    /**
     * Returns null when the instalment was never set, and unboxing that into an int throws
     * NullPointerException.
     */
    public Integer getNumeroParcela( ) {
        return numeroParcela;
    }

    public void setNumeroParcela( Integer numeroParcela ) {
        this.numeroParcela = numeroParcela;
    }

    /**
     * The count is null until it is set, as with numeroParcela.
     */
    public Integer getQuantidadeParcelas( ) {
        return quantidadeParcelas;
    }

    public void setQuantidadeParcelas( Integer quantidadeParcelas ) {
        this.quantidadeParcelas = quantidadeParcelas;
    }

}
