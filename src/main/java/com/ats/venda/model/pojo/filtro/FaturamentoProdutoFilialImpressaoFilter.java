/*
 * Export copy of the billing per product and filial criteria: the period and the filiais as the
 * text the report prints, the product, group, subgroup, supplier and price kind chosen, the rows
 * read, the codes of the filiais that head the columns and the stock total of each filial.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPrecoFaturamentoProdutoFilial;

import java.util.List;
import java.util.Map;

/**
 * @param <Detalhamento> linha (mestre e detalhes) exportada
 */
public class FaturamentoProdutoFilialImpressaoFilter<Detalhamento> extends SearchFilterImpl {

	private static final long serialVersionUID = 828022095915499059L;

	private String periodo;
	private String filiais;
	private Produto produto;
	private Grupo grupo;
	private SubGrupo subGrupo;
	private Fornecedor fornecedor;
	private TipoPrecoFaturamentoProdutoFilial tipoPreco;
	private List<?> dados;
	private List<String> codigoFiliais;
	private Map<String, Double> totalEstoqueFiliais;

	public String getPeriodo() {
		return periodo;
	}

	public void setPeriodo(String periodo) {
		this.periodo = periodo;
	}

	public String getFiliais() {
		return filiais;
	}

	public void setFiliais(String filiais) {
		this.filiais = filiais;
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

	public List<?> getDados() {
		return dados;
	}

	public void setDados(List<?> dados) {
		this.dados = dados;
	}

	public List<String> getCodigoFiliais() {
		return codigoFiliais;
	}

	public void setCodigoFiliais(List<String> codigoFiliais) {
		this.codigoFiliais = codigoFiliais;
	}

	public Map<String, Double> getTotalEstoqueFiliais() {
		return totalEstoqueFiliais;
	}

	public void setTotalEstoqueFiliais(Map<String, Double> totalEstoqueFiliais) {
		this.totalEstoqueFiliais = totalEstoqueFiliais;
	}
}
