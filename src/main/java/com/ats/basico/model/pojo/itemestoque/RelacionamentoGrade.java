/*
 * JPA entity, indexed by Hibernate Search, that ties an optional Produto to an ordered list of
 * Grade entries. It gives that combination its own descriptions, reference, price, active flag and
 * sync flag. Mapping annotations sit on the getters, so Hibernate reads and writes state through
 * these accessors rather than the fields. Only the reference and the two descriptions are sent to
 * the search index.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OrderBy;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Indexed;

@Indexed
@Entity
public class RelacionamentoGrade extends PersistentImpl {

    private static final long serialVersionUID = 6510036992718812706L;

    /**
     * Owning side of the product link, resolved lazily through getProduto.
     */
    private Produto produto;

    /**
     * Grades that make up this combination, kept in a join table, not in a column of this entity.
     */
    private List<Grade> grades;

    private String descricao;

    private String descricaoResumida;

    private Boolean ativo;

    private Double preco;

    private String referencia;

    private Boolean sincronizadoECF;

    public RelacionamentoGrade() {
        super();
    }

    public Boolean getAtivo() {
        return this.ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public Double getPreco() {
        return this.preco;
    }

    public void setPreco(Double preco) {
        this.preco = preco;
    }

    /**
     * Indexed through StringFieldBridge, as are the two description getters, so searches can match
     * on reference and descriptions but not on price or active flag.
     */
    @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    /**
     * XmlTransient keeps the product out of JAXB output. The lazy fetch means the Produto is
     * loaded on first access, which needs an open session. nullable = true lets a row exist with
     * no product.
     */
    @XmlTransient
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(nullable = true)
    public Produto getProduto() {
        return produto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    /**
     * Grades load sorted by dimensao, then id, so their order is stable for callers. NOT_AUDITED
     * lets the Grade side be referenced without auditing it. The join table's column of the
     * relationship is relacionamentos_id, which the native queries of the grades read.
     */
    @OrderBy("dimensao, id")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @ManyToMany
    @JoinTable(name = "RelacionamentoGrade_Grade", joinColumns = @JoinColumn(name = "relacionamentos_id"))
    public List<Grade> getGrades() {
        return grades;
    }

    public void setGrades(List<Grade> grades) {
        this.grades = grades;
    }

    @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
    public String getDescricaoResumida() {
        return descricaoResumida;
    }

    public void setDescricaoResumida(String descricaoResumida) {
        this.descricaoResumida = descricaoResumida;
    }

    @Column
    public Boolean getSincronizadoECF() {
        return sincronizadoECF;
    }

    public void setSincronizadoECF(Boolean sincronizadoECF) {
        this.sincronizadoECF = sincronizadoECF;
    }
}
