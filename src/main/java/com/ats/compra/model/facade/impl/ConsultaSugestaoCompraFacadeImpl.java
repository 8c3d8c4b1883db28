/*
 * Purchase suggestion: the products below their minimum or above their maximum stock, and, per
 * product and grade, the stock, the open purchase orders, the sales per month and the quantity
 * suggested to buy (the average monthly sale of the last mediaXMeses months less the stock and
 * the open orders), grouped by brand, supplier, family, group or manufacturer. It can turn the
 * suggestion into a new purchase quotation.
 */
package com.ats.compra.model.facade.impl;

import com.ats.basico.model.bo.SubGrupoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.auxiliar.SugestaoCompraAuxiliar;
import com.ats.basico.model.pojo.itemestoque.enumeration.SugestaoCompraAgrupamento;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaSugestaoCompraFilter;
import com.ats.compra.model.facade.ConsultaSugestaoCompraFacade;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.ItemCotacaoCompra;
import com.ats.compra.model.pojo.auxiliar.DetalheSugestaoCompra;
import com.ats.compra.model.pojo.auxiliar.MestreAgrupadoSugestaoCompra;
import com.ats.compra.model.pojo.auxiliar.MestreProdutoSugestaoCompra;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Purchase suggestions are built from rows returned by ProdutoBO. listaDadosSugestao sets the
 * sales period on the filter and folds each row into one master per product code. Rows with a
 * grade also become details under that master. It then computes each average and suggested
 * quantity, and agrupa places the products under grouping masters. reagrupa regroups an already
 * built result without querying again. geraCotacaoCompras turns chosen products into an unsaved
 * CotacaoCompra, looking up each item and grade through ItemBO and RelacionamentoGradeBO. Every
 * collaborator is injected by a setter, and its getter throws ConfigurationException while it is
 * unset.
 */
public class ConsultaSugestaoCompraFacadeImpl<Pojo, MestreAgrup extends MestreAgrupadoSugestaoCompra, MestreProd extends MestreProdutoSugestaoCompra, Detalhe extends DetalheSugestaoCompra, Filtro extends ConsultaSugestaoCompraFilter> extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro> implements ConsultaSugestaoCompraFacade<Pojo, MestreAgrup, MestreProd, Detalhe, Filtro> {

	private static final long serialVersionUID = 844254957160986253L;

	private ProdutoBO<Produto> produtoBO;

	private ItemBO<Item> itemBO;

	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;

	private SubGrupoBO<SubGrupo> subGrupoBO;

	private AcessoService<Permissao> acessoService;

	/**
	 * The generic search of PesquisaSemLuceneFacade shows the minimum/maximum stock list.
	 */
	@Override
	public Paginator<Pojo> listaDados(Filtro filtro) {
		return listaDadosEstoque(filtro);
	}

	@Override
	public Paginator<Pojo> listaDadosEstoque(Filtro filtro) {
		// A null result from ProdutoBO becomes an empty list, so the paginator is always built.
		return PaginatorUtil.paginate(NullUtil.listNotNull(getProdutoBO().listaResultadosEstoqueMinMax(filtro)));
	}

	@Override
	@SuppressWarnings("unchecked")
	public Paginator<MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>> listaDadosSugestao(Filtro filtro) {
		// A null, zero or negative month count becomes 0. mesesVenda then still yields one month,
		// and media averages over whatever months are present.
		int meses = filtro.getMediaXMeses() == null || filtro.getMediaXMeses() <= 0 ? 0 : filtro.getMediaXMeses();
		// The filter is changed in place, so the caller's filter keeps this sales period after the
		// call.
		filtro.setPeriodoVendas(mesesVenda(meses));
		// LinkedHashMap keeps products in the order their first row arrives, and the grouping
		// later files them in that order within each group.
		Map<String, MestreDetalhe<MestreProd, Detalhe>> produtos = new LinkedHashMap<String, MestreDetalhe<MestreProd, Detalhe>>();
		for (SugestaoCompraAuxiliar linha : NullUtil.listNotNull(getProdutoBO().listaResultadosSugestaoCompra(filtro))) {
			MestreDetalhe<MestreProd, Detalhe> produto = produtos.get(linha.getCodigo());
			if (produto == null) {
				// The row fields are copied only when a code is first seen. Stock and open orders
				// start at 0 here and are added to below, row by row.
				MestreProd mestre = (MestreProd) new MestreProdutoSugestaoCompra();
				mestre.setCodigo(linha.getCodigo());
				mestre.setDescricao(linha.getDescricao());
				mestre.setUnidade(linha.getUnidade());
				mestre.setDecimaisUnidade(linha.getDecimaisUnidade());
				mestre.setUsaGrade(linha.getUsaGrade());
				mestre.setDadosAgrupamento(linha.getDadosAgrupamento() == null ? new HashMap<SugestaoCompraAgrupamento, ChaveValor<Object, String>>() : linha.getDadosAgrupamento());
				mestre.setEstoqueAtual(0D);
				mestre.setQuantidadeOC(0D);
				mestre.setUltimaEntrada(linha.getUltimaEntrada());
				mestre.setVendaPeriodo(new TreeMap<AnoMes, Double>());
				produto = new MestreDetalhe<MestreProd, Detalhe>();
				produto.setMestre(mestre);
				produto.setDetalhes(new ArrayList<Detalhe>());
				produto.setExpandido(Boolean.FALSE);
				produtos.put(linha.getCodigo(), produto);
			}
			MestreProd mestre = produto.getMestre();
			mestre.setEstoqueAtual(mestre.getEstoqueAtual() + NullUtil.doubleNotNull(linha.getEstoqueAtual()));
			mestre.setQuantidadeOC(mestre.getQuantidadeOC() + NullUtil.doubleNotNull(linha.getQuantidadeOC()));
			// The master keeps the most recent last-entry date among its rows. A null date never
			// replaces a date that is already set.
			if (linha.getUltimaEntrada() != null && (mestre.getUltimaEntrada() == null || linha.getUltimaEntrada().compareTo(mestre.getUltimaEntrada()) > 0)) {
				mestre.setUltimaEntrada(linha.getUltimaEntrada());
			}
			somaVendas(mestre.getVendaPeriodo(), linha.getVendaPeriodo());
			// A row with a grade key becomes its own detail. Its average and suggestion come from
			// that row alone, while the row's stock, orders and sales were also added to the
			// master above.
			if (linha.getChaveGrade() != null) {
				Detalhe detalhe = (Detalhe) new DetalheSugestaoCompra();
				detalhe.setChaveGrade(linha.getChaveGrade());
				detalhe.setDescricaoGrade(linha.getDescricaoGrade());
				detalhe.setEstoqueAtual(NullUtil.doubleNotNull(linha.getEstoqueAtual()));
				detalhe.setQuantidadeOC(NullUtil.doubleNotNull(linha.getQuantidadeOC()));
				detalhe.setVendaPeriodo(new TreeMap<AnoMes, Double>());
				somaVendas(detalhe.getVendaPeriodo(), linha.getVendaPeriodo());
				detalhe.setMediaVenda(media(detalhe.getVendaPeriodo(), meses));
				detalhe.setQtdSugerida(sugestao(detalhe.getMediaVenda(), detalhe.getEstoqueAtual(), detalhe.getQuantidadeOC()));
				produto.getDetalhes().add(detalhe);
			}
		}
		for (MestreDetalhe<MestreProd, Detalhe> produto : produtos.values()) {
			MestreProd mestre = produto.getMestre();
			mestre.setMediaVenda(media(mestre.getVendaPeriodo(), meses));
			// Without grades, the suggestion comes from the master totals. With grades, it is the
			// sum of the grade suggestions, so a surplus in one grade does not offset a shortage
			// in another. For example, grade A lacking 3 and grade B over by 5 suggest 3, not 0.
			if (produto.getDetalhes().isEmpty()) {
				mestre.setQtdSugerida(sugestao(mestre.getMediaVenda(), mestre.getEstoqueAtual(), mestre.getQuantidadeOC()));
			} else {
				double total = 0D;
				for (Detalhe detalhe : produto.getDetalhes()) {
					total += detalhe.getQtdSugerida();
				}
				mestre.setQtdSugerida(total);
			}
		}
		return PaginatorUtil.paginate(agrupa(new ArrayList<MestreDetalhe<MestreProd, Detalhe>>(produtos.values()), filtro.getAgrupamento()));
	}

	/**
	 * The months of the sales columns: the last meses months up to the current one, oldest first
	 * (the current month alone when meses is 0).
	 */
	private static List<AnoMes> mesesVenda(int meses) {
		List<AnoMes> periodo = new ArrayList<AnoMes>();
		AnoMes mes = AnoMesUtil.cria();
		// Each earlier month is inserted at the front, so the list ends with the current month.
		// With meses 3 and current month M, the list is M-2, M-1, M.
		for (int i = 0; i < Math.max(meses, 1); i++) {
			periodo.add(0, mes);
			mes = AnoMesUtil.mesAnterior(mes);
		}
		return periodo;
	}

	private static void somaVendas(Map<AnoMes, Double> destino, Map<AnoMes, Double> origem) {
		if (origem == null) {
			return;
		}
		for (Map.Entry<AnoMes, Double> venda : origem.entrySet()) {
			Double anterior = destino.get(venda.getKey());
			// Sales for a month already in the map are added to, and null values count as 0.
			destino.put(venda.getKey(), NullUtil.doubleNotNull(anterior) + NullUtil.doubleNotNull(venda.getValue()));
		}
	}

	/**
	 * The average sale of the last months (all the months of the period when meses is 0).
	 */
	private static double media(Map<AnoMes, Double> vendas, int meses) {
		List<AnoMes> chaves = new ArrayList<AnoMes>(vendas.keySet());
		// Sorting the keys keeps the latest months at the end, so subList takes the most recent
		// quantidade months.
		Collections.sort(chaves);
		int quantidade = meses > 0 ? Math.min(meses, chaves.size()) : chaves.size();
		if (quantidade == 0) {
			return 0D;
		}
		double total = 0D;
		for (AnoMes chave : chaves.subList(chaves.size() - quantidade, chaves.size())) {
			total += NullUtil.doubleNotNull(vendas.get(chave));
		}
		// With meses above 0, the total is divided by meses even when fewer months have sales, so
		// missing months count as zero. For example, with meses 3 and sales of 6 and 9 in two
		// months, the average is 15 / 3 = 5.
		return total / (meses > 0 ? meses : quantidade);
	}

	private static double sugestao(double media, Double estoque, Double ordens) {
		// The shortage is rounded up to a whole unit, and nothing is suggested when stock plus
		// orders cover the average. For example, average 5, stock 2.3 and orders 1 leave 1.7,
		// which gives 2.
		double falta = media - NullUtil.doubleNotNull(estoque) - NullUtil.doubleNotNull(ordens);
		return falta > 0 ? Math.ceil(falta) : 0D;
	}

	@Override
	public Paginator<MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>> reagrupa(
			List<MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>> dados, SugestaoCompraAgrupamento agrupamento) {
		List<MestreDetalhe<MestreProd, Detalhe>> produtos = new ArrayList<MestreDetalhe<MestreProd, Detalhe>>();
		// The products are taken out of their current groups and grouped again, and null groups or
		// detail lists are skipped.
		for (MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>> grupo : NullUtil.listNotNull(dados)) {
			produtos.addAll(NullUtil.listNotNull(grupo.getDetalhes()));
		}
		return PaginatorUtil.paginate(agrupa(produtos, agrupamento));
	}

	/**
	 * Groups the products by the description of the grouping, in alphabetical order; without a
	 * grouping all products form one group.
	 */
	@SuppressWarnings("unchecked")
	private List<MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>> agrupa(List<MestreDetalhe<MestreProd, Detalhe>> produtos,
			SugestaoCompraAgrupamento agrupamento) {
		// TreeMap orders the groups by description. The empty description, used when there is no
		// grouping or no data for it, sorts before every other one.
		Map<String, MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>> grupos = new TreeMap<String, MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>>();
		for (MestreDetalhe<MestreProd, Detalhe> produto : produtos) {
			Map<SugestaoCompraAgrupamento, ChaveValor<Object, String>> dados = produto.getMestre().getDadosAgrupamento();
			// Only the description of the ChaveValor is used, so two keys with the same
			// description end up in one group.
			String descricao = agrupamento == null || dados == null || dados.get(agrupamento) == null ? "" : NullUtil.stringNotNull(dados.get(agrupamento).getValor());
			MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>> grupo = grupos.get(descricao);
			if (grupo == null) {
				MestreAgrup mestre = (MestreAgrup) new MestreAgrupadoSugestaoCompra();
				mestre.setAgrupamento(agrupamento);
				mestre.setDescricao(descricao);
				grupo = new MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>();
				grupo.setMestre(mestre);
				grupo.setDetalhes(new ArrayList<MestreDetalhe<MestreProd, Detalhe>>());
				grupo.setExpandido(Boolean.FALSE);
				grupos.put(descricao, grupo);
			}
			grupo.getDetalhes().add(produto);
		}
		return new ArrayList<MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>>(grupos.values());
	}

	/**
	 * A new quotation (not saved) with a line per product, or per grade of a product with grades,
	 * holding the suggested quantity.
	 */
	@Override
	public CotacaoCompra geraCotacaoCompras(List<MestreDetalhe<MestreProd, Detalhe>> produtos) {
		CotacaoCompra cotacao = new CotacaoCompra();
		cotacao.setFilial(getAcessoService().getFilial());
		cotacao.setDataCotacao(DateUtil.getDataAtual());
		cotacao.setItensCotacaoCompra(new ArrayList<ItemCotacaoCompra>());
		for (MestreDetalhe<MestreProd, Detalhe> produto : NullUtil.listNotNull(produtos)) {
			Item item = getItemBO().buscaPeloCodigo(produto.getMestre().getCodigo());
			// A code that ItemBO no longer finds is skipped, so the product gives no line.
			if (item == null) {
				continue;
			}
			if (NullUtil.isEmpty(produto.getDetalhes())) {
				cotacao.getItensCotacaoCompra().add(novoItem(cotacao, item, null, produto.getMestre().getQtdSugerida()));
				continue;
			}
			for (Detalhe detalhe : produto.getDetalhes()) {
				RelacionamentoGrade grade = null;
				if (detalhe.getChaveGrade() != null) {
					// A grade id that is not found still adds a line, with a null grade. A detail
					// without a grade key gives a null grade too.
					List<RelacionamentoGrade> grades = getRelacionamentoGradeBO().buscaPorIds(Collections.singletonList(detalhe.getChaveGrade()));
					grade = NullUtil.isEmpty(grades) ? null : grades.get(0);
				}
				cotacao.getItensCotacaoCompra().add(novoItem(cotacao, item, grade, detalhe.getQtdSugerida()));
			}
		}
		// null rather than an empty quotation tells the caller that no product gave a line. A line
		// whose suggestion is 0 is still added, and CotacaoCompraBOImpl.valida will reject it
		// until the quantity is raised.
		return cotacao.getItensCotacaoCompra().isEmpty() ? null : cotacao;
	}

	private static ItemCotacaoCompra novoItem(CotacaoCompra cotacao, Item item, RelacionamentoGrade grade, Double quantidade) {
		ItemCotacaoCompra itemCotacao = new ItemCotacaoCompra();
		itemCotacao.setCotacaoCompra(cotacao);
		itemCotacao.setItem(item);
		itemCotacao.setGrade(grade);
		itemCotacao.setUnidadeItem(item.getUnidade());
		// A null quantity becomes 0. The unit is taken from the item, not from the suggestion row.
		itemCotacao.setQuantidade(NullUtil.doubleNotNull(quantidade));
		return itemCotacao;
	}

	@Override
	public List<SubGrupo> getSubGrupos(Grupo[] grupos) {
		// A null or empty array returns an empty list without calling SubGrupoBO.
		if (grupos == null || grupos.length == 0) {
			return new ArrayList<SubGrupo>();
		}
		return new ArrayList<SubGrupo>(NullUtil.collectionNotNull(getSubGrupoBO().listaSubGrupoPorGrupos(Arrays.asList(grupos))));
	}

	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("ProdutoBO não configurado.");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("ItemBO não configurado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if (relacionamentoGradeBO == null) {
			throw new ConfigurationException("RelacionamentoGradeBO não configurado.");
		}
		return relacionamentoGradeBO;
	}

	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}

	public SubGrupoBO<SubGrupo> getSubGrupoBO() {
		if (subGrupoBO == null) {
			throw new ConfigurationException("SubGrupoBO não configurado.");
		}
		return subGrupoBO;
	}

	public void setSubGrupoBO(SubGrupoBO<SubGrupo> subGrupoBO) {
		this.subGrupoBO = subGrupoBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("AcessoService não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
