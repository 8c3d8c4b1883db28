/*
 * Criteria of the sales-by-product query: filiais, sale period, customer, item and grade, and
 * whether only billed sales count.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Its six criteria are plain fields with no constructor, so all of them start null, periodoVenda
 * included. ConsultaVendasClienteFilter extends this class and inherits every one of them.
 */
public class ConsultaVendasProdutoFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 444899305984927153L;

	/**
	 * The setter keeps the array it is given, not a copy, so edits to the caller's array show
	 * here.
	 */
	private Filial[] filiais;
	private Periodo periodoVenda;
	private Pessoa pessoa;
	private Item item;
	private RelacionamentoGrade relacionamentoGrade;
	/**
	 * A Boolean, so it has three states: true, false and null, the last being its value until
	 * setFaturado is called.
	 */
	private Boolean faturado;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodoVenda() {
		return periodoVenda;
	}

	public void setPeriodoVenda(Periodo periodoVenda) {
		this.periodoVenda = periodoVenda;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	public Boolean getFaturado() {
		return faturado;
	}

	public void setFaturado(Boolean faturado) {
		this.faturado = faturado;
	}
}
