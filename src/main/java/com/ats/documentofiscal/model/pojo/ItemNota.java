/*
 * Item of a fiscal document (incoming or outgoing): the product or service with its grade and unit,
 * quantity, prices and totals, the fiscal codes (CST/CSOSN, CFOP, CEST) and each tax as an embedded
 * component whose columns are renamed per tax. It also carries the proration of the document
 * amounts, its discount, the serials and lots typed for it, a complement that depends on the kind
 * of document and, for imported XML notes, the values originally read from the XML.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Collection;

import javax.persistence.AssociationOverride;
import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.hibernate.envers.NotAudited;
import org.hibernate.validator.NotNull;

/**
 * As in the other entities here, the annotations are on the getters, so Hibernate reads and writes
 * through them; the getters that create empty tax components therefore also run when the item is
 * flushed.
 */
@Entity
public class ItemNota extends PersistentImpl {

	private static final long serialVersionUID = -205377698843345374L;

	/**
	 * Many-to-one with the default eager fetch, joined on nota_id, while the other links of this
	 * item are lazy.
	 */
	private DocumentoFiscal nota;
	/**
	 * Position of the item within its note; nothing in this class keeps it unique or without gaps.
	 */
	private Integer sequencia;
	private Item item;
	private RelacionamentoGrade grade;
	private UnidadeItem unidade;
	/**
	 * Both quantities keep four decimals (precision 15, scale 4), leaving eleven integer digits.
	 */
	private BigDecimal quantidade;
	private BigDecimal quantidadeConvertida;
	/**
	 * Both prices keep seven decimals (precision 17, scale 7), leaving ten integer digits, finer
	 * than the two-decimal totals, so a unit price such as 0.1234567 fits exactly.
	 */
	private BigDecimal preco;
	private BigDecimal precoConvertido;
	private BigDecimal totalItem;
	private BigDecimal totalRateado;
	/**
	 * Boolean wrapper: null, true and false are three distinct stored states, so readers must
	 * handle null.
	 */
	private Boolean itemBonificado;
	/**
	 * CST and CSOSN are separate lazy links with their own columns; nothing here makes them
	 * exclusive.
	 */
	private CST cst;
	private CSOSN csosn;
	private CFOP cfop;
	private Cest cest;
	/**
	 * Several tax components below share the field names basePerc, baseValor, aliquota and valor,
	 * so each one needs its own column overrides; a new component of these types added without
	 * overrides would repeat columns and Hibernate would reject the mapping.
	 */
	private IcmsItem icm;
	private IpiItem ipi;
	private PisItem pis;
	private CofinsItem cofins;
	private STItem st;
	private STItem stForaNF;
	private IssItem iss;
	private FcpItem fcp;
	private FcpStItem fcpSt;
	private AproveitamentoCreditoItemNota aproveitamentoCredito;
	private IiItem ii;
	private IofItem iof;
	private RateioItemNota rateio;
	private DescontoItem descontoItem;
	private ComplementoItemNota complemento;
	private DadoOriginalItemNota original;
	private Collection<ItemNotaSerial> seriaisDigitados;
	private Collection<ItemNotaEntradaSerial> itensNotaEntradaSerial;
	private Collection<ItemNotaEntradaLote> itensNotaEntradaLote;
	private Collection<ItemNotaLote> lotesDigitados;

	/**
	 * Loaded with the item, as the note of its kind: its readers test the kind (instanceof) and cast it.
	 */
	@ManyToOne
	@JoinColumn(name = "nota_id")
	public DocumentoFiscal getNota() {
		return nota;
	}

	public void setNota(DocumentoFiscal nota) {
		this.nota = nota;
	}

	public Integer getSequencia() {
		return sequencia;
	}

	public void setSequencia(Integer sequencia) {
		this.sequencia = sequencia;
	}

	/**
	 * Marked not null with Hibernate Validator, so an item without a product fails validation when
	 * it is saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@NotNull
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public UnidadeItem getUnidade() {
		return unidade;
	}

	public void setUnidade(UnidadeItem unidade) {
		this.unidade = unidade;
	}

	@Column(precision = 15, scale = 4)
	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	@Column(precision = 15, scale = 4)
	public BigDecimal getQuantidadeConvertida() {
		return quantidadeConvertida;
	}

	public void setQuantidadeConvertida(BigDecimal quantidadeConvertida) {
		this.quantidadeConvertida = quantidadeConvertida;
	}

	@Column(precision = 17, scale = 7)
	public BigDecimal getPreco() {
		return preco;
	}

	public void setPreco(BigDecimal preco) {
		this.preco = preco;
	}

	@Column(precision = 17, scale = 7)
	public BigDecimal getPrecoConvertido() {
		return precoConvertido;
	}

	public void setPrecoConvertido(BigDecimal precoConvertido) {
		this.precoConvertido = precoConvertido;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getTotalItem() {
		return totalItem;
	}

	public void setTotalItem(BigDecimal totalItem) {
		this.totalItem = totalItem;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getTotalRateado() {
		return totalRateado;
	}

	public void setTotalRateado(BigDecimal totalRateado) {
		this.totalRateado = totalRateado;
	}

	public Boolean getItemBonificado() {
		return itemBonificado;
	}

	public void setItemBonificado(Boolean itemBonificado) {
		this.itemBonificado = itemBonificado;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public CST getCst() {
		return cst;
	}

	public void setCst(CST cst) {
		this.cst = cst;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public CSOSN getCsosn() {
		return csosn;
	}

	public void setCsosn(CSOSN csosn) {
		this.csosn = csosn;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public CFOP getCfop() {
		return cfop;
	}

	public void setCfop(CFOP cfop) {
		this.cfop = cfop;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Cest getCest() {
		return cest;
	}

	public void setCest(Cest cest) {
		this.cest = cest;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@Embedded
	@AttributeOverrides({
			// ICMS maps eight columns: the four shared ones plus the exempt and other amounts and
			// the credit rate and value, all with the Icm suffix.
			@AttributeOverride(name = "basePerc", column = @Column(name = "baseIcm", precision = 5, scale = 2)),
			@AttributeOverride(name = "baseValor", column = @Column(name = "baseValorIcm", precision = 15, scale = 2)),
			@AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaIcm", precision = 5, scale = 2)),
			@AttributeOverride(name = "valor", column = @Column(name = "valorIcm", precision = 15, scale = 2)),
			@AttributeOverride(name = "valorIsento", column = @Column(name = "valorIsentoIcm", precision = 15, scale = 2)),
			@AttributeOverride(name = "valorOutras", column = @Column(name = "valorOutrasIcm", precision = 15, scale = 2)),
			@AttributeOverride(name = "aliqDireitoCredito", column = @Column(name = "aliqDireitoCreditoIcm", precision = 5, scale = 2)),
			@AttributeOverride(name = "valorCredito", column = @Column(name = "valorCreditoIcm", precision = 15, scale = 2))
	})
	public IcmsItem getIcm() {
		if (icm == null) {
			icm = new IcmsItem();
		}
		return icm;
	}

	public void setIcm(IcmsItem icm) {
		this.icm = icm;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@Embedded
	@AttributeOverrides({
			// Besides the shared columns, the IPI cst goes to cstIpi and the framing link, through
			// the association override, to the enquadramentoIPIIpi_id join column.
			@AttributeOverride(name = "basePerc", column = @Column(name = "baseIpi", precision = 5, scale = 2)),
			@AttributeOverride(name = "baseValor", column = @Column(name = "baseValorIpi", precision = 15, scale = 2)),
			@AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaIpi", precision = 5, scale = 2)),
			@AttributeOverride(name = "valor", column = @Column(name = "valorIpi", precision = 15, scale = 2)),
			@AttributeOverride(name = "cst", column = @Column(name = "cstIpi", length = 6))
	})
	@AssociationOverride(name = "enquadramentoIPI", joinColumns = @JoinColumn(name = "enquadramentoIPIIpi_id"))
	public IpiItem getIpi() {
		if (ipi == null) {
			ipi = new IpiItem();
		}
		return ipi;
	}

	public void setIpi(IpiItem ipi) {
		this.ipi = ipi;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@Embedded
	@AttributeOverrides({
			// PIS and COFINS both carry cst and st fields; the PIS and COFINS suffixes are what
			// keep their columns apart.
			@AttributeOverride(name = "basePerc", column = @Column(name = "basePIS", precision = 5, scale = 2)),
			@AttributeOverride(name = "baseValor", column = @Column(name = "baseValorPIS", precision = 15, scale = 2)),
			@AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaPIS", precision = 5, scale = 2)),
			@AttributeOverride(name = "valor", column = @Column(name = "valorPIS", precision = 15, scale = 2)),
			@AttributeOverride(name = "cst", column = @Column(name = "cstPIS", length = 6)),
			@AttributeOverride(name = "st", column = @Column(name = "stPIS"))
	})
	public PisItem getPis() {
		if (pis == null) {
			pis = new PisItem();
		}
		return pis;
	}

	public void setPis(PisItem pis) {
		this.pis = pis;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@Embedded
	@AttributeOverrides({
			@AttributeOverride(name = "basePerc", column = @Column(name = "baseCOFINS", precision = 5, scale = 2)),
			@AttributeOverride(name = "baseValor", column = @Column(name = "baseValorCOFINS", precision = 15, scale = 2)),
			@AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaCOFINS", precision = 5, scale = 2)),
			@AttributeOverride(name = "valor", column = @Column(name = "valorCOFINS", precision = 15, scale = 2)),
			@AttributeOverride(name = "cst", column = @Column(name = "cstCOFINS", length = 6)),
			@AttributeOverride(name = "st", column = @Column(name = "stCOFINS"))
	})
	public CofinsItem getCofins() {
		if (cofins == null) {
			cofins = new CofinsItem();
		}
		return cofins;
	}

	public void setCofins(CofinsItem cofins) {
		this.cofins = cofins;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@Embedded
	@AttributeOverrides({
			// ST inside the note and ST outside it (stForaNF) share the STItem type, so only these
			// suffixes separate their columns; mva takes precision 7, scale 2, up to 99999.99, and
			// antecipacao up to 20 characters.
			@AttributeOverride(name = "basePerc", column = @Column(name = "baseST", precision = 5, scale = 2)),
			@AttributeOverride(name = "baseValor", column = @Column(name = "baseValorST", precision = 15, scale = 2)),
			@AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaST", precision = 5, scale = 2)),
			@AttributeOverride(name = "valor", column = @Column(name = "valorST", precision = 15, scale = 2)),
			@AttributeOverride(name = "mva", column = @Column(name = "mvaST", precision = 7, scale = 2)),
			@AttributeOverride(name = "antecipacao", column = @Column(name = "antecipacaoST", length = 20))
	})
	public STItem getSt() {
		if (st == null) {
			st = new STItem();
		}
		return st;
	}

	public void setSt(STItem st) {
		this.st = st;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@Embedded
	@AttributeOverrides({
			@AttributeOverride(name = "basePerc", column = @Column(name = "baseStForaNF", precision = 5, scale = 2)),
			@AttributeOverride(name = "baseValor", column = @Column(name = "baseValorStForaNF", precision = 15, scale = 2)),
			@AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaStForaNF", precision = 5, scale = 2)),
			@AttributeOverride(name = "valor", column = @Column(name = "valorStForaNF", precision = 15, scale = 2)),
			@AttributeOverride(name = "mva", column = @Column(name = "mvaStForaNF", precision = 7, scale = 2)),
			@AttributeOverride(name = "antecipacao", column = @Column(name = "antecipacaoStForaNF", length = 20))
	})
	public STItem getStForaNF() {
		if (stForaNF == null) {
			stForaNF = new STItem();
		}
		return stForaNF;
	}

	public void setStForaNF(STItem stForaNF) {
		this.stForaNF = stForaNF;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@Embedded
	@AttributeOverrides({
			// ISS adds the withheld flag and the withheld amount, mapped to retidoIss and
			// valorRetidoIss.
			@AttributeOverride(name = "basePerc", column = @Column(name = "baseIss", precision = 5, scale = 2)),
			@AttributeOverride(name = "baseValor", column = @Column(name = "baseValorIss", precision = 15, scale = 2)),
			@AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaIss", precision = 5, scale = 2)),
			@AttributeOverride(name = "valor", column = @Column(name = "valorIss", precision = 15, scale = 2)),
			@AttributeOverride(name = "retido", column = @Column(name = "retidoIss")),
			@AttributeOverride(name = "valorRetido", column = @Column(name = "valorRetidoIss", precision = 15, scale = 2))
	})
	public IssItem getIss() {
		if (iss == null) {
			iss = new IssItem();
		}
		return iss;
	}

	public void setIss(IssItem iss) {
		this.iss = iss;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@Embedded
	@AttributeOverrides({
			// FCP adds the destination-state rate and amount, stored in aliqFcpUfDestFcp and
			// valorFcpUfDestFcp.
			@AttributeOverride(name = "basePerc", column = @Column(name = "baseFcp", precision = 5, scale = 2)),
			@AttributeOverride(name = "baseValor", column = @Column(name = "baseValorFcp", precision = 15, scale = 2)),
			@AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaFcp", precision = 5, scale = 2)),
			@AttributeOverride(name = "valor", column = @Column(name = "valorFcp", precision = 15, scale = 2)),
			@AttributeOverride(name = "aliqFcpUfDest", column = @Column(name = "aliqFcpUfDestFcp", precision = 5, scale = 2)),
			@AttributeOverride(name = "valorFcpUfDest", column = @Column(name = "valorFcpUfDestFcp", precision = 15, scale = 2))
	})
	public FcpItem getFcp() {
		if (fcp == null) {
			fcp = new FcpItem();
		}
		return fcp;
	}

	public void setFcp(FcpItem fcp) {
		this.fcp = fcp;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@Embedded
	@AttributeOverrides({
			@AttributeOverride(name = "basePerc", column = @Column(name = "baseFcpSt", precision = 5, scale = 2)),
			@AttributeOverride(name = "baseValor", column = @Column(name = "baseValorFcpSt", precision = 15, scale = 2)),
			@AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaFcpSt", precision = 5, scale = 2)),
			@AttributeOverride(name = "valor", column = @Column(name = "valorFcpSt", precision = 15, scale = 2))
	})
	public FcpStItem getFcpSt() {
		if (fcpSt == null) {
			fcpSt = new FcpStItem();
		}
		return fcpSt;
	}

	public void setFcpSt(FcpStItem fcpSt) {
		this.fcpSt = fcpSt;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@Embedded
	@AttributeOverrides({
			// Credit use is stored in the same four-column shape as a tax, under the
			// AproveitamentoCredito suffix.
			@AttributeOverride(name = "basePerc", column = @Column(name = "baseAproveitamentoCredito", precision = 5, scale = 2)),
			@AttributeOverride(name = "baseValor", column = @Column(name = "baseValorAproveitamentoCredito", precision = 15, scale = 2)),
			@AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaAproveitamentoCredito", precision = 5, scale = 2)),
			@AttributeOverride(name = "valor", column = @Column(name = "valorAproveitamentoCredito", precision = 15, scale = 2))
	})
	public AproveitamentoCreditoItemNota getAproveitamentoCredito() {
		if (aproveitamentoCredito == null) {
			aproveitamentoCredito = new AproveitamentoCreditoItemNota();
		}
		return aproveitamentoCredito;
	}

	public void setAproveitamentoCredito(AproveitamentoCreditoItemNota aproveitamentoCredito) {
		this.aproveitamentoCredito = aproveitamentoCredito;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@Embedded
	@AttributeOverrides({
			// These column names match those of the II and IOF in ItemDeclaracaoImportacao; there
			// is no clash, since each entity maps to its own table.
			@AttributeOverride(name = "basePerc", column = @Column(name = "baseIi", precision = 5, scale = 2)),
			@AttributeOverride(name = "baseValor", column = @Column(name = "baseValorIi", precision = 15, scale = 2)),
			@AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaIi", precision = 5, scale = 2)),
			@AttributeOverride(name = "valor", column = @Column(name = "valorIi", precision = 15, scale = 2))
	})
	public IiItem getIi() {
		if (ii == null) {
			ii = new IiItem();
		}
		return ii;
	}

	public void setIi(IiItem ii) {
		this.ii = ii;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@Embedded
	@AttributeOverrides({
			@AttributeOverride(name = "basePerc", column = @Column(name = "baseIof", precision = 5, scale = 2)),
			@AttributeOverride(name = "baseValor", column = @Column(name = "baseValorIof", precision = 15, scale = 2)),
			@AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaIof", precision = 5, scale = 2)),
			@AttributeOverride(name = "valor", column = @Column(name = "valorIof", precision = 15, scale = 2))
	})
	public IofItem getIof() {
		if (iof == null) {
			iof = new IofItem();
		}
		return iof;
	}

	public void setIof(IofItem iof) {
		this.iof = iof;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@Embedded
	public RateioItemNota getRateio() {
		// Mapped without overrides, so its fields use their own names as columns; another
		// component added later with the same field names would collide unless overridden.
		if (rateio == null) {
			rateio = new RateioItemNota();
		}
		return rateio;
	}

	public void setRateio(RateioItemNota rateio) {
		this.rateio = rateio;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@Embedded
	public DescontoItem getDescontoItem() {
		if (descontoItem == null) {
			descontoItem = new DescontoItem();
		}
		return descontoItem;
	}

	public void setDescontoItem(DescontoItem descontoItem) {
		this.descontoItem = descontoItem;
	}

	/**
	 * Loaded with the item, as the complement of its kind: its readers test the kind (instanceof) and cast it.
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "complemento_id")
	public ComplementoItemNota getComplemento() {
		// Cascade ALL on a many-to-one with the default eager fetch: saving, merging or deleting
		// the item does the same to its complement, even though the mapping would let other items
		// point at the same complement.
		return complemento;
	}

	public void setComplemento(ComplementoItemNota complemento) {
		this.complemento = complemento;
	}

	/**
	 * Saved, merged and deleted together with the item, and fetched only when first read; the
	 * foreign key sits in this item's row.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public DadoOriginalItemNota getOriginal() {
		return original;
	}

	public void setOriginal(DadoOriginalItemNota original) {
		this.original = original;
	}

	/**
	 * mappedBy makes the serial's own itemNota field the owner of the foreign key, so a serial
	 * added here without that field set is stored with no link. With orphan removal, taking a
	 * serial out of the collection deletes its row; on a loaded item change the contents of this
	 * collection instead of passing a new collection to the setter, which Hibernate rejects for
	 * orphan-removal collections. On a new item the field starts as null.
	 */
	@OneToMany(mappedBy = "itemNota", cascade = CascadeType.ALL, orphanRemoval = true)
	public Collection<ItemNotaSerial> getSeriaisDigitados() {
		return seriaisDigitados;
	}

	public void setSeriaisDigitados(Collection<ItemNotaSerial> seriaisDigitados) {
		this.seriaisDigitados = seriaisDigitados;
	}

	/**
	 * Same ownership and orphan removal as the typed serials, but excluded from Envers auditing,
	 * so changes to these rows leave no revisions.
	 */
	@OneToMany(mappedBy = "itemNota", cascade = CascadeType.ALL, orphanRemoval = true)
	@NotAudited
	public Collection<ItemNotaEntradaSerial> getItensNotaEntradaSerial() {
		return itensNotaEntradaSerial;
	}

	public void setItensNotaEntradaSerial(Collection<ItemNotaEntradaSerial> itensNotaEntradaSerial) {
		this.itensNotaEntradaSerial = itensNotaEntradaSerial;
	}

	/**
	 * Lots that entered stock follow the same rules: the lot row owns the link, removal deletes
	 * it, and Envers does not audit it.
	 */
	@OneToMany(mappedBy = "itemNota", cascade = CascadeType.ALL, orphanRemoval = true)
	@NotAudited
	public Collection<ItemNotaEntradaLote> getItensNotaEntradaLote() {
		return itensNotaEntradaLote;
	}

	public void setItensNotaEntradaLote(Collection<ItemNotaEntradaLote> itensNotaEntradaLote) {
		this.itensNotaEntradaLote = itensNotaEntradaLote;
	}

	/**
	 * Typed lots are audited, unlike the two entry collections above; ownership and orphan removal
	 * work as for the serials.
	 */
	@OneToMany(mappedBy = "itemNota", cascade = CascadeType.ALL, orphanRemoval = true)
	public Collection<ItemNotaLote> getLotesDigitados() {
		return lotesDigitados;
	}

	public void setLotesDigitados(Collection<ItemNotaLote> lotesDigitados) {
		this.lotesDigitados = lotesDigitados;
	}
}
