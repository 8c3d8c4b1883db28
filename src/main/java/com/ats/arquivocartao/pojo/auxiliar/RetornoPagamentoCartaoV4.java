/*
 * Serializable bean with the data needed to identify one card payment, holding the same fields as
 * the deprecated RetornoPagamentoCartaoV3 plus a credit date. Fields are filled only through
 * setters after the empty constructor. Getters hand back exactly what was stored. No field is
 * validated, derived or required, so any of them may be null when read.
 */
package com.ats.arquivocartao.pojo.auxiliar;

import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * classe com as informações cruciais para que a ERP identifique unicamente um pagamento
 * do ciclo de conciliação
 */
public class RetornoPagamentoCartaoV4 implements Serializable {
    /**
     * Fixed serialization id; altering it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -5158308353198968825L;
    
    private TipoOperadoraCartao operadora;
    private String numeroContrato;
    private String numeroAutorizacao;
    private String numeroDocumento;
    private String numeroRO;
    /**
     * Brand and product codes are free strings, unlike operadora and tipoMovimento, which are
     * restricted to their enum constants.
     */
    private String codigoBandeira;
    private String codigoProdutoOperadora;
    private TipoMovimentoCartao tipoMovimento;
    /**
     * Amounts are BigDecimal, so values keep their exact decimal scale; the gross and net pair is
     * stored with no consistency check.
     */
    private BigDecimal valorBruto;
    private BigDecimal valorLiquido;
    /**
     * Dates are mutable objects shared with the caller: no copy is made on set or get, so later
     * changes through either reference alter this bean.
     */
    private Date dataEnvio;
    private Date dataMovimento;
    /**
     * The credit date is separate from dataEnvio and dataMovimento and is never filled from them;
     * it stays null unless setDataCredito is called.
     */
    private Date dataCredito;
    /**
     * Integer rather than int, so an unknown installment number or count stays null; unboxing
     * without a null check throws NullPointerException.
     */
    private Integer numeroParcela;
    private Integer quantidadeParcelas;
    private BigDecimal taxaComissao;
    /**
     * Bank details are strings, so leading zeros and any check digits survive exactly as set.
     */
    private String banco;
    private String agencia;
    private String contaBancaria;
    
    /**
     * Sets nothing: every field begins null and is filled through the setters.
     */
    public RetornoPagamentoCartaoV4( ) {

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

    /**
     * @return TID, NSU, NR (Norm Redeshop)
     */
    public String getNumeroDocumento( ) {
        return numeroDocumento;
    }

    /**
     * @param documento TID, NSU, NR (Norm Redeshop)
     */
    public void setNumeroDocumento( String documento ) {
        this.numeroDocumento = documento;
    }

    public String getNumeroRO( ) {
        return numeroRO;
    }

    public void setNumeroRO( String numeroRO ) {
        this.numeroRO = numeroRO;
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

    /**
     * Writes the gross amount returned by getValorBruto; the net amount is set only through
     * setValorLiquido.
     */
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

    public Date getDataCredito( ) {
        return dataCredito;
    }

    public void setDataCredito( Date dataCredito ) {
        this.dataCredito = dataCredito;
    }

    public Integer getNumeroParcela( ) {
        return numeroParcela;
    }

    public void setNumeroParcela( Integer numeroParcela ) {
        this.numeroParcela = numeroParcela;
    }

    public Integer getQuantidadeParcelas( ) {
        return quantidadeParcelas;
    }

    public void setQuantidadeParcelas( Integer quantidadeParcelas ) {
        this.quantidadeParcelas = quantidadeParcelas;
    }

    public BigDecimal getTaxaComissao( ) {
        return taxaComissao;
    }

    public void setTaxaComissao( BigDecimal taxaComissao ) {
        this.taxaComissao = taxaComissao;
    }

    public String getCodigoBandeira( ) {
        return codigoBandeira;
    }

    public void setCodigoBandeira( String codigoBandeira ) {
        this.codigoBandeira = codigoBandeira;
    }

    public String getCodigoProdutoOperadora( ) {
        return codigoProdutoOperadora;
    }

    public void setCodigoProdutoOperadora( String codigoProdutoOperadora ) {
        this.codigoProdutoOperadora = codigoProdutoOperadora;
    }

    public String getBanco( ) {
        return this.banco;
    }

    public void setBanco( String banco ) {
        this.banco = banco;
    }

    public String getAgencia( ) {
        return this.agencia;
    }

    public void setAgencia( String agencia ) {
        this.agencia = agencia;
    }

    public String getContaBancaria( ) {
        return this.contaBancaria;
    }

    public void setContaBancaria( String contaBancaria ) {
        this.contaBancaria = contaBancaria;
    }

}
