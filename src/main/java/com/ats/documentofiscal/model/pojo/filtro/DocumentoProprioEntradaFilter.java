/*
 * Filter of the search of own incoming documents: a SearchFilter, which the ordered paging of
 * DocumentoProprioEntradaDAOImpl reads.
 */
package com.ats.documentofiscal.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Adds its own criteria on top of what SearchFilterImpl holds. Each of these fields is null until
 * set.
 */
public class DocumentoProprioEntradaFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -523524134139784796L;

	/**
	 * filiais is an array, and getFiliais returns that same array, so writing into an element
	 * changes the filter.
	 */
	private Filial[] filiais;
	/**
	 * numeroNF and numDocOrig are two separate text criteria, stored exactly as typed.
	 */
	private String numeroNF;
	private String numDocOrig;
	private Periodo periodoEmissao;
	private Pessoa pessoa;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public String getNumeroNF() {
		return numeroNF;
	}

	public void setNumeroNF(String numeroNF) {
		this.numeroNF = numeroNF;
	}

	public String getNumDocOrig() {
		return numDocOrig;
	}

	public void setNumDocOrig(String numDocOrig) {
		this.numDocOrig = numDocOrig;
	}

	public Periodo getPeriodoEmissao() {
		return periodoEmissao;
	}

	public void setPeriodoEmissao(Periodo periodoEmissao) {
		this.periodoEmissao = periodoEmissao;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
}
