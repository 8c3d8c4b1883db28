/*
 * Criteria of the returns-by-supplier query: filiais, issue period and supplier. dados carries the
 * rows to print.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.venda.model.pojo.auxiliar.DevolucaoPorFornecedorAux;

import java.util.List;

/**
 * Each getter returns its field and each setter replaces it as given. Only the issue period gets a
 * value at construction; the filiais, the supplier and dados start null.
 */
public class ConsultaDevolucaoPorFornecedorFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 895147352089649995L;

	/**
	 * The setter keeps the caller's array itself, not a copy, so later edits to that array show
	 * through getFilial.
	 */
	private Filial[] filial;
	private Periodo periodoEmissao;
	private Fornecedor fornecedor;
	/**
	 * The wildcard lets a list of any DevolucaoPorFornecedorAux subtype be set. Code reading it
	 * through getDados can take elements out but cannot add any but null.
	 */
	private List<? extends DevolucaoPorFornecedorAux> dados;

	public Filial[] getFilial() {
		return filial;
	}

	public void setFilial(Filial[] filial) {
		this.filial = filial;
	}

	public Periodo getPeriodoEmissao() {
		return periodoEmissao;
	}

	public void setPeriodoEmissao(Periodo periodoEmissao) {
		this.periodoEmissao = periodoEmissao;
	}

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public List<? extends DevolucaoPorFornecedorAux> getDados() {
		return dados;
	}

	public void setDados(List<? extends DevolucaoPorFornecedorAux> dados) {
		this.dados = dados;
	}

	public ConsultaDevolucaoPorFornecedorFilter() {
		this.periodoEmissao = new Periodo();
	}
}
