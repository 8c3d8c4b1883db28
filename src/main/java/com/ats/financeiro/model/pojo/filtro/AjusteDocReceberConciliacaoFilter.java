/*
 * Criteria of the card receivables offered for adjustment before the reconciliation: branches,
 * issue and due periods and the card administrator.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Extends SearchFilterImpl, so it also carries whatever search state that base class holds; the
 * fields below only narrow the receivables.
 */
public class AjusteDocReceberConciliacaoFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 8751755749071179199L;

	/**
	 * An array, so several branches can be chosen at once; it is stored as given, not copied.
	 */
	private Filial[] filiais;
	/**
	 * Issue and due periods are separate fields, so either range can be set without the other.
	 */
	private Periodo periodoEmissao;
	private Periodo periodoVencimento;
	/**
	 * A single administrator, unlike the branches, so only one can be chosen at a time.
	 */
	private AdmCartaoFinanceira administradora;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodoEmissao() {
		return periodoEmissao;
	}

	public void setPeriodoEmissao(Periodo periodoEmissao) {
		this.periodoEmissao = periodoEmissao;
	}

	public Periodo getPeriodoVencimento() {
		return periodoVencimento;
	}

	public void setPeriodoVencimento(Periodo periodoVencimento) {
		this.periodoVencimento = periodoVencimento;
	}

	public AdmCartaoFinanceira getAdministradora() {
		return administradora;
	}

	public void setAdministradora(AdmCartaoFinanceira administradora) {
		this.administradora = administradora;
	}
}
