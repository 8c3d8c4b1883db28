/*
 * Business rules shared by every stock item (products, services...). Prices: an item has one
 * TabelaPrecoItem per price table; a table without its own price for the item derives it from the
 * table it refers to, less the table's discount; a unit other than the item's main one multiplies
 * the price by its conversion factor; a grade relationship with its own price replaces the item's.
 * Stock is read from the complements (ComplementoProdutoBO) of the logged branch, and only
 * products hold stock. Lookups by code, reference, EAN, supplier reference and bar code, the
 * consultations, the Sintegra list and the ECF synchronization go to ItemDAO. A new item gets the
 * registration date and the active flag; an item already used may not be deleted.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.filtro.ItemFilter;
import com.ats.basico.model.dao.itemestoque.ItemDAO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Aplicacao;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RankingProduto;
import com.ats.basico.model.pojo.itemestoque.ReferenciaAntiga;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.AlteracaoPrecoItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.AlteracaoPrecoItemTabela;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ConfigCodigoBarras;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ProdutoValidacaoAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupDescricao;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupReferencia;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoDadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoRankingProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaItemEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.ValorConsideradoRanking;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPrecoEstoqueFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ItemSearchFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.PesquisaPrecoEstoqueFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.campolivre.ValorCampoLivre;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * BO padrão dos itens de estoque.
 *
 * @param <Pojo> tipo do item
 */
public class ItemBOImpl<Pojo extends Item> extends GenericBO<Pojo, Long> implements ItemBO<Pojo> {

	private static final long serialVersionUID = 2917546212371046287L;

	/** Quantos itens a pesquisa de um campo de lookup devolve. */
	private static final int LIMITE_LOOKUP = 20;

	/**
	 * Collaborators set by injection. Each getter below throws ConfigurationException when its
	 * field was never set, so a wiring gap shows up at the first call that needs it rather than as
	 * a NullPointerException.
	 */
	private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;
	private AcessoService<Permissao> acessoService;

	public ItemBOImpl() {
		// Item lookups are keyed by the item's code.
		setCampoLookupChave("codigo");
	}

	/* ------------------------------------------------------------------ gravação */

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		// Nulls only are replaced: active defaults to true, blocked and ECF-synchronized to false.
		// The registration date is set once, so altering an item keeps the date it was first
		// given.
		pojo.setAtivo(NullUtil.booleanNotNull(pojo.getAtivo(), true));
		pojo.setBloqueado(NullUtil.booleanNotNull(pojo.getBloqueado()));
		pojo.setSincronizadoECF(NullUtil.booleanNotNull(pojo.getSincronizadoECF()));
		if (pojo.getDataCadastro() == null) {
			pojo.setDataCadastro(new Date());
		}
		return super.preencheDefaults(pojo);
	}

	/**
	 * The form kept for the next item keeps what was typed, but none of the saved item's rows: its collections start
	 * empty and its main unit is a new one of the same unit.
	 */
	@Override
	public Pojo limpa(Pojo pojo) {
		// The parent's limpa runs first. The main unit is then rebuilt as a new UnidadeItem that
		// copies only the unit, conversion factor and direction, so the next item saved from the
		// form never points at the saved item's unit record or its id.
		pojo = super.limpa(pojo);
		UnidadeItem unidade = pojo.getUnidade();
		if (unidade != null) {
			pojo.setUnidade(new UnidadeItem());
			pojo.getUnidade().setUnidade(unidade.getUnidade());
			pojo.getUnidade().setFatorConversao(unidade.getFatorConversao());
			pojo.getUnidade().setEntradaSaida(unidade.getEntradaSaida());
		}
		pojo.setDadosAdicionais(null);
		pojo.setRanking(null);
		pojo.setPrecos(new ArrayList<TabelaPrecoItem>());
		pojo.setReferenciasAntigas(new HashSet<ReferenciaAntiga>());
		pojo.setAplicacao(new ArrayList<Aplicacao>());
		pojo.setCamposLivres(new HashSet<ValorCampoLivre>());
		return pojo;
	}

	@Override
	public boolean valida(Pojo pojo) {
		// The uniqueness check covers only non-empty codes. Editing item 5 with code A1 finds item
		// 5 itself and passes. A new item has a null id, so any stored item with the same code
		// fails it.
		if (!NullUtil.isEmpty(pojo.getCodigo())) {
			Pojo outro = getItemDAO().buscaPeloCodigo(pojo.getCodigo());
			if (outro != null && !outro.getId().equals(pojo.getId())) {
				throw new ValidationException("Já existe um ítem com o código " + pojo.getCodigo() + ".");
			}
		}
		return super.valida(pojo);
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		// Prices and the unit are tied to the item before the parent's preparation runs, so
		// GenericBO sees the cleaned price list.
		preparaItemGravacao(pojo);
		super.preparaGravacao(pojo);
	}

	@Override
	public boolean exclui(Pojo pojo) {
		// A null answer from the DAO counts as not used, so the deletion goes on.
		if (NullUtil.booleanNotNull(getItemDAO().verificaItemJaUtilizado(pojo))) {
			throw new ValidationException("Este ítem não pode ser excluído pois já foi utilizado em movimentações. Sugestão: Marque-o como inativo.");
		}
		return super.exclui(pojo);
	}

	/**
	 * Ties the price records and the main unit of the item to it, and drops the prices left
	 * without table.
	 */
	@Override
	public void preparaItemGravacao(Item item) {
		if (item.getPrecos() != null) {
			// The surviving records are collected first and then written back into the same list
			// the item holds, clearing and refilling it in place rather than replacing it. Null
			// entries and records without a table are dropped; the rest keep their order.
			List<TabelaPrecoItem> precos = new ArrayList<TabelaPrecoItem>();
			for (TabelaPrecoItem preco : item.getPrecos()) {
				if (preco != null && preco.getTabelaPreco() != null) {
					preco.setItem(item);
					precos.add(preco);
				}
			}
			item.getPrecos().clear();
			item.getPrecos().addAll(precos);
		}
		if (item.getUnidade() != null) {
			// The main unit is pointed back at its item so the pair is saved linked.
			item.getUnidade().setItem(item);
		}
	}

	/**
	 * Inclusion typed by the user: the item gets its default prices before the rules run.
	 */
	@Override
	public void incluiManual(Pojo item) {
		// Records the item already has come back from getPrecosPadrao as the same objects and are
		// left alone. Only default tables without a record get a new, empty one before inclusion.
		completaPrecosPadrao(item);
		inclui(item);
	}

	@Override
	public void alteraManual(Pojo item) {
		completaPrecosPadrao(item);
		altera(item);
	}

	private void completaPrecosPadrao(Pojo item) {
		// Runs getPrecosPadrao and setPrecosPadrao in that order, so the item ends with one price
		// record per default table.
		setPrecosPadrao(item, getPrecosPadrao(item));
	}

	@Override
	public void executaFlush() {
		// Runs GenericBO's flush for callers that hold only the ItemBO interface.
		flush();
	}

	@Override
	public void preencheDefaultsFiltro(ItemFilter filtro) {
		if (filtro != null && filtro.getDescricao() == null) {
			// Turns a null description into an empty text, so the listing query always receives a
			// string.
			filtro.setDescricao("");
		}
	}

	/* ------------------------------------------------------------------ preços */

	@Override
	public TabelaPreco getTabelaPadrao() {
		return getTabelaPrecoBO().retornaTabelaPrecoPadrao();
	}

	@Override
	public TabelaPrecoItem getPrecoPadrao(Pojo item) {
		// Goes through the derivation of getTabelaPreco, so the result may be a derived copy
		// rather than a stored record. It is null when the item has no price in the default table
		// or its reference chain.
		return getTabelaPreco(item, getTabelaPadrao());
	}

	/**
	 * The active tables marked as default, the main default table first.
	 */
	@Override
	public List<TabelaPreco> getTabelasPadrao() {
		List<TabelaPreco> tabelas = new ArrayList<TabelaPreco>();
		// Duplicates are avoided with contains, which relies on TabelaPreco equality. For example,
		// with main table T1 and active tables T1, T2 and T3, where only T1 and T2 are marked
		// default, the result is [T1, T2].
		TabelaPreco principal = getTabelaPadrao();
		if (principal != null) {
			tabelas.add(principal);
		}
		for (TabelaPreco tabela : NullUtil.collectionNotNull(getTabelaPrecoBO().listaTabelasAtivas())) {
			if (NullUtil.booleanNotNull(tabela.getPadrao()) && !tabelas.contains(tabela)) {
				tabelas.add(tabela);
			}
		}
		return tabelas;
	}

	/**
	 * One price per default table; a table where the item has no price gives a new, empty record.
	 */
	@Override
	public List<TabelaPrecoItem> getPrecosPadrao(Pojo item) {
		List<TabelaPrecoItem> precos = new ArrayList<TabelaPrecoItem>();
		for (TabelaPreco tabela : getTabelasPadrao()) {
			// The new empty records point at the item but are not added to its list here;
			// setPrecosPadrao adds them.
			TabelaPrecoItem preco = procuraPreco(item, tabela);
			if (preco == null) {
				preco = new TabelaPrecoItem();
				preco.setItem(item);
				preco.setTabelaPreco(tabela);
			}
			precos.add(preco);
		}
		return precos;
	}

	/**
	 * Writes each price into the item's record of the same table, adding the records missing.
	 */
	@Override
	public void setPrecosPadrao(Pojo item, List<TabelaPrecoItem> precos) {
		if (item.getPrecos() == null) {
			item.setPrecos(new ArrayList<TabelaPrecoItem>());
		}
		for (TabelaPrecoItem preco : NullUtil.listNotNull(precos)) {
			TabelaPrecoItem atual = procuraPreco(item, preco.getTabelaPreco());
			// A record missing from the item is added as it came. A different object for the same
			// table has only its price and markup copied over. The item's own record, being the
			// same object, is left untouched.
			if (atual == null) {
				preco.setItem(item);
				item.getPrecos().add(preco);
			} else if (atual != preco) {
				atual.setPreco(preco.getPreco());
				atual.setMarkup(preco.getMarkup());
			}
		}
	}

	private TabelaPrecoItem procuraPreco(Item item, TabelaPreco tabela) {
		if (item == null || tabela == null) {
			return null;
		}
		for (TabelaPrecoItem preco : NullUtil.listNotNull(item.getPrecos())) {
			// Tables are matched by identity, or by id when the table has one, so an unsaved table
			// matches only itself. The first matching record in the item's list wins.
			if (preco.getTabelaPreco() != null && (preco.getTabelaPreco() == tabela || PersistentUtil.nullOrId(tabela) != null
					&& PersistentUtil.nullOrId(tabela).equals(PersistentUtil.nullOrId(preco.getTabelaPreco())))) {
				return preco;
			}
		}
		return null;
	}

	/**
	 * The item's price in the table; a table without its own price derives it from the table it
	 * refers to, less its discount percentage.
	 */
	@Override
	public TabelaPrecoItem getTabelaPreco(Pojo item, TabelaPreco tabelaPreco) {
		TabelaPrecoItem preco = procuraPreco(item, tabelaPreco);
		// Recursion stops at an own price, a null table, a table with no reference, or a table
		// that refers to itself. Along a chain T3 → T2 → T1, each step applies its own discount to
		// the price derived below it.
		if (preco != null || tabelaPreco == null || tabelaPreco.getTabelaPrecoReferencia() == null
				|| tabelaPreco.getTabelaPrecoReferencia().equals(tabelaPreco)) {
			return preco;
		}
		TabelaPrecoItem referencia = getTabelaPreco(item, tabelaPreco.getTabelaPrecoReferencia());
		// A reference without a price gives null rather than an empty derived record.
		if (referencia == null || referencia.getPreco() == null) {
			return null;
		}
		TabelaPrecoItem derivado = copia(referencia, tabelaPreco);
		// With a price of 50.00 in the reference table and a 10% discount, the result is 50 × (1 −
		// 10/100) = 45.00. A null discount counts as 0, which copies the reference price.
		derivado.setPreco(referencia.getPreco() * (1 - NullUtil.doubleNotNull(tabelaPreco.getPercentualDesconto()) / 100D));
		return derivado;
	}

	/**
	 * The price converted to the unit: multiplied by the unit's conversion factor.
	 */
	@Override
	public TabelaPrecoItem getTabelaPreco(Pojo item, TabelaPreco tabelaPreco, UnidadeItem unidade, Vendedor vendedor) {
		TabelaPrecoItem preco = getTabelaPreco(item, tabelaPreco);
		// The price comes back unconverted when it is missing, when no unit or factor is given, or
		// when the unit is the main one. For example, 2.50 per unit sold by a box with factor 12
		// gives 30.00. The converted value is a copy, so the stored record is never changed.
		if (preco == null || preco.getPreco() == null || unidade == null || unidade.getFatorConversao() == null
				|| isUnidadePrincipal(item, unidade)) {
			return preco;
		}
		TabelaPrecoItem convertido = copia(preco, tabelaPreco);
		convertido.setPreco(preco.getPreco() * unidade.getFatorConversao());
		return convertido;
	}

	@Override
	public TabelaPrecoItem getTabelaPreco(Pojo item, TabelaPreco tabelaPreco, Unidade unidade, Vendedor vendedor, EntradaSaida entradaSaida) {
		// A null Unidade resolves to the main unit, so no conversion is made. A Unidade the item
		// does not have resolves to null, which also leaves the price unconverted.
		return getTabelaPreco(item, tabelaPreco, buscaUnidade(item, unidade, entradaSaida), vendedor);
	}

	/**
	 * A grade relationship with its own price (not zero: the grade popup stores 0 for none) replaces the item's
	 * price in the table.
	 */
	@Override
	public TabelaPrecoItem getTabelaPreco(Pojo item, TabelaPreco tabelaPreco, RelacionamentoGrade relacionamentoGrade, Unidade unidade) {
		// The price is always looked up in the exit direction. The grade price is taken as it is,
		// without the unit's factor: an item priced 30.00 per box with a grade price of 28.00
		// gives 28.00. When the item has no price in the table, the grade price is ignored and
		// null is returned.
		TabelaPrecoItem preco = getTabelaPreco(item, tabelaPreco, unidade, null, EntradaSaida.SAIDA);
		if (relacionamentoGrade == null || NullUtil.doubleNotNull(relacionamentoGrade.getPreco()) == 0 || preco == null) {
			return preco;
		}
		TabelaPrecoItem daGrade = copia(preco, tabelaPreco);
		daGrade.setPreco(relacionamentoGrade.getPreco());
		return daGrade;
	}

	private static TabelaPrecoItem copia(TabelaPrecoItem origem, TabelaPreco tabela) {
		// The copy carries the stored record's id, version, item, markup and period, with the
		// table set to the one asked for. Derivations and conversions write only to the copy.
		TabelaPrecoItem copia = new TabelaPrecoItem();
		copia.setId(origem.getId());
		// the stored row's version too: without it Hibernate takes the copy linked to an order's item as unsaved
		copia.setVersion(origem.getVersion());
		copia.setItem(origem.getItem());
		copia.setTabelaPreco(tabela);
		copia.setPreco(origem.getPreco());
		copia.setMarkup(origem.getMarkup());
		copia.setPeriodo(origem.getPeriodo());
		return copia;
	}

	private static boolean isUnidadePrincipal(Item item, UnidadeItem unidade) {
		// The unit is main when it is the item's unit object itself, or when both have the same
		// non-null id.
		return item.getUnidade() != null && (item.getUnidade() == unidade
				|| unidade.getId() != null && unidade.getId().equals(item.getUnidade().getId()));
	}

	@Override
	public Double getPreco(Pojo item, TabelaPreco tabelaPreco, Unidade unidade, Vendedor vendedor, Pessoa pessoa, EntradaSaida entradaSaida) {
		// Null when the table, its references and the unit give no price record.
		TabelaPrecoItem preco = getTabelaPreco(item, tabelaPreco, unidade, vendedor, entradaSaida);
		return preco == null ? null : preco.getPreco();
	}

	/**
	 * Cost of the product in the logged branch; other items have no cost.
	 */
	@Override
	public Double getCusto(Pojo item) {
		return getCusto(item, null);
	}

	@Override
	public Double getCusto(Pojo item, RelacionamentoGrade relacionamentoGrade) {
		// produto() already returns null for anything other than a saved product. The cost is read
		// from the logged branch's complement for the grade, and is null when no complement
		// exists.
		Produto produto = produto(item);
		if (!(produto instanceof Produto) || produto.getId() == null) {
			return null;
		}
		ComplementoProduto complemento = getComplementoProdutoBO().busca(produto, getAcessoService().getFilial(), relacionamentoGrade);
		return complemento == null ? null : complemento.getPrecoCusto();
	}

	/**
	 * The item with its current price in each of its tables, ready to receive the new prices.
	 */
	@Override
	public AlteracaoPrecoItem geraRegistroAlteracao(Pojo item) {
		// A saved item is reloaded, so the rows reflect its stored prices. Each row starts with
		// the new price equal to the current one, so a row left untouched saves the same value.
		// Rows exist only for default tables; a table without a price gives a row whose price is
		// null.
		Pojo carregado = item.getId() == null ? item : busca(item);
		AlteracaoPrecoItem alteracao = new AlteracaoPrecoItem();
		alteracao.setItem(carregado);
		List<AlteracaoPrecoItemTabela> precos = new ArrayList<AlteracaoPrecoItemTabela>();
		for (TabelaPrecoItem preco : getPrecosPadrao(carregado)) {
			AlteracaoPrecoItemTabela tabela = new AlteracaoPrecoItemTabela();
			tabela.setTabelaPrecoItem(preco);
			tabela.setPrecoNovo(preco.getPreco());
			precos.add(tabela);
		}
		alteracao.setPrecos(precos);
		return alteracao;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void atualizaPrecos(AlteracaoPrecoItem alteracaoPreco) {
		// the item as stored, read in this request (the page's was read in an earlier one)
		Pojo item = alteracaoPreco.getItem().getId() == null ? (Pojo) alteracaoPreco.getItem() : busca((Pojo) alteracaoPreco.getItem());
		// Rows without a record or without a new price are skipped. The page's records are
		// different objects from the reloaded item's, so setPrecosPadrao copies their price and
		// markup into the item's record of the same table, and altera saves it with the full
		// rules.
		List<TabelaPrecoItem> precos = new ArrayList<TabelaPrecoItem>();
		for (AlteracaoPrecoItemTabela alteracao : NullUtil.collectionNotNull(alteracaoPreco.getPrecos())) {
			if (alteracao.getTabelaPrecoItem() != null && alteracao.getPrecoNovo() != null) {
				alteracao.getTabelaPrecoItem().setPreco(alteracao.getPrecoNovo());
				precos.add(alteracao.getTabelaPrecoItem());
			}
		}
		setPrecosPadrao(item, precos);
		altera(item);
	}

	/**
	 * Readjusts, in every item of the groupings informed, the price of each table by the
	 * percentage paired with it (zero leaves the table as it is), rounding the new price to the
	 * number of decimal places informed (two when none).
	 */
	@Override
	public void atualizaPrecos(Fornecedor fornecedor, Fabricante fabricante, Grupo grupo, SubGrupo subGrupo, Familia familia, Marca marca,
			ColecaoProduto colecaoProduto, Integer decimais, ChaveValor<TabelaPreco, Double>... precos) {
		// Each price is multiplied by (1 + percentage/100) and rounded half-up. For example, 10.00
		// at 7.5% gives 10.75; 19.99 at −10% gives 17.991, which rounds to 17.99 with two places.
		int casas = decimais == null ? 2 : decimais;
		for (Pojo item : buscaItensFiltros(fornecedor, fabricante, grupo, subGrupo, familia, marca, colecaoProduto)) {
			List<TabelaPrecoItem> novos = new ArrayList<TabelaPrecoItem>();
			for (ChaveValor<TabelaPreco, Double> cv : precos) {
				TabelaPrecoItem preco = procuraPreco(item, cv.getChave());
				double percentual = NullUtil.doubleNotNull(cv.getValor());
				// Items without a record or a price in a listed table are skipped for that table.
				// The changed records are the item's own objects, so setPrecosPadrao finds them
				// unchanged, and only items with at least one change are altered.
				if (preco != null && preco.getPreco() != null && percentual != 0) {
					preco.setPreco(BigDecimal.valueOf(preco.getPreco() * (1 + percentual / 100D)).setScale(casas, BigDecimal.ROUND_HALF_UP)
							.doubleValue());
					novos.add(preco);
				}
			}
			if (!novos.isEmpty()) {
				setPrecosPadrao(item, novos);
				altera(item);
			}
		}
	}

	/* ------------------------------------------------------------------ unidades */

	@Override
	public UnidadeItem buscaUnidade(Pojo item, Unidade unidade, EntradaSaida entrada) {
		// A null unit means the main unit. Otherwise the main unit and then the units of the
		// direction are searched, matching by identity or by equal non-null id; null when none
		// matches.
		if (unidade == null) {
			return item.getUnidade();
		}
		for (UnidadeItem unidadeItem : unidades(item, entrada)) {
			if (unidadeItem.getUnidade() != null && (unidadeItem.getUnidade() == unidade
					|| NullUtil.equals(unidadeItem.getUnidade().getId(), unidade.getId()) && unidade.getId() != null)) {
				return unidadeItem;
			}
		}
		return null;
	}

	@Override
	public UnidadeItem buscaUnidade(Pojo item, String codigoUnidade, EntradaSaida entradaSaida) {
		for (UnidadeItem unidadeItem : unidades(item, entradaSaida)) {
			// The code is trimmed and compared with the unit's code, ignoring case; the first unit
			// in list order that matches wins.
			if (unidadeItem.getUnidade() != null && NullUtil.stringNotNull(codigoUnidade).trim().equalsIgnoreCase(unidadeItem.getUnidade().getUnidade())) {
				return unidadeItem;
			}
		}
		return null;
	}

	@Override
	public UnidadeItem buscaUnidadeItemEntrada(Pojo item, Long id) {
		// The search covers the main unit plus the entry units, by UnidadeItem id. A null id never
		// matches.
		return porId(unidades(item, EntradaSaida.ENTRADA), id);
	}

	@Override
	public UnidadeItem buscaUnidadeItemSaida(Pojo item, Long id) {
		return porId(unidades(item, EntradaSaida.SAIDA), id);
	}

	private static UnidadeItem porId(List<UnidadeItem> unidades, Long id) {
		for (UnidadeItem unidade : unidades) {
			if (id != null && id.equals(unidade.getId())) {
				return unidade;
			}
		}
		return null;
	}

	/**
	 * The main unit followed by the item's units of the direction (products keep entry and exit
	 * units).
	 */
	private List<UnidadeItem> unidades(Item item, EntradaSaida entradaSaida) {
		List<UnidadeItem> unidades = new ArrayList<UnidadeItem>();
		if (item.getUnidade() != null) {
			unidades.add(item.getUnidade());
		}
		// The item is unwrapped by PersistentUtil.deproxy before the instanceof test, so a product
		// reached through a lazy reference still shows its entry and exit units. A null direction
		// adds both lists.
		Item real = PersistentUtil.deproxy(item, Item.class);
		if (real instanceof Produto) {
			Produto produto = (Produto) real;
			if (!EntradaSaida.SAIDA.equals(entradaSaida)) {
				unidades.addAll(NullUtil.listNotNull(produto.getUnidadesEntrada()));
			}
			if (!EntradaSaida.ENTRADA.equals(entradaSaida)) {
				unidades.addAll(NullUtil.listNotNull(produto.getUnidadesSaida()));
			}
		}
		return unidades;
	}

	/* ------------------------------------------------------------------ estoque */

	@Override
	public Double getEstoque(Pojo item, RelacionamentoGrade relacionamentoGrade) {
		// Reads the stock in the branch of the logged user.
		return getEstoque(getAcessoService().getFilial(), item, relacionamentoGrade);
	}

	@Override
	public Double getEstoque(Filial filial, Pojo item, RelacionamentoGrade relacionamentoGrade) {
		Produto produto = produto(item);
		// Services and unsaved products report zero stock without querying ComplementoProdutoBO.
		return produto == null ? 0D : getComplementoProdutoBO().estoqueTotal(produto, filial, relacionamentoGrade);
	}

	@Override
	public Double getEstoqueReservado(Pojo item, RelacionamentoGrade relacionamentoGrade) {
		Produto produto = produto(item);
		return produto == null ? 0D : getComplementoProdutoBO().estoqueReservado(produto, getAcessoService().getFilial(), relacionamentoGrade);
	}

	@Override
	public Double getEstoque(Pojo item) {
		// A null grade is passed on to ComplementoProdutoBO as it is.
		return getEstoque(item, null);
	}

	@Override
	public Double getEstoqueReservado(Pojo item) {
		return getEstoqueReservado(item, null);
	}

	@Override
	public Boolean contemEstoqueEmOutrasFiliais(Produto item, RelacionamentoGrade relacionamentoGrade) {
		// The logged branch is the branch passed on to ComplementoProdutoBO for the comparison
		// with the others.
		return getComplementoProdutoBO().contemEstoqueEmOutrasFiliais(item, getAcessoService().getFilial(), relacionamentoGrade);
	}

	@Override
	public Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade relacionamentoGrade) {
		return getComplementoProdutoBO().estoqueOutrasFiliais(produto, getAcessoService().getFilial(), relacionamentoGrade);
	}

	@Override
	public Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade relacionamentoGrade, List<Filial> filiais) {
		return getComplementoProdutoBO().estoqueOutrasFiliais(produto, relacionamentoGrade, getAcessoService().getFilial(), filiais);
	}

	private static Produto produto(Item item) {
		Item real = PersistentUtil.deproxy(item, Item.class);
		// A product counts only once it is saved; every stock, grade and serial method here relies
		// on this null for anything else.
		return real instanceof Produto && real.getId() != null ? (Produto) real : null;
	}

	@Override
	public boolean usaSeriais(Pojo item) {
		Produto produto = produto(item);
		// A null serial flag means the product does not use serials.
		return produto != null && NullUtil.booleanNotNull(produto.getUsaSerial());
	}

	@Override
	public boolean usaGrade(Pojo item) {
		Produto produto = produto(item);
		return produto != null && NullUtil.booleanNotNull(produto.getUsaGrade());
	}

	@Override
	public Collection<RelacionamentoGrade> buscaGrades(Pojo item) {
		Produto produto = produto(item);
		if (produto == null) {
			return new ArrayList<RelacionamentoGrade>();
		}
		// The lazy collection is loaded before it is copied, and the caller gets a new list, so
		// adding to or removing from it leaves the product's relationships as they are.
		PersistentUtil.inicializa(produto.getRelacionamentosGrade());
		return new ArrayList<RelacionamentoGrade>(NullUtil.listNotNull(produto.getRelacionamentosGrade()));
	}

	@Override
	public Collection<String> listaSereisItem(Item item) {
		// Serial numbers are taken from the branch of the logged user.
		return getItemDAO().buscaSeriesItem(item, getAcessoService().getFilial());
	}

	/**
	 * The data the item decorator shows: photo, grade and serial control, default price and the
	 * stock of the logged branch (total, available and reserved).
	 */
	@Override
	public ItemDecorator.DadosLazy montaDadosLazy(Pojo item) {
		ItemDecorator.DadosLazy dados = new ItemDecorator.DadosLazy();
		Produto produto = produto(item);
		dados.setControlaGrade(usaGrade(item));
		dados.setControlaSerial(usaSeriais(item));
		// The sale price goes through the default table's derivation. Stock is queried only for
		// saved products, with null read as 0. For example, 10 in total with 3 reserved gives 7
		// available.
		TabelaPrecoItem preco = getPrecoPadrao(item);
		dados.setPrecoVenda(preco == null ? null : preco.getPreco());
		if (produto != null) {
			dados.setPossuiFoto(produto.getFoto() != null || !NullUtil.isEmpty(produto.getFotos()));
			double total = NullUtil.doubleNotNull(getEstoque(item));
			double reservado = NullUtil.doubleNotNull(getEstoqueReservado(item));
			dados.setEstoqueTotal(total);
			dados.setEstoqueBloqueado(reservado);
			dados.setEstoqueDisponivel(total - reservado);
			if (produto.getImposto() != null) {
				// CST and CSOSN come from the product's tax profile, when it has one.
				dados.setCst(produto.getImposto().getCst());
				dados.setCsosn(produto.getImposto().getCsosn());
			}
		}
		return dados;
	}

	/**
	 * The first additional data of the item of the kind's class (vehicle, Protheus, furniture).
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getDadosAdicionais(Pojo item, TipoDadosAdicionais tipo) {
		if (item == null || item.getDadosAdicionais() == null || tipo == null) {
			return null;
		}
		// Each entry is unwrapped before its class is inspected. A kind named X matches the first
		// entry whose class simple name, in upper case, contains X. The cast to the caller's type
		// is unchecked.
		for (DadosAdicionais dados : NullUtil.listNotNull(item.getDadosAdicionais().getDados())) {
			DadosAdicionais real = PersistentUtil.deproxy(dados, DadosAdicionais.class);
			if (real != null && real.getClass().getSimpleName().toUpperCase().contains(tipo.name())) {
				return (T) real;
			}
		}
		return null;
	}

	/**
	 * Moves the item to the ranking of the kind informed.
	 */
	@Override
	public void atualizaRanking(Pojo item, TipoRankingProduto tipoRankingProduto, Integer maiorOuMenor, ValorConsideradoRanking quantidade,
			BigDecimal quantidadeMinima, BigDecimal partes) {
		// A ranking is created when the item has none, and only its kind and sequence are set. The
		// item is saved straight through the DAO rather than through this BO's altera.
		RankingProduto ranking = item.getRanking();
		if (ranking == null) {
			ranking = new RankingProduto();
			item.setRanking(ranking);
		}
		ranking.setTipo(tipoRankingProduto);
		ranking.setSequencia(maiorOuMenor);
		getDao().altera(item);
	}

	/* ------------------------------------------------------------------ buscas */

	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		// The code is trimmed. A null or empty code returns null without a query.
		return NullUtil.isEmpty(codigo) ? null : getItemDAO().buscaPeloCodigo(codigo.trim());
	}

	/**
	 * The item whose code, reference, manufacturer reference or EAN is the text informed.
	 */
	@Override
	public Pojo buscaCodigoReferencia(String referencia) {
		if (NullUtil.isEmpty(referencia)) {
			return null;
		}
		// The code is tried first, then the reference, then the EAN, each with the trimmed text;
		// the first hit wins.
		Pojo item = buscaPeloCodigo(referencia);
		if (item == null) {
			item = getItemDAO().buscaReferencia(referencia.trim());
		}
		if (item == null) {
			item = getItemDAO().buscaEAN(referencia.trim());
		}
		return item;
	}

	/**
	 * The value of the item's field that the kind of reference names (code, reference...).
	 */
	@Override
	public String obtemCodigoReferencia(TipoReferenciaItemEstoque tipoReferenciaItemEstoque, Pojo item) {
		if (item == null) {
			return null;
		}
		// A null kind is read as the code. Kinds other than the three named fields are read as the
		// bean property whose name is the enum name in lower case. When that property cannot be
		// read, the code is returned instead.
		if (tipoReferenciaItemEstoque == null || TipoReferenciaItemEstoque.CODIGO.equals(tipoReferenciaItemEstoque)) {
			return item.getCodigo();
		}
		if (TipoReferenciaItemEstoque.REFERENCIA.equals(tipoReferenciaItemEstoque)) {
			return item.getReferencia();
		}
		if (TipoReferenciaItemEstoque.REFERENCIA_FABRICANTE.equals(tipoReferenciaItemEstoque)) {
			return item.getReferenciaFabricante();
		}
		try {
			Object valor = PropertyUtils.getProperty(item, tipoReferenciaItemEstoque.name().toLowerCase());
			return valor == null ? null : valor.toString();
		} catch (Exception e) {
			return item.getCodigo();
		}
	}

	@Override
	public Collection<Pojo> buscaPelosCodigos(Collection<String> codigos) {
		// Empty input gives an empty result without a DAO call.
		return NullUtil.isEmpty(codigos) ? new ArrayList<Pojo>() : getItemDAO().listaPelosCodigos(codigos);
	}

	@Override
	public Map<String, Pojo> buscaPelosCodigosOuReferencias(Collection<String> codigosORefs) {
		// The empty result is a LinkedHashMap, so callers may still add entries to it.
		return NullUtil.isEmpty(codigosORefs) ? new LinkedHashMap<String, Pojo>() : getItemDAO().listaPelosCodigosOuReferencias(codigosORefs);
	}

	@Override
	public Collection<Pojo> buscaItensSintegra(SintegraFilter sintegraFilter) {
		return getItemDAO().listaItensSintegra(sintegraFilter);
	}

	@Override
	public Item buscaPelaReferencia(String referencia) {
		return NullUtil.isEmpty(referencia) ? null : getItemDAO().buscaReferencia(referencia.trim());
	}

	@Override
	public Item buscaPelaReferenciaFabricante(String referencia) {
		// The lookup uses GenericBO's search by the referenciaFabricante field. When several items
		// share the reference, the first one returned wins.
		return NullUtil.isEmpty(referencia) ? null : buscaPorCampo("referenciaFabricante", referencia.trim()).isEmpty() ? null
				: buscaPorCampo("referenciaFabricante", referencia.trim()).get(0);
	}

	@Override
	public Pojo buscaEAN(String ean) {
		return NullUtil.isEmpty(ean) ? null : getItemDAO().buscaEAN(ean.trim());
	}

	@Override
	public Pojo buscaReferencia(String referencia) {
		return NullUtil.isEmpty(referencia) ? null : getItemDAO().buscaReferencia(referencia.trim());
	}

	@Override
	public Pojo buscaReferenciaFabricanteFornecedor(String referencia, Fornecedor fornecedor) {
		return getItemDAO().buscaReferenciaFabricanteFornecedor(referencia, fornecedor);
	}

	@Override
	public int contaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filter) {
		return getItemDAO().contaConsultaPrecoEstoque(filter);
	}

	@Override
	public Collection<Pojo> buscaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filter, int inicio, int limite) {
		return getItemDAO().listaConsultaPrecoEstoque(filter, inicio, limite);
	}

	@Override
	public Collection<Pojo> buscaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filter) {
		return getItemDAO().listaConsultaPrecoEstoque(filter);
	}

	/**
	 * Every item the search index finds for the text typed.
	 */
	@Override
	public Collection<Pojo> buscaPesquisaConsultaPrecoEstoque(PesquisaPrecoEstoqueFilter filter) {
		// PaginatorUtil.eagerList reads every page of GenericBO's paged search into one
		// collection.
		return PaginatorUtil.eagerList(busca(filter));
	}

	@Override
	public Collection<Pojo> buscaItensFiltros(Fornecedor fornecedor, Fabricante fabricante, Grupo grupo, SubGrupo subGrupo, Familia familia,
			Marca marca, ColecaoProduto colecaoProduto) {
		return getItemDAO().lista(fornecedor, fabricante, grupo, subGrupo, familia, marca, colecaoProduto);
	}

	@Override
	public Item buscaPeloCodigoOficial(String codigoOficial) {
		return NullUtil.isEmpty(codigoOficial) ? null : getItemDAO().buscaPeloCodigoOficial(codigoOficial.trim());
	}

	@Override
	public List<RetornoLookupReferencia> listaCodigoReferencia(String referencia) {
		// Case-insensitive, with at most LIMITE_LOOKUP (20) rows. The fourth argument is true
		// here, where the active-only variant passes false; both use the logged branch.
		return getItemDAO().listaCodigoReferencia(referencia, false, LIMITE_LOOKUP, true, getAcessoService().getFilial());
	}

	@Override
	public List<RetornoLookupReferencia> listaCodigoReferenciaAtivos(String referencia) {
		// Uses the lookup limit of 20 rows and ignores case.
		return listaCodigoReferenciaAtivos(referencia, LIMITE_LOOKUP, false);
	}

	/**
	 * Only products are listed; the match is exact when case matters.
	 */
	@Override
	public List<RetornoLookupReferencia> listaCodigoReferenciaAtivos(String referencia, int limit, boolean diferenciaMaiusculaMinuscula) {
		return getItemDAO().listaCodigoReferencia(referencia, diferenciaMaiusculaMinuscula, limit, false, getAcessoService().getFilial());
	}

	/**
	 * The second argument of the DAO tells whether the user may see every product: here, whether
	 * case matters.
	 */
	@Override
	public Map<String, RetornoLookupDescricao> lookupPorSemelhanca(String search, boolean diferenciaMaiusculaMinuscula, int limit) {
		return getItemDAO().lookupPorSemelhanca(search, diferenciaMaiusculaMinuscula, limit);
	}

	@Override
	public ImpostoServicoLocal retornaItemListaServico(Servico servicoFilter, Cidade cidadeMunicipio) {
		return getItemDAO().retornaItemListaServico(servicoFilter, cidadeMunicipio);
	}

	@Override
	public Date versionItem(Long item) {
		return getItemDAO().versionItem(item);
	}

	@Override
	public Item primeiroItem(Class classe) {
		return getItemDAO().primeiroItem(classe);
	}

	@Override
	public List<Item> getItensParaSincronizacaoECF(Date data, Long idItemInt, Class classe) {
		return getItemDAO().getItensParaSincronizacaoECF(data, idItemInt, classe);
	}

	@Override
	public Item buscaItemPelaReferenciaAntiga(String referenciaAntiga) {
		return NullUtil.isEmpty(referenciaAntiga) ? null : getItemDAO().buscaItemPelaReferenciaAntiga(referenciaAntiga.trim());
	}

	@Override
	public Map<String, Pojo> buscaCodProdPorRef(List<String> referencias) {
		// For empty input, Collections.emptyMap returns a map that cannot be modified.
		return NullUtil.isEmpty(referencias) ? Collections.<String, Pojo> emptyMap() : getItemDAO().buscaCodProd(referencias);
	}

	@Override
	public List<String> codigosProdutosEmPromocao(Filial filial) {
		return getItemDAO().codigosProdutosEmPromocao(filial);
	}

	@Override
	public String descricaoLookUpPorChave(String search) {
		return getItemDAO().descricaoLookUpPorChave(search);
	}

	@Override
	public Map<String, Map<String, Double>> codigosPromocaoPrecoGrade(Filial filial) {
		return getItemDAO().codItensPromocaoPrecoGrade(filial);
	}

	@Override
	public Paginator<Pojo> listaDadosPopUpSelecaoItens(ItemSearchFilter receberFiltro) {
		return getItemDAO().listaDadosPopUpSelecaoItens(receberFiltro);
	}

	@Override
	public Long buscaIdPelaRefFabricanteFornecedor(String referenciaFabricante, Fornecedor fornecedor) {
		return getItemDAO().buscaIdPelaRefFabricanteFornecedor(referenciaFabricante, fornecedor);
	}

	@Override
	public String descricaoLookUpPorReferencia(String search) {
		return getItemDAO().descricaoLookUpPorReferencia(search);
	}

	@Override
	public List<Pojo> buscaItemPeloIds(Long[] ids) {
		return NullUtil.isEmpty(ids) ? new ArrayList<Pojo>() : getItemDAO().buscaItemPeloIds(ids);
	}

	@Override
	public ProdutoValidacaoAuxiliar buscaReferenciaExistente(String referencia) {
		return getItemDAO().buscaReferenciaExistente(referencia);
	}

	@Override
	public ProdutoValidacaoAuxiliar buscaPelaRefFabFornecedor(String refFabricante, Fornecedor fornecedor) {
		return getItemDAO().buscaPelaRefFabFornecedor(refFabricante, fornecedor);
	}

	@Override
	public Produto buscaProdutoPeloCodigoItemFornecedor(String codigoFornecedor, Fornecedor fornecedor) {
		return getItemDAO().buscaProdutoPeloCodigoItemFornecedor(codigoFornecedor, fornecedor);
	}

	@Override
	public ProdutoValidacaoAuxiliar buscaProdutoPeloCodigoItemFornecedorValidacao(String id, Fornecedor fornecedor) {
		return getItemDAO().buscaProdutoPeloCodigoItemFornecedorValidacao(id, fornecedor);
	}

	/**
	 * With an active layout, the bar code carries the item's reference (and, when the layout uses
	 * grades, the grade) in the positions it configures; otherwise the code is searched as a
	 * whole.
	 */
	@Override
	public ChaveValor<Pojo, RelacionamentoGrade> buscaPeloCodigoBarras(String codigoBarrasString, ConfigCodigoBarras configuracao) {
		// For example, with an active layout whose reference length is 6, the code "7891234567890"
		// gives the internal code "789123". A code shorter than the length, an inactive layout, or
		// a length of 0 leaves the whole trimmed code. The DAO receives both forms along with the
		// layout.
		String codigo = NullUtil.stringNotNull(codigoBarrasString).trim();
		String eanInterno = codigo;
		if (configuracao != null && configuracao.isAtivo() && configuracao.getTamanhoReferencia() > 0
				&& codigo.length() >= configuracao.getTamanhoReferencia()) {
			eanInterno = codigo.substring(0, configuracao.getTamanhoReferencia());
		}
		return getItemDAO().buscaPeloCodigoBarras(codigo, eanInterno, configuracao);
	}

	@Override
	public void marcaComoSincronizadoECF(Collection<Long> ids) {
		getItemDAO().marcaComoSincronizadoECF(ids);
	}

	@Override
	public Integer quantidadeASincronizarECF(Date data, Long idItemInt, Class classe) {
		// Counting uses the same criteria as getItensParaSincronizacaoECF: the date, the last item
		// id and the item class.
		return getItemDAO().quantidadeASincronizarECF(data, idItemInt, classe);
	}

	/* ------------------------------------------------------------------ configuração */

	/**
	 * Unchecked cast: the DAO configured for this BO must be an ItemDAO.
	 */
	@SuppressWarnings("unchecked")
	protected ItemDAO<Pojo> getItemDAO() {
		return (ItemDAO<Pojo>) getDao();
	}

	public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
		if (tabelaPrecoBO == null) {
			throw new ConfigurationException("BO de tabelas de preço não informado.");
		}
		return tabelaPrecoBO;
	}

	public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
		this.tabelaPrecoBO = tabelaPrecoBO;
	}

	public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
		if (complementoProdutoBO == null) {
			throw new ConfigurationException("BO de complementos de produto não informado.");
		}
		return complementoProdutoBO;
	}

	public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
		this.complementoProdutoBO = complementoProdutoBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
