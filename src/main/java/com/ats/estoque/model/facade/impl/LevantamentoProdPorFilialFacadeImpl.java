/*
 * Builds a stock survey of products per branch. Raw rows from MovimentoEstoqueBO are folded into a
 * list of seven labelled measures per product code. Each measure holds a value per branch code and
 * a running total. The measures then become a tree of collapsible MestreDetalhe nodes, which
 * listaDados paginates. While folding, per-branch sums for each measure go into the filter's
 * totalPorFilial map, and calculaTotaisTabela adds every product's totals into the totalizador
 * field and the filter. The filter's agrupamento choice selects either a flat product list or a
 * group, subgroup and product hierarchy with summed cost and sale values.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.facade.LevantamentoProdPorFilialFacade;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.auxiliar.DadosLevProdPorFilialAux;
import com.ats.estoque.model.pojo.auxiliar.DetalheLevantamentoProd;
import com.ats.estoque.model.pojo.auxiliar.MestreLevantamentoProd;
import com.ats.estoque.model.pojo.enumeration.AgrupamentoLevantamentoProduto;
import com.ats.estoque.model.pojo.filtro.ConsultaLevProdPorFilialFilter;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Detalhamento is the node type of the returned tree; every node built here is a plain
 * MestreDetalhe cast unchecked to it, and the filter is used both as query input and as the place
 * where totals are written back.
 */
public class LevantamentoProdPorFilialFacadeImpl<Detalhamento extends MestreDetalhe<MestreLevantamentoProd, Detalhamento>, Filtro extends ConsultaLevProdPorFilialFilter> implements LevantamentoProdPorFilialFacade<Detalhamento, Filtro> {

	/**
	 * Source of the raw rows; set through setMovimentoEstoqueBO and read only through the getter,
	 * so it must be set before listaDados runs.
	 */
	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;



	/**
	 * Grand total per measure label over all products, excluding Data Entrada; cleared and rebuilt
	 * by every calculaTotaisTabela call and then handed to the filter, so it is state shared by
	 * all calls on this instance.
	 */
	private Map<String, Double> totalizador;

	/**
	 * Order matters: organizaDetalhes must run first because it fills the filter's per-branch
	 * totals and sets each measure's totalizadorFilial, which calculaTotaisTabela then sums;
	 * processaDetalhe reads the same map afterwards to build the tree.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Paginator<Detalhamento> listaDados(ConsultaLevProdPorFilialFilter filtro) {
		// Rows can repeat a product across branches and also within one branch; the folding step
		// handles both cases.
		List<DadosLevProdPorFilialAux> lista = getMovimentoEstoqueBO().buscaDadosLevProdPorFilial(filtro);
		Map<String, List<DetalheLevantamentoProd>> detalhesProduto = new LinkedHashMap<>();
		// The returned map keeps products in the order their code first appears in the rows, which
		// becomes the output order in flat mode.
		detalhesProduto = organizaDetalhes(filtro, lista);
		calculaTotaisTabela(detalhesProduto, filtro);
		List<Detalhamento> mestreDetalheProdutos = processaDetalhe(filtro, lista, detalhesProduto);
		return PaginatorUtil.paginate(mestreDetalheProdutos);
	}

	/**
	 * Flat mode gives one node per product with its seven measures as children, and any other
	 * agrupamento value builds three levels. Cost and sale values come from precoCusto and
	 * precoVenda of the row where the product was first seen, because every measure keeps a
	 * reference to that row.
	 */
	@SuppressWarnings({ "unused", "unchecked", "rawtypes" })
	public List<Detalhamento> processaDetalhe(ConsultaLevProdPorFilialFilter filtro, List<DadosLevProdPorFilialAux> lista, Map<String, List<DetalheLevantamentoProd>> detalhesProduto) {
		List<Detalhamento> mestrePrincipal = new ArrayList<>();
		if (filtro.getAgrupamentoProduto().equals(AgrupamentoLevantamentoProduto.NAO_AGRUPAR)) {
			MestreLevantamentoProd mestre = new MestreLevantamentoProd();
			for (Entry<String, List<DetalheLevantamentoProd>> produto : detalhesProduto.entrySet()) {
				MestreDetalhe<MestreLevantamentoProd, Detalhamento> detalhamentoPrincipal = new MestreDetalhe();
				List<Detalhamento> listaDetalhes = new ArrayList<>();
				mestre = new MestreLevantamentoProd();
				// In flat mode the description is the product code followed by the row
				// description; the grouped branch uses the bare description.
				mestre.setDescricao(produto.getKey() + " " + produto.getValue().iterator().next().getDadosLevProdPorFilialAux().getDescricao());
				// Only the first measure's row is read, so totalCusto and totalVenda are that one
				// row's prices, not sums over branches.
				mestre.setTotalCusto(NullUtil.doubleNotNull(produto.getValue().iterator().next().getDadosLevProdPorFilialAux().getPrecoCusto()));
				mestre.setTotalVenda(NullUtil.doubleNotNull(produto.getValue().iterator().next().getDadosLevProdPorFilialAux().getPrecoVenda()));
				for (DetalheLevantamentoProd aux : produto.getValue()) {
					// Each measure is copied field by field into a new DetalheLevantamentoProd and
					// wrapped as a collapsed child node, so the tree does not hold the objects
					// from the folding map as its masters.
					DetalheLevantamentoProd detalheLevProd = new DetalheLevantamentoProd();
					detalheLevProd.setTipo(aux.getTipo());
					detalheLevProd.setDadosLevProdPorFilialAux(aux.getDadosLevProdPorFilialAux());
					detalheLevProd.setTotalizadorFilial(aux.getTotalizadorFilial());
					detalheLevProd.setValorFilial(aux.getValorFilial());
					MestreDetalhe<MestreLevantamentoProd, Detalhamento> detalhe = new MestreDetalhe<>();
					detalhe.setMestre(detalheLevProd);
					detalhe.setExpandido(false);
					listaDetalhes.add((Detalhamento) detalhe);
				}
				detalhamentoPrincipal.setMestre(mestre);
				detalhamentoPrincipal.setDetalhes(listaDetalhes);
				detalhamentoPrincipal.setExpandido(false);
				mestrePrincipal.add((Detalhamento) detalhamentoPrincipal);
			}
			return mestrePrincipal;
		} else {
			// Nested as group code, then subgroup code, then product code, then measures; a null
			// key at any level marks entries lacking that code. Because these are HashMaps, the
			// order of groups and subgroups in the output is unspecified rather than the query
			// order.
			HashMap<String, HashMap<String, HashMap<String, List<DetalheLevantamentoProd>>>> agrupamento = new HashMap<>();
			processaAgrupamentoGrupoSubgrupoProduto(agrupamento, detalhesProduto);
			for (String codGrupo : agrupamento.keySet()) {
				MestreDetalhe<MestreLevantamentoProd, Detalhamento> detalhamentoGrupo = new MestreDetalhe<>();
				List<Detalhamento> detalhesGrupo = new ArrayList<>();
				MestreLevantamentoProd mestreGrupo = new MestreLevantamentoProd();
				// The group name comes from the first measure of the first product reached under
				// the group; a null group code is shown with the fixed "not grouped" label
				// instead.
				if (codGrupo != null) {
					mestreGrupo.setDescricao(agrupamento.get(codGrupo).values().iterator().next().values().iterator().next().iterator().next().getDadosLevProdPorFilialAux().getNomeGru());
				} else {
					mestreGrupo.setDescricao("PRODUTOS NÃO AGRUPADOS");
				}
				for (String codSubgrupo : agrupamento.get(codGrupo).keySet()) {
					MestreDetalhe<MestreLevantamentoProd, Detalhamento> detalhamentoSubgrupo = new MestreDetalhe<>();
					List<Detalhamento> detalhesSubgrupo = new ArrayList<>();
					MestreLevantamentoProd mestreSubgrupo = new MestreLevantamentoProd();
					// The subgroup name comes from its first product in the same way, and a null
					// subgroup gets the same fixed label.
					if (codSubgrupo != null) {
						mestreSubgrupo.setDescricao(agrupamento.get(codGrupo).get(codSubgrupo).values().iterator().next().iterator().next().getDadosLevProdPorFilialAux().getNomeSubGru());
					} else {
						mestreSubgrupo.setDescricao("PRODUTOS NÃO AGRUPADOS");
					}
					for (String codProduto : agrupamento.get(codGrupo).get(codSubgrupo).keySet()) {
						MestreDetalhe<MestreLevantamentoProd, Detalhamento> detalhamentoProduto = new MestreDetalhe<>();
						List<Detalhamento> listaDetalhes = new ArrayList<>();
						MestreLevantamentoProd mestreProduto = new MestreLevantamentoProd();
						mestreProduto = new MestreLevantamentoProd();
						// Unlike flat mode, no product code prefix is added here.
						mestreProduto.setDescricao(agrupamento.get(codGrupo).get(codSubgrupo).get(codProduto).iterator().next().getDadosLevProdPorFilialAux().getDescricao());

						Double totalCusto = NullUtil.doubleNotNull(agrupamento.get(codGrupo).get(codSubgrupo).get(codProduto).iterator().next().getDadosLevProdPorFilialAux().getPrecoCusto());
						Double totalVenda = NullUtil.doubleNotNull(agrupamento.get(codGrupo).get(codSubgrupo).get(codProduto).iterator().next().getDadosLevProdPorFilialAux().getPrecoVenda());

						mestreProduto.setTotalCusto(totalCusto);
						mestreProduto.setTotalVenda(totalVenda);

						// Each product's first-row prices are added into both the subgroup and
						// group totals, starting from the masters' unset values through
						// NullUtil.doubleNotNull. For example, products priced 10.0 and 15.0 in
						// one subgroup give it a totalCusto of 25.0.
						mestreSubgrupo.setTotalCusto(totalCusto + NullUtil.doubleNotNull(mestreSubgrupo.getTotalCusto()));
						mestreSubgrupo.setTotalVenda(totalVenda + NullUtil.doubleNotNull(mestreSubgrupo.getTotalVenda()));
						mestreGrupo.setTotalCusto(totalCusto + NullUtil.doubleNotNull(mestreGrupo.getTotalCusto()));
						mestreGrupo.setTotalVenda(totalVenda + NullUtil.doubleNotNull(mestreGrupo.getTotalVenda()));

						for (DetalheLevantamentoProd aux : NullUtil.listNotNull(agrupamento.get(codGrupo).get(codSubgrupo).get(codProduto))) {
							DetalheLevantamentoProd detalheLevProd = new DetalheLevantamentoProd();
							detalheLevProd.setTipo(aux.getTipo());
							detalheLevProd.setDadosLevProdPorFilialAux(aux.getDadosLevProdPorFilialAux());
							detalheLevProd.setTotalizadorFilial(aux.getTotalizadorFilial());
							detalheLevProd.setValorFilial(aux.getValorFilial());
							MestreDetalhe<MestreLevantamentoProd, Detalhamento> detalhe = new MestreDetalhe<>();
							detalhe.setMestre(detalheLevProd);
							detalhe.setExpandido(false);
							listaDetalhes.add((Detalhamento) detalhe);
						}

						detalhamentoProduto.setMestre(mestreProduto);
						detalhamentoProduto.setDetalhes(listaDetalhes);
						detalhamentoProduto.setExpandido(false);
						detalhesSubgrupo.add((Detalhamento) detalhamentoProduto);
					}
					detalhamentoSubgrupo.setMestre(mestreSubgrupo);
					detalhamentoSubgrupo.setDetalhes(detalhesSubgrupo);
					detalhamentoSubgrupo.setExpandido(false);
					detalhesGrupo.add((Detalhamento) detalhamentoSubgrupo);
				}
				// The group node is the only level that never calls setExpandido, so it keeps
				// whatever default MestreDetalhe has.
				detalhamentoGrupo.setMestre(mestreGrupo);
				detalhamentoGrupo.setDetalhes(detalhesGrupo);
				mestrePrincipal.add((Detalhamento) detalhamentoGrupo);
			}
		}

		return mestrePrincipal;
	}

	/**
	 * The first row of a product code creates seven measures in fixed order for that row's branch.
	 * Later rows with the same code visit all seven measures and either add a new branch column or
	 * merge into the existing one. Example: rows (P1, branch 01), (P1, branch 02), (P1, branch 01)
	 * lead to seven incluiCampo calls, then atualizaCampoDetalhe per measure, then
	 * sobrescreveCampoDetalhe per measure.
	 */
	public Map<String, List<DetalheLevantamentoProd>> organizaDetalhes(ConsultaLevProdPorFilialFilter filtro, List<DadosLevProdPorFilialAux> lista) {
		Map<String, List<DetalheLevantamentoProd>> dadosProduto = new LinkedHashMap<>();
		for (DadosLevProdPorFilialAux aux : NullUtil.listNotNull(lista)) {
			if (!dadosProduto.containsKey(aux.getCodProduto())) {
				List<DetalheLevantamentoProd> detalhesProduto = new ArrayList<>();
				// A missing entry date or prior balance is shown as "-" rather than a number; the
				// other five measures always pass through NullUtil.doubleNotNull first.
				if (aux.getDataEntrada() != null) {
					detalhesProduto.add(incluiCampo(aux, "Data Entrada", aux.getDataEntrada(), filtro));
				} else {
					detalhesProduto.add(incluiCampo(aux, "Data Entrada", "-", filtro));
				}
				if (aux.getSaldoAntCompra() != null) {
					detalhesProduto.add(incluiCampo(aux, "Saldo Anterior", aux.getSaldoAntCompra(), filtro));
				} else {
					detalhesProduto.add(incluiCampo(aux, "Saldo Anterior", "-", filtro));
				}
				detalhesProduto.add(incluiCampo(aux, "Quantidade Comprada", NullUtil.doubleNotNull(aux.getQuantComprada()), filtro));
				detalhesProduto.add(incluiCampo(aux, "Transferência Saída", NullUtil.doubleNotNull(aux.getSaidaTrans()), filtro));
				detalhesProduto.add(incluiCampo(aux, "Transferência Entrada", NullUtil.doubleNotNull(aux.getEntradaTrans()), filtro));
				detalhesProduto.add(incluiCampo(aux, "Quantidade Vendida", NullUtil.doubleNotNull(aux.getQuantSaida()), filtro));
				detalhesProduto.add(incluiCampo(aux, "Estoque Atual", NullUtil.doubleNotNull(aux.getEstoqueAtual()), filtro));
				dadosProduto.put(aux.getCodProduto(), detalhesProduto);
			} else {

				for (DetalheLevantamentoProd detalhe : dadosProduto.get(aux.getCodProduto())) {
					// Whether the measure's map already has this row's branch code decides between
					// adding a new column and merging a repeat within the same branch.
					if (!detalhe.getValorFilial().containsKey(aux.getCodFilial())) {
						atualizaCampoDetalhe(aux, detalhe, filtro);
					} else {
						sobrescreveCampoDetalhe(aux, detalhe, filtro);
					}
				}
			}
		}
		return dadosProduto;
	}

	/**
	 * Creates one measure from a product's first row. The per-branch map starts with this row's
	 * branch. The running total starts at the value when it is a Double, goes through NullUtil for
	 * other non-date values such as "-", and is null for Data Entrada so that a date never counts
	 * in totals.
	 */
	@SuppressWarnings("unchecked")
	private DetalheLevantamentoProd incluiCampo(DadosLevProdPorFilialAux aux, String tipo, Object valor, ConsultaLevProdPorFilialFilter filtro) {
		DetalheLevantamentoProd detalhe = new DetalheLevantamentoProd();
		detalhe.setTipo(tipo);
		detalhe.setDadosLevProdPorFilialAux(aux);
		// A fresh DetalheLevantamentoProd may or may not already carry a map, so both cases are
		// handled; the new LinkedHashMap keeps branches in arrival order.
		if (detalhe.getValorFilial() != null) {
			detalhe.getValorFilial().put(aux.getCodFilial(), valor);
		} else {
			Map<String, Object> mapaValorFilial = new LinkedHashMap<>();
			mapaValorFilial.put(aux.getCodFilial(), valor);
			detalhe.setValorFilial(mapaValorFilial);
		}
		if (valor instanceof Double) {
			detalhe.setTotalizadorFilial((Double) valor);
		} else {
			if (tipo != "Data Entrada") {
				detalhe.setTotalizadorFilial(NullUtil.doubleNotNull(detalhe.getTotalizadorFilial()));
			} else {
				detalhe.setTotalizadorFilial(null);
			}
		}
		// soma a quantidade para o totalPorFilial do filtro (soma filial por filial);

		preencheTotalPorFilial(detalhe, tipo, aux.getCodFilial(), valor, filtro);
		return detalhe;
	}

	// Atualiza o totalizador
	@SuppressWarnings("unchecked")
	private void atualizaCampoDetalhe(DadosLevProdPorFilialAux aux, DetalheLevantamentoProd detalhe, ConsultaLevProdPorFilialFilter filtro) {

		// Handles a product's first row in a new branch: it reads the row field matching this
		// measure's tipo, stores it as that branch's column and adds a Double to the running
		// total. Example: Quantidade Comprada of 4.0 in branch 01, then 6.0 in branch 02, gives
		// columns 01=4.0 and 02=6.0 and a total of 10.0. Numeric fields are not passed through
		// NullUtil here, so a null is stored as the column value and adds nothing to the total.
		Object valor = new Object();
		switch (detalhe.getTipo()) {
		case "Data Entrada":
			if (aux.getDataEntrada() != null) {
				valor = aux.getDataEntrada();
			} else {
				valor = "-";
			}
			break;
		case "Saldo Anterior":
			if (aux.getSaldoAntCompra() != null) {
				valor = aux.getSaldoAntCompra();
			} else {
				valor = "-";
			}
			break;
		case "Quantidade Comprada":
			valor = aux.getQuantComprada();
			break;
		case "Transferência Saída":
			valor = aux.getSaidaTrans();
			break;
		case "Transferência Entrada":
			valor = aux.getEntradaTrans();
			break;
		case "Quantidade Vendida":
			valor = aux.getQuantSaida();
			break;
		case "Estoque Atual":
			valor = aux.getEstoqueAtual();
			break;
		// An unrecognised tipo leaves valor as a bare Object, which is stored in the column and
		// treated as non-numeric.
		default:
			break;
		}
		// The put adds the column without touching other branches already recorded for this
		// measure.
		detalhe.getValorFilial().put(aux.getCodFilial(), valor);
		if (valor instanceof Double) {
			detalhe.setTotalizadorFilial(NullUtil.doubleNotNull(detalhe.getTotalizadorFilial()) + (Double) valor);
		} else {
			if (detalhe.getTipo() != "Data Entrada") {
				detalhe.setTotalizadorFilial(NullUtil.doubleNotNull(detalhe.getTotalizadorFilial()));
			} else {
				detalhe.setTotalizadorFilial(null);
			}
		}

		// soma a quantidade para o totalPorFilial do filtro (soma filial por filial);
		preencheTotalPorFilial(detalhe, detalhe.getTipo(), aux.getCodFilial(), valor, filtro);

	}

	// Ocorre quando o mesmo produto se repete na mesma filial
	@SuppressWarnings("unchecked")
	private void sobrescreveCampoDetalhe(DadosLevProdPorFilialAux aux, DetalheLevantamentoProd detalhe, ConsultaLevProdPorFilialFilter filtro) {

		// Picks the row value for this measure exactly as atualizaCampoDetalhe does; the
		// difference lies in how the value is merged into the existing branch column below.
		Object valor = new Object();
		switch (detalhe.getTipo()) {
		case "Data Entrada":
			if (aux.getDataEntrada() != null) {
				valor = aux.getDataEntrada();
			} else {
				valor = "-";
			}
			break;
		case "Saldo Anterior":
			if (aux.getSaldoAntCompra() != null) {
				valor = aux.getSaldoAntCompra();
			} else {
				valor = "-";
			}
			break;
		case "Quantidade Comprada":
			valor = aux.getQuantComprada();
			break;
		case "Transferência Saída":
			valor = aux.getSaidaTrans();
			break;
		case "Transferência Entrada":
			valor = aux.getEntradaTrans();
			break;
		case "Quantidade Vendida":
			valor = aux.getQuantSaida();
			break;
		case "Estoque Atual":
			valor = aux.getEstoqueAtual();
			break;
		default:
			break;
		}
		// caso o valor seja um tipo Double vou aumentando o valor
		if (valor instanceof Double) {
			// Numbers accumulate, and a stored non-Double such as "-" counts as 0.0. Example:
			// branch 01 holds Quantidade Vendida 2.0 and a repeat row brings 3.0, so the column
			// becomes 5.0 and the running total grows by 3.0, the increment only.
			Object valorRegistrado = new Object();
			if (detalhe.getValorFilial().get(aux.getCodFilial()) instanceof Double) {
				valorRegistrado = detalhe.getValorFilial().get(aux.getCodFilial());
			} else {
				valorRegistrado = 0.0;
			}
			// o valor registrado é o valor anterior ja definido para ser somado com o valor novo
			Double novoValor = (Double) valor;
			novoValor = novoValor + (Double) valorRegistrado;
			detalhe.getValorFilial().put(aux.getCodFilial(), novoValor);
			detalhe.setTotalizadorFilial(NullUtil.doubleNotNull(detalhe.getTotalizadorFilial()) + (Double) valor);

		} else {
			// For Data Entrada the first real date wins: a stored "-" is replaced, a stored date
			// is kept, and the running total stays null. Any other non-numeric value changes
			// neither the column nor the total.
			if (detalhe.getTipo() == "Data Entrada") {
				if (detalhe.getValorFilial().get(aux.getCodFilial()).equals("-")) {
					detalhe.getValorFilial().put(aux.getCodFilial(), valor);
					detalhe.setTotalizadorFilial(null);
				} else {
					detalhe.setTotalizadorFilial(null);
				}
			} else {
				detalhe.setTotalizadorFilial(NullUtil.doubleNotNull(detalhe.getTotalizadorFilial()));
			}
		}

		// soma a quantidade para o totalPorFilial do filtro (soma filial por filial);
		preencheTotalPorFilial(detalhe, detalhe.getTipo(), aux.getCodFilial(), valor, filtro);

	}

	// Itera sobre a lista de produto para criar um objeto agrupado por grupo, subgrupo e produto
	public void processaAgrupamentoGrupoSubgrupoProduto(HashMap<String, HashMap<String, HashMap<String, List<DetalheLevantamentoProd>>>> agrupamento, Map<String, List<DetalheLevantamentoProd>> detalhesProduto) {
		// The group code is read from the row behind the product's first measure. Every product
		// with a group code is passed down together with that row, so its subgroup and product
		// codes also come from it.
		for (Entry<String, List<DetalheLevantamentoProd>> aux : detalhesProduto.entrySet()) {

			String codGrupo = aux.getValue().iterator().next().getDadosLevProdPorFilialAux().getCodigoGru();
			if (codGrupo != null && !agrupamento.containsKey(codGrupo)) {
				agrupamento.put(codGrupo, new HashMap<String, HashMap<String, List<DetalheLevantamentoProd>>>());
				subProcessamentoAgrupamentoSubgrupoProd(aux.getValue().iterator().next().getDadosLevProdPorFilialAux(), agrupamento, aux.getValue());

			} else if (codGrupo != null && agrupamento.containsKey(codGrupo)) {

				subProcessamentoAgrupamentoSubgrupoProd(aux.getValue().iterator().next().getDadosLevProdPorFilialAux(), agrupamento, aux.getValue());

			} else {

				// All products without a group code go under a null group and null subgroup, each
				// filed by its own product code. processaDetalhe therefore shows one product node
				// per such product, with its own description, prices and seven measures.
				if (!agrupamento.containsKey(null)) {
					agrupamento.put(null, new HashMap<String, HashMap<String, List<DetalheLevantamentoProd>>>());
					agrupamento.get(null).put(null, new HashMap<String, List<DetalheLevantamentoProd>>());
					agrupamento.get(null).get(null).put(aux.getKey(), new ArrayList<DetalheLevantamentoProd>());
					agrupamento.get(null).get(null).get(aux.getKey()).addAll(aux.getValue());
				} else {
					agrupamento.get(null).get(null).put(aux.getKey(), new ArrayList<DetalheLevantamentoProd>(aux.getValue()));
				}

			}
		}
	}

	// Subnivel, itera sobre os produtos pegando os subgrupos dos mesmo
	public void subProcessamentoAgrupamentoSubgrupoProd(DadosLevProdPorFilialAux aux, HashMap<String, HashMap<String, HashMap<String, List<DetalheLevantamentoProd>>>> agrupamento, List<DetalheLevantamentoProd> detalhe) {

		// A product with a subgroup code gets that subgroup map created on first use and is then
		// filed by product code under it.
		if (aux.getCodigoSubGru() != null && !agrupamento.get(aux.getCodigoGru()).containsKey(aux.getCodigoSubGru())) {

			agrupamento.get(aux.getCodigoGru()).put(aux.getCodigoSubGru(), new HashMap<String, List<DetalheLevantamentoProd>>());
			subProcessamentoAgrupamentoProduto(aux, agrupamento, detalhe);

		} else if (aux.getCodigoSubGru() != null && agrupamento.get(aux.getCodigoGru()).containsKey(aux.getCodigoSubGru())) {

			subProcessamentoAgrupamentoProduto(aux, agrupamento, detalhe);

		} else {

			// The first product in this group without a subgroup creates the null subgroup and is
			// stored under a null product key. Once that key exists, later such products go
			// through subProcessamentoAgrupamentoProduto and are filed under their own product
			// code in the same null subgroup.
			if (!agrupamento.get(aux.getCodigoGru()).containsKey(null)) {
				agrupamento.get(aux.getCodigoGru()).put(null, new HashMap<String, List<DetalheLevantamentoProd>>());
				agrupamento.get(aux.getCodigoGru()).get(null).put(null, new ArrayList<DetalheLevantamentoProd>());
				agrupamento.get(aux.getCodigoGru()).get(null).get(null).addAll(detalhe);
			} else if (agrupamento.get(aux.getCodigoGru()).get(null).containsKey(null)) {

				subProcessamentoAgrupamentoProduto(aux, agrupamento, detalhe);

			} else {
				agrupamento.get(aux.getCodigoGru()).get(null).get(null).addAll(detalhe);
			}

		}
	}

	// Subnivel, itera sobre os subgrupos de produtos pegando os produtos
	public void subProcessamentoAgrupamentoProduto(DadosLevProdPorFilialAux aux, HashMap<String, HashMap<String, HashMap<String, List<DetalheLevantamentoProd>>>> agrupamento, List<DetalheLevantamentoProd> detalhe) {

		// Files the product's measures under its code, inside the group and subgroup named by the
		// row. Both maps must already exist, and every caller creates or checks them first. A
		// repeated code appends to its existing list, and products with a null code share one
		// null-keyed list.
		if (aux.getCodProduto() != null && !agrupamento.get(aux.getCodigoGru()).get(aux.getCodigoSubGru()).containsKey(aux.getCodProduto())) {

			agrupamento.get(aux.getCodigoGru()).get(aux.getCodigoSubGru()).put(aux.getCodProduto(), new ArrayList<DetalheLevantamentoProd>());
			agrupamento.get(aux.getCodigoGru()).get(aux.getCodigoSubGru()).get(aux.getCodProduto()).addAll(detalhe);

		} else if (aux.getCodProduto() != null && agrupamento.get(aux.getCodigoGru()).get(aux.getCodigoSubGru()).containsKey(aux.getCodProduto())) {

			agrupamento.get(aux.getCodigoGru()).get(aux.getCodigoSubGru()).get(aux.getCodProduto()).addAll(detalhe);

		} else {
			if (!agrupamento.get(aux.getCodigoGru()).get(aux.getCodigoSubGru()).containsKey(null)) {
				agrupamento.get(aux.getCodigoGru()).get(aux.getCodigoSubGru()).put(null, new ArrayList<DetalheLevantamentoProd>());
				agrupamento.get(aux.getCodigoGru()).get(aux.getCodigoSubGru()).get(null).addAll(detalhe);
			} else {
				agrupamento.get(aux.getCodigoGru()).get(aux.getCodigoSubGru()).get(null).addAll(detalhe);
			}

		}
	}

	/**
	 * Keeps filtro.totalPorFilial as measure label, then branch code, then total, and skips Data
	 * Entrada. A non-numeric value only makes sure the branch has an entry, starting at 0.0. With
	 * no map on the filter yet, a new map is created holding just this measure and branch.
	 * Otherwise the value is added to the branch's existing total: branch 01 receiving 4.0 and
	 * then 6.0 for Quantidade Comprada holds 10.0.
	 */
	@SuppressWarnings("unchecked")
	public void preencheTotalPorFilial(DetalheLevantamentoProd detalhe, String tipo, String codigoFilial, Object valor, ConsultaLevProdPorFilialFilter filtro) {
		if (tipo != "Data Entrada") {
			if (filtro.getTotalPorFilial() != null) {
				if (valor instanceof Double) {
					// The inner map for this label is fetched before the presence check, so it is
					// null whenever the label is new, and the first branch then starts a new
					// LinkedHashMap.
					Map<String, Double> totalFilial = filtro.getTotalPorFilial().get(tipo);
					if (!filtro.getTotalPorFilial().containsKey(detalhe.getTipo())) {
						totalFilial = new LinkedHashMap<>();
						totalFilial.put(codigoFilial, (Double) valor);
						filtro.getTotalPorFilial().put(tipo, totalFilial);
					} else {
						if (totalFilial.containsKey(detalhe.getValorFilial().get(codigoFilial))) {
							totalFilial.put(codigoFilial, (Double) valor);
						} else {
							Double total = NullUtil.doubleNotNull(((Double) valor)) + NullUtil.doubleNotNull(totalFilial.get(codigoFilial));
							totalFilial.put(codigoFilial, total);
						}
					}
				} else {
					Map<String, Double> totalFilial = filtro.getTotalPorFilial().get(tipo);
					if (!filtro.getTotalPorFilial().containsKey(detalhe.getTipo())) {
						totalFilial = new LinkedHashMap<>();
						totalFilial.put(codigoFilial, 0.0);
						filtro.getTotalPorFilial().put(tipo, totalFilial);
					} else {
						if (totalFilial.containsKey(detalhe.getValorFilial().get(codigoFilial))) {
							totalFilial.put(codigoFilial, 0.0);
						} else {
							Double total = NullUtil.doubleNotNull(totalFilial.get(codigoFilial));
							totalFilial.put(codigoFilial, total);
						}
					}
				}
			} else {
				if (valor instanceof Double) {
					Map<String, Map<String, Double>> mapa = new LinkedHashMap<>();
					Map<String, Double> totalFilial = new LinkedHashMap<>();
					totalFilial = new LinkedHashMap<>();
					totalFilial.put(codigoFilial, (Double) valor);
					mapa.put(tipo, totalFilial);
					filtro.setTotalPorFilial(mapa);
				} else {
					if (tipo != "Data Entrada") {
						Map<String, Map<String, Double>> mapa = new LinkedHashMap<>();
						Map<String, Double> totalFilial = new LinkedHashMap<>();
						totalFilial = new LinkedHashMap<>();
						totalFilial.put(codigoFilial, 0.0);
						mapa.put(tipo, totalFilial);
						filtro.setTotalPorFilial(mapa);
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the grand totals from scratch. The field and the filter's value are both cleared,
	 * then each measure's totalizadorFilial, except Data Entrada, is added under its label.
	 * Example: Quantidade Vendida totals of 3.0 for one product and 5.0 for another give 8.0. The
	 * map is created on the first counted measure, so an empty product map leaves null in both
	 * places.
	 */
	public void calculaTotaisTabela(Map<String, List<DetalheLevantamentoProd>> detalhesProduto, ConsultaLevProdPorFilialFilter filtro) {
		setTotalizador(null);
		filtro.setTotalizador(null);

		for (List<DetalheLevantamentoProd> detalhes : detalhesProduto.values()) {
			for (DetalheLevantamentoProd detalheProduto : detalhes) {
				if (detalheProduto.getTipo() != "Data Entrada") {
					if (getTotalizador() != null) {
						if (getTotalizador().containsKey(detalheProduto.getTipo())) {
							getTotalizador().put(detalheProduto.getTipo(),
									NullUtil.doubleNotNull(detalheProduto.getTotalizadorFilial()) + NullUtil.doubleNotNull(getTotalizador().get(detalheProduto.getTipo())));
						} else {
							getTotalizador().put(detalheProduto.getTipo(), NullUtil.doubleNotNull(detalheProduto.getTotalizadorFilial()));
						}
					} else {
						Map<String, Double> total = new HashMap<>();
						total.put(detalheProduto.getTipo(), NullUtil.doubleNotNull(detalheProduto.getTotalizadorFilial()));
						setTotalizador(total);
					}
				}
			}
		}
		// The filter receives the result only after all products have been summed, so it never
		// sees a partial total.
		filtro.setTotalizador(getTotalizador());
	}

	public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
		return movimentoEstoqueBO;
	}

	public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
		this.movimentoEstoqueBO = movimentoEstoqueBO;
	}

	public Map<String, Double> getTotalizador() {
		return totalizador;
	}

	/**
	 * A map set from outside lasts only until the next calculaTotaisTabela call, which starts by
	 * clearing this field.
	 */
	public void setTotalizador(Map<String, Double> totalizador) {
		this.totalizador = totalizador;
	}

}
