/*
 * Backs a form for assembling a delivery load (MontagemCarga) by moving rows from a search of
 * delivery order items into the load's item set. Two collections carry the state: itens holds the
 * load's items, and dadosFiltrados holds search rows not yet added. processaParaExibicao resets
 * the filter period to today, searches, and loads the pojo's items. executaPesquisa and
 * incluirItens then move rows between the two collections. processaParaGravacao checks that no
 * left-out row shares an order and delivery date with an included item before writing itens to the
 * pojo. Collaborators are injected by setters, and their getters throw ConfigurationException when
 * one is absent.
 */
package com.ats.entregavisao.view.helper.impl;

import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.entrega.model.bo.PedidoEntregaBO;
import com.ats.entregapojo.model.pojo.ItemAdicionaisMontagem;
import com.ats.entregapojo.model.pojo.MontagemCarga;
import com.ats.entregapojo.model.pojo.MontagemCargaItem;
import com.ats.entregapojo.model.pojo.PedidoEntrega;
import com.ats.entregapojo.model.pojo.PedidoEntregaItem;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaPedidoEntregaItem;
import com.ats.entregapojo.model.pojo.filtro.MontagemCargaPedidoEntregaItemFilter;
import com.ats.entregavisao.view.helper.ItemAdicionaisMontagemMestreDetalheHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Form helper for a MontagemCarga pojo edited through a StandardDialogoManutencaoBean; it also
 * exposes limpar for the form's clear action through LimpavelHelper.
 */
@SuppressWarnings("unchecked")
public class MontagemCargaFormHelperImpl<Pojo extends MontagemCarga, Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>> extends AbstractFormHelper<Bean, Pojo>
	implements LimpavelHelper {

	private ConfiguracaoTabelaFacade fachadaConfiguracao;
	private TabelaOrdenavelHelper<MontagemCargaItem> tabelaOrdenavelItemHelper;
	private TabelaOrdenavelHelper<MontagemCargaPedidoEntregaItem> tabelaOrdenavelItemPedidoEntregaHelper;
	private PedidoEntregaBO<PedidoEntrega> pedidoEntregaBO;
	private MessageService messageService;
	private ClienteBO<Cliente> clienteBO;
	private AcessoService<Permissao> acessoService;
	/**
	 * Items already in the load; a Set, so adding and removing rely on MontagemCargaItem equality.
	 */
	private Set<MontagemCargaItem> itens;
	/**
	 * Search rows still available to add; rows leave this list when they are included or when a
	 * new search finds them already in itens.
	 */
	private List<MontagemCargaPedidoEntregaItem> dadosFiltrados;
	private MontagemCargaPedidoEntregaItemFilter filtroPedidoEntrega;
	/**
	 * Row picked in the items table, consumed by excluirItem.
	 */
	private MontagemCargaItem itemSelecionado;
	/**
	 * Nested helper for the load's additional items; every lifecycle call here is forwarded to it.
	 */
	private ItemAdicionaisMontagemMestreDetalheHelper<Bean, MontagemCarga, ItemAdicionaisMontagem> dadosAdicionaisMontagemHelper;

	@Override
	public void processaParaExibicao() {
		// The filter must exist with today's period before the search runs, so this order matters.
		inicializaFiltro();
		executaPesquisaInicial();

		// The pojo's items replace itens only when present; an empty or null list leaves the
		// current set as it is.
		if (!NullUtil.isEmpty(getPojo().getItens())) {
			this.setItens(getPojo().getItens());
		}

		getDadosAdicionaisMontagemHelper().processaParaExibicao();
	}

	private void executaPesquisaInicial() {
		// A zero order code is cleared first so it does not reach the query as a filter value.
		verificaCodigoFiltroPedido();

		final List<MontagemCargaPedidoEntregaItem> dados = buscaDadosPedidoEntregaParaMontagem(getFiltroPedidoEntrega());
		// An empty result leaves the previous dadosFiltrados untouched instead of clearing it.
		if (!NullUtil.isEmpty(dados)) {
			this.setDadosFiltrados(dados);
		}
	}

	protected void inicializaFiltro() {
		if (this.filtroPedidoEntrega == null) {
			this.filtroPedidoEntrega = new MontagemCargaPedidoEntregaItemFilter();
		}

		// The period is reset to today on every display, while the other filter fields keep their
		// values.
		this.filtroPedidoEntrega.setPeriodo(PeriodoUtil.hoje());
	}

	@Override
	public void processaParaGravacao() {
		try {
			// Groups the remaining search rows by delivery date into sets of order codes. Keys are
			// Date objects, so a match needs equal millisecond values, not just the same calendar
			// day.
			final Map<Date, Set<Integer>> mapPedidosPorData = new HashMap<Date, Set<Integer>>();

			for (final MontagemCargaPedidoEntregaItem itemFiltrado : NullUtil.listNotNull(getDadosFiltrados())) {
				if (!mapPedidosPorData.containsKey(itemFiltrado.getDataEntrega())) {
					final Set<Integer> pedidos = new HashSet<Integer>();
					pedidos.add(itemFiltrado.getCodigoPedido());

					mapPedidosPorData.put(itemFiltrado.getDataEntrega(), pedidos);
				} else {
					mapPedidosPorData.get(itemFiltrado.getDataEntrega()).add(itemFiltrado.getCodigoPedido());
				}
			}

			// Rejects a save that splits an order. Example: the rows still contain order 10 due on
			// date D, and itens holds an item of order 10 with previsão D; the lookup finds 10
			// under D and throws. The pojo's items are then not overwritten.
			if (!NullUtil.isEmpty(getItens())) {
				for (final MontagemCargaItem item : getItens()) {
					if (mapPedidosPorData.containsKey(item.getPedidoEntregaItem().getDataPrevisao())) {
						if (mapPedidosPorData.get(item.getPedidoEntregaItem().getDataPrevisao()).contains(item.getPedidoEntregaItem().getPedidoEntrega().getPedido().getCodigoPedido())) {
							throw new ValidationException("Existem itens deste pedido com a mesma previsão de entrega que não foram relacionados à carga, " +
									"inclua estes itens para prosseguir.");
						}
					}
				}

				// Only reached when the check passes; the additional-items helper is processed in
				// both branches.
				getPojo().setItens(getItens());
				getDadosAdicionaisMontagemHelper().processaParaGravacao();
			} else {
				getDadosAdicionaisMontagemHelper().processaParaGravacao();
			}
		} catch (final Exception e) {
			getMessageService().exception(e);
		}
	}

	public void limpar() {
		// Unlike limpa, this also empties the additional-items list and runs a new search with the
		// current filter. The period is not reset here.
		getDadosAdicionaisMontagemHelper().setItens(new ArrayList<ItemAdicionaisMontagem>());
		limpa();
		executaPesquisaInicial();
	}

	@Override
	public void limpa() {
		this.setItens(new HashSet<MontagemCargaItem>());
		this.setDadosFiltrados(new ArrayList<MontagemCargaPedidoEntregaItem>());
		getDadosAdicionaisMontagemHelper().limpa();
	}

	/**
	 * Returns null, which in a JSF action keeps the user on the same view.
	 */
	public String executaPesquisa() {
		try {
			// Validation runs before the zero-code cleanup and the query, so an invalid period
			// stops the search.
			validaFiltro();
			verificaCodigoFiltroPedido();

			final List<MontagemCargaPedidoEntregaItem> dados = buscaDadosPedidoEntregaParaMontagem(getFiltroPedidoEntrega());
			if (!NullUtil.isEmpty(dados)) {
				this.verificaItemNaMontagemEAdiciona(dados);
			} else {
				// When nothing is found, the existing result list is kept and only an info message
				// is shown.
				getMessageService().info("Não há resultados para os filtros informados.");
			}
		} catch (final Exception e) {
			getMessageService().exception(e);
		}
		return null;
	}

	private List<MontagemCargaPedidoEntregaItem> buscaDadosPedidoEntregaParaMontagem(MontagemCargaPedidoEntregaItemFilter filtro) {
		// The branch from the access service overwrites any filial already set on the filter
		// before each query.
		preencheFilial(filtro);
		return NullUtil.listNotNull(getPedidoEntregaBO().buscaPedidoEntregaParaMontagemCarga(filtro));
	}

	private void verificaItemNaMontagemEAdiciona(List<MontagemCargaPedidoEntregaItem> dados) {
		if (NullUtil.isEmpty(dados)) {
			return;
		}

		// Finds the result rows whose order item id matches an item already in the load, so those
		// rows are not offered again.
		final List<MontagemCargaPedidoEntregaItem> itensJaAdicinados = this.dadosAdicionadoItens(dados);
		final List<MontagemCargaPedidoEntregaItem> dadosFinal = this.removeDadosItensAdicionados(dados, itensJaAdicinados);

		this.setDadosFiltrados(dadosFinal);
	}

	private List<MontagemCargaPedidoEntregaItem> removeDadosItensAdicionados(List<MontagemCargaPedidoEntregaItem> dados, List<MontagemCargaPedidoEntregaItem> itensJaAdicinados) {
		if (NullUtil.isEmpty(itensJaAdicinados)) {
			return dados;
		}

		// Mutates the list passed in, matching rows with List.removeAll and therefore the rows'
		// equals.
		dados.removeAll(itensJaAdicinados);

		return dados;
	}

	private List<MontagemCargaPedidoEntregaItem> dadosAdicionadoItens(List<MontagemCargaPedidoEntregaItem> dados) {
		final List<MontagemCargaPedidoEntregaItem> retorno = new ArrayList<MontagemCargaPedidoEntregaItem>();
		// Items without a PedidoEntregaItem are skipped because they have no id to match against.
		for (final MontagemCargaItem itemCarga : NullUtil.setNotNull(getItens())) {
			if (itemCarga.getPedidoEntregaItem() != null) {
				final MontagemCargaPedidoEntregaItem itemInserido = getItemInseridoMontagemCarga(itemCarga.getPedidoEntregaItem().getId(), dados);
				if (itemInserido != null) {
					retorno.add(itemInserido);
				}
			}
		}

		return retorno;
	}

	/**
	 * Linear search returning the first row whose order item id equals id, or null. Rows with a
	 * null id never match.
	 */
	private MontagemCargaPedidoEntregaItem getItemInseridoMontagemCarga(Long id, List<MontagemCargaPedidoEntregaItem> dados) {
		for (final MontagemCargaPedidoEntregaItem dado : NullUtil.listNotNull(dados)) {
			if (dado.getIdPedidoEntregaItem() != null) {
				if (dado.getIdPedidoEntregaItem().equals(id)) {
					return dado;
				}
			}
		}

		return null;
	}

	public String incluirItens() {
		try {
			final List<MontagemCargaPedidoEntregaItem> dadosSelecionados = getDadosSelecionados();
			// The error message is shown, but the call below still runs; the overload returns at
			// once on an empty list, so nothing else happens.
			if (NullUtil.isEmpty(dadosSelecionados)) {
				getMessageService().error("Nenhum item foi selecionado para incluir na montagem de carga.");
			}

			incluirItens(dadosSelecionados);
		} catch (final Exception e) {
			getMessageService().exception(e);
		}

		return null;
	}

	/**
	 * Each selected row becomes a new MontagemCargaItem. The client and order item are reloaded by
	 * id through the BOs, and the quantity is copied from the row. The row is then removed from
	 * the search results so it cannot be added twice from the same list.
	 */
	protected void incluirItens(final List<MontagemCargaPedidoEntregaItem> dadosSelecionados) {
		if (NullUtil.isEmpty(dadosSelecionados)) {
			return;
		}

		if (this.getItens() == null) {
			this.setItens(new HashSet<MontagemCargaItem>());
		}

		for (final MontagemCargaPedidoEntregaItem dadoSelecionado : dadosSelecionados) {
			final MontagemCargaItem itemCarga = new MontagemCargaItem();
			// The client BO's result is cast through Object to Cliente.
			itemCarga.setCliente((Cliente) (Object) getClienteBO().buscaPeloId(dadoSelecionado.getIdCliente()));
			itemCarga.setPedidoEntregaItem(getPedidoEntregaBO().buscaPedidoEntregaItemPeloId(dadoSelecionado.getIdPedidoEntregaItem()));
			itemCarga.setQuantidade(dadoSelecionado.getQuantidade());

			this.getItens().add(itemCarga);

			removeDadoConsultado(dadoSelecionado);
		}
	}

	private void removeDadoConsultado(MontagemCargaPedidoEntregaItem dadoSelecionado) {
		// Removal matches by the row's equals; the contains check makes a missing row a no-op.
		if (this.getDadosFiltrados().contains(dadoSelecionado)) {
			this.getDadosFiltrados().remove(dadoSelecionado);
		}
	}

	private List<MontagemCargaPedidoEntregaItem> getDadosSelecionados() {
		final List<MontagemCargaPedidoEntregaItem> retorno = new ArrayList<MontagemCargaPedidoEntregaItem>();
		for (final MontagemCargaPedidoEntregaItem dado : NullUtil.listNotNull(getDadosFiltrados())) {
			// A null selection flag counts as not selected.
			if (NullUtil.booleanNotNull(dado.getSelecionado())) {
				retorno.add(dado);
			}
		}

		return retorno;
	}

	/**
	 * Null-safe lookup of the order code through the item, its delivery order and the order; any
	 * missing link gives null.
	 */
	public Integer retornaCodigoPedido(PedidoEntregaItem itemPedido) {
		if (itemPedido == null) {
			return null;
		}

		if (itemPedido.getPedidoEntrega() != null && itemPedido.getPedidoEntrega().getPedido() != null) {
			return itemPedido.getPedidoEntrega().getPedido().getCodigoPedido();
		} else {
			return null;
		}
	}

	private void verificaCodigoFiltroPedido() {
		// Both null and 0 end up as null, so "no code" has a single representation in the filter.
		if (NullUtil.integerNotNull(getFiltroPedidoEntrega().getCodigoPedido()) == 0) {
			getFiltroPedidoEntrega().setCodigoPedido(null);
		}
	}

	private void validaFiltro() {
		// The argument validaPeriodo() is only evaluated after the first valida() call returns,
		// because the chain runs left to right.
		new ValidationDSL().verdadeiro("Filtro não foi informado.", this.getFiltroPedidoEntrega() != null).valida()
		.verdadeiro("Período inicial maior que o perído final.", validaPeriodo()).valida();
	}

	/**
	 * A null period, or a period missing either date, passes. Only a start strictly after the end
	 * fails; equal dates pass.
	 */
	private Boolean validaPeriodo() {
		if (this.getFiltroPedidoEntrega().getPeriodo() == null) {
			return true;
		}

		if (this.getFiltroPedidoEntrega().getPeriodo().getDataInicio() != null &&
			this.getFiltroPedidoEntrega().getPeriodo().getDataFinal() != null) {

			if (this.getFiltroPedidoEntrega().getPeriodo().getDataInicio().after(this.getFiltroPedidoEntrega().getPeriodo().getDataFinal())) {
				return false;
			}
		}

		return true;
	}

	public Boolean getIncluirEnabled() {
		// The include action is enabled only while there are search rows to choose from.
		return !NullUtil.isEmpty(this.getDadosFiltrados());
	}

	public Boolean getLimparEnabled() {
		// stringNotNull turns a null mode into a string before the compare, so only the exact mode
		// "alteracao" disables clearing.
		return !NullUtil.stringNotNull(getBean().getModo()).equals("alteracao");
	}

	public String excluirItem() {
		try {
			if (getItemSelecionado() == null) {
				// The exception is caught below and reported as a message; the item set is
				// unchanged.
				throw new InvalidParameterException("Nada selecionado para exclusão");
			}

			this.getItens().remove(getItemSelecionado());
		} catch (final Exception e) {
			getMessageService().exception(e);
		}

		return null;
	}

	private void preencheFilial(MontagemCargaPedidoEntregaItemFilter filtro) {
		filtro.setFilial(getAcessoService().getFilial());
	}

	public TabelaOrdenavelHelper<MontagemCargaItem> getTabelaOrdenavelItemHelper() {
		if (tabelaOrdenavelItemHelper == null) {
			// Both table helpers use the same view name suffix and are built lazily once. The
			// configuration facade is read at build time, so a table helper requested before
			// setFachadaConfiguracao throws.
			final String nomeView = getBean().getNomeView() + "-nota";
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();

			this.tabelaOrdenavelItemHelper = new AbstractTabelaOrdenavelHelper<MontagemCargaItem>() {

				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {

				}

				@Override
				protected List<MontagemCargaItem> getListaDados() {
					// Copies the set into a new list on each call, so the table sees a snapshot in
					// the set's iteration order.
					return new ArrayList<MontagemCargaItem>(getItens());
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
				public int getDefaultMaximoLinhas() {
					// Tables show three rows by default.
					return 3;
				}
			};
		}

		return tabelaOrdenavelItemHelper;

	}

	public TabelaOrdenavelHelper<MontagemCargaPedidoEntregaItem> getTabelaOrdenavelItemPedidoEntregaHelper() {
		if (tabelaOrdenavelItemPedidoEntregaHelper == null) {
			final String nomeView = getBean().getNomeView() + "-nota";
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();

			this.tabelaOrdenavelItemPedidoEntregaHelper = new AbstractTabelaOrdenavelHelper<MontagemCargaPedidoEntregaItem>() {

				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {

				}

				@Override
				protected List<MontagemCargaPedidoEntregaItem> getListaDados() {
					// Returns the live result list, so inclusions and exclusions show up in the
					// table without rebuilding it.
					return getDadosFiltrados();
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
				public int getDefaultMaximoLinhas() {
					return 3;
				}
			};
		}

		return tabelaOrdenavelItemPedidoEntregaHelper;

	}

	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		if (this.fachadaConfiguracao == null) {
			throw new ConfigurationException("Fachada de configuração não informada.");
		}
		return this.fachadaConfiguracao;
	}

	public void setFachadaConfiguracao(final ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}

	public void setTabelaOrdenavelItemHelper(TabelaOrdenavelHelper<MontagemCargaItem> tabelaOrdenavelItemHelper) {
		this.tabelaOrdenavelItemHelper = tabelaOrdenavelItemHelper;
	}

	public void setTabelaOrdenavelItemPedidoEntregaHelper(TabelaOrdenavelHelper<MontagemCargaPedidoEntregaItem> tabelaOrdenavelItemPedidoEntregaHelper) {
		this.tabelaOrdenavelItemPedidoEntregaHelper = tabelaOrdenavelItemPedidoEntregaHelper;
	}

	public Set<MontagemCargaItem> getItens() {
		// Lazily creates the set, so callers never get null.
		if (this.itens == null) {
			this.itens = new HashSet<MontagemCargaItem>();
		}
		return itens;
	}

	public void setItens(Set<MontagemCargaItem> itens) {
		this.itens = itens;
	}

	public List<MontagemCargaPedidoEntregaItem> getDadosFiltrados() {
		// Lazily creates the list, so callers never get null.
		if (this.dadosFiltrados == null) {
			this.dadosFiltrados = new ArrayList<MontagemCargaPedidoEntregaItem>();
		}
		return dadosFiltrados;
	}

	public void setDadosFiltrados(List<MontagemCargaPedidoEntregaItem> dadosFiltrados) {
		this.dadosFiltrados = dadosFiltrados;
	}

	public MontagemCargaPedidoEntregaItemFilter getFiltroPedidoEntrega() {
		// The filter is created on demand, so validaFiltro's null check cannot fail through this
		// getter.
		if (this.filtroPedidoEntrega == null) {
			this.filtroPedidoEntrega = new MontagemCargaPedidoEntregaItemFilter();
		}
		return filtroPedidoEntrega;
	}

	public void setFiltroPedidoEntrega(MontagemCargaPedidoEntregaItemFilter filtroPedidoEntrega) {
		this.filtroPedidoEntrega = filtroPedidoEntrega;
	}

	public PedidoEntregaBO<PedidoEntrega> getPedidoEntregaBO() {
		if (pedidoEntregaBO == null) {
			throw new ConfigurationException("Bo de pedidoEntrega não informado.");
		}
		return pedidoEntregaBO;
	}

	public void setPedidoEntregaBO(PedidoEntregaBO<PedidoEntrega> pedidoEntregaBO) {
		this.pedidoEntregaBO = pedidoEntregaBO;
	}

	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("MessageService não informado.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public ClienteBO<Cliente> getClienteBO() {
		if (clienteBO == null) {
			throw new ConfigurationException("BO de Cliente não informado.");
		}
		return clienteBO;
	}

	public void setClienteBO(ClienteBO<Cliente> clienteBO) {
		this.clienteBO = clienteBO;
	}

	public ItemAdicionaisMontagemMestreDetalheHelper<Bean, MontagemCarga, ItemAdicionaisMontagem> getDadosAdicionaisMontagemHelper() {
		if (dadosAdicionaisMontagemHelper == null) {
			throw new ConfigurationException("Helper de mestre detalhe de itens adicionais não informado.");
		}

		// The nested helper's bean is refreshed on every access so it always works on the current
		// bean.
		this.dadosAdicionaisMontagemHelper.setBean(this.getBean());
		return dadosAdicionaisMontagemHelper;
	}

	public void setDadosAdicionaisMontagemHelper(ItemAdicionaisMontagemMestreDetalheHelper<Bean, MontagemCarga, ItemAdicionaisMontagem> dadosAdicionaisMontagemHelper) {
		this.dadosAdicionaisMontagemHelper = dadosAdicionaisMontagemHelper;
	}

	public MontagemCargaItem getItemSelecionado() {
		return itemSelecionado;
	}

	public void setItemSelecionado(MontagemCargaItem itemSelecionado) {
		this.itemSelecionado = itemSelecionado;
	}

	public AcessoService<Permissao> getAcessoService() {
		// Required by every search, because preencheFilial reads the current branch from it.
		if (this.acessoService == null) {
			throw new ConfigurationException("Acesso service não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
