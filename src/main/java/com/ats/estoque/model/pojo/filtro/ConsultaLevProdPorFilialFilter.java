/*
 * One object carries both the input and the output of the per-branch product survey. The caller
 * fills in the branches, grouping choice, product, supplier, maker, brand, collection, the
 * purchase and sale periods, and the group and subgroup arrays. The query code then writes back
 * the master-detail rows, the branch map and the totals. Every field is stored by reference with
 * no checking, and only the grouping has a default.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.estoque.model.pojo.auxiliar.DetalheLevantamentoProd;
import com.ats.estoque.model.pojo.auxiliar.MestreLevantamentoProd;
import com.ats.estoque.model.pojo.enumeration.AgrupamentoLevantamentoProduto;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.List;
import java.util.Map;

/**
 * Gets its search behaviour from SearchFilterImpl and also declares Filter, so it can be passed
 * wherever either type is expected.
 */
public class ConsultaLevProdPorFilialFilter extends SearchFilterImpl implements Filter {
	private static final long serialVersionUID = 5297948755191131616L;

	// filtros (dados de entrada)
	private Filial filiais[];
	/**
	 * Read through the getter, which never returns null.
	 */
	private AgrupamentoLevantamentoProduto agrupamentoProduto;

	private Produto produto;
	private Fornecedor fornecedor;
	private Fabricante fabricante;
	private Marca marca;
	private ColecaoProduto colecao;
	/**
	 * The purchase period and the sale period are separate, so a query may bound each one to its
	 * own range or leave either one out.
	 */
	private Periodo periodoCompra;
	private Periodo periodoVenda;
	private Grupo grupos[];
	private SubGrupo subGrupos[];

	// dados (dados de saida)
	private List<MestreDetalhe<MestreLevantamentoProd, DetalheLevantamentoProd>> listaDados;

	/**
	 * Its Long keys and String values match MestreLevantamentoProd.mapaFiliais.
	 */
	private Map<Long, String> mapaFiliais;
	private Map<String, Double> totalizador;// Map que agrupa os totalizadores

	// Map para guardar o total de cada uma das colunas relativas as filiais
	private Map<String, Map<String, Double>> totalPorFilial;

	/**
	 * Returns the stored array itself, so a change a caller makes to its elements also changes the
	 * filter.
	 */
	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public AgrupamentoLevantamentoProduto getAgrupamentoProduto() {
		// A null choice falls back to NAO_AGRUPAR and that value is written into the field. After
		// setAgrupamentoProduto(null), the next call returns NAO_AGRUPAR and keeps it, so grouping
		// defaults to "no grouping" without the caller setting it.
		if (agrupamentoProduto == null) {
			agrupamentoProduto = AgrupamentoLevantamentoProduto.NAO_AGRUPAR;
		}
		return agrupamentoProduto;
	}

	public void setAgrupamentoProduto(AgrupamentoLevantamentoProduto agrupamentoProduto) {
		this.agrupamentoProduto = agrupamentoProduto;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public Fabricante getFabricante() {
		return fabricante;
	}

	public void setFabricante(Fabricante fabricante) {
		this.fabricante = fabricante;
	}

	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}

	public ColecaoProduto getColecao() {
		return colecao;
	}

	public void setColecao(ColecaoProduto colecao) {
		this.colecao = colecao;
	}

	public Periodo getPeriodoCompra() {
		return periodoCompra;
	}

	public void setPeriodoCompra(Periodo periodoCompra) {
		this.periodoCompra = periodoCompra;
	}

	public Periodo getPeriodoVenda() {
		return periodoVenda;
	}

	public void setPeriodoVenda(Periodo periodoVenda) {
		this.periodoVenda = periodoVenda;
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

	/**
	 * Each element is a MestreDetalhe typed with MestreLevantamentoProd as master and
	 * DetalheLevantamentoProd as detail. The list is null until something calls setListaDados.
	 */
	public List<MestreDetalhe<MestreLevantamentoProd, DetalheLevantamentoProd>> getListaDados() {
		return listaDados;
	}

	public void setListaDados(List<MestreDetalhe<MestreLevantamentoProd, DetalheLevantamentoProd>> listaDados) {
		this.listaDados = listaDados;
	}

	public Map<Long, String> getMapaFiliais() {
		return mapaFiliais;
	}

	public void setMapaFiliais(Map<Long, String> mapaFiliais) {
		this.mapaFiliais = mapaFiliais;
	}

	public Map<String, Double> getTotalizador() {
		return totalizador;
	}

	public void setTotalizador(Map<String, Double> totalizador) {
		this.totalizador = totalizador;
	}

	/**
	 * Two-level map: the outer String key selects one map, and each inner map pairs String keys
	 * with Double totals. Null until set.
	 */
	public Map<String, Map<String, Double>> getTotalPorFilial() {
		return totalPorFilial;
	}

	public void setTotalPorFilial(Map<String, Map<String, Double>> totalPorFilial) {
		this.totalPorFilial = totalPorFilial;
	}

}
