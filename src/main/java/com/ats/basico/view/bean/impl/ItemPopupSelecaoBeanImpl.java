/*
 * Adds two sub-popups to the generic item selection popup, one showing a product's stock per
 * branch and one showing its storage locations. Each inner helper's open method first loads data
 * for the chosen item through the ProdutoBO into a shared field, dados or localizacoesItem, and
 * then shows the popup. The tables are built once and read those fields again on every fetch, so
 * they always follow the item opened last. getDadosConsulta also reloads the promotion map for the
 * user's branch, and itemEmPromocao and precoItemPromocional read that map.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoFilial;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelacionamentoGradePojoAux;
import com.ats.basico.model.pojo.itemestoque.filtro.ItemSearchFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.impl.PopupSelecaoBeanImpl;
import com.ats.framework.view.helper.PopupHelper;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.google.common.base.Function;
import com.google.common.collect.Ordering;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemPopupSelecaoBeanImpl<Pojo extends Item, Filter extends ItemSearchFilter> extends PopupSelecaoBeanImpl<Pojo, Filter> {

	private static final long serialVersionUID = 3237932594091953102L;

	/**
	 * Stock rows for the product opened last in the stock popup, one master per branch, sorted by
	 * ordenaDados and replaced as a whole on each open.
	 */
	private Collection<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> dados;
	private TabelaOrdenavelHelper<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> tabelaEstoque;
	private TabelaOrdenavelHelper<String> tabelaLocalizacao;
	private PopupHelper popupEstoqueFilialHelper;
	private PopupHelper popupLocalizacoesHelper;
	/**
	 * Promotion prices keyed by item code, then by a per-grade key; the whole map is replaced on
	 * every getDadosConsulta call.
	 */
	private Map<String, Map<String, Double>> itensPromo;
	/**
	 * Location descriptions for the product opened last in the locations popup.
	 */
	private Collection<String> localizacoesItem;
	/**
	 * Set through setProdutoBO and read only through getProdutoBO, which throws
	 * ConfigurationException while it is null.
	 */
	private ProdutoBO<Produto> produtoBO;

	/**
	 * Rebuilds localizacoesItem with the principal branch locations first, each suffixed " -
	 * Principal", followed by the product's other locations. For example, a principal "A1" and
	 * another location "B2" give ["A1 - Principal", "B2"]. An item that is not a Produto gets an
	 * empty list, so the previous item's locations never remain.
	 */
	private void processaDadosLocalizacao(Item item) {
		List<String> localizacoesProduto = new ArrayList<String>();
		if (item instanceof Produto) {
			// The product is fetched again, and its data and its "localizacoes" property are
			// initialised before the loops below read them.
			Produto prod = getProdutoBO().busca((Produto) item);
			getProdutoBO().inicializaDadosProduto(prod);
			getProdutoBO().inicializaPropriedade(prod, "localizacoes");

			for (LocalizacaoFilial locPrincipal : NullUtil.listNotNull(prod.getLocalizacaoFilial())) {
				// A proxied entity is swapped for its real instance before its location is read.
				if (PersistentUtil.isProxy(locPrincipal)) {
					locPrincipal = PersistentUtil.deproxy(locPrincipal, LocalizacaoFilial.class);
				}
				localizacoesProduto.add(locPrincipal.getLocalizacao().getDescricao() + " - Principal");
			}
			for (LocalizacaoProduto loc : prod.getLocalizacoes()) {
				// Product locations with no branch location are skipped instead of being listed.
				if (loc.getLocalizacaoFilial() != null) {
					Localizacao locProd = loc.getLocalizacaoFilial().getLocalizacao();
					if (PersistentUtil.isProxy(locProd)) {
						locProd = PersistentUtil.deproxy(locProd, Localizacao.class);
					}
					localizacoesProduto.add(locProd.getDescricao());
				}
			}
		}
		this.localizacoesItem = localizacoesProduto;
	}

	/**
	 * Groups the product's complements by branch, adds each complement's stock to its branch
	 * master, and adds one detail for each complement whose grade relation has grades. For
	 * example, two complements of branch X with stock 3 and 2 give one master of 5. A complement
	 * with an empty grade list still counts in the total but gets no detail row.
	 */
	private void processaDadosEstoqueProduto(Item item) {

		Map<Filial, MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> mapDados = new HashMap<Filial, MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>>();

		if (item instanceof Produto) {
			Produto prod = getProdutoBO().busca((Produto) item);
			getProdutoBO().inicializaComplementos(prod);

			for (ComplementoProduto complemento : NullUtil.collectionNotNull(prod.getComplementos())) {

				// Filial is the HashMap key, so complements land in the same master only when
				// their Filial objects are equal under equals/hashCode.
				MestreDetalhe<FilialAux, RelacionamentoGradePojoAux> mestreDet = mapDados.get(complemento.getFilial());

				if (mestreDet == null) {
					mestreDet = new MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>();
					mestreDet.setMestre(new FilialAux());
					mestreDet.getMestre().setFilial(complemento.getFilial());
					mestreDet.getMestre().setEstoque(BigDecimalUtil.ZERO);
					mestreDet.setDetalhes(new ArrayList<RelacionamentoGradePojoAux>());
					mapDados.put(complemento.getFilial(), mestreDet);
				}

				// A BigDecimal is used so the per-branch sum does not collect double rounding
				// across additions.
				mestreDet.getMestre().setEstoque(mestreDet.getMestre().getEstoque().add(BigDecimal.valueOf(NullUtil.doubleNotNull(complemento.getEstoque()))));

				if (!NullUtil.isEmpty(complemento.getRelacionamentoGrade().getGrades())) {
					RelacionamentoGradePojoAux grade = new RelacionamentoGradePojoAux();
					grade.setRelacionamentoGrade(complemento.getRelacionamentoGrade());
					grade.setEstoque(NullUtil.doubleNotNull(complemento.getEstoque()));

					mestreDet.getDetalhes().add(grade);
				}

			}
		}

		// dados is always replaced, even with an empty list, so an item that is not a Produto
		// shows an empty table.
		dados = ordenaDados(new ArrayList<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>>(mapDados.values()));
	}

	/**
	 * Sorts in place and returns the same list: masters by branch code, then each master's details
	 * by grade description. Masters or details whose key is null go last.
	 */
	private List<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> ordenaDados(List<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> dados) {
		// ordena mestre
		Function<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>, String> funcaoOrdenacaoFiliais = new Function<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>, String>() {
			@Override
			public String apply(MestreDetalhe<FilialAux, RelacionamentoGradePojoAux> mestre) {
				return mestre.getMestre().getFilial().getCodigoFilial();
			}
		};
		Collections.sort(dados, Ordering.natural().nullsLast().onResultOf(funcaoOrdenacaoFiliais));

		// ordena detalhe
		Function<RelacionamentoGradePojoAux, String> funcaoOrdenacaoGrades = new Function<RelacionamentoGradePojoAux, String>() {
			@Override
			public String apply(RelacionamentoGradePojoAux grade) {
				return grade.getRelacionamentoGrade().getDescricao();
			}
		};
		for (MestreDetalhe<FilialAux, RelacionamentoGradePojoAux> mestreDetalhe : NullUtil.collectionNotNull(dados)) {
			Collections.sort(mestreDetalhe.getDetalhes(), Ordering.natural().nullsLast().onResultOf(funcaoOrdenacaoGrades));
		}
		return dados;
	}

	public Boolean itemEmPromocao(Item item) {
		return getItensPromo().containsKey(item.getCodigo());
	}

	/**
	 * Returns the first value in the item's per-grade price map, in that map's iteration order,
	 * passed through NullUtil.doubleNotNull. It returns 0.0 when the code has no entry.
	 */
	public Double precoItemPromocional(Item item) {
		Map<String, Double> precosPromocionaisPorGrade = getItensPromo().get(item.getCodigo());
		if (precosPromocionaisPorGrade != null) {
			return NullUtil.doubleNotNull((Number) CollectionUtil.primeiro(precosPromocionaisPorGrade.values()));
		} else {
			return 0.0d;
		}
	}

	/**
	 * Each call reloads the promotion map for the current branch and returns a new list. The list
	 * is a shallow copy, so callers can reorder it without touching dados, but changes to its
	 * MestreDetalhe objects, such as expansion, do persist.
	 */
	public List<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> getDadosConsulta() {
		// itens promocionais
		this.setItensPromo(((ItemBO) getProdutoBO()).codigosPromocaoPrecoGrade(getAcessoService().getFilial()));
		return new ArrayList<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>>(NullUtil.collectionNotNull(this.dados));
	}

	public List<String> getDadosConsultaLocalizacao() {
		return new ArrayList<String>(NullUtil.collectionNotNull(this.localizacoesItem));
	}

	/**
	 * Built on first use and cached. It fetches rows through getDadosConsultaLocalizacao each
	 * time, so it follows the current item. Column sorting throws UnsupportedOperationException,
	 * and a page shows 15 rows.
	 */
	public TabelaOrdenavelHelper<String> getTabelaLocalizacao() {
		if (tabelaLocalizacao == null) {
			// The facade and view name are copied into final locals so the anonymous helper can
			// return them.
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			final String nomeView = "selecaoItem-localizacao";

			tabelaLocalizacao = new AbstractTabelaOrdenavelHelper<String>() {

				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
					throw new UnsupportedOperationException("Precisa-se criar ordenação separada no filtro para este grid");
				}

				@Override
				protected List<String> getListaDados() {
					return getDadosConsultaLocalizacao();
				}

				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}

				@Override
				protected String getNomeView() {
					return nomeView;
				}

				@Override
				public int getMaximoLinhas() {
					return 15;
				}

			};
		}
		return tabelaLocalizacao;
	}

	/**
	 * Same shape as the location table, but each row fetch goes through getDadosConsulta and so
	 * also reloads the promotion map.
	 */
	public TabelaOrdenavelHelper<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> getTabelaEstoque() {
		if (tabelaEstoque == null) {
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			final String nomeView = "selecaoItem-estoqueFilial";

			tabelaEstoque = new AbstractTabelaOrdenavelHelper<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>>() {

				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
					throw new UnsupportedOperationException("Precisa-se criar ordenação separada no filtro para este grid");
				}

				@Override
				protected List<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> getListaDados() {
					return getDadosConsulta();
				}

				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}

				@Override
				protected String getNomeView() {
					return nomeView;
				}

				@Override
				public int getMaximoLinhas() {
					return 15;
				}

			};
		}
		return tabelaEstoque;
	}

	/**
	 * Goes through getDadosConsulta, which reloads the promotion map as a side effect.
	 */
	public boolean getPossuiDadosEstoqueFilial() {
		if (getDadosConsulta().size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Created lazily. The method is synchronized so two concurrent first calls cannot each create
	 * their own helper.
	 */
	public synchronized PopupHelper getPopupEstoqueFilialHelper() {
		if (popupEstoqueFilialHelper == null) {
			popupEstoqueFilialHelper = new PopupEstoqueProdutoHelperImpl();
		}
		return popupEstoqueFilialHelper;
	}

	public synchronized PopupHelper getPopupLocalizacoesHelper() {
		if (this.popupLocalizacoesHelper == null) {
			this.popupLocalizacoesHelper = new PopupLocalizacaoHelperImpl();
		}
		return this.popupLocalizacoesHelper;
	}

	/**
	 * Clears the stock-only and promotion-only filter flags before every display, so the popup
	 * always opens unfiltered.
	 */
	@Override
	public String exibir() {
		((ItemSearchFilter) getFiltro()).setSomenteItensComEstoque(false);
		((ItemSearchFilter) getFiltro()).setSomenteItensEmPromocao(false);
		return super.exibir();
	}

	public Map<String, Map<String, Double>> getItensPromo() {
		return itensPromo;
	}

	public void setItensPromo(Map<String, Map<String, Double>> itensPromo) {
		this.itensPromo = itensPromo;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		if (this.produtoBO == null) {
			throw new ConfigurationException("BO de produto não configurado");
		}
		return this.produtoBO;
	}

	/**
	 * Master row of the stock table: a branch and the stock summed over its complements.
	 */
	public class FilialAux {
		private Filial filial;
		private BigDecimal estoque;

		public Filial getFilial() {
			return filial;
		}

		public void setFilial(Filial filial) {
			this.filial = filial;
		}

		public BigDecimal getEstoque() {
			return estoque;
		}

		public void setEstoque(BigDecimal estoque) {
			this.estoque = estoque;
		}

	}

	/**
	 * Non-static inner class, so it uses the enclosing bean's dados, its table and its promotion
	 * data.
	 */
	public class PopupEstoqueProdutoHelperImpl extends AbstractPopupHelper {

		private boolean expandeTodos;

		/**
		 * Loads the stock first so the table reads the new item's rows once the popup shows.
		 */
		public String exibirPopUpEstoque(Item item) {
			processaDadosEstoqueProduto(item);
			setExpandeTodos(false); // sempre que abrir deve começar todos fechados
			return super.exibir();
		}

		public TabelaOrdenavelHelper<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> getTabelaDetalhavel() {
			return getTabelaEstoque();
		}

		public boolean getPossuiDados() {
			return getPossuiDadosEstoqueFilial();
		}

		public boolean getExpandeTodos() {
			return this.expandeTodos;
		}

		public void setExpandeTodos(boolean expandeTodos) {
			this.expandeTodos = expandeTodos;
		}

		/**
		 * Sets every master's expansion to the opposite of the current flag, then flips the flag.
		 * This persists because the copied list shares the stored MestreDetalhe objects. Each
		 * getDadosConsulta call here also reloads the promotion map.
		 */
		public void comutaTodosDetalhes() {

			if (getDadosConsulta() == null || getDadosConsulta().size() <= 0) {
				return;
			}

			// expande ou retrai todos os detalhes do mestre
			for (MestreDetalhe<FilialAux, RelacionamentoGradePojoAux> md : getDadosConsulta()) {
				md.setExpandido(!getExpandeTodos());
			}

			setExpandeTodos(!getExpandeTodos());
		}

	}

	public class PopupLocalizacaoHelperImpl extends AbstractPopupHelper {

		private boolean expandeTodos;

		/**
		 * Loads the locations first so the table reads the new item's rows once the popup shows.
		 */
		public String exibirPopUpLocalizacao(Item item) {
			processaDadosLocalizacao(item);
			setExpandeTodos(false); // sempre que abrir deve começar todos fechados
			return super.exibir();
		}

		public TabelaOrdenavelHelper<String> getTabelaDetalhavel() {
			return getTabelaLocalizacao();
		}

		public boolean getPossuiDados() {
			return getDadosConsultaLocalizacao().size() > 0;
		}

		public boolean getExpandeTodos() {
			return this.expandeTodos;
		}

		public void setExpandeTodos(boolean expandeTodos) {
			this.expandeTodos = expandeTodos;
		}

		/**
		 * Only clears the flag; no rows are expanded or collapsed.
		 */
		public void comutaTodosDetalhes() {
			setExpandeTodos(false);
		}

	}

}
