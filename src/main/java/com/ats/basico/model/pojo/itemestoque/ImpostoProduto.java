/*
 * Tax profile of a product: ICMS situation (CST or CSOSN), IPI situation, PIS and COFINS for exits
 * and entries, the CFOPs for operations inside and outside the state, the ICMS rules per state pair
 * (valoresICMS), the CFOPs per entry and exit operation, the ECF rate and the MVA for tax
 * substitution on entries.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Indexed;

@Audited
@Indexed
@Entity
public class ImpostoProduto extends PersistentImpl {

	private static final long serialVersionUID = 379146107928035615L;

	private String descricao;
	/**
	 * cst and csosn are independent nullable references. Nothing in this class forces exactly one
	 * of them to be set, so callers decide which one applies.
	 */
	private CST cst;
	private CSOSN csosn;
	/**
	 * The IPI situation is kept as plain text of up to 2 characters, not as a reference to a
	 * table, so no foreign key checks its value.
	 */
	private String cstIPI;
	private SituacaoTributaria situacaoTributaria;
	private IcmsProduto aliqIcmsEcf;
	private PisProduto pis;
	private CofinsProduto cofins;
	private PisProduto pisEntrada;
	private CofinsProduto cofinsEntrada;
	private CFOP mesmaUF;
	private CFOP distintaUF;
	private CFOP distintaUFContribuinte;
	private Double lucroSubstTribEntrada;
	private Boolean sincronizadoECF;
	private List<IcmsGeral> valoresICMS;
	private List<OperacaoCFOPEntrada> operacaoCFOPEntrada;
	private List<OperacaoCFOPSaida> operacaoCFOPSaida;

	/**
	 * descricao is indexed with the default tokenized analysis, so searches can match single words
	 * of the description. It is required and limited to 60 characters.
	 */
	@Field
	@Column(length = 60, nullable = false)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Loaded lazily and NOT_AUDITED: revisions of the profile keep only the CST id and show the
	 * CST as it is now.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public CST getCst() {
		return cst;
	}

	public void setCst(CST cst) {
		this.cst = cst;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public CSOSN getCsosn() {
		return csosn;
	}

	public void setCsosn(CSOSN csosn) {
		this.csosn = csosn;
	}

	@Column(length = 2)
	public String getCstIPI() {
		return cstIPI;
	}

	public void setCstIPI(String cstIPI) {
		this.cstIPI = cstIPI;
	}

	/**
	 * The enum is stored by constant name (up to 50 characters), not by ordinal. Reordering the
	 * constants is harmless, but renaming one leaves existing rows unreadable.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 50)
	public SituacaoTributaria getSituacaoTributaria() {
		return situacaoTributaria;
	}

	public void setSituacaoTributaria(SituacaoTributaria situacaoTributaria) {
		this.situacaoTributaria = situacaoTributaria;
	}

	/**
	 * The overrides rename IcmsProduto's basePerc and aliquota columns to basePercIcmsEcf and
	 * aliquotaIcmsEcf inside this table. The overridden names must match IcmsProduto's property
	 * names.
	 */
	@Embedded
	@AttributeOverrides({
	@AttributeOverride(name = "basePerc", column = @Column(name = "basePercIcmsEcf")),
	@AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaIcmsEcf"))
	})
	public IcmsProduto getAliqIcmsEcf() {
		return aliqIcmsEcf;
	}

	public void setAliqIcmsEcf(IcmsProduto aliqIcmsEcf) {
		this.aliqIcmsEcf = aliqIcmsEcf;
	}

	/**
	 * PisProduto and CofinsProduto are each embedded twice here, and all share the properties cst,
	 * aliquota and usaST. Without distinct column names per embedding, the four mappings would
	 * collide on the same three columns.
	 */
	@Embedded
	@AttributeOverrides({
	@AttributeOverride(name = "cst", column = @Column(name = "cstPis")),
	@AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaPis")),
	@AttributeOverride(name = "usaST", column = @Column(name = "usaSTPis"))
	})
	public PisProduto getPis() {
		return pis;
	}

	public void setPis(PisProduto pis) {
		this.pis = pis;
	}

	@Embedded
	@AttributeOverrides({
	@AttributeOverride(name = "cst", column = @Column(name = "cstCofins")),
	@AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaCofins")),
	@AttributeOverride(name = "usaST", column = @Column(name = "usaSTCofins"))
	})
	public CofinsProduto getCofins() {
		return cofins;
	}

	public void setCofins(CofinsProduto cofins) {
		this.cofins = cofins;
	}

	/**
	 * These are the entry-side PIS columns, kept apart from the exit-side ones by the Entrada
	 * suffix, so an entry and an exit profile can differ.
	 */
	@Embedded
	@AttributeOverrides({
	@AttributeOverride(name = "cst", column = @Column(name = "cstPisEntrada")),
	@AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaPisEntrada")),
	@AttributeOverride(name = "usaST", column = @Column(name = "usaSTPisEntrada"))
	})
	public PisProduto getPisEntrada() {
		return pisEntrada;
	}

	public void setPisEntrada(PisProduto pisEntrada) {
		this.pisEntrada = pisEntrada;
	}

	@Embedded
	@AttributeOverrides({
	@AttributeOverride(name = "cst", column = @Column(name = "cstCofinsEntrada")),
	@AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaCofinsEntrada")),
	@AttributeOverride(name = "usaST", column = @Column(name = "usaSTCofinsEntrada"))
	})
	public CofinsProduto getCofinsEntrada() {
		return cofinsEntrada;
	}

	public void setCofinsEntrada(CofinsProduto cofinsEntrada) {
		this.cofinsEntrada = cofinsEntrada;
	}

	/**
	 * The three CFOP references are separate lazy, non-audited many-to-one links. Each can be null
	 * independently, since nothing here requires any of them.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public CFOP getMesmaUF() {
		return mesmaUF;
	}

	public void setMesmaUF(CFOP mesmaUF) {
		this.mesmaUF = mesmaUF;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public CFOP getDistintaUF() {
		return distintaUF;
	}

	public void setDistintaUF(CFOP distintaUF) {
		this.distintaUF = distintaUF;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public CFOP getDistintaUFContribuinte() {
		return distintaUFContribuinte;
	}

	public void setDistintaUFContribuinte(CFOP distintaUFContribuinte) {
		this.distintaUFContribuinte = distintaUFContribuinte;
	}

	/**
	 * Kept as a floating-point Double with no precision or scale, unlike the BigDecimal rates of
	 * the embedded ICMS data.
	 */
	public Double getLucroSubstTribEntrada() {
		return lucroSubstTribEntrada;
	}

	public void setLucroSubstTribEntrada(Double lucroSubstTribEntrada) {
		this.lucroSubstTribEntrada = lucroSubstTribEntrada;
	}

	public Boolean getSincronizadoECF() {
		return sincronizadoECF;
	}

	public void setSincronizadoECF(Boolean sincronizadoECF) {
		this.sincronizadoECF = sincronizadoECF;
	}

	/**
	 * IcmsGeral owns the foreign key through its impostoProduto property. Adding an element to
	 * this list without setting that property stores no link. Removing an element deletes its row
	 * (orphanRemoval). Replacing the list instance on a managed entity makes Hibernate reject the
	 * flush, so change the existing list instead.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "impostoProduto")
	public List<IcmsGeral> getValoresICMS() {
		return valoresICMS;
	}

	public void setValoresICMS(List<IcmsGeral> valoresICMS) {
		this.valoresICMS = valoresICMS;
	}

	/**
	 * This one-to-many is unidirectional: the impostoProduto_id column sits in
	 * OperacaoCFOPEntrada's table but is written from this side. Removing an entry deletes it, and
	 * changes are left out of revisions.
	 */
	@NotAudited
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "impostoProduto_id")
	public List<OperacaoCFOPEntrada> getOperacaoCFOPEntrada() {
		return operacaoCFOPEntrada;
	}

	public void setOperacaoCFOPEntrada(List<OperacaoCFOPEntrada> operacaoCFOPEntrada) {
		this.operacaoCFOPEntrada = operacaoCFOPEntrada;
	}

	/**
	 * This mirrors the entry mapping, reusing the same join column name, impostoProduto_id, in
	 * OperacaoCFOPSaida's table. It is also cascaded, orphan-removing and not audited.
	 */
	@NotAudited
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "impostoProduto_id")
	public List<OperacaoCFOPSaida> getOperacaoCFOPSaida() {
		return operacaoCFOPSaida;
	}

	public void setOperacaoCFOPSaida(List<OperacaoCFOPSaida> operacaoCFOPSaida) {
		this.operacaoCFOPSaida = operacaoCFOPSaida;
	}
}
