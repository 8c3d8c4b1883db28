/*
 * Defines an audited JPA entity, one row per record read from an ArquivoCartaoLido, holding
 * identifiers, dates, installment numbers, monetary amounts, bank text and a processing status.
 * Each row can also link to a receivable document, to a ContaBancaria entity and to another row of
 * its own type as a confirmation. Rows also form a header/detail tree. A detail names its header
 * through antecipacaoPai, and the header reaches its details through the inverse detalhes set. The
 * accessors only read and write fields.
 */
package com.ats.financeiro.model.pojo;

import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao;
import com.ats.financeiro.model.pojo.enumeration.TipoFlex;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.validator.NotNull;

/**
 * Envers writes a revision for every insert, update and delete, so each change of status or link
 * is kept in history; each related entity mapped here must also be audited for Envers to build the
 * mapping.
 */
@Audited
@Entity
public class RetornoCartao extends PersistentImpl {

    private static final long serialVersionUID = -5258184562601560435L;

    private ArquivoCartaoLido arquivo;
    private TipoOperadoraCartao operadora;
    private TipoMovimentoCartao tipoMovimento;
    private String numeroContrato;
    private String numeroAutorizacao;
    private String numeroDocumento;
    private String numeroRO;
    private String codigoBandeira;
    private String codigoProdutoOperadora;
    private Date dataEnvio;
    private Date dataMovimento;
    private Date dataCredito;
    private Integer numeroParcela;
    private Integer quantidadeParcelas;
    private BigDecimal valorBruto;
    private BigDecimal valorLiquido;
    private BigDecimal taxaComissao;
    private String banco;
    private String agencia;
    private String contaBancaria;
    private StatusRetornoCartao status;
    private Date dataHoraLeitura;
    private Date dataHoraProcessamento;
    private DocumentoReceber documento;
    private ContaBancaria contaBancariaAssociada;
    private RetornoCartao confirmacaoCorrespondente;
    private TipoFlex tipoFlex;

    // --- Relacionamento Cabeçalho/Detalhe ---
    private RetornoCartao antecipacaoPai;
    private Set<RetornoCartao> detalhes;

    /**
     * Every to-one link in this class is lazy, so touching one outside an open session raises a
     * lazy initialization error.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    public ArquivoCartaoLido getArquivo() {
        return arquivo;
    }

    public void setArquivo(ArquivoCartaoLido arquivo) {
        this.arquivo = arquivo;
    }

    @Enumerated(EnumType.STRING)
    @Column(length = 8, nullable = false)
    public TipoOperadoraCartao getOperadora() {
        return operadora;
    }

    public void setOperadora(TipoOperadoraCartao operadora) {
        this.operadora = operadora;
    }

    /**
     * Stored by name in a 12-character column; renaming a TipoMovimentoCartao constant breaks rows
     * already saved.
     */
    @NotNull
    @Enumerated(EnumType.STRING)
    @Column(length = 12, nullable = false)
    public TipoMovimentoCartao getTipoMovimento() {
        return tipoMovimento;
    }

    public void setTipoMovimento(TipoMovimentoCartao tipoMovimento) {
        this.tipoMovimento = tipoMovimento;
    }

    /**
     * This and the identifier strings after it are required and capped by column length: 12 here,
     * 16 for numeroRO and 10 for the others. Validation checks only for null, so an empty string
     * passes and an over-long value does not fit the column.
     */
    @NotNull
    @Column(length = 12, nullable = false)
    public String getNumeroContrato() {
        return numeroContrato;
    }

    public void setNumeroContrato(String numeroContrato) {
        this.numeroContrato = numeroContrato;
    }

    @NotNull
    @Column(length = 10, nullable = false)
    public String getNumeroAutorizacao() {
        return numeroAutorizacao;
    }

    public void setNumeroAutorizacao(String numeroAutorizacao) {
        this.numeroAutorizacao = numeroAutorizacao;
    }

    @NotNull
    @Column(length = 10, nullable = false)
    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    @NotNull
    @Column(length = 16, nullable = false)
    public String getNumeroRO() {
        return numeroRO;
    }

    public void setNumeroRO(String numeroRO) {
        this.numeroRO = numeroRO;
    }

    @NotNull
    @Column(length = 10, nullable = false)
    public String getCodigoBandeira() {
        return codigoBandeira;
    }

    public void setCodigoBandeira(String codigoBandeira) {
        this.codigoBandeira = codigoBandeira;
    }

    @NotNull
    @Column(length = 10, nullable = false)
    public String getCodigoProdutoOperadora() {
        return codigoProdutoOperadora;
    }

    public void setCodigoProdutoOperadora(String codigoProdutoOperadora) {
        this.codigoProdutoOperadora = codigoProdutoOperadora;
    }

    /**
     * TemporalType.DATE drops the time of day, so a value set at 14:30 reads back as midnight of
     * that date; the movement and credit dates behave the same way.
     */
    @Temporal(TemporalType.DATE)
    public Date getDataEnvio() {
        return dataEnvio;
    }

    public void setDataEnvio(Date dataEnvio) {
        this.dataEnvio = dataEnvio;
    }

    @Temporal(TemporalType.DATE)
    public Date getDataMovimento() {
        return dataMovimento;
    }

    public void setDataMovimento(Date dataMovimento) {
        this.dataMovimento = dataMovimento;
    }

    @Temporal(TemporalType.DATE)
    public Date getDataCredito() {
        return dataCredito;
    }

    public void setDataCredito(Date dataCredito) {
        this.dataCredito = dataCredito;
    }

    /**
     * Required; no rule in this class ties it to quantidadeParcelas, so a parcel number of 3 with
     * a count of 2 is accepted here.
     */
    @NotNull
    @Column(nullable = false)
    public Integer getNumeroParcela() {
        return numeroParcela;
    }

    public void setNumeroParcela(Integer numeroParcela) {
        this.numeroParcela = numeroParcela;
    }

    @NotNull
    @Column(nullable = false)
    public Integer getQuantidadeParcelas() {
        return quantidadeParcelas;
    }

    public void setQuantidadeParcelas(Integer quantidadeParcelas) {
        this.quantidadeParcelas = quantidadeParcelas;
    }

    /**
     * Precision 15 with scale 2 leaves 13 integer digits and 2 decimals, so 1234567890123.45 is
     * the widest amount that fits; the net and commission amounts use the same shape.
     */
    @NotNull
    @Column(precision = 15, scale = 2, nullable = false)
    public BigDecimal getValorBruto() {
        return valorBruto;
    }

    public void setValorBruto(BigDecimal valorBruto) {
        this.valorBruto = valorBruto;
    }

    @NotNull
    @Column(precision = 15, scale = 2, nullable = false)
    public BigDecimal getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(BigDecimal valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    @NotNull
    @Column(precision = 15, scale = 2, nullable = false)
    public BigDecimal getTaxaComissao() {
        return taxaComissao;
    }

    public void setTaxaComissao(BigDecimal taxaComissao) {
        this.taxaComissao = taxaComissao;
    }

    /**
     * Bank, branch and account arrive as optional free text of up to 4, 6 and 14 characters, and
     * nothing in this class ties them to contaBancariaAssociada.
     */
    @Column(length = 4)
    public String getBanco() {
        return banco;
    }

    public void setBanco(String banco) {
        this.banco = banco;
    }

    @Column(length = 6)
    public String getAgencia() {
        return agencia;
    }

    public void setAgencia(String agencia) {
        this.agencia = agencia;
    }

    @Column(length = 14)
    public String getContaBancaria() {
        return contaBancaria;
    }

    public void setContaBancaria(String contaBancaria) {
        this.contaBancaria = contaBancaria;
    }

    /**
     * The status name is stored as text in a 32-character column and is required, so a row cannot
     * be saved before a status is set.
     */
    @NotNull
    @Enumerated(EnumType.STRING)
    @Column(length = 32, nullable = false)
    public StatusRetornoCartao getStatus() {
        return status;
    }

    public void setStatus(StatusRetornoCartao status) {
        this.status = status;
    }

    /**
     * A required full timestamp, unlike the processing timestamp below, which is optional and may
     * be null.
     */
    @NotNull
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false)
    public Date getDataHoraLeitura() {
        return dataHoraLeitura;
    }

    public void setDataHoraLeitura(Date dataHoraLeitura) {
        this.dataHoraLeitura = dataHoraLeitura;
    }

    @Temporal(TemporalType.TIMESTAMP)
    public Date getDataHoraProcessamento() {
        return dataHoraProcessamento;
    }

    public void setDataHoraProcessamento(Date dataHoraProcessamento) {
        this.dataHoraProcessamento = dataHoraProcessamento;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public DocumentoReceber getDocumento() {
        return documento;
    }

    public void setDocumento(DocumentoReceber documento) {
        this.documento = documento;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public ContaBancaria getContaBancariaAssociada() {
        return contaBancariaAssociada;
    }

    public void setContaBancariaAssociada(ContaBancaria contaBancariaAssociada) {
        this.contaBancariaAssociada = contaBancariaAssociada;
    }

    /**
     * Self-reference to another row of this type. Only this side is mapped, so the referenced row
     * has no property leading back here.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    public RetornoCartao getConfirmacaoCorrespondente() {
        return confirmacaoCorrespondente;
    }

    public void setConfirmacaoCorrespondente(RetornoCartao confirmacaoCorrespondente) {
        this.confirmacaoCorrespondente = confirmacaoCorrespondente;
    }

    /**
     * Optional, stored by constant name within 10 characters.
     */
    @Enumerated(EnumType.STRING)
    @Column(length = 10)
    public TipoFlex getTipoFlex() {
        return tipoFlex;
    }

    public void setTipoFlex(TipoFlex tipoFlex) {
        this.tipoFlex = tipoFlex;
    }

    /**
     * Owning side of the header/detail link: the foreign key is written from this field, so a
     * detail is attached only by setting its antecipacaoPai.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    public RetornoCartao getAntecipacaoPai() {
        return antecipacaoPai;
    }

    public void setAntecipacaoPai(RetornoCartao antecipacaoPai) {
        this.antecipacaoPai = antecipacaoPai;
    }

    /**
     * Inverse side mapped by antecipacaoPai with no cascade. Adding a row to this set alone
     * persists nothing, and saving the header does not save its details.
     */
    @OneToMany(mappedBy = "antecipacaoPai", fetch = FetchType.LAZY)
    public Set<RetornoCartao> getDetalhes() {
        return detalhes;
    }

    public void setDetalhes(Set<RetornoCartao> detalhes) {
        this.detalhes = detalhes;
    }
}
