/*
 * Unmapped row object, with no @Entity, that gathers one order component's item, unit, price,
 * quantity, percentages, totals, dates, billing flag and links to a venda Pedido and a Pagamento.
 * Every accessor only reads or assigns its field, so the class checks nothing and computes
 * nothing, and each value holds whatever the caller last set. The mestre field ties each row to a
 * PedidoMestreAux through a nested MestreDetalhe.
 */
package com.ats.representacao.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.Pedido;

import java.math.BigDecimal;
import java.util.Date;

public class PedidoItemComponenteAux extends PersistentImpl {

	private static final long serialVersionUID = -3206245006818931661L;

	private Item item;
	private String referencia;
	private Unidade unidade;
	/**
	 * valorUnitario, quantidade and totalItem are independent. Setting price or quantity never
	 * recomputes totalItem, which keeps whatever value was last assigned.
	 */
	private BigDecimal valorUnitario;
	private BigDecimal quantidade;
	private BigDecimal totalItem;
	/**
	 * The percentages are plain BigDecimal values with no range check, so any scale or sign a
	 * caller passes is kept.
	 */
	private BigDecimal percentualComissao;
	private BigDecimal percentualMargem;
	/**
	 * These are two separate totals, one named as calculated and one as informed. Nothing here
	 * compares them or keeps them in step.
	 */
	private BigDecimal totalMargemComissaoCalc;
	private BigDecimal totalMargemComissaoInf;
	/**
	 * The date getters return the stored Date object itself, and Date is mutable, so editing a
	 * returned date edits this row. Copy it before changing it.
	 */
	private Date dataEntrega;
	private Date entregueDia;
	/**
	 * A Boolean wrapper: null is possible and differs from false, and unboxing null into a boolean
	 * throws NullPointerException.
	 */
	private Boolean autorizaFaturamento;
	/**
	 * Links to a Pedido from the venda package, not to PedidoRepresentacao.
	 */
	private Pedido pdv;
	private Pagamento pagamento;

	/**
	 * By its type, this pairs PedidoMestreAux at the outer level with a MestreDetalhe whose two
	 * positions are both PedidoItemComponenteAux. It starts null and is set only through
	 * setMestre.
	 */
	private MestreDetalhe<PedidoMestreAux, MestreDetalhe<PedidoItemComponenteAux, PedidoItemComponenteAux>> mestre;

	/**
	 * @return the item
	 */
	public Item getItem() {
		return item;
	}

	/**
	 * @param item the item to set
	 */
	public void setItem(Item item) {
		this.item = item;
	}

	/**
	 * @return the referencia
	 */
	public String getReferencia() {
		return referencia;
	}

	/**
	 * @param referencia the referencia to set
	 */
	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	/**
	 * @return the unidade
	 */
	public Unidade getUnidade() {
		return unidade;
	}

	/**
	 * @param unidade the unidade to set
	 */
	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	/**
	 * @return the valorUnitario
	 */
	public BigDecimal getValorUnitario() {
		return valorUnitario;
	}

	/**
	 * @param valorUnitario the valorUnitario to set
	 */
	public void setValorUnitario(BigDecimal valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	/**
	 * @return the quantidade
	 */
	public BigDecimal getQuantidade() {
		return quantidade;
	}

	/**
	 * @param quantidade the quantidade to set
	 */
	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * @return the totalItem
	 */
	public BigDecimal getTotalItem() {
		return totalItem;
	}

	/**
	 * @param totalItem the totalItem to set
	 */
	public void setTotalItem(BigDecimal totalItem) {
		this.totalItem = totalItem;
	}

	/**
	 * @return the percentualComissao
	 */
	public BigDecimal getPercentualComissao() {
		return percentualComissao;
	}

	/**
	 * @param percentualComissao the percentualComissao to set
	 */
	public void setPercentualComissao(BigDecimal percentualComissao) {
		this.percentualComissao = percentualComissao;
	}

	/**
	 * @return the percentualMargem
	 */
	public BigDecimal getPercentualMargem() {
		return percentualMargem;
	}

	/**
	 * @param percentualMargem the percentualMargem to set
	 */
	public void setPercentualMargem(BigDecimal percentualMargem) {
		this.percentualMargem = percentualMargem;
	}

	/**
	 * @return the totalMargemComissaoCalc
	 */
	public BigDecimal getTotalMargemComissaoCalc() {
		return totalMargemComissaoCalc;
	}

	/**
	 * @param totalMargemComissaoCalc the totalMargemComissaoCalc to set
	 */
	public void setTotalMargemComissaoCalc(BigDecimal totalMargemComissaoCalc) {
		this.totalMargemComissaoCalc = totalMargemComissaoCalc;
	}

	/**
	 * @return the totalMargemComissaoInf
	 */
	public BigDecimal getTotalMargemComissaoInf() {
		return totalMargemComissaoInf;
	}

	/**
	 * @param totalMargemComissaoInf the totalMargemComissaoInf to set
	 */
	public void setTotalMargemComissaoInf(BigDecimal totalMargemComissaoInf) {
		this.totalMargemComissaoInf = totalMargemComissaoInf;
	}

	/**
	 * @return the dataEntrega
	 */
	public Date getDataEntrega() {
		return dataEntrega;
	}

	/**
	 * @param dataEntrega the dataEntrega to set
	 */
	public void setDataEntrega(Date dataEntrega) {
		this.dataEntrega = dataEntrega;
	}

	/**
	 * @return the entregueDia
	 */
	public Date getEntregueDia() {
		return entregueDia;
	}

	/**
	 * @param entregueDia the entregueDia to set
	 */
	public void setEntregueDia(Date entregueDia) {
		this.entregueDia = entregueDia;
	}

	/**
	 * @return the autorizaFaturamento
	 */
	public Boolean getAutorizaFaturamento() {
		return autorizaFaturamento;
	}

	/**
	 * @param autorizaFaturamento the autorizaFaturamento to set
	 */
	public void setAutorizaFaturamento(Boolean autorizaFaturamento) {
		this.autorizaFaturamento = autorizaFaturamento;
	}

	/**
	 * @return the pdv
	 */
	public Pedido getPdv() {
		return pdv;
	}

	/**
	 * @param pdv the pdv to set
	 */
	public void setPdv(Pedido pdv) {
		this.pdv = pdv;
	}

	/**
	 * @return the pagamento
	 */
	public Pagamento getPagamento() {
		return pagamento;
	}

	/**
	 * @param pagamento the pagamento to set
	 */
	public void setPagamento(Pagamento pagamento) {
		this.pagamento = pagamento;
	}

	/**
	 * @return the mestre
	 */
	public MestreDetalhe<PedidoMestreAux, MestreDetalhe<PedidoItemComponenteAux, PedidoItemComponenteAux>> getMestre() {
		return mestre;
	}

	/**
	 * @param mestre the mestre to set
	 */
	public void setMestre(
			MestreDetalhe<PedidoMestreAux, MestreDetalhe<PedidoItemComponenteAux, PedidoItemComponenteAux>> mestre) {
		this.mestre = mestre;
	}

}
