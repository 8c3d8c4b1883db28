/*
 * Backs the exchange payment form of an order: it links the payment to an earlier sale by number,
 * prices the exchanged item and computes its total. The sale number is read lazily from the
 * payment's pedidoTroca and flagged as defined, so a number the user clears stays null. Before the
 * inherited save processing runs, preenchePedidoTroca turns that number back into a Pedido or
 * fails validation. Unit prices come from PagamentoPedidoTrocaHelper: the sale's price when a sale
 * number is known, otherwise the product price when configuration allows exchange without an
 * order.
 */
package com.ats.venda.view.bean.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.renderkit.html.util.StringSerializationUtils;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.facade.PedidoTrocaFacade;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.view.helper.PagamentoPedidoTrocaHelper;
import com.ats.venda.view.helper.impl.FormaPagamentoWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class PagamentoPedidoTrocaWrapperBean<Pojo extends FormaPagamentoWrapper, Forma extends PagamentoPedidoTroca> extends FormaPagamentoWrapperBean<Pojo, Forma> {

	private static final long serialVersionUID = 6229561682558706496L;
	private static final Logger logger = Logger.getLogger(PagamentoPedidoTrocaWrapperBean.class);
	private static final String PARAM_PESSOA = "codigoPessoa";

	private PedidoTrocaFacade facade;
	private SimpleLookupFacade<Pessoa> pessoaLookupFacade;

	/**
	 * numeroVendaDefinido separates a sale number never read from one that is null on purpose;
	 * without it a cleared field would be refilled from the payment's linked order on the next
	 * read.
	 */
	private Integer numeroVenda;
	private boolean numeroVendaDefinido;

	private Item item;
	private Pessoa pessoa;
	private String codigoItem;
	private Double vlrUnitario;
	private Integer quantidade;
	private Double valorTotal;
	private Unidade unidade;
	private PagamentoPedidoTrocaHelper pagamentoPedidoTrocaHelper;
	/** The traded items of the page's grid, serialized. */
	private String itensSerializados;
	
	private PedidoConfigurationService<PedidoConfiguration> pedidoConfigurationService;
	
	/**
	 * Getters e Setters
	 */
	public Integer getNumeroVenda() {

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em getNumeroVenda()");
		}

		if (!numeroVendaDefinido) {
			// Needs getPojo() to hold a wrapper whose forma is set; the first read copies the
			// linked order's code, or null when no order is linked.
			Pedido pedidoTroca = getForma().getPedidoTroca();
			numeroVenda = pedidoTroca != null ? pedidoTroca.getCodigoPedido() : null;
			numeroVendaDefinido = true;
		}

		return numeroVenda;
	}

	public void setNumeroVenda(Integer codigoPedido) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em setNumeroVenda(" + codigoPedido + ")");
		}
		// Marking it defined stops getNumeroVenda from consulting the linked order again, even
		// when codigoPedido is null.
		numeroVenda = codigoPedido;
		numeroVendaDefinido = true;

	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(String codigoItem) {
		this.codigoItem = codigoItem;
	}

	public Double getVlrUnitario() {

		// Only a null or zero price is looked up; a price typed in or fetched earlier is kept.
		// With sale 120 and an item code, the price comes from that sale's item. Without both, the
		// product price is used only if exchange without an order is allowed and an item is
		// chosen; otherwise the value is left unchanged.
		if (NullUtil.doubleNotNull(vlrUnitario) == 0) {
			if (getNumeroVenda() != null && !NullUtil.stringNotNull(getCodigoItem()).isEmpty()) {
				vlrUnitario = getPagamentoPedidoTrocaHelper().buscaPrecoItemVenda(getNumeroVenda(), getCodigoItem());
			} else if (
				NullUtil.booleanNotNull(getPedidoConfigurationService().getFinanceiro().getPermiteTrocaSemPedido()) 
				&& getItem() != null) {
				vlrUnitario = getPagamentoPedidoTrocaHelper().buscaPrecoVendaProduto(getItem());
			}
		}

		return vlrUnitario;
	}

	public void setVlrUnitario(Double vlrUnitario) {
		this.vlrUnitario = vlrUnitario;
	}

	public Integer getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Integer quantidade) {
		this.quantidade = quantidade;
	}

	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	/**
	 * Consulta fachada para obter o valor total da troca.
	 * 
	 * @return Retorna o valor total da troca.
	 **/
	public Double getTotalTroca() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em getTotalTroca()");
		}

		// The facade totals the payment's own item list on every call; nothing is cached.
		Double totalTroca = getFacade().totalTroca(getForma().getItens());

		return totalTroca;
	}

	/**
	 * The traded items as the page's grid keeps them (PagamentoPedidoTrocaMestreDetalhe): serialized as text;
	 * those of the payment until the page sends others.
	 */
	public String getItensSerializados() {
		if (itensSerializados == null) {
			itensSerializados = StringSerializationUtils.objetoParaString(new ArrayList<ItemTrocado>(NullUtil.listNotNull(getForma().getItens())));
		}
		return itensSerializados;
	}

	public void setItensSerializados(String itensSerializados) {
		this.itensSerializados = itensSerializados;
	}

	/**
	 * The payment holds the traded items that the page's grid answered with, and is worth their total.
	 */
	@SuppressWarnings("unchecked")
	protected void preencheItens() {
		Collection<ItemTrocado> lidos = NullUtil.isEmpty(itensSerializados) ? null : (Collection<ItemTrocado>) StringSerializationUtils.stringParaObjeto(itensSerializados);
		List<ItemTrocado> itens = lidos == null ? new ArrayList<ItemTrocado>() : new ArrayList<ItemTrocado>(lidos);
		if (itens.isEmpty()) {
			throw new ValidationException("Informe pelo menos um item trocado.");
		}
		for (ItemTrocado itemTrocado : itens) {
			itemTrocado.setTroca(getForma());
		}
		getForma().setItens(itens);
		getForma().setValor(getTotalTroca());
	}

	/**
	 * Processa os objetos para gravar no banco de dados.
	 * 
	 * @see FormaPagamentoWrapperBean#processaParaGravacao()
	 **/
	@Override
	protected void processaParaGravacao() {

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em processaParaGravacao()");
		}

		// The order link is filled first so the inherited processing runs with the resolved
		// Pedido; an unknown sale number raises ValidationException before super is reached.
		preenchePedidoTroca();
		preencheItens();

		super.processaParaGravacao();
	}

	/**
	 * Preenche o pedido de troca.
	 */
	protected void preenchePedidoTroca() {

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em preenchePedidoTroca()");
		}

		Pedido pedidoTroca = null;
		
		// Only a positive number triggers the lookup; null, zero or negative leaves pedidoTroca
		// null, which also unlinks any order set before. E.g. 0 unlinks, 57 links order 57 or
		// fails when none is found.
		if (NullUtil.integerNotNull(getNumeroVenda()) > 0) {

			if (logger.isDebugEnabled()) {
				logger.debug("Entrando em preenchePedidoTroca()");
			}

			pedidoTroca = getFacade().buscaPedido(getNumeroVenda());

			if (pedidoTroca == null) {
				throw new ValidationException("N\u00e3o foi encontrado nenhum pedido com o n\u00famero "+ getNumeroVenda() + ". Verifique o c\u00f3digo digitado e tente novamente.");
			}

		}
		
		getForma().setPedidoTroca(pedidoTroca);

	}

	@Override
	protected void efetuaInicializacao() {
		// Resets the form state before the inherited initialization; numeroVendaDefinido set to
		// false makes the next getNumeroVenda reread the linked order.
		numeroVenda = null;
		numeroVendaDefinido = false;
		pessoa = null;
		codigoItem = "";
		itensSerializados = null;
		super.efetuaInicializacao();
	}
	
	/**
	 * Recupera a forma de pagamento vinculada ao bean.
	 * 
	 * @return Recupera a forma de pagamento vinculada ao bean.
	 **/
	protected Forma getForma() {
		// Casts the wrapper's forma to the payment type this bean handles; callers rely on the
		// wrapper holding an exchange payment.
		return (Forma) (getPojo()).getForma();
	}

	/**
	 * Getters e Setters
	 */
	public Pessoa getPessoa() {

		if (pessoa == null) {
			// Only a person that was found is cached; an empty parameter or failed lookup logs a
			// warning and returns null, so the next call tries again.
			String codigoPessoa = getParameterService().getParameter(PARAM_PESSOA);
			
			if (NullUtil.isEmpty(codigoPessoa)) {
				logger.warn("N\u00e3o foi informado o c\u00f3digo da pessoa. N\u00e3o ser\u00e1 poss\u00edvel realizar a troca.");
				return null;
			}
			
			pessoa = getPessoaLookupFacade().lookupPorChave(codigoPessoa);

			if (pessoa == null) {
				logger.warn("N\u00e3o foi encontrada nenhuma pessoa com o c\u00f3digo " + codigoPessoa + ". N\u00e3o ser\u00e1 poss\u00edvel utilizar realizar a troca.");
				return null;
			}
		}

		return pessoa;
	}

	/**
	 * Getters e Setters
	 */
	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
	
	/** 
	 * Calcula o valor total do item considerando quantidade e preco unit.
	 */
	public void calculaTotalItem() {
		// A quantity that NullUtil.integerNotNull does not report as positive counts as 1, and
		// reading the price may trigger its lookup. E.g. quantity 3 at 12.5 gives 37.5; quantity 0
		// at 12.5 gives 12.5.
		Integer quantidade = NullUtil.integerNotNull(getQuantidade()) > 0 ? getQuantidade() : 1;
		Double precoUnit = NullUtil.doubleNotNull(getVlrUnitario());

		setValorTotal((quantidade * precoUnit));
	}
	
	public Boolean verificaCampoQuantidade() {
		// The flag is returned straight from the stock configuration, without conversion.
		return getPedidoConfigurationService().getProdutoEstoque().getDesabilitaCampoQuantidade();
	}

	/**
	 * Busca o preço de venda do produto
	 **/
	public void buscaPrecoItemVenda() {
		// Unlike getVlrUnitario, this always overwrites the price and uses the selected item's own
		// code rather than codigoItem. The product price applies when exchange without an order is
		// allowed and the sale number is null or 0; otherwise the price is looked up in the sale.
		if (getItem() != null) {
			
			if (
				NullUtil.booleanNotNull(getPedidoConfigurationService().getFinanceiro().getPermiteTrocaSemPedido()) 
				&& 
				(getNumeroVenda() == null || getNumeroVenda() == 0) 
			) {
				setVlrUnitario(getPagamentoPedidoTrocaHelper().buscaPrecoVendaProduto(getItem()));
			} else {
				setVlrUnitario(getPagamentoPedidoTrocaHelper().buscaPrecoItemVenda(getNumeroVenda(), getItem().getCodigo()));
			}
		}
	}
	
	public Boolean desabilitaCampoVlrUnitario() {
		// The price field is disabled unless the financial configuration allows changing the
		// exchange item price.
		return !NullUtil.booleanNotNull(getPedidoConfigurationService().getFinanceiro().getPermiteAltVlrPrecoItemTroca());
	}

	/**
	 * Getters e Setters
	 */
	public PedidoTrocaFacade getFacade() {

		if (facade == null) {
			throw new ConfigurationException("Fachada de pedido de troca n\u00e3o informada.");
		}

		return facade;
	}

	/**
	 * Getters e Setters
	 */
	public void setFacade(PedidoTrocaFacade facade) {
		this.facade = facade;
	}

	public SimpleLookupFacade<Pessoa> getPessoaLookupFacade() {

		if (pessoaLookupFacade == null) {
			throw new ConfigurationException("Fachada de lookup de pessoa n\u00e3o informada.");
		}

		return pessoaLookupFacade;
	}

	/**
	 * Getters e Setters
	 */
	public void setPessoaLookupFacade(SimpleLookupFacade<Pessoa> pessoaLookupFacade) {
		this.pessoaLookupFacade = pessoaLookupFacade;
	}

	public PagamentoPedidoTrocaHelper getPagamentoPedidoTrocaHelper() {
		if (pagamentoPedidoTrocaHelper == null) {
			throw new ConfigurationException("PagamentoPedidoTrocaHelper n\u00e3o configurado.");
		}

		// The bean is injected into the helper on each access, before any price lookup made
		// through this getter.
		pagamentoPedidoTrocaHelper.injetaHelper(this);

		return pagamentoPedidoTrocaHelper;
	}

	/**
	 * Getters e Setters
	 */
	public void setPagamentoPedidoTrocaHelper(PagamentoPedidoTrocaHelper pagamentoPedidoTrocaHelper) {
		this.pagamentoPedidoTrocaHelper = pagamentoPedidoTrocaHelper;
	}
	
	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfigurationService() {
		if (pedidoConfigurationService == null) {
			throw new ConfigurationException("Servi\u00e7o de configura\u00e7\u00e3o de pedidos n\u00e3o informado.");
		}
		
		return pedidoConfigurationService;
	}
	
	public void setPedidoConfigurationService(PedidoConfigurationService<PedidoConfiguration> pedidoConfigurationService) {
		this.pedidoConfigurationService = pedidoConfigurationService;
	}
	
}
