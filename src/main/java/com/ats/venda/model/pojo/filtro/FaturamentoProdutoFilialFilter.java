/*
 * Criteria of the billing per product and filial query: filiais, period, product, group,
 * subgroup, supplier and the price that values the quantities.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPrecoFaturamentoProdutoFilial;

/**
 * Each criterion is a plain field that its getter returns and its setter replaces as given. There
 * is no constructor, so periodo, tipoPreco and every other field start null.
 * FaturamentoProdutoFilialImpressaoFilter holds the period and filiais of this query as text
 * instead of these objects.
 */
public class FaturamentoProdutoFilialFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1066569453538250459L;

	/**
	 * The setter stores the caller's array itself, so edits made to that array afterwards show
	 * through getFiliais.
	 */
	private Filial[] filiais;
	private Periodo periodo;
	/**
	 * produto, grupo, subGrupo and fornecedor are independent fields. The class does not check
	 * that a chosen produto or subGrupo belongs under the chosen grupo.
	 */
	private Produto produto;
	private Grupo grupo;
	private SubGrupo subGrupo;
	private Fornecedor fornecedor;
	/**
	 * Starts null like the other fields. Nothing here picks a price kind when none is set.
	 */
	private TipoPrecoFaturamentoProdutoFilial tipoPreco;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public SubGrupo getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(SubGrupo subGrupo) {
		this.subGrupo = subGrupo;
	}

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public TipoPrecoFaturamentoProdutoFilial getTipoPreco() {
		return tipoPreco;
	}

	public void setTipoPreco(TipoPrecoFaturamentoProdutoFilial tipoPreco) {
		this.tipoPreco = tipoPreco;
	}
}
