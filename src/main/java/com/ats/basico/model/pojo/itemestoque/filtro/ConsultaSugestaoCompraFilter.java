/*
 * Filter of the purchase suggestion: branch, product classifications, suppliers, ranking classes,
 * kind of item, stock condition, sales months and grouping.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.enumeration.OrdenacaoProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.SugestaoCompraAgrupamento;
import com.ats.basico.model.pojo.itemestoque.enumeration.SugestaoCompraEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.SugestaoCompraTipoItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoRankingProduto;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.List;

/**
 * Filter values with no logic: arrays, lists and boxed fields all start null until set, and each
 * getter returns the stored object itself.
 */
public class ConsultaSugestaoCompraFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -2927367761002230864L;

	/**
	 * Same enum as the keys of SugestaoCompraAuxiliar.dadosAgrupamento, so the chosen grouping can
	 * be used to read each row's grouping entry.
	 */
	private SugestaoCompraAgrupamento agrupamento;
	/**
	 * Several ranking classes can be chosen at once from the three TipoRankingProduto constants;
	 * an array with repeated constants is accepted as is.
	 */
	private TipoRankingProduto[] classificacoesABC;
	/**
	 * SugestaoCompraTipoItem includes AMBOS, so finished products and raw materials can be chosen
	 * together through one value.
	 */
	private SugestaoCompraTipoItem considerar;
	/**
	 * Boolean flags can be null, TRUE or FALSE; unboxing a null one into a boolean throws
	 * NullPointerException.
	 */
	private Boolean considerarTodasSaidas;
	/**
	 * With the wildcard type, callers can read elements only as Object and cannot add anything but
	 * null to the list through this field's type.
	 */
	private List<?> dadosImpressao;
	/**
	 * Chosen separately from somenteEstoqueMinimo; nothing here checks that the two agree, for
	 * example ACIMA_IGUAL_MAXIMO with somenteEstoqueMinimo TRUE.
	 */
	private SugestaoCompraEstoque estoque;
	private Fabricante[] fabricantes;
	private Familia[] familias;
	private Filial filial;
	private Fornecedor[] fornecedores;
	private Grupo[] grupos;
	private Marca[] marcas;
	/**
	 * Integer with no range check here; it is not tied to periodoVendas, so 3 can be set while six
	 * months are listed.
	 */
	private Integer mediaXMeses;
	private OrdenacaoProduto ordenacao;
	/**
	 * Holds AnoMes values like the keys of SugestaoCompraAuxiliar.vendaPeriodo; a month listed
	 * here can be used to read a row's sales, which gives null when the row has no entry for it.
	 */
	private List<AnoMes> periodoVendas;
	private Boolean somenteEstoqueMinimo;
	private SubGrupo[] subGrupos;

	public SugestaoCompraAgrupamento getAgrupamento() {
		return agrupamento;
	}

	public void setAgrupamento(SugestaoCompraAgrupamento agrupamento) {
		this.agrupamento = agrupamento;
	}

	public TipoRankingProduto[] getClassificacoesABC() {
		return classificacoesABC;
	}

	public void setClassificacoesABC(TipoRankingProduto[] classificacoesABC) {
		this.classificacoesABC = classificacoesABC;
	}

	public SugestaoCompraTipoItem getConsiderar() {
		return considerar;
	}

	public void setConsiderar(SugestaoCompraTipoItem considerar) {
		this.considerar = considerar;
	}

	public Boolean getConsiderarTodasSaidas() {
		return considerarTodasSaidas;
	}

	public void setConsiderarTodasSaidas(Boolean considerarTodasSaidas) {
		this.considerarTodasSaidas = considerarTodasSaidas;
	}

	public List<?> getDadosImpressao() {
		return dadosImpressao;
	}

	public void setDadosImpressao(List<?> dadosImpressao) {
		this.dadosImpressao = dadosImpressao;
	}

	public SugestaoCompraEstoque getEstoque() {
		return estoque;
	}

	public void setEstoque(SugestaoCompraEstoque estoque) {
		this.estoque = estoque;
	}

	public Fabricante[] getFabricantes() {
		return fabricantes;
	}

	public void setFabricantes(Fabricante[] fabricantes) {
		this.fabricantes = fabricantes;
	}

	public Familia[] getFamilias() {
		return familias;
	}

	public void setFamilias(Familia[] familias) {
		this.familias = familias;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Fornecedor[] getFornecedores() {
		return fornecedores;
	}

	public void setFornecedores(Fornecedor[] fornecedores) {
		this.fornecedores = fornecedores;
	}

	public Grupo[] getGrupos() {
		return grupos;
	}

	public void setGrupos(Grupo[] grupos) {
		this.grupos = grupos;
	}

	public Marca[] getMarcas() {
		return marcas;
	}

	public void setMarcas(Marca[] marcas) {
		this.marcas = marcas;
	}

	public Integer getMediaXMeses() {
		return mediaXMeses;
	}

	public void setMediaXMeses(Integer mediaXMeses) {
		this.mediaXMeses = mediaXMeses;
	}

	public OrdenacaoProduto getOrdenacao() {
		return ordenacao;
	}

	public void setOrdenacao(OrdenacaoProduto ordenacao) {
		this.ordenacao = ordenacao;
	}

	public List<AnoMes> getPeriodoVendas() {
		return periodoVendas;
	}

	/**
	 * The setter keeps the caller's list itself, so adding months to that list later changes the
	 * filter.
	 */
	public void setPeriodoVendas(List<AnoMes> periodoVendas) {
		this.periodoVendas = periodoVendas;
	}

	public Boolean getSomenteEstoqueMinimo() {
		return somenteEstoqueMinimo;
	}

	public void setSomenteEstoqueMinimo(Boolean somenteEstoqueMinimo) {
		this.somenteEstoqueMinimo = somenteEstoqueMinimo;
	}

	public SubGrupo[] getSubGrupos() {
		return subGrupos;
	}

	/**
	 * Like the other array setters, it stores the array as given, null or empty included.
	 */
	public void setSubGrupos(SubGrupo[] subGrupos) {
		this.subGrupos = subGrupos;
	}
}
