/*
 * Stock position query (consultaPosicaoEstoque): the product/grade rows that ProdutoBO lists for
 * the filter, each a product line with one detail per selected branch, under the levels of the
 * chosen grouping (grupo, fabricante, subgrupo, família, fornecedor, marca); without a grouping,
 * and for the branch and cost-price layouts, the product lines hang from a single total line.
 * Each group line carries the quantity and value of the products below it.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ConsultaPosicaoEstoqueAux;
import com.ats.basico.model.pojo.itemestoque.auxiliar.DetalheEstoqueMultiplasFiliais;
import com.ats.basico.model.pojo.itemestoque.enumeration.AgrupamentoPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPosicaoEstoqueFilter;
import com.ats.estoque.model.pojo.auxiliar.DetalhePosicaoEstoque;
import com.ats.estoque.model.pojo.auxiliar.MestrePosicaoEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * listaDados builds a tree of rows, in which agrupa and grupo call each other one grouping level
 * at a time. Group rows use raw MestreDetalhe and product rows a typed one, which is why the
 * rawtypes and unchecked warnings are suppressed.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class PosicaoEstoqueConsultaFacadeImpl implements PesquisaPaginavelFacade<MestreDetalhe, ConsultaPosicaoEstoqueFilter>, Serializable {

	private static final long serialVersionUID = -2364402938465185613L;

	private ProdutoBO<Produto> produtoBO;

	@Override
	public Paginator<MestreDetalhe> listaDados(ConsultaPosicaoEstoqueFilter filtro) {
		// The BO's order decides the order of groups and products, because each LinkedHashMap in
		// agrupa keeps names in the order they are first seen.
		List<ConsultaPosicaoEstoqueAux> produtos = getProdutoBO().listaConsultaPosicaoEstoque(filtro);
		List<MestreDetalhe> dados = new ArrayList<MestreDetalhe>();
		String[] niveis = niveis(filtro.getAgrupamentoEstoque());
		// With no levels, a single root row named Total holds every product row; with levels, the
		// top-level group rows are returned directly and there is no grand total row.
		if (niveis.length == 0) {
			dados.add(grupo("Total", produtos, niveis, 0));
		} else {
			dados.addAll(agrupa(produtos, niveis, 0));
		}
		// Only the top-level rows are paginated; each row's subtree travels inside it.
		return PaginatorUtil.paginate(dados);
	}

	/**
	 * @return os níveis de grupo, do mais externo ao mais interno; nenhum para as consultas sem
	 *         agrupamento, por filial e a preço de custo
	 */
	private String[] niveis(AgrupamentoPosicaoEstoque agrupamento) {
		if (agrupamento == null) {
			return new String[0];
		}
		switch (agrupamento) {
		case GRUPO:
			return new String[] { "grupo" };
		case FABRICANTE:
			return new String[] { "fabricante" };
		case FAMILIA:
			return new String[] { "familia" };
		case FORNECEDOR:
			return new String[] { "fornecedor" };
		case MARCA:
			return new String[] { "marca" };
		case GRUPO_FABRICANTE:
			return new String[] { "grupo", "fabricante" };
		case GRUPO_FABRICANTE_SUBGRUPO:
			return new String[] { "grupo", "fabricante", "subgrupo" };
		case FABRICANTE_GRUPO_SUBGRP_FAMILIA:
			return new String[] { "fabricante", "grupo", "subgrupo", "familia" };
		// Any value not listed above gets no levels, the same as null, and so falls into the
		// single Total layout.
		default:
			return new String[0];
		}
	}

	// The level keys must be the strings returned by niveis; any key not matched here, including
	// marca, yields the brand name.
	private String nome(ConsultaPosicaoEstoqueAux aux, String nivel) {
		if ("grupo".equals(nivel)) {
			return aux.getNomeGrupo();
		} else if ("fabricante".equals(nivel)) {
			return aux.getNomeFabricante();
		} else if ("subgrupo".equals(nivel)) {
			return aux.getNomeSubGrupo();
		} else if ("familia".equals(nivel)) {
			return aux.getNomeFamilia();
		} else if ("fornecedor".equals(nivel)) {
			return aux.getNomeFornecedor();
		}
		return aux.getNomeMarca();
	}

	/**
	 * Uma linha por nome do nível, na ordem em que os produtos chegam.
	 */
	private List<MestreDetalhe> agrupa(List<ConsultaPosicaoEstoqueAux> produtos, String[] niveis, int nivel) {
		Map<String, List<ConsultaPosicaoEstoqueAux>> grupos = new LinkedHashMap<String, List<ConsultaPosicaoEstoqueAux>>();
		for (ConsultaPosicaoEstoqueAux aux : produtos) {
			// NullUtil.stringNotNull normalizes null names, so the products with no name at this
			// level fall into one group.
			String nome = NullUtil.stringNotNull(nome(aux, niveis[nivel]));
			if (!grupos.containsKey(nome)) {
				grupos.put(nome, new ArrayList<ConsultaPosicaoEstoqueAux>());
			}
			grupos.get(nome).add(aux);
		}
		List<MestreDetalhe> linhas = new ArrayList<MestreDetalhe>();
		// Each group is built one level deeper: for GRUPO_FABRICANTE, level 0 splits the rows by
		// grupo, each grupo row splits its rows by fabricante at level 1, and at level 2 (equal to
		// the array length) the rows become product lines.
		for (Map.Entry<String, List<ConsultaPosicaoEstoqueAux>> grupo : grupos.entrySet()) {
			linhas.add(grupo(grupo.getKey(), grupo.getValue(), niveis, nivel + 1));
		}
		return linhas;
	}

	/**
	 * A linha de um grupo: os grupos do nível seguinte ou, no último nível, os produtos, com a
	 * soma das suas quantidades e valores.
	 */
	private MestreDetalhe grupo(String nome, List<ConsultaPosicaoEstoqueAux> produtos, String[] niveis, int nivel) {
		List<MestreDetalhe> detalhes = new ArrayList<MestreDetalhe>();
		// The recursion stops when nivel reaches niveis.length, and the products are then listed
		// as leaves.
		if (nivel < niveis.length) {
			detalhes.addAll(agrupa(produtos, niveis, nivel));
		} else {
			for (ConsultaPosicaoEstoqueAux aux : produtos) {
				detalhes.add(linhaProduto(aux));
			}
		}
		MestrePosicaoEstoque total = new MestrePosicaoEstoque();
		total.setDescricao(nome);
		total.setQuantidadeEstoque(BigDecimal.ZERO);
		total.setValorEstoque(BigDecimal.ZERO);
		// A child's master already holds the totals of its own subtree, so adding the children
		// gives every row the totals of all products below it. For example, products 2 × 5.00 and
		// 3 × 4.00 give quantity 5 and value 22.00. The cast holds because both kinds of row build
		// a MestrePosicaoEstoque, and neither kind leaves quantity or value null.
		for (MestreDetalhe detalhe : detalhes) {
			MestrePosicaoEstoque linha = (MestrePosicaoEstoque) detalhe.getMestre();
			total.setQuantidadeEstoque(total.getQuantidadeEstoque().add(linha.getQuantidadeEstoque()));
			total.setValorEstoque(total.getValorEstoque().add(linha.getValorEstoque()));
		}
		MestreDetalhe linha = new MestreDetalhe();
		linha.setMestre(total);
		linha.setDetalhes(detalhes);
		linha.setExpandido(Boolean.FALSE);
		return linha;
	}

	private MestreDetalhe<MestrePosicaoEstoque, DetalhePosicaoEstoque> linhaProduto(ConsultaPosicaoEstoqueAux aux) {
		MestrePosicaoEstoque produto = new MestrePosicaoEstoque();
		produto.setCodigo(aux.getCodigo());
		produto.setDescricao(aux.getDescricao());
		produto.setReferencia(aux.getReferencia());
		// The unit is read through three nested getUnidade calls, and a null at either of the
		// first two levels leaves the unit null.
		produto.setUnidade(aux.getUnidade() == null || aux.getUnidade().getUnidade() == null ? null : aux.getUnidade().getUnidade().getUnidade());
		produto.setLocalizacaoPrincipal(aux.getLocalizacaoPrincipal());
		// Null quantity and price go through NullUtil.doubleNotNull before becoming BigDecimal, so
		// the product's value is always quantity × price: for example, 2 × 5.5 gives 11.0.
		produto.setQuantidadeEstoque(BigDecimal.valueOf(NullUtil.doubleNotNull(aux.getQuantidade())));
		produto.setPrecoUnitario(BigDecimal.valueOf(NullUtil.doubleNotNull(aux.getPrecoUnitario())));
		produto.setValorEstoque(produto.getQuantidadeEstoque().multiply(produto.getPrecoUnitario()));
		List<DetalhePosicaoEstoque> filiais = new ArrayList<DetalhePosicaoEstoque>();
		// Each branch entry becomes one detail, priced at that branch's cost price in double
		// arithmetic. These branch totals are not added into the master, whose value comes from
		// the row's own quantity and unit price.
		for (DetalheEstoqueMultiplasFiliais estoqueFilial : NullUtil.listNotNull(aux.getListaEstoqueFilial())) {
			DetalhePosicaoEstoque detalhe = new DetalhePosicaoEstoque();
			detalhe.setDescricao(aux.getDescricao());
			detalhe.setFilial(estoqueFilial.getIdFilial());
			detalhe.setQuantidade(NullUtil.doubleNotNull(estoqueFilial.getEstoque()));
			detalhe.setPrecoUnitario(NullUtil.doubleNotNull(estoqueFilial.getPrecoCusto()));
			detalhe.setPrecoTotal(detalhe.getQuantidade() * detalhe.getPrecoUnitario());
			filiais.add(detalhe);
		}
		MestreDetalhe<MestrePosicaoEstoque, DetalhePosicaoEstoque> linha = new MestreDetalhe<MestrePosicaoEstoque, DetalhePosicaoEstoque>();
		linha.setMestre(produto);
		linha.setDetalhes(filiais);
		linha.setExpandido(Boolean.FALSE);
		return linha;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("BO de produto não informado.");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}
}
