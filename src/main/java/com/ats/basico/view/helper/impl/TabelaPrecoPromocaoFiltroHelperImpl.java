/*
 * Runs the filtered search that fills a promotional price table's detail list with discounted
 * candidate items, and keeps purchase and sales figures for each item it adds. executaConsulta
 * validates the filter. Then executaFiltragem pages through the results and builds one candidate
 * per grade relation of each product. It appends only candidates with a positive promotional price
 * whose item, grade and unit are not already in the detail helper's list. The quantity map and the
 * consultou flag are what quantComprVend, percentualVendas and exibeQuantidadeCompraVenda read
 * afterwards.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.ItemPromocaoTabelaPreco;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.auxiliar.DadosPesquisaTabelaPrecoPromocao;
import com.ats.basico.model.pojo.auxiliar.QuantCompradaVendidaItemPromocao;
import com.ats.basico.model.pojo.filtro.ItensTabelaPrecoPromocaoFilter;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.view.helper.ItemTabelaPrecoPromocaoMestreDetalhe;
import com.ats.basico.view.helper.TabelaPrecoPromocaoFiltroHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections.map.MultiKeyMap;

public class TabelaPrecoPromocaoFiltroHelperImpl implements TabelaPrecoPromocaoFiltroHelper {

	/**
	 * Search criteria edited by the screen; reiniciaConsulta clears most of them in place on this
	 * same object.
	 */
	private ItensTabelaPrecoPromocaoFilter filtro;
	private ItemTabelaPrecoPromocaoMestreDetalhe mestreDetalheHelper;
	private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
	private MessageService messageService;
	private ItemBO<Item> itemBO;
	/**
	 * Set to true by every search that passes validation, even one with no results;
	 * exibeQuantidadeCompraVenda reads it.
	 */
	private Boolean consultou;
	/**
	 * Purchased and sold figures per item id, written only for items that executaFiltragem adds;
	 * entries are kept across searches.
	 */
	private HashMap<Long, QuantCompradaVendidaItemPromocao> mapaQuantCompVend;

	@Override
	public void setaDados(final ItemTabelaPrecoPromocaoMestreDetalhe mestreDetalheHelper) {
		this.setMestreDetalheHelper(mestreDetalheHelper);
	}

	@Override
	public Boolean getFiltravel() {
		return true;
	}

	private void validaDadosParaConsulta() {
		// With a sales period in use, the period must be valid and no category filter is required;
		// otherwise at least one of the seven category filters must be set.
		if (NullUtil.booleanNotNull(this.getFiltro().getUsaPeriodoDeVendas())) {
			new ValidationDSL().naoNulo("Tabela preço(Referência) dos filtros", this.getFiltro().getTabelaReferencia())
					.verdadeiro("O período de venda informado, não é válido.", this.periodoVendaValido())
					.verdadeiro(msgPercentDesconto(), this.percentDescontoValido()).valida();
		} else {
			new ValidationDSL().naoNulo("Tabela preço(Referência) dos filtros", this.getFiltro().getTabelaReferencia())
					.verdadeiro(msgPercentDesconto(), this.percentDescontoValido())
					.verdadeiro("Informe pelo menos um filtro para a pesquisa.", (this.getFiltro().getColecao() != null
							|| this.getFiltro().getFabricante() != null || this.getFiltro().getFamilia() != null
							|| this.getFiltro().getFornecedor() != null || this.getFiltro().getGrupo() != null
							|| this.getFiltro().getMarca() != null || this.getFiltro().getSubGrupo() != null))
					.valida();
		}
	}

	/**
	 * Checks the discount as soon as it is edited: an out-of-range value is cleared from the
	 * filter before the message is raised. That exception and any other failure go to the message
	 * service instead of reaching the caller.
	 */
	public void validaPercentualDesconto() {
		try {
			final ItensTabelaPrecoPromocaoFilter filtro = this.getFiltro();
			BigDecimalUtil.percent(filtro.getPercentualDesconto());
			if (!this.percentDescontoValido()) {
				filtro.setPercentualDesconto(null);
				this.setFiltro(filtro);
				throw new ValidationException(msgPercentDesconto());
			}
		} catch (final Exception e) {
			this.getMessageService().exception(e);
		}
	}

	/**
	 * Needs both dates and a start strictly before the end, so equal dates fail; getPeriodoVendas
	 * itself must not return null.
	 */
	private boolean periodoVendaValido() {
		if (this.getFiltro().getPeriodoVendas().getDataFinal() != null
				&& this.getFiltro().getPeriodoVendas().getDataInicio() != null && this.getFiltro().getPeriodoVendas()
						.getDataInicio().before(this.getFiltro().getPeriodoVendas().getDataFinal())) {
			return true;
		}
		return false;
	}

	/**
	 * Valid only when the value from BigDecimalUtil.percent is positive and below
	 * BigDecimalUtil.CEM; the shared message states this as above zero and below 100%, so 0 and
	 * 100 are both rejected.
	 */
	private boolean percentDescontoValido() {
		final ItensTabelaPrecoPromocaoFilter filtro = this.getFiltro();
		final BigDecimal percentual = BigDecimalUtil.percent(filtro.getPercentualDesconto());
		if (BigDecimalUtil.isPositive(percentual) && BigDecimalUtil.compare(percentual, BigDecimalUtil.CEM) < 0) {
			return true;
		}
		return false;
	}

	/**
	 * Shared by both validation paths so they report the same range.
	 */
	private String msgPercentDesconto() {
		return "O percentual de desconto deve ser maior que zero e menor que 100%.";
	}

	@Override
	public String executaConsulta() {
		try {
			this.validaDadosParaConsulta();
			final ItensTabelaPrecoPromocaoFilter filtro = this.getFiltro();
			final boolean contemDados = this.executaFiltragem(filtro);
			this.setConsultou(true);
			if (!contemDados && this.getConsultou()) {
				this.getMessageService().info("Não há resultados para os filtros informados.");
			}
		} catch (final Exception e) {
			this.getMessageService().exception(e);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private boolean executaFiltragem(final ItensTabelaPrecoPromocaoFilter filtro) {
		// The total bounds the paging loop; when it is zero the detail list is left untouched and
		// false is returned.
		final Long totalRegistros = NullUtil
				.longNotNull(this.getTabelaPrecoBO().totalItensDadosTabelaPrecoPromocao(filtro));
		if (totalRegistros == 0) {
			return false;
		}
		int posicaoInicial = 0;
		// Results are read 50 at a time; for example, 120 records are fetched at offsets 0, 50 and
		// 100, and the loop ends once the offset reaches 150.
		final int tamanhoPagina = 50;
		// Each accepted item takes the current value and the counter then drops by one, e.g. 5, 4,
		// 3 if proximoId returns 5, so ids differ within one search.
		Long proximoId = this.getMestreDetalheHelper().proximoId();
		final BigDecimal percentualDesconto = filtro.getPercentualDesconto();
		// Seeded with the items already listed, so a repeated search never adds a second row for
		// the same item, grade and unit; rows accepted during this search are added to it as well.
		final MultiKeyMap mapItensAdicionados = this.mapeiaItensAdicionados();
		do {
			final List<DadosPesquisaTabelaPrecoPromocao> itens = this.getTabelaPrecoBO()
					.listaDadosTabelaPrecoPromocao(filtro, posicaoInicial, tamanhoPagina);
			final List<ItemPromocaoTabelaPreco> dadosPromocao = new ArrayList<ItemPromocaoTabelaPreco>();
			for (final DadosPesquisaTabelaPrecoPromocao dados : itens) {
				// The cast requires every row's item to be a Produto; each grade relation of that
				// product yields its own candidate.
				for (final RelacionamentoGrade grade : NullUtil.listNotNull(((Produto) dados.getItem()).getRelacionamentosGrade())) {
					final ItemPromocaoTabelaPreco itemPromocao = this.criaItemPromocao(dados, grade,
							percentualDesconto);
					// Called on every candidate, including those the check below then discards.
					this.getMestreDetalheHelper().atualizaItemInclusaoVarios(itemPromocao);
					if (this.maiorQueZero(itemPromocao) && !this.containsKey(itemPromocao, mapItensAdicionados)) {
						final QuantCompradaVendidaItemPromocao quantCompradaVendida = new QuantCompradaVendidaItemPromocao();
						quantCompradaVendida.setQuantidadeComprada(NullUtil.bigDecimalNotNull(dados.getQuantidadeComprada()).doubleValue());
						quantCompradaVendida.setQuantidadeVendida(NullUtil.doubleNotNull(dados.getQuantidadeVendida()));
						// Zero purchases give 0% rather than a division by zero; otherwise sold
						// over purchased times 100, e.g. 50 sold of 200 purchased gives 25.0.
						if (quantCompradaVendida.getQuantidadeComprada().equals(0.0)) {
							quantCompradaVendida.setPercentualVendas(0.0);
						} else {
							quantCompradaVendida.setPercentualVendas((quantCompradaVendida.getQuantidadeVendida()
									/ quantCompradaVendida.getQuantidadeComprada()) * 100);
						}
						// Keyed by item id alone, so all grades and units of one item share one
						// entry and the last one written wins.
						this.getMapaQuantCompVend().put(itemPromocao.getItem().getId(), quantCompradaVendida);
						itemPromocao.setId(proximoId);
						this.addItemMapa(itemPromocao, mapItensAdicionados);
						dadosPromocao.add(itemPromocao);
						proximoId--;
					}
				}
			}
			// A page's accepted items are appended in one call, only after the whole page is
			// processed.
			this.getMestreDetalheHelper().getItens().addAll(dadosPromocao);
			posicaoInicial += tamanhoPagina;
		} while (posicaoInicial <= totalRegistros);
		// Called once, after every page has been appended.
		this.getMestreDetalheHelper().aposAtualizacaoItens();
		return true;
	}

	/**
	 * Looks up by item id; items that no search added, such as those listed before the search,
	 * report 0. compra true returns the purchased figure, false the sold one.
	 */
	public double quantComprVend(final ItemPromocaoTabelaPreco item, final boolean compra) {
		if (this.getMapaQuantCompVend() != null) {
			final QuantCompradaVendidaItemPromocao quantidade = this.getMapaQuantCompVend().get(item.getItem().getId());
			if (compra) {
				return quantidade != null ? quantidade.getQuantidadeComprada() : 0;
			} else {
				return quantidade != null ? quantidade.getQuantidadeVendida() : 0;
			}
		} else {
			return 0;
		}
	}

	/**
	 * Same lookup as quantComprVend, returning the percentage worked out during the search, or 0
	 * when the item has no entry.
	 */
	public double percentualVendas(final ItemPromocaoTabelaPreco item) {
		if (this.getMapaQuantCompVend() != null) {
			final QuantCompradaVendidaItemPromocao quant = this.getMapaQuantCompVend().get(item.getItem().getId());
			if (quant != null) {
				return quant.getPercentualVendas();
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	/**
	 * A null flag counts as false, so this is false until a validated search has run.
	 */
	public boolean exibeQuantidadeCompraVenda() {
		if (NullUtil.booleanNotNull(this.getConsultou())) {
			return true;
		}
		return false;
	}

	/**
	 * The key order item, grade, unit must match addItemMapa and mapeiaItensAdicionados for the
	 * duplicate check to work.
	 */
	private boolean containsKey(final ItemPromocaoTabelaPreco itemPromocao, final MultiKeyMap mapItensAdicionados) {
		return mapItensAdicionados.containsKey(itemPromocao.getItem(), itemPromocao.getGrade(),
				itemPromocao.getUnidade());
	}

	private void addItemMapa(final ItemPromocaoTabelaPreco itemPromocao, final MultiKeyMap mapItensAdicionados) {
		mapItensAdicionados.put(itemPromocao.getItem(), itemPromocao.getGrade(), itemPromocao.getUnidade(),
				itemPromocao);
	}

	private boolean maiorQueZero(final ItemPromocaoTabelaPreco itemPromocao) {
		return BigDecimalUtil.maiorQueZero(itemPromocao.getPrecoPromocional());
	}

	/**
	 * Builds an unsaved candidate with quantity zero. The item-level price always comes from the
	 * search row. The grade price comes from the relation only when the item uses grades, and
	 * otherwise stays zero. Each promotional price applies the same discount to its own reference
	 * price, and stays null when BigDecimalUtil.isNull reports that reference as null.
	 */
	private ItemPromocaoTabelaPreco criaItemPromocao(final DadosPesquisaTabelaPrecoPromocao dados,
			final RelacionamentoGrade grade, final BigDecimal percentualDesconto) {
		final ItemPromocaoTabelaPreco itemPromocao = new ItemPromocaoTabelaPreco();
		final Item it = PersistentUtil.deproxy(dados.getItem(), Item.class);
		itemPromocao.setItem(it);
		itemPromocao.setGrade(grade);
		itemPromocao.setUnidade(dados.getUnidade());
		itemPromocao.setPercentualDesconto(percentualDesconto);
		BigDecimal precoReferencia = BigDecimalUtil.ZERO;
		BigDecimal precoReferenciaGrade = BigDecimalUtil.ZERO;
		if (this.getItemBO().usaGrade(it)) {
			precoReferenciaGrade = BigDecimalUtil.currency(grade.getPreco());
		}
		precoReferencia = BigDecimalUtil.currency(dados.getPreco());
		itemPromocao.setPrecoTabelaReferencia(BigDecimalUtil.currency(precoReferencia));
		itemPromocao.setPrecoReferenciaGrade(precoReferenciaGrade);
		itemPromocao.setQuantidade(BigDecimalUtil.ZERO);
		BigDecimal precoPromocional = null;
		BigDecimal precoPromocionalGrade = null;
		if (!BigDecimalUtil.isNull(precoReferencia)) {
			precoPromocional = BigDecimalUtil.discountPercent(precoReferencia, percentualDesconto);
		}
		if (!BigDecimalUtil.isNull(precoReferenciaGrade)) {
			precoPromocionalGrade = BigDecimalUtil.discountPercent(precoReferenciaGrade, percentualDesconto);
		}
		itemPromocao.setPrecoPromocional(precoPromocional);
		itemPromocao.setPrecoPromocionalGrade(precoPromocionalGrade);
		return itemPromocao;
	}

	@SuppressWarnings("unchecked")
	private MultiKeyMap mapeiaItensAdicionados() {
		final MultiKeyMap itensAdicionados = new MultiKeyMap();
		// The double cast treats the detail list's contents as ItemPromocaoTabelaPreco.
		for (final ItemPromocaoTabelaPreco item : (Collection<ItemPromocaoTabelaPreco>) this
				.getMestreDetalheHelper().getItens()) {
			itensAdicionados.put(item.getItem(), item.getGrade(), item.getUnidade(), item);
		}
		return itensAdicionados;
	}

	@Override
	public String reiniciaConsulta() {
		final ItensTabelaPrecoPromocaoFilter filtro = this.getFiltro();
		filtro.setColecao(null);
		filtro.setFabricante(null);
		filtro.setFamilia(null);
		filtro.setFornecedor(null);
		filtro.setGrupo(null);
		filtro.setMarca(null);
		filtro.setPercentualDesconto(null);
		filtro.setSubGrupo(null);
		filtro.setTabelaReferencia(null);
		this.setFiltro(filtro);
		return null;
	}

	public Boolean getConsultou() {
		return this.consultou;
	}

	public void setConsultou(final Boolean consultou) {
		this.consultou = consultou;
	}

	/**
	 * Like the other dependency getters, this one throws ConfigurationException when its field is
	 * unset instead of returning null.
	 */
	public ItemTabelaPrecoPromocaoMestreDetalhe getMestreDetalheHelper() {
		if (this.mestreDetalheHelper == null) {
			throw new ConfigurationException("Helper de mestreDetalhe não configurado.");
		}
		return this.mestreDetalheHelper;
	}

	public void setMestreDetalheHelper(final ItemTabelaPrecoPromocaoMestreDetalhe mestreDetalheHelper) {
		this.mestreDetalheHelper = mestreDetalheHelper;
	}

	public ItensTabelaPrecoPromocaoFilter getFiltro() {
		if (this.filtro == null) {
			throw new ConfigurationException("Filtro não configurado.");
		}
		return this.filtro;
	}

	public void setFiltro(final ItensTabelaPrecoPromocaoFilter filtro) {
		this.filtro = filtro;
	}

	public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
		if (this.tabelaPrecoBO == null) {
			throw new ConfigurationException("BO de tabela de preço não configurado");
		}
		return this.tabelaPrecoBO;
	}

	public void setTabelaPrecoBO(final TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
		this.tabelaPrecoBO = tabelaPrecoBO;
	}

	public MessageService getMessageService() {
		if (this.messageService == null) {
			throw new ConfigurationException("Serviço de mensagens não configurado.");
		}
		return this.messageService;
	}

	public void setMessageService(final MessageService messageService) {
		this.messageService = messageService;
	}

	public ItemBO<Item> getItemBO() {
		if (this.itemBO == null) {
			throw new ConfigurationException("BO de item não configurado");
		}
		return this.itemBO;
	}

	public void setItemBO(final ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	/**
	 * Created on first access, so callers of this getter never get null.
	 */
	public HashMap<Long, QuantCompradaVendidaItemPromocao> getMapaQuantCompVend() {
		if (this.mapaQuantCompVend == null) {
			this.mapaQuantCompVend = new HashMap<Long, QuantCompradaVendidaItemPromocao>();
		}
		return this.mapaQuantCompVend;
	}

	public void setMapaQuantCompVend(final HashMap<Long, QuantCompradaVendidaItemPromocao> mapaQuantCompVend) {
		this.mapaQuantCompVend = mapaQuantCompVend;
	}
}
