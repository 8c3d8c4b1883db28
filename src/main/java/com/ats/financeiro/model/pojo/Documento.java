/*
 * Entity of a financial document (title) of receivables or payables, mapped with one table per
 * class: the base table holds branch, person, document type, portfolio, bank, currency, the source
 * payment (numDocOrig), the remark, the issue, entry and due dates, the situation, the installment
 * sequence and count, the number of renegotiations, the bank's nossoNumero and the values (original,
 * discount, addition, net, paid and returned). It owns its cost-centre and cash-account
 * apportionments and its other discounts, and lists its movements. Envers audits it; its links to
 * entities that are not audited are marked so.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoConsultaRelatorio;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * With JOINED inheritance, each subtype, such as DocumentoPagar or DocumentoReceber, keeps its own
 * columns in a table joined to this one by id. A query on Documento therefore returns both kinds,
 * and loading one reads both tables. Envers records revisions of the columns here, while the
 * collections below are marked NotAudited and leave no trace in them.
 */
@Entity
@Audited
@Inheritance(strategy = InheritanceType.JOINED)
public class Documento extends PersistentImpl {

	private static final long serialVersionUID = 8450859136018243888L;

	/**
	 * Required, up to 30 characters; DocumentoReceber's printing query sorts by it after the due
	 * date.
	 */
	private String codigoDocumento;
	private Filial filial;
	private Pessoa pessoa;
	private TipoDocumento tipoDocumento;
	private Carteira carteira;
	private Banco banco;
	private Moeda moeda;
	private NumDocOrig numDocOrig;
	private ObservacaoDocumento observacaoDocumento;
	private Date dataEmissao;
	private Date dataEntrada;
	private Date dataVencimento;
	private TipoSituacaoDocumento situacaoDocumento;
	private Integer sequencialParcela;
	private Integer numeroParcelas;
	private Integer numeroRenegociacoes;
	private String nossoNumero;
	/**
	 * The amounts from here to valorDevolvido are Double, while valorOutrosDescontos is
	 * BigDecimal, so arithmetic across them needs a conversion.
	 */
	private Double valorOriginal;
	private Double valorDescontoDocto;
	private Double valorAcrescimo;
	private Double valorLiquidoDocumento;
	private Double valorPago;
	private Double valorDevolvido;
	private BigDecimal valorOutrosDescontos;
	private Set<DescontoDocumento> outrosDescontos;
	private Collection<RateioCentroCusto> rateiosCentroCusto;
	private Collection<RateioContaCaixa> rateiosContaCaixa;
	private Collection<MovimentoDocumento> movimentoDocumento;
	/**
	 * Primitive, so a newly built or loaded document starts unselected.
	 */
	private boolean selecionado;
	private DocumentoConsultaRelatorio documentoConsultaRelatorio;

	@NotNull
	@Length(max = 30)
	@Column(length = 30, nullable = false)
	public String getCodigoDocumento() {
		return codigoDocumento;
	}

	public void setCodigoDocumento(String codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}

	/**
	 * Required and lazy. Since Filial is not audited, a revision keeps only the reference, and
	 * reading an old revision yields the branch as it is now.
	 */
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * Required like the branch and the person, while the portfolio, bank, currency and source
	 * payment below may be null.
	 */
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public TipoDocumento getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Carteira getCarteira() {
		return carteira;
	}

	public void setCarteira(Carteira carteira) {
		this.carteira = carteira;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Banco getBanco() {
		return banco;
	}

	public void setBanco(Banco banco) {
		this.banco = banco;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Moeda getMoeda() {
		return moeda;
	}

	public void setMoeda(Moeda moeda) {
		this.moeda = moeda;
	}

	/**
	 * Source payment that generated this document together with its sibling installments.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public NumDocOrig getNumDocOrig() {
		return numDocOrig;
	}

	public void setNumDocOrig(NumDocOrig numDocOrig) {
		this.numDocOrig = numDocOrig;
	}

	/**
	 * Owning side of a one-to-one, so the foreign key sits in this table, and cascade ALL saves,
	 * merges and deletes the remark with the document. Unlike the other links it has no
	 * NOT_AUDITED mode, so Envers needs ObservacaoDocumento to be audited as well.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public ObservacaoDocumento getObservacaoDocumento() {
		return observacaoDocumento;
	}

	public void setObservacaoDocumento(ObservacaoDocumento observacaoDocumento) {
		this.observacaoDocumento = observacaoDocumento;
	}

	/**
	 * DATE keeps only the day; the printing query's between on this column includes both the first
	 * and the last day.
	 */
	@NotNull
	@Temporal(TemporalType.DATE)
	@Column(nullable = false)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	/**
	 * Optional, unlike the issue and due dates.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	/**
	 * Required; the printing query filters it with between and uses it as the first sort key.
	 */
	@NotNull
	@Temporal(TemporalType.DATE)
	@Column(nullable = false)
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	/**
	 * Stored by position: native queries read LIQUIDADO as 1 and DEVOLVIDO as 5.
	 */
	@NotNull
	@Enumerated(EnumType.ORDINAL)
	@Column(nullable = false)
	public TipoSituacaoDocumento getSituacaoDocumento() {
		return situacaoDocumento;
	}

	/**
	 * The value is saved as the constant's position, so inserting or reordering constants in
	 * TipoSituacaoDocumento changes what existing rows mean.
	 */
	public void setSituacaoDocumento(TipoSituacaoDocumento situacaoDocumento) {
		this.situacaoDocumento = situacaoDocumento;
	}

	/**
	 * Nullable Integer, as are numeroParcelas and numeroRenegociacoes, so readers must allow null
	 * rather than assume zero.
	 */
	@Column
	public Integer getSequencialParcela() {
		return sequencialParcela;
	}

	public void setSequencialParcela(Integer sequencialParcela) {
		this.sequencialParcela = sequencialParcela;
	}

	@Column
	public Integer getNumeroParcelas() {
		return numeroParcelas;
	}

	public void setNumeroParcelas(Integer numeroParcelas) {
		this.numeroParcelas = numeroParcelas;
	}

	@Column
	public Integer getNumeroRenegociacoes() {
		return numeroRenegociacoes;
	}

	public void setNumeroRenegociacoes(Integer numeroRenegociacoes) {
		this.numeroRenegociacoes = numeroRenegociacoes;
	}

	/**
	 * Optional, up to 20 characters by both the validator and the column.
	 */
	@Length(max = 20)
	@Column(length = 20)
	public String getNossoNumero() {
		return nossoNumero;
	}

	public void setNossoNumero(String nossoNumero) {
		this.nossoNumero = nossoNumero;
	}

	/**
	 * Required, as is valorLiquidoDocumento; the discount, addition, paid and returned amounts may
	 * be null.
	 */
	@NotNull
	@Column(nullable = false)
	public Double getValorOriginal() {
		return valorOriginal;
	}

	public void setValorOriginal(Double valorOriginal) {
		this.valorOriginal = valorOriginal;
	}

	@Column
	public Double getValorDescontoDocto() {
		return valorDescontoDocto;
	}

	public void setValorDescontoDocto(Double valorDescontoDocto) {
		this.valorDescontoDocto = valorDescontoDocto;
	}

	@Column
	public Double getValorAcrescimo() {
		return valorAcrescimo;
	}

	public void setValorAcrescimo(Double valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
	}

	@NotNull
	@Column(nullable = false)
	public Double getValorLiquidoDocumento() {
		return valorLiquidoDocumento;
	}

	public void setValorLiquidoDocumento(Double valorLiquidoDocumento) {
		this.valorLiquidoDocumento = valorLiquidoDocumento;
	}

	@Column
	public Double getValorPago() {
		return valorPago;
	}

	public void setValorPago(Double valorPago) {
		this.valorPago = valorPago;
	}

	@Column
	public Double getValorDevolvido() {
		return valorDevolvido;
	}

	public void setValorDevolvido(Double valorDevolvido) {
		this.valorDevolvido = valorDevolvido;
	}

	/**
	 * Stored in its own column. Nothing here sums outrosDescontos into it, so changing that set
	 * does not update this total.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValorOutrosDescontos() {
		return valorOutrosDescontos;
	}

	public void setValorOutrosDescontos(BigDecimal valorOutrosDescontos) {
		this.valorOutrosDescontos = valorOutrosDescontos;
	}

	/**
	 * Unidirectional one-to-many: this side writes documento_id into DescontoDocumento's table.
	 * Cascade ALL saves and deletes the discounts with the document, but there is no orphan
	 * removal, so taking a discount out of the set does not delete its row.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name = "documento_id")
	@NotAudited
	public Set<DescontoDocumento> getOutrosDescontos() {
		return outrosDescontos;
	}

	public void setOutrosDescontos(Set<DescontoDocumento> outrosDescontos) {
		this.outrosDescontos = outrosDescontos;
	}

	/**
	 * Mapped like outrosDescontos: documento_id is held in the split's table and every operation
	 * is cascaded from the document.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name = "documento_id")
	@NotAudited
	public Collection<RateioCentroCusto> getRateiosCentroCusto() {
		return rateiosCentroCusto;
	}

	/**
	 * Takes the rows of the split grids, typed by their own subtype of the split.
	 */
	@SuppressWarnings("unchecked")
	public void setRateiosCentroCusto(Collection<? extends RateioCentroCusto> rateiosCentroCusto) {
		// The cast keeps the caller's own collection instead of copying it, so changes made
		// through the getter and through the caller's reference affect the same collection.
		this.rateiosCentroCusto = (Collection<RateioCentroCusto>) rateiosCentroCusto;
	}

	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name = "documento_id")
	@NotAudited
	public Collection<RateioContaCaixa> getRateiosContaCaixa() {
		return rateiosContaCaixa;
	}

	@SuppressWarnings("unchecked")
	public void setRateiosContaCaixa(Collection<? extends RateioContaCaixa> rateiosContaCaixa) {
		// Same cast as for the cost-centre splits: the caller's collection is kept as given.
		this.rateiosContaCaixa = (Collection<RateioContaCaixa>) rateiosContaCaixa;
	}

	/**
	 * Inverse side: movements are linked by their own document reference; new movements added here
	 * are saved with the document.
	 */
	@OneToMany(mappedBy = "documento", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@NotAudited
	public Collection<MovimentoDocumento> getMovimentoDocumento() {
		return movimentoDocumento;
	}

	/**
	 * Because the mapping is inverse, a movement's own documento must be set for its link to be
	 * stored. Adding it to this collection alone writes no foreign key, although the cascade will
	 * save the movement.
	 */
	public void setMovimentoDocumento(Collection<MovimentoDocumento> movimentoDocumento) {
		this.movimentoDocumento = movimentoDocumento;
	}

	/**
	 * Selection mark of the screens; not stored.
	 */
	@Transient
	public boolean isSelecionado() {
		return selecionado;
	}

	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}

	/**
	 * Row of the due-date report filled for this document by the screens; not stored.
	 */
	@Transient
	public DocumentoConsultaRelatorio getDocumentoConsultaRelatorio() {
		return documentoConsultaRelatorio;
	}

	public void setDocumentoConsultaRelatorio(DocumentoConsultaRelatorio documentoConsultaRelatorio) {
		this.documentoConsultaRelatorio = documentoConsultaRelatorio;
	}
}
