/*
 * Filter of the bulk update of product tax data: classifications, and for CEST, CSOSN, CST and IPI
 * framing a value and whether it must be equal or different.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.enumeration.DiferenteIgual;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Single values come in pairs with a DiferenteIgual mode: cest with tipoFiltroCest, csosn with
 * tipoFiltroCsosn, cstIcms with tipoFiltroCstIcms and enqIPI with tipoFiltroEnqIPI; each setter
 * sets one side only, so nothing here keeps a pair complete.
 */
public class AtualizarDadosProdutosFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -3464719526537811869L;

	private Cest cest;
	/**
	 * Arrays start null, which is distinct from an empty array; the getters return the same array
	 * instance, so changing its elements changes the filter.
	 */
	private ClassificacaoFiscal[] classificacoes;
	private CSOSN csosn;
	private CST cstIcms;
	private EnquadramentoIPI enqIPI;
	/**
	 * Fabricantes, grupos and subGrupos are independent arrays; nothing here checks that a chosen
	 * subgroup belongs to a chosen group.
	 */
	private Fabricante[] fabricantes;
	private Grupo[] grupos;
	private SubGrupo[] subGrupos;
	/**
	 * Each mode is null until set, a third state beside IGUAL and DIFERENTE; for example cest set
	 * with tipoFiltroCest null gives a value with no comparison chosen.
	 */
	private DiferenteIgual tipoFiltroCest;
	private DiferenteIgual tipoFiltroCsosn;
	private DiferenteIgual tipoFiltroCstIcms;
	private DiferenteIgual tipoFiltroEnqIPI;

	public Cest getCest() {
		return cest;
	}

	public void setCest(Cest cest) {
		this.cest = cest;
	}

	public ClassificacaoFiscal[] getClassificacoes() {
		return classificacoes;
	}

	/**
	 * The setter keeps the caller's array, not a copy, so later changes made by the caller show
	 * here.
	 */
	public void setClassificacoes(ClassificacaoFiscal[] classificacoes) {
		this.classificacoes = classificacoes;
	}

	public CSOSN getCsosn() {
		return csosn;
	}

	public void setCsosn(CSOSN csosn) {
		this.csosn = csosn;
	}

	public CST getCstIcms() {
		return cstIcms;
	}

	public void setCstIcms(CST cstIcms) {
		this.cstIcms = cstIcms;
	}

	public EnquadramentoIPI getEnqIPI() {
		return enqIPI;
	}

	public void setEnqIPI(EnquadramentoIPI enqIPI) {
		this.enqIPI = enqIPI;
	}

	public Fabricante[] getFabricantes() {
		return fabricantes;
	}

	public void setFabricantes(Fabricante[] fabricantes) {
		this.fabricantes = fabricantes;
	}

	public Grupo[] getGrupos() {
		return grupos;
	}

	public void setGrupos(Grupo[] grupos) {
		this.grupos = grupos;
	}

	public SubGrupo[] getSubGrupos() {
		return subGrupos;
	}

	public void setSubGrupos(SubGrupo[] subGrupos) {
		this.subGrupos = subGrupos;
	}

	public DiferenteIgual getTipoFiltroCest() {
		return tipoFiltroCest;
	}

	public void setTipoFiltroCest(DiferenteIgual tipoFiltroCest) {
		this.tipoFiltroCest = tipoFiltroCest;
	}

	public DiferenteIgual getTipoFiltroCsosn() {
		return tipoFiltroCsosn;
	}

	public void setTipoFiltroCsosn(DiferenteIgual tipoFiltroCsosn) {
		this.tipoFiltroCsosn = tipoFiltroCsosn;
	}

	public DiferenteIgual getTipoFiltroCstIcms() {
		return tipoFiltroCstIcms;
	}

	public void setTipoFiltroCstIcms(DiferenteIgual tipoFiltroCstIcms) {
		this.tipoFiltroCstIcms = tipoFiltroCstIcms;
	}

	public DiferenteIgual getTipoFiltroEnqIPI() {
		return tipoFiltroEnqIPI;
	}

	public void setTipoFiltroEnqIPI(DiferenteIgual tipoFiltroEnqIPI) {
		this.tipoFiltroEnqIPI = tipoFiltroEnqIPI;
	}
}
