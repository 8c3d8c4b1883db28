/*
 * Serializable holder for one consolidated line of outgoing revenue per branch and operation. For
 * both PIS and COFINS it records the tax situation code, calculation base, rate and amount, along
 * with a fiscal classification and a revenue nature code. It has no logic of its own, so callers
 * fill and read every value.
 */
package com.ats.basico.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;

import java.io.Serializable;
import java.math.BigDecimal;

public class ConsolidacaoSaidaEFDContribuicao implements Serializable{

	/**
	 * Changing this value stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 447316222629786832L;
	
	/**
	 * Java serialization of this object also writes the Filial and OperacaoMovimentacao instances,
	 * so it fails if either is not serializable.
	 */
	private Filial filial;
	private BigDecimal totalReceita;
	/**
	 * Unlike totalReceita, this total is a Double, so adding the two needs a conversion.
	 */
	private Double totalReceitaCupom;
	private String cstPis;
	/**
	 * No check here keeps the amount equal to base times rate, so callers must keep the three
	 * consistent. The same holds for the COFINS fields.
	 */
	private BigDecimal basePis;
	private BigDecimal aliquotaPis;
	private BigDecimal valorPis;
	private String cstCofins;
	private BigDecimal baseCofins;
	private BigDecimal aliquotaCofins;
	private BigDecimal valorCofins;
	private String classificacaoFiscal;
	private String naturezaReceita;
	private OperacaoMovimentacao operacao;	
	
	public Filial getFilial() {
		return filial;
	}
	public void setFilial(Filial filial) {
		this.filial = filial;
	}
	public BigDecimal getTotalReceita() {
		return totalReceita;
	}
	public void setTotalReceita(BigDecimal totalReceita) {
		this.totalReceita = totalReceita;
	}
	public Double getTotalReceitaCupom() {
		return totalReceitaCupom;
	}
	public void setTotalReceitaCupom(Double totalReceitaCupom) {
		this.totalReceitaCupom = totalReceitaCupom;
	}
	public String getCstPis() {
		return cstPis;
	}
	public void setCstPis(String cstPis) {
		this.cstPis = cstPis;
	}
	public BigDecimal getBasePis() {
		return basePis;
	}
	public void setBasePis(BigDecimal basePis) {
		this.basePis = basePis;
	}
	public BigDecimal getAliquotaPis() {
		return aliquotaPis;
	}
	public void setAliquotaPis(BigDecimal aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}
	public BigDecimal getValorPis() {
		return valorPis;
	}
	public void setValorPis(BigDecimal valorPis) {
		this.valorPis = valorPis;
	}
	public String getCstCofins() {
		return cstCofins;
	}
	public void setCstCofins(String cstCofins) {
		this.cstCofins = cstCofins;
	}
	public BigDecimal getBaseCofins() {
		return baseCofins;
	}
	public void setBaseCofins(BigDecimal baseCofins) {
		this.baseCofins = baseCofins;
	}
	public BigDecimal getAliquotaCofins() {
		return aliquotaCofins;
	}
	public void setAliquotaCofins(BigDecimal aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}
	public BigDecimal getValorCofins() {
		return valorCofins;
	}
	public void setValorCofins(BigDecimal valorCofins) {
		this.valorCofins = valorCofins;
	}
	public String getClassificacaoFiscal() {
		return classificacaoFiscal;
	}
	public void setClassificacaoFiscal(String classificacaoFiscal) {
		this.classificacaoFiscal = classificacaoFiscal;
	}
	public String getNaturezaReceita() {
		return naturezaReceita;
	}
	public void setNaturezaReceita(String naturezaReceita) {
		this.naturezaReceita = naturezaReceita;
	}
	public OperacaoMovimentacao getOperacao() {
		return operacao;
	}
	public void setOperacao(OperacaoMovimentacao operacao) {
		this.operacao = operacao;
	}
}
