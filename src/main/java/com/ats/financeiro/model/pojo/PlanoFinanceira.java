/*
 * Defines a JPA entity, mapped through its getters, that stores a plan's code, installment count,
 * rates and charges, several Boolean flags and enum classifications. It also links the plan to
 * branches, a bank account, a card administrator and the coefficient rows it owns. Hibernate
 * Search indexes some scalar fields and embeds the linked account and administrator into the same
 * search document. Validator annotations bound a few numbers, while other required columns rely
 * only on database constraints.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.enumeration.TipoBandeira;
import com.ats.financeiro.model.pojo.enumeration.TipoCartao;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.financeiro.model.pojo.enumeration.TipoPlanoFinanceira;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;
import org.hibernate.validator.Min;
import org.hibernate.validator.NotNull;
import org.hibernate.validator.Range;

@Entity
@Indexed
public class PlanoFinanceira extends PersistentImpl {

    private static final long serialVersionUID = 5281196071550844171L;

    /**
     * The mapping annotations sit on the getters, so JPA uses property access: Hibernate reads and
     * writes state through these accessors, and a getter that computed a value would change what
     * is stored.
     */
    private Collection<Filial> filiais;
    private Boolean planoAtivo;
    private String codigoPlano;
    private TipoPlanoFinanceira tipoPlanoFinanceira;
    private Double taxaAdministrativa;
    private Integer numeroParcelas;
    private Double encargoParcela;
    private Boolean geraCaixa;
    private Boolean geraReceber;
    private Boolean geraBancos;
    private Double tac;
    private Double tacPromocional;
    private ContaBancaria numeroConta;
    private Integer diasVencimentoInicial;
    private Boolean vencimentoUnico;

    private Collection<CoeficienteFinanceira> coeficienteFinanceira;
    private AdmCartaoFinanceira admCartaoFinanceira;

    private Double percentualRebateFinanceiro;

    private TipoDebCred tipoDebitoCredito;
    private TipoCartao tipoCartao;
    private TipoBandeira tipoBandeira;

    // ECF
    private Boolean sincronizadoECF;

    /**
     * Indexed through StringFieldBridge so the code can be searched as text; the column holds at
     * most six characters, so a longer code will not fit.
     */
    @Column(length = 6)
    @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
    public String getCodigoPlano() {
        return codigoPlano;
    }

    /**
     * Unidirectional one-to-many whose planoFinanceira_id foreign key lives in the coefficient
     * table; CascadeType.ALL makes saving, merging or deleting the plan do the same to every
     * coefficient in this collection.
     */
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "planoFinanceira_id")
    public Collection<CoeficienteFinanceira> getCoeficienteFinanceira() {
        return coeficienteFinanceira;
    }

    /**
     * Lazy many-to-many stored in the planoFinanceiro_filial join table; reading it outside an
     * open session raises a lazy initialization error.
     */
    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "planoFinanceiro_filial", joinColumns = @JoinColumn(name = "planoFinanceiro_id"), inverseJoinColumns = @JoinColumn(name = "filial_id"))
    public Collection<Filial> getFiliais() {
        return filiais;
    }

    @Basic
    public Boolean getGeraBancos() {
        return geraBancos;
    }

    @Basic
    public Boolean getGeraCaixa() {
        return geraCaixa;
    }

    @Column(nullable = false)
    public Boolean getGeraReceber() {
        return geraReceber;
    }

    /**
     * The validator refuses null and anything below 1, so a zero-installment plan cannot be saved;
     * UN_TOKENIZED indexes the number as one exact term for equality searches.
     */
    @NotNull
    @Min(value = 1)
    @Column(nullable = false)
    @Field(index = Index.UN_TOKENIZED)
    public Integer getNumeroParcelas() {
        return numeroParcelas;
    }

    @Column(length = 10, precision = 2)
    public Double getTac() {
        return tac;
    }

    /**
     * The validator accepts 0 through 20 inclusive, so 20 passes and 20.5 is rejected; the value
     * is also indexed as an exact term.
     */
    @Range(min = 0, max = 20)
    @Column(length = 10, precision = 2)
    @Field(index = Index.UN_TOKENIZED)
    public Double getTaxaAdministrativa() {
        return taxaAdministrativa;
    }

    @Column(length = 10, precision = 2)
    public Double getTacPromocional() {
        return tacPromocional;
    }

    /**
     * ORDINAL stores the constant's position, so inserting or reordering TipoPlanoFinanceira
     * constants changes the meaning of rows already saved.
     */
    @Enumerated(value = EnumType.ORDINAL)
    @Column(nullable = false)
    @Field(index = Index.UN_TOKENIZED)
    public TipoPlanoFinanceira getTipoPlanoFinanceira() {
        return tipoPlanoFinanceira;
    }

    @IndexedEmbedded
    @ManyToOne(fetch = FetchType.LAZY)
    public ContaBancaria getNumeroConta() {
        return numeroConta;
    }

    public void setCodigoPlano(String codigoPlano) {
        this.codigoPlano = codigoPlano;
    }

    public void setCoeficienteFinanceira(Collection<CoeficienteFinanceira> coeficienteFinanceira) {
        this.coeficienteFinanceira = coeficienteFinanceira;
    }

    public void setFiliais(Collection<Filial> filiais) {
        this.filiais = filiais;
    }

    public void setGeraBancos(Boolean geraBancos) {
        this.geraBancos = geraBancos;
    }

    public void setGeraCaixa(Boolean geraCaixa) {
        this.geraCaixa = geraCaixa;
    }

    public void setGeraReceber(Boolean geraReceber) {
        this.geraReceber = geraReceber;
    }

    public void setNumeroParcelas(Integer numeroParcelas) {
        this.numeroParcelas = numeroParcelas;
    }

    public void setTac(Double tac) {
        this.tac = tac;
    }

    public void setTaxaAdministrativa(Double taxaAdministrativa) {
        this.taxaAdministrativa = taxaAdministrativa;
    }

    public void setTacPromocional(Double taxaPromocional) {
        this.tacPromocional = taxaPromocional;
    }

    public void setTipoPlanoFinanceira(TipoPlanoFinanceira tipoPlanoFinanceira) {
        this.tipoPlanoFinanceira = tipoPlanoFinanceira;
    }

    public void setNumeroConta(ContaBancaria numeroContaBancaria) {
        this.numeroConta = numeroContaBancaria;
    }

    /**
     * Same lazy, embedded-in-index pattern as the bank account, so card administrator fields
     * become searchable on the plan.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @IndexedEmbedded
    public AdmCartaoFinanceira getAdmCartaoFinanceira() {
        return admCartaoFinanceira;
    }

    public void setAdmCartaoFinanceira(AdmCartaoFinanceira admCartaoFinanceira) {
        this.admCartaoFinanceira = admCartaoFinanceira;
    }

    /**
     * Required by the column and indexed as an exact term, which lets searches filter active
     * against inactive plans.
     */
    @Column(nullable = false)
    @Field(index = Index.UN_TOKENIZED)
    public Boolean getPlanoAtivo() {
        return planoAtivo;
    }

    public void setPlanoAtivo(Boolean planoAtivo) {
        this.planoAtivo = planoAtivo;
    }

    /**
     * The validator rejects null and anything outside 0 through 31, so 32 fails before the insert.
     */
    @NotNull
    @Range(min = 0, max = 31)
    @Column(nullable = false)
    public Integer getDiasVencimentoInicial() {
        return diasVencimentoInicial;
    }

    public void setDiasVencimentoInicial(Integer diasVencimentoInicial) {
        this.diasVencimentoInicial = diasVencimentoInicial;
    }

    @NotNull
    @Column(nullable = false)
    public Boolean getVencimentoUnico() {
        return vencimentoUnico;
    }

    public void setVencimentoUnico(Boolean vencimentoUnico) {
        this.vencimentoUnico = vencimentoUnico;
    }

    @Column(length = 10, precision = 2)
    public Double getEncargoParcela() {
        return encargoParcela;
    }

    public void setEncargoParcela(Double encargoParcela) {
        this.encargoParcela = encargoParcela;
    }

    @Column(length = 10, precision = 2)
    public Double getPercentualRebateFinanceiro() {
        return percentualRebateFinanceiro;
    }

    public void setPercentualRebateFinanceiro(Double percentualRebateFinanceiro) {
        this.percentualRebateFinanceiro = percentualRebateFinanceiro;
    }

    @Enumerated
    public TipoDebCred getTipoDebitoCredito() {
        return tipoDebitoCredito;
    }

    public void setTipoDebitoCredito(TipoDebCred tipoDebitoCredito) {
        this.tipoDebitoCredito = tipoDebitoCredito;
    }

    /**
     * Stored by constant name in a 16-character column, so renaming a TipoCartao constant leaves
     * existing rows unreadable, and a name longer than 16 characters will not fit.
     */
    @Column(length = 16)
    @Enumerated(EnumType.STRING)
    public TipoCartao getTipoCartao() {
        return tipoCartao;
    }

    public void setTipoCartao(TipoCartao tipoCartao) {
        this.tipoCartao = tipoCartao;
    }

    /**
     * Same name-based storage as the card type: TipoBandeira names must stay stable and within 16
     * characters.
     */
    @Column(length = 16)
    @Enumerated(EnumType.STRING)
    public TipoBandeira getTipoBandeira() {
        return tipoBandeira;
    }

    public void setTipoBandeira(TipoBandeira tipoBandeira) {
        this.tipoBandeira = tipoBandeira;
    }

    @Column
    public Boolean getSincronizadoECF() {
        return sincronizadoECF;
    }

    public void setSincronizadoECF(Boolean sincronizadoECF) {
        this.sincronizadoECF = sincronizadoECF;
    }

}
