/*
 * Filter of the stock counting sheet: groups, subgroups, main suppliers, principal locations,
 * blocked and inactive flags and the order.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.basico.model.pojo.itemestoque.enumeration.OrdenacaoProduto;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Mixes two primitive flags, four string arrays and one ordering choice. The flags start false,
 * and every other field starts null.
 */
public class PlanilhaContagemEstoqueFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 113267345842425339L;

	/**
	 * A primitive boolean, so the filter cannot tell an unset flag from an explicit false. The
	 * same holds for inativo.
	 */
	private boolean bloqueado;
	/**
	 * Suppliers, groups, locations and subgroups are String arrays rather than entities. They are
	 * stored and returned by reference, without copying, trimming or removing duplicates.
	 */
	private String[] fornecedorPrincipal;
	private String[] grupo;
	private boolean inativo;
	private String[] localizacaoPrincipal;
	/**
	 * Holds an OrdenacaoProduto value, null until set. Nothing in this class picks a default
	 * order.
	 */
	private OrdenacaoProduto ordenacao;
	private String[] subGrupo;

	public boolean isBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(boolean bloqueado) {
		this.bloqueado = bloqueado;
	}

	public String[] getFornecedorPrincipal() {
		return fornecedorPrincipal;
	}

	public void setFornecedorPrincipal(String[] fornecedorPrincipal) {
		this.fornecedorPrincipal = fornecedorPrincipal;
	}

	public String[] getGrupo() {
		return grupo;
	}

	public void setGrupo(String[] grupo) {
		this.grupo = grupo;
	}

	public boolean isInativo() {
		return inativo;
	}

	public void setInativo(boolean inativo) {
		this.inativo = inativo;
	}

	public String[] getLocalizacaoPrincipal() {
		return localizacaoPrincipal;
	}

	public void setLocalizacaoPrincipal(String[] localizacaoPrincipal) {
		this.localizacaoPrincipal = localizacaoPrincipal;
	}

	public OrdenacaoProduto getOrdenacao() {
		return ordenacao;
	}

	public void setOrdenacao(OrdenacaoProduto ordenacao) {
		this.ordenacao = ordenacao;
	}

	public String[] getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(String[] subGrupo) {
		this.subGrupo = subGrupo;
	}
}
