/*
 * Builds the data for a sales-by-seller report. Sale rows fetched through the order/return
 * business object are grouped by seller code into seller entries with item lines, optionally
 * merged by plan and description. Per-seller totals are then added, along with optional breakdowns
 * by telephony group, by operator discount per order and by plan. montaDadosSimples does all of
 * this aggregation and wraps the result in one report object. montaDataSource calls it, rejects an
 * empty result and adds header parameters for a JasperReports bean data source. All collaborators
 * are injected through setters, and their getters throw ConfigurationException when one is
 * missing.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.telefonia.enumeration.TipoGrupoTelefonia;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.VersaoSistema;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.telefoniapojo.model.pojo.auxiliar.RelatorioVendasVendedor;
import com.ats.telefoniapojo.model.pojo.auxiliar.RelatorioVendasVendedorAuxiliar;
import com.ats.telefoniapojo.model.pojo.auxiliar.RelatorioVendasVendedorDescOpAuxiliar;
import com.ats.telefoniapojo.model.pojo.auxiliar.RelatorioVendasVendedorItemAuxiliar;
import com.ats.telefoniapojo.model.pojo.auxiliar.RelatorioVendasVendedorTotalGrupoAuxiliar;
import com.ats.telefoniapojo.model.pojo.auxiliar.RelatorioVendasVendedorTotalPlanoAuxiliar;
import com.ats.telefoniapojo.model.pojo.auxiliar.RelatorioVendasVendedorVendedorAuxiliar;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioVendasVendedorFilter;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Report service bound to a filter type that extends the sales-by-seller filter, so the flags read
 * here (agrupar, totalizar) are always available on any filter passed in.
 */
public class RelatorioVendasVendedorServiceImpl<Filtro extends RelatorioVendasVendedorFilter> implements SimplesRelatorioService<Filtro>{

	/**
	 * Injected collaborators; each getter below fails fast with ConfigurationException instead of
	 * returning null, so an unconfigured instance breaks at the first call that needs that
	 * dependency.
	 */
	private VersaoSistema versaoSistema;
	private DoctoPedidoDevolucaoBO doctoPedidoDevolucaoBO;
	private AcessoService<Permissao> acessoService;
	private FilialBO<Filial> filialBO;
	
	/**
	 * Returns a one-element collection whose single report object carries the seller list and
	 * grand totals; seller order follows HashMap iteration, not seller code or name.
	 */
	public Collection<RelatorioVendasVendedor> montaDadosSimples(Filtro filtro) {
		// A null result from the business object becomes an empty collection, which yields a
		// report with no sellers that montaDataSource then rejects.
		Collection<RelatorioVendasVendedorAuxiliar> dados = NullUtil
				.collectionNotNull(getDoctoPedidoDevolucaoBO().vendasVendedor(filtro));
		// Keyed by seller code; this map holds the seller entries that end up in the report, and
		// every later section writes into these same objects.
		Map<String, RelatorioVendasVendedorVendedorAuxiliar> map = new HashMap<>();

		RelatorioVendasVendedorVendedorAuxiliar vend;
		RelatorioVendasVendedorItemAuxiliar item;
		// Without grouping, each source row becomes its own item line under its seller.
		if (!filtro.getAgruparProdutosPlano()) {
			for (RelatorioVendasVendedorAuxiliar tmp : dados) {
				if (map.containsKey(tmp.getVendedor().getCodigo())) {
					map.get(tmp.getVendedor().getCodigo()).getItens().add(montaItem(tmp));
				} else {
					vend = new RelatorioVendasVendedorVendedorAuxiliar();
					vend.setCodigoVendedor(tmp.getVendedor().getCodigo());
					vend.setNomeVendedor(tmp.getVendedor().getNome());
					vend.setItens(new ArrayList<>());
					vend.getItens().add(montaItem(tmp));
					map.put(tmp.getVendedor().getCodigo(), vend);
				}
			}
		} else {
			// With grouping, a row whose plan and description both equal an existing item of the
			// same seller is summed into that item instead of being added. Because new items are
			// only added when nothing matched, at most one existing item can match.
			boolean existe;
			for (RelatorioVendasVendedorAuxiliar tmp : dados) {
				if (map.containsKey(tmp.getVendedor().getCodigo())) {
					existe = false;
					RelatorioVendasVendedorItemAuxiliar x = montaItem(tmp);
					for (int i = 0; i < map.get(tmp.getVendedor().getCodigo()).getItens().size(); i++) {
						
						// Both values come from montaItem, which replaces nulls with a non-null
						// string, so equals is never called on null here.
						if (x.getPlano().equals(map.get(tmp.getVendedor().getCodigo()).getItens().get(i).getPlano())
								&& x.getDescricao().equals(
										map.get(tmp.getVendedor().getCodigo()).getItens().get(i).getDescricao())) {
							
							map.get(tmp.getVendedor().getCodigo()).getItens().get(i)
									.setQuantidade(map.get(tmp.getVendedor().getCodigo()).getItens().get(i)
											.getQuantidade() + x.getQuantidade());
							map.get(tmp.getVendedor().getCodigo()).getItens().get(i)
									.setPrecoTotal(map.get(tmp.getVendedor().getCodigo()).getItens().get(i)
											.getPrecoTotal() + x.getPrecoTotal());
							map.get(tmp.getVendedor().getCodigo()).getItens().get(i)
									.setDesconto(map.get(tmp.getVendedor().getCodigo()).getItens().get(i).getDesconto()
											+ x.getDesconto());
							map.get(tmp.getVendedor().getCodigo()).getItens().get(i)
									.setDescontoOperadora(
											map.get(tmp.getVendedor().getCodigo()).getItens().get(i)
													.getDescontoOperadora() + x.getDescontoOperadora());
							map.get(tmp.getVendedor().getCodigo()).getItens().get(i)
									.setAcrescimo(map.get(tmp.getVendedor().getCodigo()).getItens().get(i).getAcrescimo()
											+ x.getAcrescimo());
							map.get(tmp.getVendedor().getCodigo()).getItens().get(i)
									.setTotalLiquido(map.get(tmp.getVendedor().getCodigo()).getItens().get(i)
											.getTotalLiquido() + x.getTotalLiquido());
							// The inner loop does not stop at a match; it keeps scanning, which is
							// harmless because no second item can match.
							existe = true;
						}
					}
					if (!existe) {
						map.get(tmp.getVendedor().getCodigo()).getItens().add(x);
					}
				} else {
					vend = new RelatorioVendasVendedorVendedorAuxiliar();
					vend.setCodigoVendedor(tmp.getVendedor().getCodigo());
					vend.setNomeVendedor(tmp.getVendedor().getNome());
					vend.setItens(new ArrayList<>());
					item = montaItem(tmp);
					vend.getItens().add(item);
					map.put(tmp.getVendedor().getCodigo(), vend);
				}
			}
			// After merging, price totals keep the sum of the merged rows' totals (quantities 1 and
			// 2 with unit prices 10 and 12 give 34), and the net value is worked out from them.
			Collection<RelatorioVendasVendedorVendedorAuxiliar> tmpC = map.values();
			List<RelatorioVendasVendedorVendedorAuxiliar> tmpList = new ArrayList<>(tmpC);
			for (RelatorioVendasVendedorVendedorAuxiliar vend1 : tmpList) {
				for (int i = 0; i < vend1.getItens().size(); i++) {
					// Recomputed net value subtracts the operator discount, with the same formula
					// as montaItem.
					map.get(vend1.getCodigoVendedor()).getItens().get(i).setTotalLiquido(
							map.get(vend1.getCodigoVendedor()).getItens().get(i).getPrecoTotal()
									+ map.get(vend1.getCodigoVendedor()).getItens().get(i).getAcrescimo()
									- map.get(vend1.getCodigoVendedor()).getItens().get(i).getDesconto()
									- map.get(vend1.getCodigoVendedor()).getItens().get(i).getDescontoOperadora());
				}
			}
		}
		
		// Runs for both branches and stores sums over each seller's items on the seller entry.
		// precoUnitarioTotal is a plain sum of unit prices, for example 10 + 25 = 35, not an
		// average.
		Collection<RelatorioVendasVendedorVendedorAuxiliar> tmpC = map.values();
		List<RelatorioVendasVendedorVendedorAuxiliar> tmpList = new ArrayList<>(tmpC);
		for (RelatorioVendasVendedorVendedorAuxiliar vend1 : tmpList) {
			
			Double quantidadeTotal = 0.0;
			Double precoUnitarioTotal = 0.0;
			Double precoTotalTotal = 0.0;
			Double descontoTotal = 0.0;
			Double descontoOperadoraTotal = 0.0;
			Double acrescimoTotal = 0.0;
			Double totalLiquidoTotal = 0.0;
			
			for (int i = 0; i < vend1.getItens().size(); i++) {
				quantidadeTotal += map.get(vend1.getCodigoVendedor()).getItens().get(i).getQuantidade();
				precoUnitarioTotal += map.get(vend1.getCodigoVendedor()).getItens().get(i).getPrecoUnitario();
				precoTotalTotal += map.get(vend1.getCodigoVendedor()).getItens().get(i).getPrecoTotal();
				descontoTotal += map.get(vend1.getCodigoVendedor()).getItens().get(i).getDesconto();
				descontoOperadoraTotal += map.get(vend1.getCodigoVendedor()).getItens().get(i).getDescontoOperadora();
				acrescimoTotal += map.get(vend1.getCodigoVendedor()).getItens().get(i).getAcrescimo();
				totalLiquidoTotal += map.get(vend1.getCodigoVendedor()).getItens().get(i).getTotalLiquido();
			}
			
			map.get(vend1.getCodigoVendedor()).setQuantidadeTotal(quantidadeTotal);
			map.get(vend1.getCodigoVendedor()).setPrecoUnitarioTotal(precoUnitarioTotal);
			map.get(vend1.getCodigoVendedor()).setPrecoTotalTotal(precoTotalTotal);
			map.get(vend1.getCodigoVendedor()).setDescontoTotal(descontoTotal);
			map.get(vend1.getCodigoVendedor()).setDescontoOperadoraTotal(descontoOperadoraTotal);			
			map.get(vend1.getCodigoVendedor()).setAcrescimoTotal(acrescimoTotal);
			map.get(vend1.getCodigoVendedor()).setTotalLiquidoTotal(totalLiquidoTotal);
			
		}
		Collection<RelatorioVendasVendedorVendedorAuxiliar> c = map.values();
		List<RelatorioVendasVendedorVendedorAuxiliar> list = new ArrayList<>(c);

		RelatorioVendasVendedorTotalGrupoAuxiliar grupo;
		// Group totals are built from the seller's current items, so in grouped mode they use the
		// merged and recomputed values. A null group is kept as its own HashMap key.
		if (filtro.getTotalizarGrupo()) {
			for (RelatorioVendasVendedorVendedorAuxiliar tmp : list) {
				Map<TipoGrupoTelefonia, RelatorioVendasVendedorTotalGrupoAuxiliar> mapTmp = new HashMap<>();
				for (RelatorioVendasVendedorItemAuxiliar itm : tmp.getItens()) {
					// Only quantity, gross total and net total are summed per group. For example,
					// items of the same group with totals 20 and 30 give a group total of 50.
					if (mapTmp.containsKey(itm.getGrupoTelefonia())) {
						mapTmp.get(itm.getGrupoTelefonia())
								.setQuantidade(mapTmp.get(itm.getGrupoTelefonia()).getQuantidade() + itm.getQuantidade());
						mapTmp.get(itm.getGrupoTelefonia())
								.setTotal(mapTmp.get(itm.getGrupoTelefonia()).getTotal() + itm.getPrecoTotal());
						mapTmp.get(itm.getGrupoTelefonia())
								.setTotalLiquido(mapTmp.get(itm.getGrupoTelefonia()).getTotalLiquido() + itm.getTotalLiquido());
					} else {
						grupo = new RelatorioVendasVendedorTotalGrupoAuxiliar();
						grupo.setGrupo(itm.getGrupoTelefonia());
						grupo.setQuantidade(itm.getQuantidade());
						grupo.setTotal(itm.getPrecoTotal());
						grupo.setTotalLiquido(itm.getTotalLiquido());
						mapTmp.put(itm.getGrupoTelefonia(), grupo);
					}
				}
				Collection<RelatorioVendasVendedorTotalGrupoAuxiliar> x = mapTmp.values();
				map.get(tmp.getCodigoVendedor()).setTotalGrupo(new ArrayList<>(x));
			}
		}

		// Rebuilds ungrouped items from the raw rows, whatever the grouping flag is, so the
		// operator-discount breakdown works per order rather than on merged lines.
		if (filtro.getTotalizarDesconto()) {
			Map<String, RelatorioVendasVendedorVendedorAuxiliar> mapTmp = new HashMap<>();
			for (RelatorioVendasVendedorAuxiliar tmp : dados) {
				if (mapTmp.containsKey(tmp.getVendedor().getCodigo())) {
					mapTmp.get(tmp.getVendedor().getCodigo()).getItens().add(montaItem(tmp));
				} else {
					vend = new RelatorioVendasVendedorVendedorAuxiliar();
					vend.setCodigoVendedor(tmp.getVendedor().getCodigo());
					vend.setNomeVendedor(tmp.getVendedor().getNome());
					vend.setItens(new ArrayList<>());
					vend.getItens().add(montaItem(tmp));
					mapTmp.put(tmp.getVendedor().getCodigo(), vend);
				}
			}
			Collection<RelatorioVendasVendedorVendedorAuxiliar> t = mapTmp.values();
			List<RelatorioVendasVendedorVendedorAuxiliar> k = new ArrayList<>(t);
			for (RelatorioVendasVendedorVendedorAuxiliar vend1 : k) {

				Map<String, RelatorioVendasVendedorDescOpAuxiliar> mapDescOp = new HashMap<>();
				for (RelatorioVendasVendedorItemAuxiliar itm : vend1.getItens()) {
					// Later items of an order already in the breakdown add their gross price, and
					// only when they carry a non-empty operator protocol.
					if (mapDescOp.containsKey(itm.getCodigoPedido())) {
						if (!itm.getProtocoloOperadora().equals("")) {
							mapDescOp.get(itm.getCodigoPedido())
									.setTotal(mapDescOp.get(itm.getCodigoPedido()).getTotal() + itm.getPrecoTotal());
						}
					} else if (!itm.getProtocoloOperadora().equals("") || itm.getDescontoOperadora() != 0) {
						RelatorioVendasVendedorDescOpAuxiliar descOpTmp = new RelatorioVendasVendedorDescOpAuxiliar();
						descOpTmp.setCodigo(itm.getCodigoPedido());
						descOpTmp.setProtocolo(itm.getProtocoloOperadora());
						descOpTmp.setTotal(itm.getDescontoOperadora());
						mapDescOp.put(descOpTmp.getCodigo(), descOpTmp);
					}
				}
				// Sellers with no qualifying order keep whatever totalDesc they already had.
				// Seller codes here come from the same rows as the main map, so the lookup finds
				// an entry.
				if (!mapDescOp.isEmpty()) {
					Collection<RelatorioVendasVendedorDescOpAuxiliar> opTmp = mapDescOp.values();
					map.get(vend1.getCodigoVendedor()).setTotalDesc(new ArrayList<>(opTmp));
				}
			}
		}
		// Counts lines per plan for each seller, again from ungrouped raw rows. Each item counts
		// once, however large its quantity.
		if (filtro.getTotalizarPlano()) {
			Map<String, RelatorioVendasVendedorVendedorAuxiliar> mapTmp = new HashMap<>();
			for (RelatorioVendasVendedorAuxiliar tmp : dados) {
				if (mapTmp.containsKey(tmp.getVendedor().getCodigo())) {
					mapTmp.get(tmp.getVendedor().getCodigo()).getItens().add(montaItem(tmp));
				} else {
					vend = new RelatorioVendasVendedorVendedorAuxiliar();
					vend.setCodigoVendedor(tmp.getVendedor().getCodigo());
					vend.setNomeVendedor(tmp.getVendedor().getNome());
					vend.setItens(new ArrayList<>());
					vend.getItens().add(montaItem(tmp));
					mapTmp.put(tmp.getVendedor().getCodigo(), vend);
				}
			}
			Collection<RelatorioVendasVendedorVendedorAuxiliar> t = mapTmp.values();
			List<RelatorioVendasVendedorVendedorAuxiliar> k = new ArrayList<>(t);
			for (RelatorioVendasVendedorVendedorAuxiliar vend1 : k) {
				Map<String, RelatorioVendasVendedorTotalPlanoAuxiliar> mapPlano = new HashMap<>();
				for (RelatorioVendasVendedorItemAuxiliar itm : vend1.getItens()) {
					if (mapPlano.containsKey(itm.getPlano())) {
						// The category is matched case-insensitively on the price table name.
						// "consumo" or "cliente da base" counts as an activation, "portabilidade"
						// counts as a portability, and anything else adds nothing to an existing
						// plan.
						if(itm.getNomeTabela().toLowerCase().contains("consumo") || itm.getNomeTabela().toLowerCase().contains("cliente da base")){
							mapPlano.get(itm.getPlano()).setAtivacao(mapPlano.get(itm.getPlano()).getAtivacao() + 1);
							mapPlano.get(itm.getPlano()).setTotal(mapPlano.get(itm.getPlano()).getTotal() + 1);
						} else if(itm.getNomeTabela().toLowerCase().contains("portabilidade")){
							mapPlano.get(itm.getPlano()).setPortabilidade(mapPlano.get(itm.getPlano()).getPortabilidade() + 1);
							mapPlano.get(itm.getPlano()).setTotal(mapPlano.get(itm.getPlano()).getTotal() + 1);
						}
					} else {
						// A plan's first item always creates an entry, even when its table name
						// matches neither category. In that case the total stays at the two
						// counters' starting values. For example, "Portabilidade Pré" gives
						// portabilidade 1 and total 1.
						RelatorioVendasVendedorTotalPlanoAuxiliar plano = new RelatorioVendasVendedorTotalPlanoAuxiliar();
						plano.setPlano(itm.getPlano());
						if(itm.getNomeTabela().toLowerCase().contains("consumo") || itm.getNomeTabela().toLowerCase().contains("cliente da base")){
							plano.setAtivacao(1);
						} else if(itm.getNomeTabela().toLowerCase().contains("portabilidade")){
							plano.setPortabilidade(1);
						}
						plano.setTotal(plano.getPortabilidade() + plano.getAtivacao());						
						mapPlano.put(plano.getPlano(), plano);
					}
				}
				if (!mapPlano.isEmpty()) {
					Collection<RelatorioVendasVendedorTotalPlanoAuxiliar> totalPlano = mapPlano.values();
					map.get(vend1.getCodigoVendedor()).setTotalPlano(new ArrayList<>(totalPlano));
				}
			}
		}
		// Grand totals are summed over every item of every seller. They use the same item values
		// as the seller totals, so in grouped mode they reflect the merged lines.
		RelatorioVendasVendedor r = new RelatorioVendasVendedor();
		for (RelatorioVendasVendedorVendedorAuxiliar vend1 : list) {
			for (RelatorioVendasVendedorItemAuxiliar itm : vend1.getItens()) {
				r.setQuantidade(r.getQuantidade() + itm.getQuantidade());
				r.setTotal(r.getTotal() + itm.getPrecoTotal());
				r.setTotalLiquido(r.getTotalLiquido() + itm.getTotalLiquido());
			}
		}
		// The seller entries were changed in place by the optional sections above, so reading the
		// map values again picks up the group, discount and plan breakdowns.
		c = map.values();
		r.setListaVendedorSimples(new ArrayList<>(c));
		return CollectionUtil.listOf(r);
	}

	/**
	 * Converts one source row into an item line, replacing null strings and numbers through
	 * NullUtil. The table name and group are copied as they are.
	 */
	public RelatorioVendasVendedorItemAuxiliar montaItem(RelatorioVendasVendedorAuxiliar item) {
		RelatorioVendasVendedorItemAuxiliar tmp = new RelatorioVendasVendedorItemAuxiliar();
		tmp.setCodigo(NullUtil.stringNotNull(item.getItem().getItem().getCodigo()));
		tmp.setDescricao(NullUtil.stringNotNull(item.getItem().getItem().getDescricao()));
		tmp.setPlano(NullUtil.stringNotNull(item.getPlano()));
		tmp.setQuantidade(NullUtil.doubleNotNull(item.getItem().getQuantidade()));
		tmp.setPrecoUnitario(NullUtil.doubleNotNull(item.getItem().getPreco()));
		tmp.setPrecoTotal(tmp.getPrecoUnitario() * tmp.getQuantidade());
		
		// The per-unit discount combines three parts: the percentage applied directly to the unit
		// price, a fixed value, and a share of the order-wide discount. The sum is then multiplied
		// by quantity. Example: percent 0.1, price 10, value 1, share 0.5, quantity 2 gives (1 + 1
		// + 0.5) × 2 = 5.
		tmp.setDesconto((NullUtil.doubleNotNull(item.getItem().getDescontoPerc()) * tmp.getPrecoUnitario()
				+ NullUtil.doubleNotNull(item.getItem().getDescontoValor())
				+ NullUtil.bigDecimalNotNull(item.getDescontoSobreTotalItem()).doubleValue()) * tmp.getQuantidade());
		
		tmp.setDescontoOperadora(NullUtil.bigDecimalNotNull(item.getDescontoOperadora()).doubleValue());
		tmp.setAcrescimo(NullUtil.doubleNotNull(item.getAcrescimo()));
		// Example continued: gross 20, surcharge 3, discount 5 and operator discount 4 give 20 + 3
		// − 5 − 4 = 14.
		tmp.setTotalLiquido(tmp.getPrecoTotal() + tmp.getAcrescimo() - tmp.getDesconto() - tmp.getDescontoOperadora());
		tmp.setGrupoTelefonia(item.getGrupoTelefonia());
		// The order code is stored as text so it can key the operator-discount map; a null code
		// becomes the value returned by integerNotNull.
		tmp.setCodigoPedido(Integer.toString(NullUtil.integerNotNull(item.getCodigoPedido())));
		tmp.setProtocoloOperadora(NullUtil.stringNotNull(item.getProtocoloOperadora()));
		tmp.setNomeTabela(item.getNomeTabela());
		return tmp;
	}

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Filtro filtro) {
		// montaDadosSimples always returns exactly one element, so next() below cannot fail on an
		// empty collection.
		Collection<RelatorioVendasVendedor> c = this.montaDadosSimples(filtro);
		DadosRelatorioSimples dadosRelatorio = null;
		// An empty or null seller list means nothing to print, and the call ends with a
		// ValidationException instead of producing a report.
		if (NullUtil.length(c.iterator().next().getListaVendedorSimples()) > 0) {
			MapBuilder<String, Object> map = new MapBuilder<>();
	
			// Branch and user names come from the current access session, so this needs an active
			// session in addition to the injected service.
			String filial = getAcessoService().getFilial().getNome();
			String usuario = getAcessoService().getUsuario().getNome();
			// Version text is major, a dot, minor, then the revision code with no separator. For
			// example, 3, 12 and "b" give "3.12b".
			String versao = Integer.toString(getVersaoSistema().getVersaoMaior()) + "."
					+ Integer.toString(getVersaoSistema().getVersaoMenor()) + getVersaoSistema().getCodigoRevisao();
			String lojas = this.montaLojas(filtro);
	
			// VALORES PARA PASSAR PARA O RELATÓRIO
			map.put("filtro", filtro);
			map.put("filial", filial);
			map.put("usuario", usuario);
			map.put("lojas", lojas);
			map.put("versao", versao);
	
			// The single report object is the bean data source, and the parameter map supplies the
			// report header values.
			dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(c), map.getMap());
		} else {
			throw new ValidationException("Não há registros para serem impressos.");
		}
		return dadosRelatorio;
	}

	/**
	 * 
	 * <p>
	 * Monta string com códigos das lojas utilizados no filtro, caso não exista
	 * nenhuma será gerada a string com os códigos de todas as lojas (atualmente
	 * ativas)
	 * </p>
	 */
	public String montaLojas(Filtro filtro) {
		// Builds a comma-separated list of branch codes, for example codes 1 and 5 become "1,5",
		// after the trailing comma is removed.
		StringBuilder str = new StringBuilder();

		// getFiliais must not be null, because its length is read directly.
		if (filtro.getFiliais().length > 0) {
			for (Filial filial : filtro.getFiliais()) {
				str.append(filial.getCodigoFilial());
				str.append(",");
			}
		} else {
			// With no branch chosen in the filter, the codes of all branches listed as active by
			// the branch business object are used instead.
			List<Filial> filiais = getFilialBO().listaFiliaisAtivas();
			for (Filial filial : filiais) {
				str.append(filial.getCodigoFilial());
				str.append(",");
			}
		}
		// Removes only the last comma, which is the one appended after the final code.
		return str.deleteCharAt(str.lastIndexOf(",")).toString();
	}

	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		// Always offers a single report definition that names the template for this report.
		Relatorio rel = new Relatorio();

		rel.setNomeModelo("relatorioVendasVendedor");
		return CollectionUtil.listOf(rel);
	}

	/**
	 * Supplies the sales query used by montaDadosSimples; it must be set before any report is
	 * built.
	 */
	public DoctoPedidoDevolucaoBO getDoctoPedidoDevolucaoBO() {
		if (doctoPedidoDevolucaoBO == null) {
			throw new ConfigurationException("Docto Pedido Devolucao BO não configurado.");
		}
		return doctoPedidoDevolucaoBO;
	}

	public void setDoctoPedidoDevolucaoBO(DoctoPedidoDevolucaoBO doctoPedidoDevolucaoBO) {
		this.doctoPedidoDevolucaoBO = doctoPedidoDevolucaoBO;
	}

	/**
	 * Used by montaDataSource to read the current branch and user names for the report header.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Acesso Service não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * Needed only when the filter selects no branches, because montaLojas then lists the active
	 * ones through it.
	 */
	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("Dialogo Impressao Bean não configurado.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	/**
	 * Provides the version numbers printed in the report header by montaDataSource.
	 */
	public VersaoSistema getVersaoSistema() {
		if (this.versaoSistema == null) {
			throw new ConfigurationException("Versao do Sistema não configurado.");
		}
		return this.versaoSistema;
	}

	public void setVersaoSistema(VersaoSistema versaoSistema) {
		this.versaoSistema = versaoSistema;
	}
}
