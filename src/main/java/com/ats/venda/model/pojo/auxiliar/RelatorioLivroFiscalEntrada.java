/*
 * Holds one line of an entry fiscal book report: document dates, especie, serie, numero, emitente
 * code and origin UF, plus the amounts baseCalculo, aliquotaIcm, valorIcm, valorIcmIsentas,
 * valorIcmOutras and impostoTotalCreditado. Monetary and rate fields are BigDecimal, so values
 * keep an exact decimal scale, and arithmetic on them must use BigDecimal methods. The nested
 * TipoOperacao enum maps three operation kinds to fixed integer codes read through codigo().
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Cria objeto auxiliar <b>RelatorioLivroFiscalEntrada<b/>.
 *
 */
public class RelatorioLivroFiscalEntrada extends PersistentImpl {

    private static final long serialVersionUID = -4206222391850336508L;

    /**
     * Each constant carries an explicit codigo that does not depend on declaration order.
     * TRIBUTADA.codigo() is 1 while its ordinal() is 0, and OUTRA gives 3 against ordinal 2, so
     * reordering or inserting constants keeps the codes stable.
     */
    public enum TipoOperacao {
        TRIBUTADA(1),
        ISENTA_NAO_TRIBUTADA(2),
        OUTRA(3);
        
        /**
         * Package-private and final: code in this package can read it directly, while codigo() is
         * the public accessor.
         */
        final int codigo;
        
        TipoOperacao(final int codigo) {
            this.codigo = codigo;        
        }
        
        public int codigo () {
            return codigo;
        }
    }


    private Date dataEntrada;
    private String especie;
    private String serie;
    private String numero;
    private Date dataDocumento;
    private String codigoEmitente;
    private String ufOrigem;
    /**
     * BigDecimal.equals compares scale as well as value, so 10.0 and 10.00 are not equal by
     * equals; compareTo treats them as equal.
     */
    private BigDecimal valorContabil;
    private String fiscal;
    private String icmsIpi;
    
    /**
     * A plain Integer, not a TipoOperacao, so nothing here restricts it to the codes 1 to 3 or
     * converts between the two.
     */
    private Integer situacaoTributaria;
    
    /**
     * baseCalculo, aliquotaIcm and valorIcm are stored separately; this class never computes
     * valorIcm from the base and rate, and nothing checks that the three agree.
     */
    private BigDecimal baseCalculo;
    private BigDecimal aliquotaIcm;
    private BigDecimal valorIcm;
    
    /**
     * valorIcmIsentas and valorIcmOutras are separate nullable amounts; an unset one reads null
     * rather than BigDecimal.ZERO.
     */
    private BigDecimal valorIcmIsentas;
    private BigDecimal valorIcmOutras;
    
    private String observacao; 
    
    /**
     * Stored as given and not derived from valorIcm or any other field here.
     */
    private BigDecimal impostoTotalCreditado;

    public Date getDataEntrada() {
        return dataEntrada;
    }

    public void setDataEntrada(final Date dataEntrada) {
        this.dataEntrada = dataEntrada;
    }

    public String getEspecie() {
        return especie;
    }

    public void setEspecie(final String especie) {
        this.especie = especie;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(final String serie) {
        this.serie = serie;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(final String numero) {
        this.numero = numero;
    }

    public Date getDataDocumento() {
        return dataDocumento;
    }

    public void setDataDocumento(final Date dataDocumento) {
        this.dataDocumento = dataDocumento;
    }

    public String getCodigoEmitente() {
        return codigoEmitente;
    }

    public void setCodigoEmitente(final String codigoEmitente) {
        this.codigoEmitente = codigoEmitente;
    }

    public String getUfOrigem() {
        return ufOrigem;
    }

    public void setUfOrigem(final String ufOrigem) {
        this.ufOrigem = ufOrigem;
    }

    public BigDecimal getValorContabil() {
        return valorContabil;
    }

    public void setValorContabil(final BigDecimal valorContabil) {
        this.valorContabil = valorContabil;
    }

    public String getFiscal() {
        return fiscal;
    }

    public void setFiscal(final String fiscal) {
        this.fiscal = fiscal;
    }

    public String getIcmsIpi() {
        return icmsIpi;
    }

    public void setIcmsIpi(final String icmsIpi) {
        this.icmsIpi = icmsIpi;
    }

    public Integer getSituacaoTributaria() {
        return situacaoTributaria;
    }

    public void setSituacaoTributaria(final Integer situacaoTributaria) {
        this.situacaoTributaria = situacaoTributaria;
    }

    public BigDecimal getBaseCalculo() {
        return baseCalculo;
    }

    public void setBaseCalculo(final BigDecimal baseCalculo) {
        this.baseCalculo = baseCalculo;
    }

    public BigDecimal getAliquotaIcm() {
        return aliquotaIcm;
    }

    public void setAliquotaIcm(final BigDecimal aliquotaIcm) {
        this.aliquotaIcm = aliquotaIcm;
    }

    public BigDecimal getValorIcm() {
        return valorIcm;
    }

    public void setValorIcm(final BigDecimal valorIcm) {
        this.valorIcm = valorIcm;
    }

    
    public BigDecimal getValorIcmIsentas() {
        return valorIcmIsentas;
    }

    public void setValorIcmIsentas(final BigDecimal valorIcmIsentas) {
        this.valorIcmIsentas = valorIcmIsentas;
    }

    public BigDecimal getValorIcmOutras() {
        return valorIcmOutras;
    }

    public void setValorIcmOutras(final BigDecimal valorIcmOutras) {
        this.valorIcmOutras = valorIcmOutras;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(final String observacao) {
        this.observacao = observacao;
    }

    public BigDecimal getImpostoTotalCreditado() {
        return impostoTotalCreditado;
    }

    public void setImpostoTotalCreditado(final BigDecimal impostoTotalCreditado) {
        this.impostoTotalCreditado = impostoTotalCreditado;
    }


}
