/*
 * Holds the computed totals of a fiscal note as a mutable, serializable set of BigDecimal fields
 * plus a per-item map. Other code fills it through setters and reads it back through getters. No
 * field is derived from another when it is assigned: every total stays null, and the flag stays
 * false, until something sets it, and setting one never updates the rest. The only computed value
 * is getTotalOutro, which adds three stored totals on every call, so it always reflects the latest
 * setter calls. The itens map is held by reference, so the code that fills it shares it with this
 * object.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.framework.util.BigDecimalUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

/**
 * Carries no behaviour beyond storage, so whatever code fills it must keep related fields
 * consistent, such as a base and its tax or a gross total and its discounts.
 */
public class TotalNFCalculado implements Serializable {

	/**
	 * Fixed serial id: adding or removing fields keeps older serialized forms loadable, with new
	 * fields read back as null, while changing this number makes those forms fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -4325324404090879082L;

	/**
	 * Stored independently of totalDescontoItens and totalItensDescontoCabecalho; no method here
	 * subtracts either discount from it.
	 */
	private BigDecimal totalBrutoItens; // Total bruto dos itens

	private BigDecimal totalDescontoItens; // Total de desconto dos itens
	private BigDecimal totalItensDescontoCabecalho; // Total que de desconto do
													// cabecalho pertence aos
													// itens

	private BigDecimal totalDescontoCabecalho;
	// Valor total da nota sem as retencoes
	private BigDecimal totalValorSemRetencao;

	/**
	 * Assigned directly rather than computed from the fields around it, so changing a component
	 * total afterwards leaves this value stale until it is set again.
	 */
	private BigDecimal totalValor; // Valor total da nota

	private BigDecimal totalBaseICMS; // Total de base ICMS
	private BigDecimal totalICMS; // Total de ICMS

	private BigDecimal totalICMSUfDest;
	private BigDecimal totalICMSUfOrig; // Total de ICMS na UF Origem

	private BigDecimal totalBaseIPI; // Total de base IPI
	private BigDecimal totalIPI; // Total de IPI

	private BigDecimal totalBaseST; // Total de base ICMS-ST
	private BigDecimal totalST; // Total de ICMS-ST

	private BigDecimal totalBaseISS;
	private BigDecimal totalISS;

	/**
	 * Retained amounts like this one are stored only; neither totalValor nor totalValorSemRetencao
	 * is adjusted by them inside this class.
	 */
	private BigDecimal totalRetidoISS;

	private BigDecimal totalBasePIS; // Total de base PIS
	private BigDecimal totalPIS; // Total de PIS

	/**
	 * The note's own PIS retention is kept apart from totalRetidoOutrasNotasPIS, and no getter
	 * here adds the two, so callers needing both must sum them; the COFINS and CSLL pairs below
	 * work the same way.
	 */
	private BigDecimal totalRetidoPIS;

	// Retencao alheia a nota atual, vinda de outras notas
	private BigDecimal totalRetidoOutrasNotasPIS;

	private BigDecimal totalBaseCOFINS; // Total de base COFINS
	private BigDecimal totalCOFINS; // Total de COFINS

	private BigDecimal totalRetidoCOFINS;

	// Retencao alheia a nota atual, vinda de outras notas
	private BigDecimal totalRetidoOutrasNotasCOFINS;

	private BigDecimal totalBasePisST; // Total de base PIS ST
	private BigDecimal totalPisST; // Total de PIS ST

	private BigDecimal totalBaseCofinsST; // Total de base COFINS ST
	private BigDecimal totalCofinsST; // Total de COFINS ST

	private BigDecimal totalBaseIRRF;
	/**
	 * Rates are stored beside their bases and totals, as are aliquotaCSLL and aliquotaISS, but the
	 * class never multiplies them, so totalIRRF is not checked against totalBaseIRRF and this
	 * rate.
	 */
	private BigDecimal aliquotaIRRF;
	private BigDecimal totalIRRF;

	private BigDecimal totalRetidoIRRF;

	private BigDecimal totalBaseCSLL;
	private BigDecimal aliquotaCSLL;
	private BigDecimal totalCSLL;

	private BigDecimal totalRetidoCSLL;

	// Retencao alheia a nota atual, vinda de outras notas
	private BigDecimal totalRetidoOutrasNotasCSLL;
	private BigDecimal totalFrete;
	private BigDecimal totalSeguro;
	/**
	 * This field, totalNaoTributado and totalTributado are the three values read by getTotalOutro;
	 * a value set on any of them shows up in that sum on the next call.
	 */
	private BigDecimal totalForaNF;
	private BigDecimal totalNaoTributado;
	private BigDecimal totalTributado;

	/**
	 * The import-related totals from here through totalDespesasAdu are stored only; none of them
	 * enters getTotalOutro or any other computed value.
	 */
	private BigDecimal totalII;
	private BigDecimal totalIOF;
	private BigDecimal totalSiscomex;
	private BigDecimal totalDespesasAdu;

	private BigDecimal totalBaseFcp;
	private BigDecimal totalFcp;
	private BigDecimal totalBaseFcpST;
	private BigDecimal totalFcpST;

	/**
	 * Held apart from totalICMSUfDest and totalFcp; no getter here combines them.
	 */
	private BigDecimal totalFcpUfDestino;

	/**
	 * Plain boolean, so it is false until setFreteCompoeTotal is called; totalFrete is stored
	 * whatever this flag says, and nothing here adds the freight into totalValor.
	 */
	private boolean freteCompoeTotal;

	private BigDecimal aliquotaISS;

	/**
	 * Keyed by the item object itself. For serialization to succeed, the map implementation, its
	 * keys and its values must all be serializable; otherwise writing this object throws
	 * NotSerializableException.
	 */
	private Map<ItemNota, TotalItemNFCalculado> itens; // Impostos em cada item

	/**
	 * The getter and setter pairs from here on only read and assign fields. None of them checks
	 * for null, sign or scale, so a negative or differently scaled BigDecimal is kept exactly as
	 * given.
	 */
	public BigDecimal getTotalValorSemRetencao() {
		return totalValorSemRetencao;
	}

	public void setTotalValorSemRetencao(BigDecimal totalValorSemRetencao) {
		this.totalValorSemRetencao = totalValorSemRetencao;
	}

	public BigDecimal getTotalValor() {
		return totalValor;
	}

	public void setTotalValor(BigDecimal totalValor) {
		this.totalValor = totalValor;
	}

	public BigDecimal getTotalBaseICMS() {
		return totalBaseICMS;
	}

	public void setTotalBaseICMS(BigDecimal totalBaseICMS) {
		this.totalBaseICMS = totalBaseICMS;
	}

	public BigDecimal getTotalICMS() {
		return totalICMS;
	}

	public void setTotalICMS(BigDecimal totalICMS) {
		this.totalICMS = totalICMS;
	}

	public BigDecimal getTotalICMSUfDest() {
		return totalICMSUfDest;
	}

	public void setTotalICMSUfDest(BigDecimal totalICMSUfDest) {
		this.totalICMSUfDest = totalICMSUfDest;
	}

	public BigDecimal getTotalICMSUfOrig() {
		return totalICMSUfOrig;
	}

	public void setTotalICMSUfOrig(BigDecimal totalICMSUfOrig) {
		this.totalICMSUfOrig = totalICMSUfOrig;
	}

	public BigDecimal getTotalBaseIPI() {
		return totalBaseIPI;
	}

	public void setTotalBaseIPI(BigDecimal totalBaseIPI) {
		this.totalBaseIPI = totalBaseIPI;
	}

	public BigDecimal getTotalIPI() {
		return totalIPI;
	}

	public void setTotalIPI(BigDecimal totalIPI) {
		this.totalIPI = totalIPI;
	}

	public BigDecimal getTotalBaseST() {
		return totalBaseST;
	}

	public void setTotalBaseST(BigDecimal totalBaseST) {
		this.totalBaseST = totalBaseST;
	}

	public BigDecimal getTotalST() {
		return totalST;
	}

	public void setTotalST(BigDecimal totalST) {
		this.totalST = totalST;
	}

	public BigDecimal getTotalBaseISS() {
		return totalBaseISS;
	}

	public void setTotalBaseISS(BigDecimal totalBaseISS) {
		this.totalBaseISS = totalBaseISS;
	}

	public BigDecimal getTotalISS() {
		return totalISS;
	}

	public void setTotalISS(BigDecimal totalISS) {
		this.totalISS = totalISS;
	}

	public BigDecimal getTotalBasePIS() {
		return totalBasePIS;
	}

	public void setTotalBasePIS(BigDecimal totalBasePIS) {
		this.totalBasePIS = totalBasePIS;
	}

	public BigDecimal getTotalPIS() {
		return totalPIS;
	}

	public void setTotalPIS(BigDecimal totalPIS) {
		this.totalPIS = totalPIS;
	}

	public BigDecimal getTotalBaseCOFINS() {
		return totalBaseCOFINS;
	}

	public void setTotalBaseCOFINS(BigDecimal totalBaseCOFINS) {
		this.totalBaseCOFINS = totalBaseCOFINS;
	}

	public BigDecimal getTotalCOFINS() {
		return totalCOFINS;
	}

	public void setTotalCOFINS(BigDecimal totalCOFINS) {
		this.totalCOFINS = totalCOFINS;
	}

	public BigDecimal getTotalBasePisST() {
		return totalBasePisST;
	}

	public void setTotalBasePisST(BigDecimal totalBasePisST) {
		this.totalBasePisST = totalBasePisST;
	}

	public BigDecimal getTotalPisST() {
		return totalPisST;
	}

	public void setTotalPisST(BigDecimal totalPisST) {
		this.totalPisST = totalPisST;
	}

	public BigDecimal getTotalBaseCofinsST() {
		return totalBaseCofinsST;
	}

	public void setTotalBaseCofinsST(BigDecimal totalBaseCofinsST) {
		this.totalBaseCofinsST = totalBaseCofinsST;
	}

	public BigDecimal getTotalCofinsST() {
		return totalCofinsST;
	}

	public void setTotalCofinsST(BigDecimal totalCofinsST) {
		this.totalCofinsST = totalCofinsST;
	}

	public BigDecimal getTotalBrutoItens() {
		return totalBrutoItens;
	}

	public void setTotalBrutoItens(BigDecimal totalBrutoItens) {
		this.totalBrutoItens = totalBrutoItens;
	}

	public BigDecimal getTotalItensDescontoCabecalho() {
		return totalItensDescontoCabecalho;
	}

	public void setTotalItensDescontoCabecalho(BigDecimal totalItensDescontoCabecalho) {
		this.totalItensDescontoCabecalho = totalItensDescontoCabecalho;
	}

	public BigDecimal getTotalBaseIRRF() {
		return totalBaseIRRF;
	}

	public void setTotalBaseIRRF(BigDecimal totalBaseIRRF) {
		this.totalBaseIRRF = totalBaseIRRF;
	}

	public BigDecimal getAliquotaIRRF() {
		return aliquotaIRRF;
	}

	public void setAliquotaIRRF(BigDecimal aliquotaIRRF) {
		this.aliquotaIRRF = aliquotaIRRF;
	}

	public BigDecimal getTotalIRRF() {
		return totalIRRF;
	}

	public void setTotalIRRF(BigDecimal totalIRRF) {
		this.totalIRRF = totalIRRF;
	}

	public BigDecimal getTotalBaseCSLL() {
		return totalBaseCSLL;
	}

	public void setTotalBaseCSLL(BigDecimal totalBaseCSLL) {
		this.totalBaseCSLL = totalBaseCSLL;
	}

	public BigDecimal getAliquotaCSLL() {
		return aliquotaCSLL;
	}

	public void setAliquotaCSLL(BigDecimal aliquotaCSLL) {
		this.aliquotaCSLL = aliquotaCSLL;
	}

	public BigDecimal getTotalCSLL() {
		return totalCSLL;
	}

	public void setTotalCSLL(BigDecimal totalCSLL) {
		this.totalCSLL = totalCSLL;
	}

	/**
	 * Returns the stored map itself, so entries a caller adds or removes change this object's
	 * per-item totals; the result is null if setItens was never called.
	 */
	public Map<ItemNota, TotalItemNFCalculado> getItens() {
		return itens;
	}

	/**
	 * Keeps the caller's map rather than a copy, so later changes the caller makes to it are
	 * visible through getItens.
	 */
	public void setItens(Map<ItemNota, TotalItemNFCalculado> itens) {
		this.itens = itens;
	}

	public BigDecimal getTotalDescontoItens() {
		return totalDescontoItens;
	}

	public void setTotalDescontoItens(BigDecimal totalDescontoItens) {
		this.totalDescontoItens = totalDescontoItens;
	}

	public boolean isFreteCompoeTotal() {
		return freteCompoeTotal;
	}

	/**
	 * The parameter name differs from the field, but the value goes straight into freteCompoeTotal
	 * with no other effect.
	 */
	public void setFreteCompoeTotal(boolean cobraFrete) {
		this.freteCompoeTotal = cobraFrete;
	}

	public BigDecimal getTotalRetidoISS() {
		return totalRetidoISS;
	}

	public void setTotalRetidoISS(BigDecimal totalRetidoISS) {
		this.totalRetidoISS = totalRetidoISS;
	}

	public BigDecimal getTotalRetidoPIS() {
		return totalRetidoPIS;
	}

	public void setTotalRetidoPIS(BigDecimal totalRetidoPIS) {
		this.totalRetidoPIS = totalRetidoPIS;
	}

	public BigDecimal getTotalRetidoOutrasNotasPIS() {
		return totalRetidoOutrasNotasPIS;
	}

	public void setTotalRetidoOutrasNotasPIS(BigDecimal totalRetidoOutrasNotasPIS) {
		this.totalRetidoOutrasNotasPIS = totalRetidoOutrasNotasPIS;
	}

	public BigDecimal getTotalRetidoCOFINS() {
		return totalRetidoCOFINS;
	}

	public void setTotalRetidoCOFINS(BigDecimal totalRetidoCOFINS) {
		this.totalRetidoCOFINS = totalRetidoCOFINS;
	}

	public BigDecimal getTotalRetidoOutrasNotasCOFINS() {
		return totalRetidoOutrasNotasCOFINS;
	}

	public void setTotalRetidoOutrasNotasCOFINS(BigDecimal totalRetidoOutrasNotasCOFINS) {
		this.totalRetidoOutrasNotasCOFINS = totalRetidoOutrasNotasCOFINS;
	}

	public BigDecimal getTotalRetidoIRRF() {
		return totalRetidoIRRF;
	}

	public void setTotalRetidoIRRF(BigDecimal totalRetidoIRRF) {
		this.totalRetidoIRRF = totalRetidoIRRF;
	}

	public BigDecimal getTotalRetidoCSLL() {
		return totalRetidoCSLL;
	}

	public void setTotalRetidoCSLL(BigDecimal totalRetidoCSLL) {
		this.totalRetidoCSLL = totalRetidoCSLL;
	}

	public BigDecimal getTotalRetidoOutrasNotasCSLL() {
		return totalRetidoOutrasNotasCSLL;
	}

	public void setTotalRetidoOutrasNotasCSLL(BigDecimal totalRetidoOutrasNotasCSLL) {
		this.totalRetidoOutrasNotasCSLL = totalRetidoOutrasNotasCSLL;
	}

	public BigDecimal getTotalFrete() {
		return totalFrete;
	}

	public void setTotalFrete(BigDecimal totalFrete) {
		this.totalFrete = totalFrete;
	}

	public BigDecimal getTotalSeguro() {
		return totalSeguro;
	}

	public void setTotalSeguro(BigDecimal totalSeguro) {
		this.totalSeguro = totalSeguro;
	}

	public BigDecimal getTotalForaNF() {
		return totalForaNF;
	}

	public void setTotalForaNF(BigDecimal totalForaNF) {
		this.totalForaNF = totalForaNF;
	}

	public BigDecimal getTotalNaoTributado() {
		return totalNaoTributado;
	}

	public void setTotalNaoTributado(BigDecimal totalNaoTributado) {
		this.totalNaoTributado = totalNaoTributado;
	}

	public BigDecimal getTotalTributado() {
		return totalTributado;
	}

	public void setTotalTributado(BigDecimal totalTributado) {
		this.totalTributado = totalTributado;
	}

	public BigDecimal getTotalDescontoCabecalho() {
		return totalDescontoCabecalho;
	}

	public void setTotalDescontoCabecalho(BigDecimal totalDescontoCabecalho) {
		this.totalDescontoCabecalho = totalDescontoCabecalho;
	}

	public BigDecimal getTotalII() {
		return totalII;
	}

	public void setTotalII(BigDecimal totalII) {
		this.totalII = totalII;
	}

	public BigDecimal getTotalIOF() {
		return totalIOF;
	}

	public void setTotalIOF(BigDecimal totalIOF) {
		this.totalIOF = totalIOF;
	}

	public BigDecimal getTotalSiscomex() {
		return totalSiscomex;
	}

	public void setTotalSiscomex(BigDecimal totalSiscomex) {
		this.totalSiscomex = totalSiscomex;
	}

	public BigDecimal getTotalDespesasAdu() {
		return totalDespesasAdu;
	}

	public void setTotalDespesasAdu(BigDecimal totalDespesasAdu) {
		this.totalDespesasAdu = totalDespesasAdu;
	}

	public BigDecimal getTotalBaseFcp() {
		return totalBaseFcp;
	}

	public void setTotalBaseFcp(BigDecimal totalBaseFcp) {
		this.totalBaseFcp = totalBaseFcp;
	}

	public BigDecimal getTotalFcp() {
		return totalFcp;
	}

	public void setTotalFcp(BigDecimal totalFcp) {
		this.totalFcp = totalFcp;
	}

	public BigDecimal getTotalBaseFcpST() {
		return totalBaseFcpST;
	}

	public void setTotalBaseFcpST(BigDecimal totalBaseFcpST) {
		this.totalBaseFcpST = totalBaseFcpST;
	}

	public BigDecimal getTotalFcpST() {
		return totalFcpST;
	}

	public void setTotalFcpST(BigDecimal totalFcpST) {
		this.totalFcpST = totalFcpST;
	}

	public BigDecimal getTotalFcpUfDestino() {
		return totalFcpUfDestino;
	}

	public void setTotalFcpUfDestino(BigDecimal totalFcpUfDestino) {
		this.totalFcpUfDestino = totalFcpUfDestino;
	}

	public BigDecimal getAliquotaISS() {
		return aliquotaISS;
	}

	public void setAliquotaISS(BigDecimal aliquotaISS) {
		this.aliquotaISS = aliquotaISS;
	}

	/**
	 * Recomputes on each call from totalForaNF, totalNaoTributado and totalTributado through
	 * BigDecimalUtil.add; for example, 10.00, 5.50 and 2.00 give 17.50. Nothing is cached, so the
	 * result follows the latest setter calls, and how a null among the three is treated is decided
	 * by BigDecimalUtil.
	 */
	public BigDecimal getTotalOutro() {
		return BigDecimalUtil.add(new BigDecimal[] { getTotalForaNF(), getTotalNaoTributado(), getTotalTributado() });
	}

}
