/*
 * Operation of goods movement (sales, purchases, returns, transfers): what it generates (stock,
 * finance, fiscal books, the SPED Contribuições), which taxes it calculates, what goes into each tax base and into the
 * invoice total, the invoice adjustment kind and the ledger accounts it posts to.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.ContaContabil;
import com.ats.financeiro.model.pojo.auxiliar.CalcTotal;
import com.ats.financeiro.model.pojo.auxiliar.ItemBaseCalcIcms;
import com.ats.financeiro.model.pojo.auxiliar.ItemBaseCalcIcmsST;
import com.ats.financeiro.model.pojo.auxiliar.ItemBaseCalcIpi;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;

import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

/**
 * Middle of the operation hierarchy: OperacaoEntrada extends it, and under the joined mapping its
 * own table carries every flag, base and total column declared below.
 */
@Entity
public class OperacaoMovimentacao extends Operacao {

	private static final long serialVersionUID = -9030967426890790899L;

	/**
	 * Each gera and calcula flag is a separate nullable Boolean column; this class neither derives
	 * one from another nor rejects conflicting combinations.
	 */
	private Boolean geraEstoque;
	private Boolean geraFinanceiro;
	private Boolean geraLivros;
	/**
	 * Its own column, independent of calculaPis and calculaCofins.
	 */
	private Boolean geraSPEDContribuicoes;
	private Boolean calculaIcms;
	private Boolean calculaIpi;
	private Boolean calculaPis;
	private Boolean calculaCofins;
	private NFAjuste notaFiscalAjuste;
	private Boolean notaFiscalManual;
	private Boolean notaImportacao;
	/**
	 * devolucaoCompra and devolucaoVendas are independent, so nothing here prevents both from
	 * being true on one operation.
	 */
	private Boolean devolucaoCompra;
	private Boolean devolucaoVendas;
	private Boolean permiteBonificacao;
	/**
	 * Embedded values start as fresh instances so a new operation never returns null from these
	 * getters; after loading, Hibernate sets an embedded value to null when all its columns are
	 * null, so a persisted operation may still return null.
	 */
	private ItemBaseCalcIcms baseIcms = new ItemBaseCalcIcms();
	/**
	 * PIS and COFINS reuse the ICMS base type, so all three bases offer the same components, each
	 * mapped to its own columns.
	 */
	private ItemBaseCalcIcms basePis = new ItemBaseCalcIcms();
	private ItemBaseCalcIcms baseCofins = new ItemBaseCalcIcms();
	/**
	 * The ST and IPI bases use narrower types with fewer components.
	 */
	private ItemBaseCalcIcmsST baseST = new ItemBaseCalcIcmsST();
	private ItemBaseCalcIpi baseIpi = new ItemBaseCalcIpi();
	/**
	 * Initialised like the bases, so components can be set on a new operation without a null
	 * check.
	 */
	private CalcTotal calcTotal = new CalcTotal();
	/**
	 * No initializer, unlike the embedded values: a new operation returns null here until a set is
	 * assigned.
	 */
	private Set<ContaContabil> contaContabil;

	@Column
	public Boolean getGeraEstoque() {
		return geraEstoque;
	}

	public void setGeraEstoque(Boolean geraEstoque) {
		this.geraEstoque = geraEstoque;
	}

	@Column
	public Boolean getGeraFinanceiro() {
		return geraFinanceiro;
	}

	public void setGeraFinanceiro(Boolean geraFinanceiro) {
		this.geraFinanceiro = geraFinanceiro;
	}

	@Column
	public Boolean getGeraLivros() {
		return geraLivros;
	}

	public void setGeraLivros(Boolean geraLivros) {
		this.geraLivros = geraLivros;
	}

	@Column
	public Boolean getGeraSPEDContribuicoes() {
		return geraSPEDContribuicoes;
	}

	public void setGeraSPEDContribuicoes(Boolean geraSPEDContribuicoes) {
		this.geraSPEDContribuicoes = geraSPEDContribuicoes;
	}

	@Column
	public Boolean getCalculaIcms() {
		return calculaIcms;
	}

	public void setCalculaIcms(Boolean calculaIcms) {
		this.calculaIcms = calculaIcms;
	}

	@Column
	public Boolean getCalculaIpi() {
		return calculaIpi;
	}

	public void setCalculaIpi(Boolean calculaIpi) {
		this.calculaIpi = calculaIpi;
	}

	@Column
	public Boolean getCalculaPis() {
		return calculaPis;
	}

	public void setCalculaPis(Boolean calculaPis) {
		this.calculaPis = calculaPis;
	}

	@Column
	public Boolean getCalculaCofins() {
		return calculaCofins;
	}

	public void setCalculaCofins(Boolean calculaCofins) {
		this.calculaCofins = calculaCofins;
	}

	/**
	 * Ordinal mapping: the position of each NFAjuste constant is what is stored, so constants must
	 * only be appended.
	 */
	@Enumerated(EnumType.ORDINAL)
	@Column
	public NFAjuste getNotaFiscalAjuste() {
		return notaFiscalAjuste;
	}

	public void setNotaFiscalAjuste(NFAjuste notaFiscalAjuste) {
		this.notaFiscalAjuste = notaFiscalAjuste;
	}

	@Column
	public Boolean getNotaFiscalManual() {
		return notaFiscalManual;
	}

	public void setNotaFiscalManual(Boolean notaFiscalManual) {
		this.notaFiscalManual = notaFiscalManual;
	}

	@Column
	public Boolean getNotaImportacao() {
		return notaImportacao;
	}

	public void setNotaImportacao(Boolean notaImportacao) {
		this.notaImportacao = notaImportacao;
	}

	@Column
	public Boolean getDevolucaoCompra() {
		return devolucaoCompra;
	}

	public void setDevolucaoCompra(Boolean devolucaoCompra) {
		this.devolucaoCompra = devolucaoCompra;
	}

	@Column
	public Boolean getDevolucaoVendas() {
		return devolucaoVendas;
	}

	public void setDevolucaoVendas(Boolean devolucaoVendas) {
		this.devolucaoVendas = devolucaoVendas;
	}

	@Column
	public Boolean getPermiteBonificacao() {
		return permiteBonificacao;
	}

	public void setPermiteBonificacao(Boolean permiteBonificacao) {
		this.permiteBonificacao = permiteBonificacao;
	}

	/**
	 * What enters the ICMS base of the items.
	 */
	@Embedded
	@AttributeOverrides({
			// Three properties embed ItemBaseCalcIcms, so each component needs a distinct column,
			// here prefixed baseIcms; a property added to ItemBaseCalcIcms without an override in
			// all three lists maps to the same default column in each and the mapping fails with a
			// repeated column.
			@AttributeOverride(name = "frete", column = @Column(name = "baseIcmsFrete")),
			@AttributeOverride(name = "seguro", column = @Column(name = "baseIcmsSeguro")),
			@AttributeOverride(name = "outraDespesa", column = @Column(name = "baseIcmsOutraDespesa")),
			@AttributeOverride(name = "ipi", column = @Column(name = "baseIcmsIpi")),
			@AttributeOverride(name = "pis", column = @Column(name = "baseIcmsPis")),
			@AttributeOverride(name = "cofins", column = @Column(name = "baseIcmsCofins")),
			@AttributeOverride(name = "desconto", column = @Column(name = "baseIcmsDesconto")),
			@AttributeOverride(name = "ii", column = @Column(name = "baseIcmsIi")),
			@AttributeOverride(name = "iof", column = @Column(name = "baseIcmsIof")),
			@AttributeOverride(name = "siscomex", column = @Column(name = "baseIcmsSiscomex")),
			@AttributeOverride(name = "despesasAduaneiras", column = @Column(name = "baseIcmsDespesasAduaneiras")),
			@AttributeOverride(name = "valorIcms", column = @Column(name = "baseIcmsValorIcms"))})
	public ItemBaseCalcIcms getBaseIcms() {
		// Returns the live embedded instance, so components changed on it are written with a
		// managed operation at flush.
		return baseIcms;
	}

	/**
	 * Assigning null stores null in every baseIcms column.
	 */
	public void setBaseIcms(ItemBaseCalcIcms baseIcms) {
		this.baseIcms = baseIcms;
	}

	/**
	 * What enters the PIS base of the items.
	 */
	@Embedded
	@AttributeOverrides({
			// The same twelve components as the ICMS base, renamed with the basePis prefix, e.g.
			// frete maps to basePisFrete.
			@AttributeOverride(name = "frete", column = @Column(name = "basePisFrete")),
			@AttributeOverride(name = "seguro", column = @Column(name = "basePisSeguro")),
			@AttributeOverride(name = "outraDespesa", column = @Column(name = "basePisOutraDespesa")),
			@AttributeOverride(name = "ipi", column = @Column(name = "basePisIpi")),
			@AttributeOverride(name = "pis", column = @Column(name = "basePisPis")),
			@AttributeOverride(name = "cofins", column = @Column(name = "basePisCofins")),
			@AttributeOverride(name = "desconto", column = @Column(name = "basePisDesconto")),
			@AttributeOverride(name = "ii", column = @Column(name = "basePisIi")),
			@AttributeOverride(name = "iof", column = @Column(name = "basePisIof")),
			@AttributeOverride(name = "siscomex", column = @Column(name = "basePisSiscomex")),
			@AttributeOverride(name = "despesasAduaneiras", column = @Column(name = "basePisDespesasAduaneiras")),
			@AttributeOverride(name = "valorIcms", column = @Column(name = "basePisValorIcms"))})
	public ItemBaseCalcIcms getBasePis() {
		return basePis;
	}

	public void setBasePis(ItemBaseCalcIcms basePis) {
		this.basePis = basePis;
	}

	/**
	 * What enters the COFINS base of the items.
	 */
	@Embedded
	@AttributeOverrides({
			// Third embedding of the same type, prefixed baseCofins, e.g. valorIcms maps to
			// baseCofinsValorIcms; a renamed column no longer matches existing tables unless the
			// schema is migrated.
			@AttributeOverride(name = "frete", column = @Column(name = "baseCofinsFrete")),
			@AttributeOverride(name = "seguro", column = @Column(name = "baseCofinsSeguro")),
			@AttributeOverride(name = "outraDespesa", column = @Column(name = "baseCofinsOutraDespesa")),
			@AttributeOverride(name = "ipi", column = @Column(name = "baseCofinsIpi")),
			@AttributeOverride(name = "pis", column = @Column(name = "baseCofinsPis")),
			@AttributeOverride(name = "cofins", column = @Column(name = "baseCofinsCofins")),
			@AttributeOverride(name = "desconto", column = @Column(name = "baseCofinsDesconto")),
			@AttributeOverride(name = "ii", column = @Column(name = "baseCofinsIi")),
			@AttributeOverride(name = "iof", column = @Column(name = "baseCofinsIof")),
			@AttributeOverride(name = "siscomex", column = @Column(name = "baseCofinsSiscomex")),
			@AttributeOverride(name = "despesasAduaneiras", column = @Column(name = "baseCofinsDespesasAduaneiras")),
			@AttributeOverride(name = "valorIcms", column = @Column(name = "baseCofinsValorIcms"))})
	public ItemBaseCalcIcms getBaseCofins() {
		return baseCofins;
	}

	public void setBaseCofins(ItemBaseCalcIcms baseCofins) {
		this.baseCofins = baseCofins;
	}

	/**
	 * Seven ST components under the baseSt prefix; compared with the ICMS base, the list has no
	 * seguro, outraDespesa, desconto, pis or cofins and adds valorSt.
	 */
	@Embedded
	@AttributeOverrides({
			@AttributeOverride(name = "frete", column = @Column(name = "baseStFrete")),
			@AttributeOverride(name = "ipi", column = @Column(name = "baseStIpi")),
			@AttributeOverride(name = "ii", column = @Column(name = "baseStIi")),
			@AttributeOverride(name = "iof", column = @Column(name = "baseStIof")),
			@AttributeOverride(name = "siscomex", column = @Column(name = "baseStSiscomex")),
			@AttributeOverride(name = "despesasAduaneiras", column = @Column(name = "baseStDespesasAduaneiras")),
			@AttributeOverride(name = "valorSt", column = @Column(name = "baseStValorSt"))})
	public ItemBaseCalcIcmsST getBaseST() {
		return baseST;
	}

	public void setBaseST(ItemBaseCalcIcmsST baseST) {
		this.baseST = baseST;
	}

	/**
	 * Only four IPI components, frete, seguro, outraDespesa and desconto, under the baseIpi
	 * prefix.
	 */
	@Embedded
	@AttributeOverrides({
			@AttributeOverride(name = "frete", column = @Column(name = "baseIpiFrete")),
			@AttributeOverride(name = "seguro", column = @Column(name = "baseIpiSeguro")),
			@AttributeOverride(name = "outraDespesa", column = @Column(name = "baseIpiOutraDespesa")),
			@AttributeOverride(name = "desconto", column = @Column(name = "baseIpiDesconto"))})
	public ItemBaseCalcIpi getBaseIpi() {
		return baseIpi;
	}

	public void setBaseIpi(ItemBaseCalcIpi baseIpi) {
		this.baseIpi = baseIpi;
	}

	/**
	 * Which taxes and charges are added to the invoice total.
	 */
	@Embedded
	@AttributeOverrides({
			// Eight total components under the calcTotal prefix; unlike the bases, the list
			// includes icms and st but not frete or desconto.
			@AttributeOverride(name = "icms", column = @Column(name = "calcTotalIcms")),
			@AttributeOverride(name = "st", column = @Column(name = "calcTotalSt")),
			@AttributeOverride(name = "pis", column = @Column(name = "calcTotalPis")),
			@AttributeOverride(name = "cofins", column = @Column(name = "calcTotalCofins")),
			@AttributeOverride(name = "ii", column = @Column(name = "calcTotalIi")),
			@AttributeOverride(name = "iof", column = @Column(name = "calcTotalIof")),
			@AttributeOverride(name = "siscomex", column = @Column(name = "calcTotalSiscomex")),
			@AttributeOverride(name = "despesasAduaneiras", column = @Column(name = "calcTotalDespesasAduaneiras"))})
	public CalcTotal getCalcTotal() {
		// Returns the live instance: components changed on it are saved with the operation while
		// it is managed.
		return calcTotal;
	}

	public void setCalcTotal(CalcTotal calcTotal) {
		this.calcTotal = calcTotal;
	}

	/**
	 * Linked through the named join table with no cascade, so each account must already exist; the
	 * Set holds an account at most once, by its equals.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "operacaoMovimentacao_contaContabil", joinColumns = @JoinColumn(name = "operacaoMovimentacao_id"), inverseJoinColumns = @JoinColumn(name = "contaContabil_id"))
	public Set<ContaContabil> getContaContabil() {
		return contaContabil;
	}

	public void setContaContabil(Set<ContaContabil> contaContabil) {
		// Replacing the set makes Hibernate rewrite this operation's join rows at flush.
		this.contaContabil = contaContabil;
	}
}
