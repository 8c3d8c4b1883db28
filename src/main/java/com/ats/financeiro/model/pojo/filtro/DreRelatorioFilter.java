/*
 * Data of the income statement report: the criteria used, the structure of levels, the values read
 * and computed, and which levels are expanded.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.financeiro.model.pojo.auxiliar.DadoDRE;
import com.ats.financeiro.model.pojo.auxiliar.NivelDRE;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements Serializable directly instead of a search filter base type. Each setter stores the
 * given reference as it is, and each getter returns that same object. A caller that changes the
 * returned list, map or set therefore changes this report's data too.
 */
public class DreRelatorioFilter implements Serializable {

	/**
	 * Keeping this value fixed keeps earlier serialized instances readable; changing it makes them
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 8189329242507949838L;

	private DreFilter filtroOriginal;
	private List<NivelDRE> estrutura;
	private List<DadoDRE> dados;
	/**
	 * Amounts are BigDecimal, so decimal digits stay exact. For an Integer key that was never put,
	 * get returns null rather than zero, so callers must treat a missing key as absent, not as 0.
	 */
	private Map<Integer, BigDecimal> valores;
	/**
	 * A Set, so adding the same Integer twice leaves one entry, and contains is false for any key
	 * never added.
	 */
	private Set<Integer> expandidos;

	public DreFilter getFiltroOriginal() {
		return filtroOriginal;
	}

	public void setFiltroOriginal(DreFilter filtroOriginal) {
		this.filtroOriginal = filtroOriginal;
	}

	public List<NivelDRE> getEstrutura() {
		return estrutura;
	}

	public void setEstrutura(List<NivelDRE> estrutura) {
		this.estrutura = estrutura;
	}

	public List<DadoDRE> getDados() {
		return dados;
	}

	public void setDados(List<DadoDRE> dados) {
		this.dados = dados;
	}

	public Map<Integer, BigDecimal> getValores() {
		return valores;
	}

	public void setValores(Map<Integer, BigDecimal> valores) {
		this.valores = valores;
	}

	public Set<Integer> getExpandidos() {
		return expandidos;
	}

	public void setExpandidos(Set<Integer> expandidos) {
		this.expandidos = expandidos;
	}
}
