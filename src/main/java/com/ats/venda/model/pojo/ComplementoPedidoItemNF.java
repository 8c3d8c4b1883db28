/*
 * Maps the tax data of an order item to columns through JPA property access, and Envers records
 * each change. Each tax is an embedded component whose generic fields (basePerc, baseValor,
 * aliquota, valor and a few more) are renamed for each tax by attribute overrides, so all of them
 * share the entity's columns without clashing. Classification codes are many-to-one references.
 * The embedded getters create an empty component on first access, so callers and the persistence
 * layer never get null from them.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.itemestoque.veiculo.enumeration.TipoOperacaoVendaVeiculo;
import com.ats.documentofiscal.model.pojo.AproveitamentoCreditoItemNota;
import com.ats.documentofiscal.model.pojo.CofinsItem;
import com.ats.documentofiscal.model.pojo.FcpItem;
import com.ats.documentofiscal.model.pojo.FcpStItem;
import com.ats.documentofiscal.model.pojo.IcmsItem;
import com.ats.documentofiscal.model.pojo.IpiItem;
import com.ats.documentofiscal.model.pojo.IssItem;
import com.ats.documentofiscal.model.pojo.PisItem;
import com.ats.documentofiscal.model.pojo.STItem;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ComplementoPedidoItemNF extends ComplementoPedidoItem implements ComplementoPedItemVeiculo {

	private static final long serialVersionUID = -8148188751376102498L;

	private ItemDevolucaoCompra itemDevolucaoCompra;
	
	private TipoOperacaoVendaVeiculo tipoOperacaoVenda;
	
	private CST cst;

	private CSOSN csosn;

	private CFOP cfop;

	private IcmsItem icms;

	private IpiItem ipi;

	private AproveitamentoCreditoItemNota aproveitamentoCredito;

	private PisItem pis;

	private CofinsItem cofins;

	private STItem st;
	
	private STItem stForaNF;

	private IssItem iss;

	private Cest cest;
	
	private FcpItem fcp;

	private FcpStItem fcpSt;

	/**
	 * Loaded eagerly with the item, so the linked ItemDevolucaoCompra can still be read after the
	 * session closes; it may be null, because no constraint requires it.
	 */
	@ManyToOne(fetch=FetchType.EAGER)
	public ItemDevolucaoCompra getItemDevolucaoCompra() {
		return itemDevolucaoCompra;
	}

	public void setItemDevolucaoCompra(ItemDevolucaoCompra itemDevolucaoCompra) {
		this.itemDevolucaoCompra = itemDevolucaoCompra;
	}

	/**
	 * Implements the ComplementoPedItemVeiculo accessor. The enum is stored by constant name in
	 * column tipoOperacaoVendaVeiculo, so renaming a constant leaves existing rows that hold the
	 * old name unreadable.
	 */
	@Override
	@Column(name="tipoOperacaoVendaVeiculo")
	@Enumerated(EnumType.STRING)
	public TipoOperacaoVendaVeiculo getTipoOperacaoVenda() {
		return tipoOperacaoVenda;
	}

	public void setTipoOperacaoVenda(TipoOperacaoVendaVeiculo tipoOperacaoVenda) {
		this.tipoOperacaoVenda = tipoOperacaoVenda;
	}

	/**
	 * Eager, like cfop. In contrast, csosn and cest below are lazy proxies, and reading their
	 * fields after the session closes raises LazyInitializationException.
	 */
	@ManyToOne(fetch=FetchType.EAGER)
	public CST getCst() {
		return cst;
	}

	public void setCst(CST cst) {
		this.cst = cst;
	}

	@ManyToOne(fetch=FetchType.LAZY)
	public CSOSN getCsosn() {
		return csosn;
	}

	public void setCsosn(CSOSN csosn) {
		this.csosn = csosn;
	}

	/**
	 * The join column is not nullable, so an item cannot be inserted until a CFOP has been set;
	 * without one the insert fails.
	 */
	@ManyToOne(fetch=FetchType.EAGER)
	@JoinColumn(nullable=false)
	public CFOP getCfop() {
		return cfop;
	}

	public void setCfop(CFOP cfop) {
		this.cfop = cfop;
	}

	/**
	 * Stored in the item's own columns: basePerc becomes baseIcm, valor becomes valorIcm, and so
	 * on. Precision 5 with scale 2 holds percentages up to 999.99, while precision 15 with scale 2
	 * holds amounts up to 9,999,999,999,999.99.
	 */
	@Embedded
	@AttributeOverrides(value={
			@AttributeOverride(name="basePerc", column=@Column(name="baseIcm", precision=5, scale=2, nullable=false )),
			@AttributeOverride(name="baseValor", column=@Column(name="baseValorIcm",  precision=15, scale=2, nullable=false )),
			@AttributeOverride(name="aliquota", column=@Column(name="aliquotaIcm", precision=5, scale=2, nullable=false )),
			@AttributeOverride(name="valor", column=@Column(name="valorIcm",  precision=15, scale=2, nullable=false ))
	})
	public IcmsItem getIcms() {

		// Lazy creation means the getter never returns null. A new entity, a call to
		// setIcms(null), or a row whose four ICMS columns are all null (Hibernate loads that as a
		// null embeddable) all give back an empty IcmsItem. That instance is then kept in the
		// field, so changes made through it reach the entity.
		if(icms == null){
			icms = new IcmsItem();
		}

		return icms;
	}

	public void setIcms(IcmsItem icms) {
		this.icms = icms;
	}
	
	/**
	 * Same layout as ICMS, plus the component's cst, stored as text of at most 6 characters in
	 * cstIpi.
	 */
	@Embedded
	@AttributeOverrides(value={
			@AttributeOverride(name="basePerc", column=@Column(name="baseIpi", precision=5, scale=2, nullable=false )),
			@AttributeOverride(name="baseValor", column=@Column(name="baseValorIpi",  precision=15, scale=2, nullable=false )),
			@AttributeOverride(name="aliquota", column=@Column(name="aliquotaIpi", precision=5, scale=2, nullable=false )),
			@AttributeOverride(name="cst", column=@Column(name="cstIpi", length=6, nullable=false )),
			@AttributeOverride(name="valor", column=@Column(name="valorIpi",  precision=15, scale=2, nullable=false ))
	})
	public IpiItem getIpi() {

		// Same null-to-empty rule as getIcms, so IPI columns are always written from an object.
		if(ipi == null){
			ipi = new IpiItem();
		}

		return ipi;
	}
	
	public void setIpi(IpiItem ipi) {
		this.ipi = ipi;
	}

	/**
	 * Uses the same four fields and the same precision as ICMS, under AproveitamentoCredito column
	 * names.
	 */
	@Embedded
	@AttributeOverrides(value={
			@AttributeOverride(name="basePerc", column=@Column(name="baseAproveitamentoCredito", precision=5, scale=2, nullable=false )),
			@AttributeOverride(name="baseValor", column=@Column(name="baseValorAproveitamentoCredito",  precision=15, scale=2, nullable=false )),
			@AttributeOverride(name="aliquota", column=@Column(name="aliquotaAproveitamentoCredito", precision=5, scale=2, nullable=false )),
			@AttributeOverride(name="valor", column=@Column(name="valorAproveitamentoCredito",  precision=15, scale=2, nullable=false ))
	})
	public AproveitamentoCreditoItemNota getAproveitamentoCredito() {

		if(aproveitamentoCredito == null){
			aproveitamentoCredito = new AproveitamentoCreditoItemNota();
		}

		return aproveitamentoCredito;
	}

	public void setAproveitamentoCredito(AproveitamentoCreditoItemNota aproveitamentoCredito) {
		this.aproveitamentoCredito = aproveitamentoCredito;
	}

	/**
	 * PIS maps six fields. The st column is also non-nullable, so the component needs it filled
	 * before flush or the write fails.
	 */
	@Embedded
	@AttributeOverrides(value={
			@AttributeOverride(name="basePerc", column=@Column(name="basePIS", precision=5, scale=2, nullable=false )),
			@AttributeOverride(name="baseValor", column=@Column(name="baseValorPIS",  precision=15, scale=2, nullable=false )),
			@AttributeOverride(name="aliquota", column=@Column(name="aliquotaPIS", precision=5, scale=2, nullable=false )),
			@AttributeOverride(name="cst", column=@Column(name="cstPIS", length=6, nullable=false )),
			@AttributeOverride(name="st", column=@Column(name="stPIS",  nullable=false )),
			@AttributeOverride(name="valor", column=@Column(name="valorPIS",  precision=15, scale=2, nullable=false ))
	})
	public PisItem getPis() {

		if(pis == null){
			pis = new PisItem();
		}

		return pis;
	}

	public void setPis(PisItem pis) {
		this.pis = pis;
	}
	
	/**
	 * Mirrors PIS with COFINS-suffixed columns: basePerc becomes baseCOFINS, cst becomes cstCOFINS
	 * with 6 characters.
	 */
	@Embedded
	@AttributeOverrides(value={
			@AttributeOverride(name="basePerc", column=@Column(name="baseCOFINS", precision=5, scale=2, nullable=false )),
			@AttributeOverride(name="baseValor", column=@Column(name="baseValorCOFINS",  precision=15, scale=2, nullable=false )),
			@AttributeOverride(name="aliquota", column=@Column(name="aliquotaCOFINS", precision=5, scale=2, nullable=false )),
			@AttributeOverride(name="cst", column=@Column(name="cstCOFINS", length=6, nullable=false )),
			@AttributeOverride(name="st", column=@Column(name="stCOFINS",  nullable=false )),
			@AttributeOverride(name="valor", column=@Column(name="valorCOFINS",  precision=15, scale=2, nullable=false ))
	})
	public CofinsItem getCofins() {

		if(cofins == null){
			cofins = new CofinsItem();
		}

		return cofins;
	}

	public void setCofins(CofinsItem cofins) {
		this.cofins = cofins;
	}

	/**
	 * mva is required like the other figures, but antecipacao has no nullable=false, so it is the
	 * only ST field that may be stored as null.
	 */
	@Embedded
	@AttributeOverrides(value={
			@AttributeOverride(name="basePerc", column=@Column(name="baseST", precision=5, scale=2, nullable=false )),
			@AttributeOverride(name="baseValor", column=@Column(name="baseValorST",  precision=15, scale=2, nullable=false )),
			@AttributeOverride(name="aliquota", column=@Column(name="aliquotaST", precision=5, scale=2, nullable=false )),
			@AttributeOverride(name="mva", column=@Column(name="mvaST", precision=5, scale=2, nullable=false )),
			@AttributeOverride(name="antecipacao", column=@Column(name="antecipacaoST", length=6 )),
			@AttributeOverride(name="valor", column=@Column(name="valorST",  precision=15, scale=2, nullable=false ))
	})
	public STItem getSt() {

		if(st == null){
			st = new STItem();
		}

		return st;
	}

	public void setSt(STItem st) {
		this.st = st;
	}

	/**
	 * A second STItem embedded in the same entity. Every STItem field needs an override here and
	 * in getSt; otherwise both map to the same default column name and the mapping is rejected.
	 */
	@Embedded
	@AttributeOverrides(value={
			@AttributeOverride(name="basePerc", column=@Column(name="baseStForaNF", precision=5, scale=2, nullable=false )),
			@AttributeOverride(name="baseValor", column=@Column(name="baseValorStForaNF",  precision=15, scale=2, nullable=false )),
			@AttributeOverride(name="aliquota", column=@Column(name="aliquotaStForaNF", precision=5, scale=2, nullable=false )),
			@AttributeOverride(name="mva", column=@Column(name="mvaSTForaNF", precision=5, scale=2, nullable=false )),
			@AttributeOverride(name="antecipacao", column=@Column(name="antecipacaoStForaNF", length=6 )),
			@AttributeOverride(name="valor", column=@Column(name="valorStForaNF",  precision=15, scale=2, nullable=false ))
	})
	public STItem getStForaNF() {

		// Kept as a separate instance from st. If one object were set into both properties, the
		// same figures would be written to both column sets.
		if(stForaNF == null){
			stForaNF = new STItem();
		}

		return stForaNF;
	}

	public void setStForaNF(STItem stForaNF) {
		this.stForaNF = stForaNF;
	}

	/**
	 * Follows the four-field ICMS pattern, with column names ending in Iss.
	 */
	@Embedded
	@AttributeOverrides(value={
			@AttributeOverride(name="basePerc", column=@Column(name="baseIss", precision=5, scale=2, nullable=false )),
			@AttributeOverride(name="baseValor", column=@Column(name="baseValorIss",  precision=15, scale=2, nullable=false )),
			@AttributeOverride(name="aliquota", column=@Column(name="aliquotaIss", precision=5, scale=2, nullable=false )),
			@AttributeOverride(name="valor", column=@Column(name="valorIss",  precision=15, scale=2, nullable=false ))
	})
	public IssItem getIss() {

		if(iss == null){
			iss = new IssItem();
		}

		return iss;
	}

	public void setIss(IssItem iss) {
		this.iss = iss;
	}

	/**
	 * Lazy, so this returns a proxy whose fields load on first access, which must happen inside an
	 * open session.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	public Cest getCest() {
		return cest;
	}

	public void setCest(Cest cest) {
		this.cest = cest;
	}

	/**
	 * Follows the same four-field pattern, with column names ending in Fcp.
	 */
	@Embedded
	@AttributeOverrides(value={
			@AttributeOverride(name="basePerc", column=@Column(name="baseFcp", precision=5, scale=2, nullable=false )),
			@AttributeOverride(name="baseValor", column=@Column(name="baseValorFcp",  precision=15, scale=2, nullable=false )),
			@AttributeOverride(name="aliquota", column=@Column(name="aliquotaFcp", precision=5, scale=2, nullable=false )),
			@AttributeOverride(name="valor", column=@Column(name="valorFcp",  precision=15, scale=2, nullable=false ))
	})
	public FcpItem getFcp() {
		if(fcp == null){
			fcp = new FcpItem();
		}

		return fcp;
	}
	
	public void setFcp(FcpItem fcp) {
		this.fcp = fcp;
	}

	/**
	 * Kept apart from the FCP columns by the FcpSt suffix (baseFcpSt, valorFcpSt, and so on).
	 */
	@Embedded
	@AttributeOverrides(value={
			@AttributeOverride(name="basePerc", column=@Column(name="baseFcpSt", precision=5, scale=2, nullable=false )),
			@AttributeOverride(name="baseValor", column=@Column(name="baseValorFcpSt",  precision=15, scale=2, nullable=false )),
			@AttributeOverride(name="aliquota", column=@Column(name="aliquotaFcpSt", precision=5, scale=2, nullable=false )),
			@AttributeOverride(name="valor", column=@Column(name="valorFcpSt",  precision=15, scale=2, nullable=false ))
	})
	public FcpStItem getFcpSt() {

		// Same null-to-empty rule as the other tax getters.
		if(fcpSt == null){
			fcpSt = new FcpStItem();
		}

		return fcpSt;
	}

	public void setFcpSt(FcpStItem fcpSt) {
		this.fcpSt = fcpSt;
	}

}
