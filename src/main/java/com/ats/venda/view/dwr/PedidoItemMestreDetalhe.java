/*
 * Serves the item grid of a sales order screen over remote calls. It turns submitted field values
 * into an order item and looks up prices, units, grades and stock for the browser. It adds, edits,
 * cancels or removes items in the order held by PedidoDWRHelper, whose item set is read live, so
 * every add or remove changes that order directly. Each grid operation goes through
 * efetuaOperacao, which keeps a copy of the order first and reloads it if the inherited operation
 * throws; after any insert, change or delete the DAV is rebuilt when configured and the order is
 * partially saved. Kit inserts are handed to KitBO through inner adapter classes that let it read
 * and fill order items and add them to the collection.
 */
package com.ats.venda.view.dwr;

import com.ats.basico.facade.ItemCadastroFacade;
import com.ats.basico.model.bo.PrioridadeEstoqueFilialBO;
import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.KitBO;
import com.ats.basico.model.bo.itemestoque.KitBO.KitAdapter;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ItemPromocaoTabelaPreco;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.enumeration.DivideMultiplica;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Kit;
import com.ats.basico.model.pojo.itemestoque.PrioridadeEstoqueFilial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGrade;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.estoque.view.helper.SelecaoSeriaisHelper;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.faces.renderkit.html.util.StringSerializationUtils;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.SimNaoDefault;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.view.dwr.GenericAtsMestreDetalhe;
import com.ats.venda.model.facade.PedidoCadastroFacade;
import com.ats.venda.model.pojo.Complemento;
import com.ats.venda.model.pojo.ComplementoPedidoItem;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemOutraFilial;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.impostoPDV.ImpostoPDVService;
import com.ats.venda.service.validation.PedidoItemValidationService;
import com.ats.venda.service.validation.impl.PedidoItemValidationServiceImpl;
import com.ats.venda.service.validation.impl.TotalItens;
import com.ats.venda.view.helper.PedidoDWRHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pojo is the order item type held in the collection and Validacao the validation service; several
 * methods cast that service to PedidoItemValidationService or its implementation, so the
 * configured service must be of that type.
 */
public class PedidoItemMestreDetalhe<Pojo extends PedidoItem, Validacao extends ValidationService<Pojo>> extends
		GenericAtsMestreDetalhe<Pojo, Validacao> {

	private static final Logger logger = LoggerFactory.getLogger(PedidoItemMestreDetalhe.class);

	/**
	 * Collaborators set through the setters below; none is created here, and each getter refuses
	 * to return an unset one.
	 */
	private SimpleLookupFacade<Item> itemLookup;
	private SimpleLookupFacade<CST> cstLookup;
	private SimpleLookupFacade<CFOP> cfopLookup;
	private SimpleLookupFacade<RelacionamentoGrade> gradeLookup;
	private SimpleLookupFacade<Unidade> unidadeLookup;
	private SimpleLookupFacade<TabelaPreco> tabelaPrecoLookup;
	private SimpleLookupFacade<Vendedor> vendedorLookup;
	private SimpleLookupFacade<Pessoa> pessoaLookup;
	private ItemCadastroFacade<Item> itemFacade;
	private PedidoCadastroFacade<Pedido> pedidoCadastroFacade;
	private SelecaoSeriaisHelper<Pojo> selecaoSeriaisHelper;
	private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
	private PedidoDWRHelper pedidoDWRHelper;
	private ImpostoPDVService impostoPDVService;
	private ProdutoBO<Produto> produtoBO;
	private ItemBO<Item> itemBO;
	private PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> prioridadeEstoqueFilialBO;
	private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
	private AcessoService<Permissao> acessoService;
	private SimpleLookupFacade<OperacaoSaida> operacaoSaidaLookup;
	private KitBO<Kit> kitBO;

	/**
	 * Wraps every grid operation: the helper keeps a copy of the order first, and when the
	 * inherited operation throws a RuntimeException the order is reloaded through the helper
	 * before the same exception is rethrown to the caller.
	 */
	@Override
	public ArrayList<Object> efetuaOperacao(final String modo, final ArrayList<String> nomeCampo,
			final ArrayList<String> valorCampo, final String colecaoSerializada, final String nomeInstanciaJavaScript,
			final String chave) {
		try {
			guardaCopiaPedido();
			ArrayList<Object> retorno = new ArrayList<Object>();
			retorno = super.efetuaOperacao(modo, nomeCampo, valorCampo, colecaoSerializada, nomeInstanciaJavaScript,
					chave);
			return retorno;
		} catch (final RuntimeException e) {
			recarregaPedido();
			throw e;
		}
	}

	/**
	 * Returns the DAV number of the helper's order, or "" when there is no order or no number yet.
	 */
	public String buscaNumeroDAV() {
		if (null != getPedidoDWRHelper() && null != getPedidoDWRHelper().getPedido() && null != getPedidoDWRHelper().getPedido().getNumeroDAV())
			return getPedidoDWRHelper().getPedido().getNumeroDAV();
		return "";
	}

	/**
	 * Returns the order code, or null when there is no order or no code yet.
	 */
	public Integer buscaCodigoPedido() {
		if (null != getPedidoDWRHelper() && null != getPedidoDWRHelper().getPedido()
				&& null != getPedidoDWRHelper().getPedido().getCodigoPedido())
			return getPedidoDWRHelper().getPedido().getCodigoPedido();
		return null;
	}

	/**
	 * Builds the price reply for the item form: "preco" is the price to use, "tabelas" maps each
	 * default price table id to its short or long description, "precos" maps the same ids to a
	 * price, and "descontoPromocao" appears only for promotion tables. The item comes from its
	 * code, or from the grade's product when only a grade resolves; null is returned when neither
	 * gives an item. A grade belonging to another product is dropped, and a missing grade falls
	 * back to the product's only grade.
	 */
	public Map<String, Object> getPrecoItem(final String codigo, final String codigoGrade, final String tabela, final String unidade,
			final String vendedor, final String pessoa) {
		Item it = getItem(codigo);
		TabelaPreco tp = getTabela(tabela);
		final Unidade un = getUnidade(unidade);
		final Vendedor vd = getVendedor(vendedor);
		final Pessoa pe = getPessoa(pessoa);
		RelacionamentoGrade rg = getGrade(codigoGrade);

		if (it == null && rg != null)
			it = PersistentUtil.deproxy(rg.getProduto(), Item.class);
		if (it == null)
			return null;
		if (rg != null && !rg.getProduto().getId().equals(it.getId())) {
			rg = null;
		}
		if (rg == null)
			rg = this.getGradePadrao(it);

		// The TreeMap keeps reply keys sorted, while the LinkedHashMaps keep tables in the order
		// the facade returns them.
		Map<String, Object> retorno = new TreeMap<String, Object>();
		Map<Long, String> tabelas = new LinkedHashMap<>();
		Map<Long, Double> precos = new LinkedHashMap<>();
		Double precoItem = 0.0;
		boolean isTabelaPromocao = (tp != null ? NullUtil.booleanNotNull(tp.getPromocao()) : false);
		boolean priorizaPrecoPorGrade = getPriorizaPrecoGrade();
		boolean isProduto = it != null && it instanceof Produto;
		boolean usaGrade = isProduto ? NullUtil.booleanNotNull(((Produto) it).getUsaGrade()) : false;
		// For a promotion table the price and discount come from the table's promotion entry
		// matching item, grade and unit; with no match both are 0.0. Every default table then
		// shows that same promotion price. The grade reference price replaces the table reference
		// price only when grade pricing is prioritised and the product uses grades.
		if (isTabelaPromocao) {
			Double descontoPromocao = 0.0;
			ItemPromocaoTabelaPreco itemPromocao = null;
			for (ItemPromocaoTabelaPreco itm : NullUtil.collectionNotNull(tp.getItensPromocao())) {
				if (itm.getItem().equals(it) && Objects.equals(itm.getGrade(), rg) && (itm.getUnidade().equals(un))) {
					itemPromocao = itm;
					break;
				}
			}
			if (priorizaPrecoPorGrade && isProduto && usaGrade) {
				precoItem = itemPromocao != null ? BigDecimalUtil.currency(itemPromocao.getPrecoReferenciaGrade()).doubleValue() : 0.0;
			} else {
				precoItem = itemPromocao != null ? BigDecimalUtil.currency(itemPromocao.getPrecoTabelaReferencia()).doubleValue() : 0.0;
			}
			descontoPromocao = itemPromocao != null ? BigDecimalUtil.currency(itemPromocao.getPercentualDesconto()).doubleValue() : 0.0;
			retorno.put("descontoPromocao", descontoPromocao);
			retorno.put("preco", precoItem);
			for (TabelaPrecoItem tpi : buscaPrecosPadrao(it)) {
				final TabelaPreco tab = tpi.getTabelaPreco();
				tabelas.put(tab.getId(), getDescricaoTabelaPreco(tab));
				precos.put(tab.getId(), precoItem);
			}
		} else {
			// When the configuration leaves the price-table choice at DEFAULT and the person is a
			// Cliente, the client's own table replaces the one sent.
			if (getPedidoConfiguration().getProdutoEstoque().getSolicitaTabelaPrecos() == SimNaoDefault.DEFAULT && pe instanceof Cliente) {
				final Cliente cl = (Cliente) pe;
				tp = cl.getTabelaPreco();
			}
			Double precoItemGrade = 0.0;
			precoItem = getItemFacade().getPreco(it, tp, un, vd, pe, EntradaSaida.SAIDA);
			precoItem = precoItem != null ? precoItem : 0.0;
			// With grade pricing prioritised for a grade product, a positive grade price wins over
			// the facade price, a grade price of zero or less keeps the facade price, and a
			// missing grade makes the price 0.0. Example: facade 8.0 and grade 9.5 give 9.5; grade
			// 0 gives 8.0.
			if (priorizaPrecoPorGrade && isProduto && usaGrade) {
				if (rg != null && NullUtil.doubleNotNull(rg.getPreco()) <= 0) {
					precoItemGrade = precoItem;
				} else {
					precoItem = rg != null ? NullUtil.doubleNotNull(rg.getPreco()) : 0.0;
				}
			} else {
				precoItemGrade = precoItem;
			}
			// Converted to the chosen unit once here; the per-table loop converts each table price
			// itself, except under grade pricing where every table shows this already converted
			// price.
			precoItem = retornaPrecoConvertido(un, precoItem);
			retorno.put("preco", precoItem);// Preco para Tabela padrão
			for (TabelaPrecoItem tpi : buscaPrecosPadrao(it)) {
				final Double precoTabela = NullUtil.doubleNotNull(tpi.getPreco());
				final TabelaPreco tab = tpi.getTabelaPreco();
				Double preco = priorizaPrecoPorGrade && usaGrade ? precoItem : retornaPrecoConvertido(un, precoTabela);
				tabelas.put(tab.getId(), getDescricaoTabelaPreco(tab));
				precos.put(tab.getId(), preco);
			}
		}
		retorno.put("tabelas", tabelas);
		retorno.put("precos", precos);
		return retorno;
	}

	/**
	 * Applies the unit's conversion factor: MULTIPLICA multiplies, any other direction divides.
	 * Example: price 10.0 with factor 12 gives 120.0 when multiplying and about 0.833 when
	 * dividing. With no unit, no direction, or a factor that is null, zero or negative, the price
	 * comes back untouched, so there is no division by zero.
	 */
	private Double retornaPrecoConvertido(final Unidade un, Double preco) {
		if (un == null || un.getDivideMutiplica() == null)
			return preco;
		if (NullUtil.doubleNotNull(un.getFatorConversao()) > 0) {
			if (un.getDivideMutiplica().equals(DivideMultiplica.MULTIPLICA))
				preco = preco * un.getFatorConversao();
			else
				preco = preco / un.getFatorConversao();
		}
		return preco;
	}

	/**
	 * Picks the table to preselect for an item: a grade product under grade pricing gets the fixed
	 * id 99; otherwise the first default price entry whose table is flagged padrao is used.
	 * Returns null instead of a map when nothing matches.
	 */
	public Map<String, Long> getTabelaPreco(final String codigo) {
		final Item it = getItem(codigo);
		boolean isProduto = it != null && it instanceof Produto;
		Long idTabela = null;
		if (getPriorizaPrecoGrade() && isProduto) {
			Produto produto = (Produto) it;
			if (NullUtil.booleanNotNull(produto.getUsaGrade())) {
				idTabela = 99L;
			}
		}
		if (idTabela == null) {
			for (TabelaPrecoItem tpi : NullUtil.listNotNull(getItemFacade().getPrecosPadrao(it))) {
				if (NullUtil.booleanNotNull(tpi.getTabelaPreco().getPadrao())) {
					idTabela = tpi.getTabelaPreco().getId();
					break;
				}
			}
		}
		return idTabela == null ? null : new MapBuilder<String, Long>().put("tabela", idTabela).getMap();
	}

	/**
	 * Asks TabelaPrecoBO for the promotion table that applies to item, grade and unit at the
	 * session's branch and access date. The item may come from the grade's product, the grade
	 * falls back to the product's only grade, and a missing unit falls back to the product's own
	 * unit. Returns null when no item, grade or unit is found or the BO finds no table; otherwise
	 * a map under "tabela".
	 */
	public Map<String, Long> getTabelaPrecoPromocao(final String codigo, final String codigoGrade, final String unidade) {
		Item it = getItem(codigo);
		final Unidade un = getUnidade(unidade);
		RelacionamentoGrade grade = getGrade(codigoGrade);
		if (it == null && grade != null)
			it = PersistentUtil.deproxy(grade.getProduto(), Item.class);
		if (it == null)
			return null;
		if (grade == null)
			grade = this.getGradePadrao(it);

		Unidade uni = un;
		if (uni == null && it instanceof Produto) {
			Produto produto = (Produto) it;
			uni = produto.getUnidade().getUnidade();
		}
		if (grade != null && uni != null) {
			Date dataAcesso = getAcessoService().getDataAcesso();
			Filial filial = getAcessoService().getFilial();
			Long idTabela = getTabelaPrecoBO().buscaTabelaPrecoPromocao(it, uni, grade, filial, dataAcesso);
			return idTabela == null ? null : new MapBuilder<String, Long>().put("tabela", idTabela).getMap();
		} else {
			return null;
		}
	}

	/**
	 * Wraps the stock available to this order for the item and grade codes in a map under
	 * "estoque"; an unknown item gives 0.0.
	 */
	public Map<String, Object> getEstoqueItem(String codigo, String codigoGrade) {
		Item item = getItemLookup().lookupPorChave(codigo);
		RelacionamentoGrade grade = getGradeLookup().lookupPorChave(codigoGrade);
		double estoque = estoqueDisponivelParaPedido(item, grade);
		Map<String, Object> retorno = new HashMap<String, Object>();
		retorno.put("estoque", estoque);
		return retorno;
	}

	/**
	 * Returns the item's default unit, or null for an unknown code or an item without one.
	 */
	public Unidade getUnidadeItem(String codigo) {
		Item item = getItemLookup().lookupPorChave(codigo);
		return (item != null && item.getUnidade() != null ? item.getUnidade().getUnidade() : null);
	}

	/**
	 * Stock this order may use: the facade's stock for item and grade plus the value held in the
	 * helper's local reservations under the same product-grade key. Example: stock 10 and local
	 * reservation 2 give 12. Without a grade, a product with exactly one grade uses it; otherwise,
	 * or with no item, the result is 0.0.
	 */
	private double estoqueDisponivelParaPedido(Item item, RelacionamentoGrade grade) {
		Double estoque = 0.0;
		if (null != item) {
			// Deproxied so the instanceof Produto test sees the real subclass rather than a
			// persistence proxy.
			item = PersistentUtil.deproxy(item, Item.class);
			if (grade == null && item instanceof Produto) {
				Produto produto = (Produto) item;
				if (!NullUtil.isEmpty(produto.getRelacionamentosGrade()) && produto.getRelacionamentosGrade().size() == 1) {
					grade = produto.getRelacionamentosGrade().iterator().next();
				}
			}
			if (grade != null) {
				estoque = getItemFacade().getEstoque(item, grade);
				Double reservaItemPedido = getPedidoDWRHelper().getValoresReservasLocais().get(
						ChaveProdutoGrade.cria(item, grade));
				estoque = NullUtil.doubleNotNull(estoque) + NullUtil.doubleNotNull(reservaItemPedido);
			}
		}
		return estoque;
	}

	public void restauraItensAutoSave(final String itensSerializadosAutoSave) {
		// não faz nada
	}

	/**
	 * Adds to the inherited reply the order's discounted total, whether every item is a service,
	 * the current item's price table id and short description, its serials and other-branch
	 * reservations in serialized form, and the item code, grade id and quantity used by the
	 * other-branch stock popup.
	 */
	@Override
	protected Map<String, Object> getRetornosAdicionais() {
		final Map<String, Object> params = super.getRetornosAdicionais();
		final PedidoItemValidationService<Pojo> itemValidation = (PedidoItemValidationService<Pojo>) getValidationService();
		final TotalItens totalItens = itemValidation.totaliza(getColecao());
		params.put("totalItens", totalItens.getTotalComDesconto());
		params.put("possuiSomenteServicos", itemValidation.isSomenteServico(getColecao()));
		if (getPojo().getTabelaPrecoItem() != null) {
			TabelaPreco tabelaPreco = getPojo().getTabelaPrecoItem().getTabelaPreco();
			params.put("tabelaItem", tabelaPreco.getId());
			params.put("tabelaItemDescricao", tabelaPreco.getDescricaoAbreviada());
		}
		params.put("seriaisSerializados", getSelecaoSeriaisHelper().serializaSeriais(getPojo()));
		params.put("dadosEstoqueOutrasFiliaisSerializados", serializaReservasEstoque(getPojo()));
		if (getPojo() != null) {
			Pojo pj = getPojo();
			if (pj.getItem() != null) {
				params.put("dadosEstoqueOutrasFiliaisCodigoItem", getPojo().getItem().getCodigo());
			} else {
				params.put("dadosEstoqueOutrasFiliaisCodigoItem", null);
			}

			if (pj.getGrade() != null) {
				params.put("dadosEstoqueOutrasFiliaisCodigoGrade", getPojo().getGrade().getId());
			} else {
				params.put("dadosEstoqueOutrasFiliaisCodigoGrade", null);
			}
			params.put("dadosEstoqueOutrasFiliaisQuantidade", NullUtil.doubleNotNull(getPojo().getQuantidade()));
		}
		// In DAV mode a counter stored on the order decides when to send "DAV" true. It starts at
		// the current item count, and the flag is sent, with the counter raised by one, only while
		// the item count equals it. Example: 3 items set the counter to 3, send DAV and move it to
		// 4; later replies with 3 items send nothing until a fourth item makes the counts equal
		// again.
		if (getPedidoConfiguration().getGeral().getTipoDav()) {
			if (getPedidoDWRHelper().getPedido().getQuantidadeItensAnterior() == null && getPedidoDWRHelper() != null
					&& getPedidoDWRHelper().getPedido() != null && !NullUtil.isEmpty(getPedidoDWRHelper().getPedido().getItens()))
				getPedidoDWRHelper().getPedido().setQuantidadeItensAnterior(
						NullUtil.integerNotNull(getPedidoDWRHelper().getPedido().getItens().size()));
			if (getPedidoDWRHelper() != null && getPedidoDWRHelper().getPedido() != null
					&& getPedidoDWRHelper().getPedido().getItens() != null
					&& getPedidoDWRHelper().getPedido().getQuantidadeItensAnterior() != null
					&& getPedidoDWRHelper().getPedido().getItens().size() == getPedidoDWRHelper().getPedido()
							.getQuantidadeItensAnterior()) {
				params.put("DAV", true);
				getPedidoDWRHelper().getPedido().setQuantidadeItensAnterior(
						getPedidoDWRHelper().getPedido().getQuantidadeItensAnterior() + 1);
			}
		}
		return params;
	}

	protected String serializaItensAutoSave() {
		return "";
	}

	/**
	 * Fills the current order item from the submitted fields. Header fields go to the helper first
	 * and the item's own fields are read before the inherited population runs; item, grade and
	 * unit are then resolved by lookup, and the chosen price table is applied through the order
	 * facade.
	 */
	@Override
	public void populaObjeto() {
		getPedidoDWRHelper().preencheCabecalho(getCamposValores());
		final String codigoItem = getCamposValores().get("item");
		final String grade = getCamposValores().get("gradeLookup");
		final String unidade = getCamposValores().get("unidadeItem");
		final String tabelaItem = getCamposValores().get("tabelaPreco");
		final String observacao = getCamposValores().get("observacaoItem") == null ? "" : getCamposValores().get("observacaoItem");
		final String descricaoAvulsa = getCamposValores().get("descricaoAvulsaItem");
		final String seriaisSerializados = getCamposValores().get("seriais");
		final String estoqueOutrasFiliaisSerializados = getCamposValores().get("dadosEstoqueOutrasFiliaisSerializados");
		super.populaObjeto();

		getPojo().setItem(getItemLookup().lookupPorChave(codigoItem));

		getPojo().setGrade(getGradeLookup().lookupPorChave(grade));

		getPojo().setUnidade(getUnidadeLookup().lookupPorChave(unidade));

		final TabelaPreco tabelaPreco = getTabelaPrecoLookup().lookupPorChave(tabelaItem);
		getPedidoCadastroFacade().selecionaTabelaPreco(getPojo(), tabelaPreco);

		// Only when no discount was entered: for a promotion table the discount comes from the
		// table's promotion entry for this item id. The loop does not stop at a match, so with
		// several entries for the same item the last one wins, whatever its grade or unit.
		if (getPojo() != null && getPojo().getDescontoPerc() == null && getPojo().getTabelaPrecoItem() != null
				&& NullUtil.booleanNotNull(getPojo().getTabelaPrecoItem().getTabelaPreco().getPromocao())
				&& getPojo().getTabelaPrecoItem().getTabelaPreco().getItensPromocao() != null) {
			for (ItemPromocaoTabelaPreco itemPromocao : getPojo().getTabelaPrecoItem().getTabelaPreco().getItensPromocao()) {
				if (getPojo().getItem() != null && itemPromocao != null && itemPromocao.getItem() != null
						&& getPojo().getItem().getId().equals(itemPromocao.getItem().getId())) {
					getPojo().setDescontoPerc(NullUtil.bigDecimalNotNull(itemPromocao.getPercentualDesconto()).doubleValue());
				}
			}
		}
		// A complement is created only when there is an observation or a free description; an
		// existing complement always gets both values overwritten, the observation as "" when not
		// sent. A complement of any other class than ComplementoPedidoItem is rejected with
		// ClassCastException.
		if ((!NullUtil.isEmpty(observacao) || !NullUtil.isEmpty(descricaoAvulsa)) && getPojo().getComplemento() == null)
			getPojo().setComplemento(new ComplementoPedidoItem());
		if (null != getPojo().getComplemento()) {
			Complemento complemento = getPojo().getComplemento();
			if (!(complemento instanceof ComplementoPedidoItem)) {
				throw new ClassCastException("O complemento do pedido não é do tipo ComplementoPedidoItem. Encontrado: "
						+ complemento.getClass().getName());
			}
			ComplementoPedidoItem complementoPedidoItem = (ComplementoPedidoItem) complemento;
			complementoPedidoItem.setDescricaoAvulsa(descricaoAvulsa);
			complementoPedidoItem.setObservacao(observacao);
		}

		// Serials and other-branch reservations are applied last, after item, grade and quantity
		// are set; the reservation step may replace the quantity.
		getSelecaoSeriaisHelper().atualizaSeriais(getPojo(), seriaisSerializados);

		atualizaReservaPedidoItem(estoqueOutrasFiliaisSerializados);
	}

	/**
	 * Kit items are inserted by trataInclusaoKit and report success without the inherited insert;
	 * any other item follows the normal path.
	 */
	@Override
	public Boolean incluiPojo() {
		if (trataInclusaoKit()) {
			return true;
		}
		return super.incluiPojo();
	}

	/**
	 * Hands the current item to KitBO through an AtualPedidoItemKitAdapter, which populates the
	 * item on first access. When KitBO takes it, the after-insert steps run and the reply and
	 * collection string are refreshed here, since the inherited insert is skipped.
	 */
	private boolean trataInclusaoKit() {
		if (!getKitBO().trataInclusaoKit(new AtualPedidoItemKitAdapter())) {
			return false;
		}
		aposInclusao();
		// retornar os dados atualizados para a interface
		setRetorno(processaRetorno());
		setColecaoSerializada(StringSerializationUtils.objetoParaString(getColecao()));
		logger.info("Kit incluído.");
		return true;
	}

	/**
	 * When other-branch reservations are sent, they replace the item's reservation set and the
	 * item quantity becomes their sum, with null quantities counted as zero. Example: reservations
	 * of 2 and 3 give quantity 5. An empty or missing string leaves both untouched.
	 */
	private void atualizaReservaPedidoItem(String estoqueOutrasFiliaisSerializados) {

		if (!NullUtil.isEmpty(estoqueOutrasFiliaisSerializados)) {

			Set<PedidoItemOutraFilial> reservasOutrasFiliais = desSerializaReserva(estoqueOutrasFiliaisSerializados);

			Double qtde = 0d;
			for (PedidoItemOutraFilial item : reservasOutrasFiliais)
				qtde += NullUtil.doubleNotNull(item.getQuantidade());

			getPojo().setQuantidade(qtde);
			getPojo().setReservasOutrasFiliais(reservasOutrasFiliais);
		}

	}

	/**
	 * Returns the item's reservations serialized by ClassUtil, or null when there is no item or no
	 * reservation; desSerializaReserva reads this same form back.
	 */
	private String serializaReservasEstoque(Pojo pojo) {

		String reserva = null;
		if (null != pojo) {

			if (!NullUtil.isEmpty(pojo.getReservasOutrasFiliais())) {
				if (NullUtil.setNotNull(pojo.getReservasOutrasFiliais()).size() > 0) {
					reserva = ClassUtil.objetoParaString(pojo.getReservasOutrasFiliais());
				}
			}

		}

		return reserva;
	}

	@SuppressWarnings("unchecked")
	private Set<PedidoItemOutraFilial> desSerializaReserva(final String reservaSerializada) {
		return NullUtil.setNotNull((Set<PedidoItemOutraFilial>) ClassUtil
				.stringParaObjeto(reservaSerializada));
	}

	/**
	 * Finds, by product code, the grade whose reference equals codGrade ignoring case, and returns
	 * its id as text. Example: code "abc" matches a grade with reference "ABC". Every miss,
	 * including empty arguments, an unknown product or a product without grades, returns "" rather
	 * than null.
	 */
	public String getBuscaIDReferenciaGrade(String codigoItem, String codGrade) {

		if (NullUtil.isEmpty(codigoItem))
			return "";
		if (NullUtil.isEmpty(codGrade))
			return "";

		Produto prod = getProdutoBO().buscaPeloCodigo(codigoItem);
		if (prod == null || prod.getRelacionamentosGrade() == null)
			return "";
		prod.getRelacionamentosGrade().iterator();

		RelacionamentoGrade relGrade = null;
		if (prod.getRelacionamentosGrade() != null && prod.getRelacionamentosGrade().size() > 0) {
			for (RelacionamentoGrade rel : prod.getRelacionamentosGrade()) {
				if (rel.getReferencia() != null && rel.getReferencia().toUpperCase().equals(codGrade.toUpperCase())) {
					relGrade = rel;
					break;
				}
			}
			if (relGrade != null)
				return relGrade.getId().toString();
			else
				return "";
		} else {
			return "";
		}
	}

	@Override
	protected boolean valida(final ListaMensagens msg) {
		return valida(getPojo(), msg);
	}

	/**
	 * Validates one item against the whole collection and the helper's local reservations. The
	 * order comes from the current pojo, or from the helper when the pojo has none; the kit path
	 * passes each component as pojo, but the order is still taken from the current pojo.
	 */
	private boolean valida(final Pojo pojo, final ListaMensagens msg) {
		Pedido pedido = getPojo().getPedido() == null ? pedidoDWRHelper.getPedido() : (Pedido) getPojo().getPedido();

		return ((PedidoItemValidationService<Pojo>) getValidationService()).valida(pojo, getColecao(), "", msg, pedido,
				getPedidoDWRHelper().getValoresReservasLocais());
	}

	/**
	 * Items live in the helper's order, so this returns a fixed marker instead of a serialized
	 * collection, and the setter below stores nothing.
	 */
	protected String getColecaoSerializada() {
		return "***";
	}

	protected void setColecaoSerializada(final String colecaoSerializada) {
		// não faz nada
	}

	/**
	 * Returns the order's own item set, creating an insertion-ordered LinkedHashSet when it is
	 * null, so additions and removals through this collection change the order held by the helper.
	 */
	@Override
	protected Collection<Pojo> getColecao() {
		final Pedido pedido = getPedidoDWRHelper().getPedido();
		if (pedido.getItens() == null) {
			pedido.setItens(new LinkedHashSet<Pojo>());
		}
		return pedido.getItens();
	}

	/**
	 * The collection always belongs to the helper's order and cannot be replaced.
	 */
	protected void setColecao(final Collection<Pojo> colecao) {
		throw new UnsupportedOperationException("PedidoItemMestreDetalhe.setColecao(colecao) não implementado.");
	}

	/**
	 * While the order is being exported to ECF, deleting an item marks it cancelled instead of
	 * removing it.
	 */
	@Override
	public Boolean excluiPojo() {
		if (getPedidoDWRHelper().isExportacaoECF()) {
			return cancelaPojo();
		}
		return super.excluiPojo();
	}

	/**
	 * Returns false when the item to delete is not in the collection. An item already cancelled
	 * fails validation; otherwise it is flagged cancelled and the after-change steps run, so the
	 * DAV rebuild and partial save see the cancellation.
	 */
	private Boolean cancelaPojo() {
		final Pojo candidato = buscaElementoExistente();
		if (candidato == null) {
			return false;
		}
		bloqueiaAlteracaoCancelamento(candidato);
		candidato.setCancelado(true);
		aposAlteracao();
		// retornar os dados atualizados para a interface
		setRetorno(processaRetorno());
		setColecaoSerializada("");
		return true;
	}

	@Override
	protected void alteraElemento(final Pojo candidato) {
		bloqueiaAlteracaoCancelamento(candidato);
		if (getPedidoDWRHelper().isDav(getPedidoDWRHelper().getPedido())) {
			ClassUtil.copiaPropriedadesExceto(getPojo(), candidato, "id", "version", "class", "sequencia");	
		} else {
			super.alteraElemento(candidato);
		}
		
	}

	/**
	 * ValidationDSL.falso fails with the message shown when the cancelled flag is true; a null
	 * flag counts as not cancelled.
	 */
	private void bloqueiaAlteracaoCancelamento(final Pojo candidato) {
		new ValidationDSL().falso("Este item já está cancelado.", NullUtil.booleanNotNull(candidato.getCancelado())).valida();
	}

	@Override
	public Boolean validaInclusaoMestreDetalhe() {
		return super.validaInclusaoMestreDetalhe();
	}

	@Override
	protected void aposInclusao() {
		super.aposInclusao();
		if (getPedidoConfiguration().getGeral().getTipoDav()) {
			getPedidoCadastroFacade().criaDAV(getPedidoDWRHelper().getPedido());
		}
		aposAlteracaoDados();
	}

	@Override
	protected void aposAlteracao() {
		super.aposAlteracao();
		if (getPedidoConfiguration().getGeral().getTipoDav()) {
			getPedidoCadastroFacade().criaDAV(getPedidoDWRHelper().getPedido());
		}
		aposAlteracaoDados();
	}

	@Override
	protected void aposExclusao() {
		super.aposExclusao();
		if (getPedidoConfiguration().getGeral().getTipoDav()) {
			getPedidoCadastroFacade().criaDAV(getPedidoDWRHelper().getPedido());
		}
		aposAlteracaoDados();
	}

	protected void aposAlteracaoDados() {
		getPedidoDWRHelper().salvaParcial();
	}

	/**
	 * Used by efetuaOperacao: the copy is taken before each operation, and recarregaPedido runs
	 * only when that operation throws.
	 */
	private void guardaCopiaPedido() {
		getPedidoDWRHelper().guardaCopia();
	}

	private void recarregaPedido() {
		getPedidoDWRHelper().recarrega();
	}

	/**
	 * Describes a unit's conversion for the browser as operator plus factor. Example: a
	 * multiplying unit with factor 12.0 gives "*12.0", any other direction gives "/12.0". An empty
	 * code, or a unit missing direction or factor, gives "".
	 */
	public String getCarregaDadosUnidade(final String unidade) {
		String retorno = "";
		if (!NullUtil.isEmpty(unidade)) {
			final Unidade un = getUnidadeLookup().lookupPorChave(unidade);
			if (un.getDivideMutiplica() == null || un.getFatorConversao() == null)
				return retorno;
			if (un.getDivideMutiplica().equals(DivideMultiplica.MULTIPLICA))
				retorno = "*" + un.getFatorConversao().toString();
			else
				retorno = "/" + un.getFatorConversao().toString();
		}
		return retorno;
	}

	/**
	 * Tells whether the unit allows fractional quantities; an empty code gives false.
	 */
	public Boolean getCarregaQuantidadeUnidade(final String unidade) {
		Boolean retorno = false;
		if (!NullUtil.isEmpty(unidade)) {
			final Unidade un = getUnidadeLookup().lookupPorChave(unidade);
			retorno = un.getPermiteQtdeFracionada().booleanValue();
		}
		return retorno;
	}

	/**
	 * Says whether local stock covers the quantity typed. A kit parent item is always accepted; a
	 * non-product, or a quantity that is zero, negative or unparsable, gives false. Example: 12
	 * available, local reservations included, and 12 asked gives true; 13 asked gives false.
	 */
	public Boolean estoqueLocalAtendeQuantidade(String codigo, String codigoGrade, String qtde) {

		Item item = getItemLookup().lookupPorChave(codigo);

		if (getKitBO().isExisteItemPai(item)) {
			return true;
		}

		boolean atende = false;
		if (null != item && item instanceof Produto) {

			RelacionamentoGrade grade = getGradeLookup().lookupPorChave(codigoGrade);
			Double quantidade = NullUtil.doubleNotNull(NumberUtil.parseDouble(qtde));

			if (quantidade > 0) {
				double estoque = estoqueDisponivelParaPedido(item, grade);
				double diferenca = estoque - quantidade;
				atende = diferenca >= 0;
			}
		}

		return atende;
	}

	/**
	 * Stock of the product in the selected other branches; without a grade a product with one
	 * grade uses it, and anything else gives 0.
	 */
	public Double totalizaEstoqueOutrasFiliais(String codigo, String codigoGrade) {

		Item item = getItemLookup().lookupPorChave(codigo);
		if (null != item && item instanceof Produto) {

			RelacionamentoGrade grade = getGradeLookup().lookupPorChave(codigoGrade);

			// Sem grade informada, usa a única grade do produto, se houver apenas uma
			final Produto produto = (Produto) item;
			if (grade == null && !NullUtil.isEmpty(produto.getRelacionamentosGrade()) && produto.getRelacionamentosGrade().size() == 1)
				grade = produto.getRelacionamentosGrade().iterator().next();

			if (null != grade)
				return getEstoqueOutrasFiliais(item, grade);

		}

		return 0D;

	}

	/**
	 * Decides whether to offer stock from other branches. The shortfall is the quantity asked plus
	 * what other items of this order already use locally, minus available local stock; the popup
	 * opens only when other branches hold at least that shortfall. Example: asking 5 with 3 used
	 * elsewhere in the order and 6 available leaves a shortfall of 2, so 4 units elsewhere open it
	 * and 1 does not. Kits, non-products and non-positive quantities never open it.
	 */
	public Boolean getAbrePopupSolicitacaoEstoqueOutrasFiliais(String codigo, String codigoGrade, String qtde) {

		Item item = getItemLookup().lookupPorChave(codigo);

		if (getKitBO().isExisteItemPai(item)) {
			return false;
		}

		boolean abrePopup = false;
		if (null != item && item instanceof Produto) {

			RelacionamentoGrade grade = getGradeLookup().lookupPorChave(codigoGrade);
			Double quantidade = NullUtil.doubleNotNull(NumberUtil.parseDouble(qtde));

			if (quantidade > 0) {
				double estoque = estoqueDisponivelParaPedido(item, grade);

				double outrosItensPedido = utilizacaoEstoqueLocalOutrosItens(item, grade);

				double diferenca = (quantidade + outrosItensPedido) - estoque;

				if (diferenca > 0) {
					final Double estoqueOutras = getEstoqueOutrasFiliais(item, grade);
					abrePopup = estoqueOutras > 0 && estoqueOutras >= diferenca;
				}
			}
		}

		return abrePopup;
	}

	/**
	 * The order facade computes this from the current item and the live collection, so unsaved
	 * items of the order are counted.
	 */
	private double utilizacaoEstoqueLocalOutrosItens(Item item, RelacionamentoGrade grade) {

		Pojo pedidoItemAtual = getPojo();
		Collection<Pojo> itensPedido = getColecao();

		return getPedidoCadastroFacade().utilizacaoEstoqueLocalOutrosItens(item, grade, pedidoItemAtual, itensPedido);
	}

	/**
	 * Same as the private overload but resolving item and grade from their codes.
	 */
	public Double getEstoqueOutrasFiliais(String codigo, String codigoGrade) {

		Item item = getItemLookup().lookupPorChave(codigo);
		RelacionamentoGrade grade = getGradeLookup().lookupPorChave(codigoGrade);
		Double estoque = getEstoqueOutrasFiliais(item, grade);

		return estoque;

	}

	// Valida a quantidade informada x tabela de preço promoção
	public Map<String, String> validaQtdeTabelaPrecoPromocao(String item, String grade, String unidade, String tabela, String qtde) {

		Map<String, String> retorno = new HashMap<String, String>();
		ValidationDSL validation = new ValidationDSL();
		Item it = getItem(item);
		if (null != it && it instanceof Produto) {
			RelacionamentoGrade gr = getGrade(grade);
			Unidade und = getUnidade(unidade);
			TabelaPreco tab = getTabela(tabela);
			Double quantidade = NullUtil.doubleNotNull(NumberUtil.parseDouble(qtde));
			if (PersistentUtil.isNull(gr)) {
				gr = getGrade(item, grade);
			}

			if (isProduto(it)) {
				validation.naoNulo("Produto", it).naoNulo("Grade", gr);
			} else if (isServico(it)) {
				validation.naoNulo("Serviço", it);
			}
			validation.naoNulo("Unidade", und).maiorQueZero("Quantidade", quantidade).valida();

			boolean qtdeValida = getPedidoItemValidation().qtdeValidaTabelaPrecoPromocao(it, gr, und, tab, quantidade);
			if (!qtdeValida) {
				BigDecimal quant = BigDecimalUtil.quantity(getPedidoItemValidation().qtdeVendaItemTabelaPromocao(it, gr, und, tab));
				String msg = getPedidoItemValidation().msgErroTabelaPrecoPromocao(tab, quant.setScale(2, RoundingMode.HALF_UP).doubleValue());
				retorno = new MapBuilder<String, String>().put("erro", msg).getMap();
			} else {
				retorno = new MapBuilder<String, String>().put("erro", "").getMap();
			}
		}
		return retorno;
	}

	@SuppressWarnings("unchecked")
	private PedidoItemValidationServiceImpl<Pojo> getPedidoItemValidation() {
		return (PedidoItemValidationServiceImpl<Pojo>) getValidationService();
	}

	/**
	 * Sums stock of product and grade across the branches that PrioridadeEstoqueFilialBO lists as
	 * selected, through the item facade; a null result becomes 0.
	 */
	private Double getEstoqueOutrasFiliais(Item item, RelacionamentoGrade grade) {

		Double estoque = 0D;
		if (null != item && item instanceof Produto) {

			// Sem grade informada, usa a única grade do produto, se houver apenas uma
			Produto produto = (Produto) item;
			if (grade == null && !NullUtil.isEmpty(produto.getRelacionamentosGrade()) && produto.getRelacionamentosGrade().size() == 1)
				grade = produto.getRelacionamentosGrade().iterator().next();

			if (null != produto && null != grade) {
				List<Filial> filiais = getPrioridadeEstoqueFilialBO().listaFiliaisSelecionadas();
				estoque = NullUtil.doubleNotNull(getItemFacade()
						.estoqueOutrasFiliais(produto, grade, filiais));

			}

		}

		return estoque;
	}

	/**
	 * Tells whether the sale operation generates stock movement; a missing id or unknown operation
	 * throws ValidationException, and a null flag counts as false.
	 */
	public boolean getOperacaoMovimentaEstoque(String idOperacao) {

		if (NullUtil.isEmpty(idOperacao)) {
			throw new ValidationException("Operação não informada.");
		}

		OperacaoSaida operacao = getOperacaoSaidaLookup().lookupPorChave(idOperacao);
		if (operacao == null) {
			throw new ValidationException("Operação não encontrada.");
		}

		return NullUtil.booleanNotNull(operacao.getGeraEstoque());
	}

	/**
	 * Adds an item straight from a barcode with the given quantity, without the form. The barcode
	 * resolves to an item and possibly a grade; a product without a barcode grade takes its first
	 * grade. If a promotion applies today at the session branch, an in-memory TabelaPrecoItem
	 * carries the promotional price; otherwise the item's default price entry supplies both table
	 * and price.
	 */
	public void inserirAutomaticoCodigoBarras(String codigoBarras, int quantidade) {
		codigoBarras = NullUtil.stringNotNull(codigoBarras);
		new ValidationDSL().naoVazio("Código de barras", codigoBarras).valida();

		ChaveValor<Item, RelacionamentoGrade> cv = getPedidoCadastroFacade().buscaCodigoBarras(codigoBarras);
		Item produto = cv == null ? null : cv.getChave();
		RelacionamentoGrade grade = cv == null ? null : cv.getValor();

		if (produto == null) {
			throw new ValidationException("Não foi encontrado o produto correspondente ao código de barras " + codigoBarras);
		}

		if (grade == null && (produto instanceof Produto)) {
			grade = CollectionUtil.primeiro(((Produto) produto).getRelacionamentosGrade());
		}

		Long idTabelaPreco = getTabelaPrecoBO().buscaTabelaPrecoPromocao(produto, produto.getUnidade().getUnidade(), grade,
				getAcessoService().getFilial(), DateUtil.getDataAtual());

		TabelaPrecoItem tabelaItem = null;
		if (idTabelaPreco != null && idTabelaPreco > 0) {
			// tem promoção
			tabelaItem = new TabelaPrecoItem();
			tabelaItem.setId(-1L);
			tabelaItem.setItem(produto);
			tabelaItem.setMarkup(0D);
			tabelaItem.setPreco(getTabelaPrecoBO()
					.buscaPrecoPromocial(produto, produto.getUnidade().getUnidade(), grade, getAcessoService().getFilial(),
							DateUtil.getDataAtual()).doubleValue());

			tabelaItem.setTabelaPreco(getTabelaPrecoBO().buscaPeloId(idTabelaPreco));

		}

		getPojo().setItem(produto);
		getPojo().setGrade(grade);
		getPojo().setUnidade(produto.getUnidade().getUnidade());
		getPojo().setQuantidade((double) quantidade);
		getPojo().setTabelaPrecoItem(tabelaItem != null ? tabelaItem : getItemBO().getPrecoPadrao(produto));
		getPojo().setPreco(tabelaItem != null ? tabelaItem.getPreco() : getPojo().getTabelaPrecoItem().getPreco());

		// Inclui o item
		if (!validaInclusaoMestreDetalhe()) {
			Collection<String> alertas = getMessageService().getWarns();
			Collection<String> erros = getMessageService().getErrors();
			logger.warn("Problema de validação ao incluir um produto com o código de barras {}; alertas: {}, erros: {}", new Object[] {
					codigoBarras, alertas, erros });

			// não aceita alertas, apenas erros
			if (!erros.isEmpty()) {
				throw new ValidationException(erros);
			}
		}
		// A temporary id from the collection is set before adding, then the same after-insert
		// steps run as for a form insert.
		getPojo().setId(PersistentUtil.idTemporario(getColecao()));

		getColecao().add(getPojo());

		aposInclusao();

		setColecaoSerializada(StringSerializationUtils.objetoParaString(getColecao()));
	}

	public Boolean itemIsProduto(String codigo) {
		Item it = getItem(codigo);
		return isProduto(it);
	}

	private Boolean isProduto(Item it) {
		if (null != it && it instanceof Produto)
			return true;
		else
			return false;
	}

	public Boolean itemIsServico(String codigo) {
		Item it = getItem(codigo);
		return isServico(it);
	}

	private Boolean isServico(Item it) {
		if (null != it && it instanceof Servico)
			return true;
		else
			return false;
	}

	/**
	 * A product's default grade is its only grade; products with none or several, and
	 * non-products, give null.
	 */
	private RelacionamentoGrade getGradePadrao(Item it) {
		RelacionamentoGrade grade = null;
		if (it instanceof Produto) {
			Produto produto = (Produto) it;
			if (!NullUtil.isEmpty(produto.getRelacionamentosGrade()) && produto.getRelacionamentosGrade().size() == 1)
				grade = produto.getRelacionamentosGrade().iterator().next();
		}
		return grade;
	}

	private Item getItem(String codigo) {
		return getItemLookup().lookupPorChave(codigo);
	}

	/**
	 * Looks the grade up by code and, when none is found, falls back to the default grade of the
	 * item code.
	 */
	private RelacionamentoGrade getGrade(String codigoItem, String codigoGrade) {
		RelacionamentoGrade grade = getGradeLookup().lookupPorChave(codigoGrade);
		if (PersistentUtil.isNull(grade)) {
			Item it = getItem(codigoItem);
			if (!PersistentUtil.isNull(it))
				grade = getGradePadrao(it);
		}
		return grade;
	}

	private RelacionamentoGrade getGrade(String codigo) {
		return getGradeLookup().lookupPorChave(codigo);
	}

	private Unidade getUnidade(String unidade) {
		return getUnidadeLookup().lookupPorChave(unidade);
	}

	private TabelaPreco getTabela(String tabela) {
		return getTabelaPrecoLookup().lookupPorChave(tabela);
	}

	private Vendedor getVendedor(final String vendedor) {
		return getVendedorLookup().lookupPorChave(vendedor);
	}

	private Pessoa getPessoa(final String pessoa) {
		return getPessoaLookup().lookupPorChave(pessoa);
	}

	private List<TabelaPrecoItem> buscaPrecosPadrao(Item item) {
		return NullUtil.listNotNull(getItemFacade().getPrecosPadrao(item));
	}

	private String getDescricaoTabelaPreco(final TabelaPreco tabela) {
		return StringUtil.coalesce(tabela.getDescricaoAbreviada(), tabela.getDescricao());
	}

	/**
	 * A null configuration value counts as false.
	 */
	private boolean getPriorizaPrecoGrade() {
		return NullUtil.booleanNotNull(getPedidoConfiguration().getProdutoEstoque().getPriorizaPrecoGrade());
	}

	/**
	 * Each collaborator getter throws ConfigurationException while its field is unset, so a
	 * missing injection shows up on first use instead of as a NullPointerException.
	 */
	public SimpleLookupFacade<CFOP> getCfopLookup() {
		if (cfopLookup == null)
			throw new ConfigurationException("Lookup de CFOP não configurado.");
		return cfopLookup;
	}

	public void setCfopLookup(final SimpleLookupFacade<CFOP> cfopLookup) {
		this.cfopLookup = cfopLookup;
	}

	public SimpleLookupFacade<CST> getCstLookup() {
		if (cstLookup == null)
			throw new ConfigurationException("Lookup de CST não configurado.");
		return cstLookup;
	}

	public void setCstLookup(final SimpleLookupFacade<CST> cstLookup) {
		this.cstLookup = cstLookup;
	}

	public SimpleLookupFacade<Item> getItemLookup() {
		if (itemLookup == null)
			throw new ConfigurationException("Lookup de item de estoque não configurado.");
		return itemLookup;
	}

	public void setItemLookup(final SimpleLookupFacade<Item> itemLookup) {
		this.itemLookup = itemLookup;
	}

	public SimpleLookupFacade<TabelaPreco> getTabelaPrecoLookup() {
		if (tabelaPrecoLookup == null)
			throw new ConfigurationException("Lookup de tabela de preços não configurado.");
		return tabelaPrecoLookup;
	}

	public void setTabelaPrecoLookup(final SimpleLookupFacade<TabelaPreco> tabelaPrecoLookup) {
		this.tabelaPrecoLookup = tabelaPrecoLookup;
	}

	public SimpleLookupFacade<Vendedor> getVendedorLookup() {
		if (vendedorLookup == null)
			throw new ConfigurationException("Lookup de vendedor não configurado.");
		return vendedorLookup;
	}

	public void setVendedorLookup(final SimpleLookupFacade<Vendedor> vendedorLookup) {
		this.vendedorLookup = vendedorLookup;
	}

	public SimpleLookupFacade<Unidade> getUnidadeLookup() {
		if (unidadeLookup == null)
			throw new ConfigurationException("Lookup de unidades não configurado.");
		return unidadeLookup;
	}

	public void setUnidadeLookup(final SimpleLookupFacade<Unidade> unidadeLookup) {
		this.unidadeLookup = unidadeLookup;
	}

	public ItemCadastroFacade<Item> getItemFacade() {
		if (itemFacade == null) {
			throw new ConfigurationException("Fachada de itens não configurada");
		}
		return itemFacade;
	}

	/**
	 * @param itemFacade
	 *            the itemFacade to set
	 */
	public void setItemFacade(final ItemCadastroFacade<Item> itemFacade) {
		this.itemFacade = itemFacade;
	}

	public SimpleLookupFacade<RelacionamentoGrade> getGradeLookup() {
		if (gradeLookup == null) {
			throw new ConfigurationException("Lookup de grade não configurado.");
		}
		return gradeLookup;
	}

	public void setGradeLookup(final SimpleLookupFacade<RelacionamentoGrade> gradeLookup) {
		this.gradeLookup = gradeLookup;
	}

	public SimpleLookupFacade<Pessoa> getPessoaLookup() {
		if (pessoaLookup == null)
			throw new ConfigurationException("Lookup de pessoa não configurado");
		return pessoaLookup;
	}

	public void setPessoaLookup(final SimpleLookupFacade<Pessoa> pessoaLookup) {
		this.pessoaLookup = pessoaLookup;
	}

	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
		if (pedidoConfiguration == null) {
			throw new ConfigurationException("Serviço de configuração de pedidos não informado.");
		}
		return pedidoConfiguration;
	}

	public void setPedidoConfiguration(final PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
		this.pedidoConfiguration = pedidoConfiguration;
	}

	public SelecaoSeriaisHelper<Pojo> getSelecaoSeriaisHelper() {
		if (selecaoSeriaisHelper == null) {
			throw new ConfigurationException("Helper de seleção de seriais não informado");
		}
		return selecaoSeriaisHelper;
	}

	public void setSelecaoSeriaisHelper(final SelecaoSeriaisHelper<Pojo> selecaoSeriaisHelper) {
		this.selecaoSeriaisHelper = selecaoSeriaisHelper;
	}

	public PedidoCadastroFacade<Pedido> getPedidoCadastroFacade() {
		if (pedidoCadastroFacade == null) {
			throw new ConfigurationException("Fachada de cadastro de pedidos não informada.");
		}
		return pedidoCadastroFacade;
	}

	public void setPedidoCadastroFacade(final PedidoCadastroFacade<Pedido> pedidoCadastroFacade) {
		this.pedidoCadastroFacade = pedidoCadastroFacade;
	}

	public PedidoDWRHelper getPedidoDWRHelper() {
		if (pedidoDWRHelper == null) {
			throw new ConfigurationException("Helper do DWR do pedido não informado.");
		}
		return pedidoDWRHelper;
	}

	public void setPedidoDWRHelper(final PedidoDWRHelper pedidoDWRHelper) {
		this.pedidoDWRHelper = pedidoDWRHelper;
	}

	public ImpostoPDVService getImpostoPDVService() {
		if (impostoPDVService == null) {
			throw new ConfigurationException("Serviço Imposto PDV não informado.");
		}
		return impostoPDVService;
	}

	public void setImpostoPDVService(final ImpostoPDVService impostoPDVService) {
		this.impostoPDVService = impostoPDVService;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("Produto BO não informado.");
		}
		return produtoBO;
	}

	public void setProdutoBO(final ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de Itens não informado.");
		}
		return itemBO;
	}

	@Resource(name = "itemBO")
	public void setItemBO(final ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> getPrioridadeEstoqueFilialBO() {
		if (prioridadeEstoqueFilialBO == null) {
			throw new ConfigurationException("BO de prioridade estoque não configurado corretamente.");
		}
		return prioridadeEstoqueFilialBO;
	}

	public void setPrioridadeEstoqueFilialBO(final PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> prioridadeEstoqueFilialBO) {
		this.prioridadeEstoqueFilialBO = prioridadeEstoqueFilialBO;
	}

	public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
		if (tabelaPrecoBO == null)
			throw new ConfigurationException("BO de tabela de preço não configurado corretamente.");
		return tabelaPrecoBO;
	}

	public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
		this.tabelaPrecoBO = tabelaPrecoBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null)
			throw new ConfigurationException("Serviço de acesso não configurado.");
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public SimpleLookupFacade<OperacaoSaida> getOperacaoSaidaLookup() {
		if (operacaoSaidaLookup == null)
			throw new ConfigurationException("Lookup de operação de venda não informado.");
		return operacaoSaidaLookup;
	}

	public void setOperacaoSaidaLookup(SimpleLookupFacade<OperacaoSaida> operacaoSaidaLookup) {
		this.operacaoSaidaLookup = operacaoSaidaLookup;
	}

	public KitBO<Kit> getKitBO() {
		if (kitBO == null) {
			throw new ConfigurationException("BO de kit não informado.");
		}
		return kitBO;
	}

	public void setKitBO(KitBO<Kit> kitBO) {
		this.kitBO = kitBO;
	}

	/**
	 * Adapter that KitBO obtains through novo for each component item: it wraps a fresh PedidoItem
	 * holding that item, filled through the base adapter's setters.
	 */
	private class NovoPedidoItemKitAdapter extends AbstractPedidoItemKitAdapter {

		private final PedidoItem target;

		public NovoPedidoItemKitAdapter(final Item item) {
			target = new PedidoItem();
			target.setItem(item);
		}

		@Override
		public Pojo getTarget() {
			return (Pojo) target;
		}

	}

	/**
	 * Adapter for the item being entered on the form: the first getTarget call runs populaObjeto
	 * and keeps the resulting pojo, so later calls reuse the same object without reading the
	 * fields again.
	 */
	private class AtualPedidoItemKitAdapter extends AbstractPedidoItemKitAdapter {

		private Pojo target;

		@Override
		public Pojo getTarget() {
			if (target == null) {
				populaObjeto();
				target = getPojo();
			}
			return target;
		}

	}

	/**
	 * Maps KitAdapter calls onto the target order item; every accessor goes through getTarget, so
	 * on the current-item adapter the first use populates the item. Null quantity and price read
	 * as 0, and discount percentages pass through BigDecimalUtil.percent in both directions.
	 */
	private abstract class AbstractPedidoItemKitAdapter implements KitAdapter<Pojo> {

		@Override
		public KitAdapter<Pojo> novo(final Item item) {
			return new NovoPedidoItemKitAdapter(item);
		}

		@Override
		public Item getItem() {
			return getTarget().getItem();
		}

		@Override
		public TabelaPreco getTabelaPreco() {
			// With no price entry the table is null.
			TabelaPrecoItem tpi = getTarget().getTabelaPrecoItem();
			return (tpi == null ? null : tpi.getTabelaPreco());
		}

		@Override
		public double getQuantidade() {
			return NullUtil.doubleNotNull(getTarget().getQuantidade());
		}

		@Override
		public void setQuantidade(double quantidade) {
			getTarget().setQuantidade(quantidade);
		}

		@Override
		public BigDecimal getDescontoPerc() {
			return BigDecimalUtil.percent(getTarget().getDescontoPerc());
		}

		@Override
		public void setDescontoPerc(BigDecimal descontoPerc) {
			getTarget().setDescontoPerc(BigDecimalUtil.percent(descontoPerc).doubleValue());
		}

		@Override
		public BigDecimal getDescontoSobreTotalItem() {
			return getTarget().getDescontoSobreTotalItem();
		}

		@Override
		public void setDescontoSobreTotalItem(BigDecimal desconto) {
			getTarget().setDescontoSobreTotalItem(desconto);
		}

		@Override
		public double getPreco() {
			return NullUtil.doubleNotNull(getTarget().getPreco());
		}

		@Override
		public void setPreco(double preco) {
			getTarget().setPreco(preco);
		}

		@Override
		public void setTabelaPrecoItem(TabelaPrecoItem tpi) {
			getTarget().setTabelaPrecoItem(tpi);
		}

		@Override
		public void setUnidade(Unidade unidade) {
			getTarget().setUnidade(unidade);
		}

		@Override
		public RelacionamentoGrade getGrade() {
			return getTarget().getGrade();
		}

		@Override
		public void setGrade(RelacionamentoGrade grade) {
			getTarget().setGrade(grade);
		}

		@Override
		public void preencheComplemento() {
			// não implementado
		}

		/**
		 * Adds every kit component to the order collection with descending temporary ids,
		 * validating each one before it is added and gathering its messages under the component's
		 * code. Example: if idTemporario returns 10, three components get ids 10, 9 and 8.
		 */
		@Override
		public void incluiItens(final Iterable<KitAdapter<Pojo>> itens) {
			final Collection<Pojo> colecao = getColecao();
			long idTemp = PersistentUtil.idTemporario(colecao);
			final List<Pojo> itensKit = new ArrayList<Pojo>();
			try {
				final ListaMensagens msg = new ListaMensagens();
				for (final KitAdapter<Pojo> adapter : itens) {
					final Pojo pit = adapter.getTarget();
					pit.setId(idTemp--);
					itensKit.add(pit);
					final ListaMensagens msgItem = new ListaMensagens();
					valida(pit, msgItem);
					if (msgItem.contemMensagens()) {
						msg.adicionarLista("Item kit " + pit.getItem().getCodigo(), msgItem);
					}
					colecao.add(pit);
				}
				// Messages are checked only after all components are in the collection; if this or
				// any step in the loop throws, the catch below removes every component added so
				// far and rethrows, otherwise the after-insert steps run and the reply is
				// refreshed.
				ValidationUtil.trataMensagens(msg);
			} catch (final RuntimeException e) {
				logger.warn("Erro ao incluir os itens do kit", e);
				colecao.removeAll(itensKit);
				throw e;
			}
			aposInclusao();
			// retornar os dados atualizados para a interface
			setRetorno(processaRetorno());
			setColecaoSerializada(StringSerializationUtils.objetoParaString(getColecao()));
		}

	}

}
