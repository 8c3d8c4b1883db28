/*
 * Unmapped header row, with no @Entity, summarising one order: its code, date, Proposta, Cliente,
 * Moeda and total, the calculated and informed commission margins with a diferenca, the billing
 * status and several Boolean flags. Its accessors only assign and return, so nothing here derives
 * diferenca from the two margins or keeps autorizaFaturamento in step with
 * statusAutorizaFaturamento. Whoever fills the row must set each value. PedidoItemComponenteAux
 * rows refer back to this type through their mestre field.
 */
package com.ats.representacao.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Cliente;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.representacao.model.pojo.Proposta;
import com.ats.representacao.model.pojo.enumeration.FaturamentoLancamentoPedido;

import java.math.BigDecimal;
import java.util.Date;

public class PedidoMestreAux extends PersistentImpl {

	private static final long serialVersionUID = 2755071534497598025L;

	/**
	 * A separate String, not a link to the order, so it stays as set even if the order's codigo
	 * changes later.
	 */
	private String codigoPedido;
	/**
	 * getData and getEntregueDia hand out the stored Date itself, so a caller that edits the
	 * returned object edits this row.
	 */
	private Date data;
	/**
	 * Holds the Proposta object itself. No separate key or code for it is kept.
	 */
	private Proposta proposta;
	private Cliente cliente;
	private BigDecimal totalPedido;
	private BigDecimal margemComissaoCalc;
	private BigDecimal margemComissaoInf;
	/**
	 * Stored as given and never computed here, so it is only as current as the last setDiferenca
	 * call.
	 */
	private BigDecimal diferenca;
	/**
	 * The enum status and the autorizaFaturamento Boolean are independent fields. They can
	 * disagree unless the caller sets both.
	 */
	private FaturamentoLancamentoPedido statusAutorizaFaturamento;
	private Boolean autorizaFaturamento;
	private Date entregueDia;
	/**
	 * alterar, faturar and autorizaCancelamento are Boolean wrappers that start null, so a test
	 * such as if (flag) throws NullPointerException until they are set.
	 */
	private Boolean alterar;
	private Boolean faturar;
	private Moeda moeda;
	
	private Boolean autorizaCancelamento;

	/**
	 * @return the codigoPedido
	 */
	public String getCodigoPedido() {
		return codigoPedido;
	}

	/**
	 * @param codigoPedido the codigoPedido to set
	 */
	public void setCodigoPedido(String codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	/**
	 * @return the data
	 */
	public Date getData() {
		return data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(Date data) {
		this.data = data;
	}

	/**
	 * @return the proposta
	 */
	public Proposta getProposta() {
		return proposta;
	}

	/**
	 * @param proposta the proposta to set
	 */
	public void setProposta(Proposta proposta) {
		this.proposta = proposta;
	}

	/**
	 * @return the cliente
	 */
	public Cliente getCliente() {
		return cliente;
	}

	/**
	 * @param cliente the cliente to set
	 */
	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	/**
	 * @return the totalPedido
	 */
	public BigDecimal getTotalPedido() {
		return totalPedido;
	}

	/**
	 * @param totalPedido the totalPedido to set
	 */
	public void setTotalPedido(BigDecimal totalPedido) {
		this.totalPedido = totalPedido;
	}

	/**
	 * @return the margemComissaoCalc
	 */
	public BigDecimal getMargemComissaoCalc() {
		return margemComissaoCalc;
	}

	/**
	 * @param margemComissaoCalc the margemComissaoCalc to set
	 */
	public void setMargemComissaoCalc(BigDecimal margemComissaoCalc) {
		this.margemComissaoCalc = margemComissaoCalc;
	}

	/**
	 * @return the margemComissaoInf
	 */
	public BigDecimal getMargemComissaoInf() {
		return margemComissaoInf;
	}

	/**
	 * @param margemComissaoInf the margemComissaoInf to set
	 */
	public void setMargemComissaoInf(BigDecimal margemComissaoInf) {
		this.margemComissaoInf = margemComissaoInf;
	}

	/**
	 * @return the diferenca
	 */
	public BigDecimal getDiferenca() {
		return diferenca;
	}

	/**
	 * @param diferenca the diferenca to set
	 */
	public void setDiferenca(BigDecimal diferenca) {
		this.diferenca = diferenca;
	}

	/**
	 * @return the statusAutorizaFaturamento
	 */
	public FaturamentoLancamentoPedido getStatusAutorizaFaturamento() {
		return statusAutorizaFaturamento;
	}

	/**
	 * @param statusAutorizaFaturamento the statusAutorizaFaturamento to set
	 */
	public void setStatusAutorizaFaturamento(FaturamentoLancamentoPedido statusAutorizaFaturamento) {
		this.statusAutorizaFaturamento = statusAutorizaFaturamento;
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
	 * @return the alterar
	 */
	public Boolean getAlterar() {
		return alterar;
	}

	/**
	 * @param alterar the alterar to set
	 */
	public void setAlterar(Boolean alterar) {
		this.alterar = alterar;
	}

	/**
	 * @return the faturar
	 */
	public Boolean getFaturar() {
		return faturar;
	}

	/**
	 * @param faturar the faturar to set
	 */
	public void setFaturar(Boolean faturar) {
		this.faturar = faturar;
	}

	/**
	 * @return the moeda
	 */
	public Moeda getMoeda() {
		return moeda;
	}

	/**
	 * @param moeda the moeda to set
	 */
	public void setMoeda(Moeda moeda) {
		this.moeda = moeda;
	}

	/**
	 * @return the autorizaCancelamento
	 */
	public Boolean getAutorizaCancelamento() {
		return autorizaCancelamento;
	}

	/**
	 * @param autorizaCancelamento the autorizaCancelamento to set
	 */
	public void setAutorizaCancelamento(Boolean autorizaCancelamento) {
		this.autorizaCancelamento = autorizaCancelamento;
	}
	
	
}
