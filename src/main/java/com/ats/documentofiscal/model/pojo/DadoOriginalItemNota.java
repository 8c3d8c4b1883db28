/*
 * Values of an item exactly as they came in the XML of an imported NF-e (CEST, total and each tax),
 * kept apart from the item so that the values recalculated by the system can be compared with them.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cest;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.AssociationOverride;
import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * Every embedded tax is stored in this entity's own table, and each has its columns renamed by
 * attribute overrides so that the same embeddable class can appear more than once without clashing
 * column names.
 */
@Entity
public class DadoOriginalItemNota extends PersistentImpl {

	private static final long serialVersionUID = 437421325294534058L;

	private Cest cest;
	/**
	 * The CST and CSOSN references are separate columns, and this class does not require either
	 * one to be set.
	 */
	private CST cst;
	private CSOSN csosn;
	private BigDecimal quantidade;
	private BigDecimal preco;
	private BigDecimal totalItem;
	private IcmsItem icm;
	private IpiItem ipi;
	private PisItem pis;
	private CofinsItem cofins;
	private STItem st;
	private STItem stForaNF;
	private IssItem iss;
	private FcpStItem fcpSt;

	/**
	 * Lazy reference: on a detached instance it can only be read if it was loaded while the
	 * session was open, and the CST and CSOSN references below behave the same way.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Cest getCest() {
		return cest;
	}

	public void setCest(Cest cest) {
		this.cest = cest;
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

	/**
	 * A scale of 4 keeps fractional quantities down to 0.0001.
	 */
	@Column(precision = 15, scale = 4)
	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * The price keeps seven decimals, so a unit price such as 0.1234567 is stored whole, while the
	 * total column below has room for only two.
	 */
	@Column(precision = 17, scale = 7)
	public BigDecimal getPreco() {
		return preco;
	}

	public void setPreco(BigDecimal preco) {
		this.preco = preco;
	}

	/**
	 * Two decimals, the same scale as the tax value columns of the embedded taxes.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getTotalItem() {
		return totalItem;
	}

	public void setTotalItem(BigDecimal totalItem) {
		this.totalItem = totalItem;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@Embedded
	@AttributeOverrides({
			// The Icm suffix keeps these columns apart from the other embedded taxes, which share
			// property names such as basePerc and valor. Rates take precision 5 and scale 2, so
			// they go up to 999.99, and values take 15 and 2.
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
		// Hibernate loads an embedded value whose columns are all null as a null reference, so
		// this check gives callers an empty IcmsItem after such a row is read.
		if (icm == null) {
			icm = new IcmsItem();
		}
		return icm;
	}

	/**
	 * Passing null is allowed, and the next call to getIcm then creates and keeps a new empty
	 * instance.
	 */
	public void setIcm(IcmsItem icm) {
		this.icm = icm;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@Embedded
	@AttributeOverrides({
			// Besides the common columns, IPI renames its cst column, and the AssociationOverride
			// moves the enquadramentoIPI foreign key to its own join column
			// enquadramentoIPIIpi_id.
			@AttributeOverride(name = "basePerc", column = @Column(name = "baseIpi", precision = 5, scale = 2)),
			@AttributeOverride(name = "baseValor", column = @Column(name = "baseValorIpi", precision = 15, scale = 2)),
			@AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaIpi", precision = 5, scale = 2)),
			@AttributeOverride(name = "valor", column = @Column(name = "valorIpi", precision = 15, scale = 2)),
			@AttributeOverride(name = "cst", column = @Column(name = "cstIpi", length = 6))
	})
	@AssociationOverride(name = "enquadramentoIPI", joinColumns = @JoinColumn(name = "enquadramentoIPIIpi_id"))
	public IpiItem getIpi() {
		// The same null-to-empty replacement as in getIcm, and it is repeated by each of the tax
		// getters below.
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
			// The cst and st properties get PIS-specific column names, so they do not collide with
			// the COFINS columns mapped below.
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
			// Only st is given a column here; in CofinsItem the usaST property is @Transient and
			// simply reads and writes st, so it adds no column of its own.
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
			// An MVA precision of 7 with scale 2 allows margins up to 99999.99. The antecipacao
			// column holds up to 20 characters.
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
			// This is the second STItem in the class, so every column needs a name that differs
			// from the ones in getSt, or both taxes would be mapped onto the same columns.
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
			// ISS adds the retido flag and the withheld value to the common tax columns.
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
			// FCP-ST maps only the four common tax columns.
			@AttributeOverride(name = "basePerc", column = @Column(name = "baseFcpSt", precision = 5, scale = 2)),
			@AttributeOverride(name = "baseValor", column = @Column(name = "baseValorFcpSt", precision = 15, scale = 2)),
			@AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaFcpSt", precision = 5, scale = 2)),
			@AttributeOverride(name = "valor", column = @Column(name = "valorFcpSt", precision = 15, scale = 2))
	})
	public FcpStItem getFcpSt() {
		// Like the other tax getters, this creates and keeps an empty instance when the field is
		// null.
		if (fcpSt == null) {
			fcpSt = new FcpStItem();
		}
		return fcpSt;
	}

	/**
	 * Setting null is undone by the next read of getFcpSt.
	 */
	public void setFcpSt(FcpStItem fcpSt) {
		this.fcpSt = fcpSt;
	}
}
