/*
 * Serializable bean holding the values that pick out one card payment: operator, contract and
 * document numbers, amounts, dates, installments and the bank account. It holds data only: every
 * getter returns the stored reference and every setter overwrites it, with no validation,
 * defaulting or cross-field checks. It is deprecated and has the same fields as
 * RetornoPagamentoCartaoV4 except that it has no credit date.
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
@Deprecated
public class RetornoPagamentoCartaoV3 implements Serializable {
    /**
     * Fixed serialization id; changing it stops instances serialized before the change from being
     * read back.
     */
    private static final long serialVersionUID = -5158308353198968825L;
    
    private TipoOperadoraCartao operadora;
    private String numeroContrato;
    private String numeroAutorizacao;
    private String numeroDocumento;
    private String numeroRO;
    /**
     * Brand and operator product codes are strings kept exactly as given, not limited to enum
     * constants the way operadora is.
     */
    private String codigoBandeira;
    private String codigoProdutoOperadora;
    private TipoMovimentoCartao tipoMovimento;
    /**
     * Gross and net amounts are stored independently; nothing here derives one from the other or
     * checks that net does not exceed gross.
     */
    private BigDecimal valorBruto;
    private BigDecimal valorLiquido;
    /**
     * Date is mutable and is stored and returned without copying, so changing the object passed in
     * or the one returned also changes this bean.
     */
    private Date dataEnvio;
    private Date dataMovimento;
    /**
     * Wrapper types let the installment fields stay null when absent, which differs from 0;
     * callers that unbox them must handle null.
     */
    private Integer numeroParcela;
    private Integer quantidadeParcelas;
    private BigDecimal taxaComissao;
    /**
     * Bank, branch and account are plain strings, so leading zeros or check digits are kept
     * exactly as set.
     */
    private String banco;
    private String agencia;
    private String contaBancaria;
    
    /**
     * Leaves every field null, so a freshly built object identifies nothing until the setters fill
     * it.
     */
    public RetornoPagamentoCartaoV3( ) {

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
     * Sets the gross amount that getValorBruto returns.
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
