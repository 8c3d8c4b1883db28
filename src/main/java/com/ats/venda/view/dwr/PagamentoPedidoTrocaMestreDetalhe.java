/*
 * Handles items returned in a trade (troca) that are used as payment on a sale. populaObjeto
 * rejects the operation when the configuration forbids trades. It fills the item from the code,
 * grade and unit fields and loads the original sale when a number was typed. That sale, kept in
 * pedidoTroca, drives valida, which limits the trade price to the price actually sold or requires
 * the configuration to allow trades without a sale. Stricter rules are left to the trade
 * validation service. Each grid response also returns the traded total.
 */
package com.ats.venda.view.dwr;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.dwr.GenericAtsMestreDetalhe;
import com.ats.venda.model.bo.PedidoItemBO;
import com.ats.venda.model.facade.PedidoTrocaFacade;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.validation.PagamentoPedidoTrocaValidationService;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Mestre-detalhe para pedido de troca, na tela de venda.
 */
public class PagamentoPedidoTrocaMestreDetalhe<Pojo extends ItemTrocado, Validacao extends ValidationService<Pojo>> extends GenericAtsMestreDetalhe<Pojo, Validacao> {

	private static final Logger logger = Logger.getLogger(PagamentoPedidoTrocaMestreDetalhe.class);

	private PedidoTrocaFacade facade;
	private PagamentoPedidoTrocaValidationService<PagamentoPedidoTroca> pagamentoPedidoTrocaValidationService;
	private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
	private PedidoItemBO<PedidoItem> pedidoItemBO;
	private Pedido pedidoTroca;

	/**
	 * @see com.ats.framework.view.dwr.GenericAtsMestreDetalhe#populaObjeto()
	 */
	@Override
	public void populaObjeto() {
		// Checked before any form value is read, so a forbidden trade never touches the pojo.
		if (!pedidoConfiguration.getFinanceiro().getPermiteTroca()) {
			throw new ValidationException(
			"Par\u00E2metro venda configurado para n\u00E3o permitir troca, verifique os par\u00E2metros de venda e tente novamente.");
		}

		// Read straight from the raw form map; these keys are not pojo properties that the base
		// population fills.
		String numeroVenda = getCamposValores().get("numeroVenda");
		String codigoItem = getCamposValores().get("itemTroca");
		String grade = getCamposValores().get("gradeLookup");
		String unidade = getCamposValores().get("unidadeItem");

		super.populaObjeto();

		// The facade resolves the item from code, grade and unit into the pojo already filled by
		// the base class.
		getFacade().preencheItem(getPojo(), codigoItem, grade, unidade);

		// An empty sale number clears pedidoTroca; a non-numeric one makes parseInt throw
		// NumberFormatException.
		setPedidoTroca(NullUtil.isEmpty(numeroVenda) ? null : getFacade().buscaPedido(Integer.valueOf(Integer.parseInt(numeroVenda))));
	}

	public Boolean verificaCampoQtde(){
		return getPedidoConfiguration().getProdutoEstoque().getDesabilitaCampoQuantidade();
	}

	public Pedido buscaPedido(Integer numPedido) {

		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em buscaPedido(").append(numPedido).append(")").toString());
		}

		Pedido pedido = getFacade().buscaPedido(numPedido);

		return pedido;

	}

	@Override
	protected Map<String, Object> getRetornosAdicionais() {
		Map<String, Object> retorno = super.getRetornosAdicionais();
		// "totalTrocado" is added to each response and recomputed by the facade over the whole
		// detail collection, not just the current item.
		retorno.put("totalTrocado", calculaTotalTrocado());
		return retorno;
	}

	protected Double calculaTotalTrocado() {
		Double total = getFacade().totalTroca(getColecao());

		return total;
	}

	@Override
	protected boolean valida(ListaMensagens msg) {
		// Base validation runs first; if it fails, the price and sale checks are skipped.
		if (!super.valida(msg)) {
			return false;
		}

		// Verificar preço.
		if (getPedidoTroca() != null) {
			// The loop does not stop early; one sold item with the same code and a price not below
			// the trade price (tolerance 0.005) is enough to accept.
			boolean temItemComPrecoEquivalente = false;

			for (PedidoItem itemTroca : getPedidoTroca().getItens()) {
				if (getPojo().getItem().getCodigo().equals(itemTroca.getItem().getCodigo()) && NumberUtil.menorIgual(getPojo().getPreco(), itemTroca.getPreco(), 0.005)) {
					temItemComPrecoEquivalente = true;
				}
			}

			if (!temItemComPrecoEquivalente) {
				msg.adicionarErro("O valor unit\u00E1rio de troca informado \u00E9 maior que o valor unit\u00E1rio da venda realizada.");
			}
		} else {
			// Without a referenced sale, an error is added unless the configuration allows a trade
			// without a sale.
			if (!NullUtil.booleanNotNull(getPedidoConfiguration().getFinanceiro().getPermiteTrocaSemPedido())) {
				msg.adicionarErro("\u00C9 necess\u00E1rio informar o c\u00F3digo do pedido referente ao item a ser trocado.");
			}
		}

		// Chama validacao forte da troca.
		return getPagamentoPedidoTrocaValidationService().validaPedidoTrocado(getPedidoTroca(), CollectionUtil.listOf(new ItemTrocado[]{getPojo()}), msg);
	}

	public Double buscaPrecoItemVenda(Integer numeroVenda, String codigoItem) {
		// Returns 0.0 without querying when the sale number is not positive or the item code is
		// empty.
		if (NullUtil.integerNotNull(numeroVenda) > 0 && !NullUtil.stringNotNull(codigoItem).isEmpty()) {
			return getPedidoItemBO().buscaPrecoItemVenda(numeroVenda, codigoItem);
		}
		return 0.0;
	}

	public Pedido getPedidoTroca() {
		return pedidoTroca;
	}

	public void setPedidoTroca(Pedido pedidoTroca) {
		this.pedidoTroca = pedidoTroca;
	}

	public PedidoTrocaFacade getFacade() {
		// Like the other getters here, it throws ConfigurationException when the dependency was
		// not injected instead of returning null.
		if (facade == null) {
			throw new ConfigurationException("Fachada de pedido de troca n\u00E3o informada.");
		}

		return facade;
	}

	public void setFacade(PedidoTrocaFacade facade) {
		this.facade = facade;
	}

	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
		if (pedidoConfiguration == null) {
			throw new ConfigurationException("Servi\u00E7o de configura\u00E7\u00E3o de pedido n\u00E3o informado.");
		}
		return pedidoConfiguration;
	}

	public void setPedidoConfiguration(PedidoConfigurationService<PedidoConfiguration> configuration) {
		this.pedidoConfiguration = configuration;
	}

	public PedidoItemBO<PedidoItem> getPedidoItemBO() {
		if (pedidoItemBO == null) {
			throw new ConfigurationException("BO de PedidoItem n\u00E3o configurado.");
		}

		return pedidoItemBO;
	}

	public void setPedidoItemBO(PedidoItemBO<PedidoItem> pedidoItemBO) {
		this.pedidoItemBO = pedidoItemBO;
	}

	public PagamentoPedidoTrocaValidationService<PagamentoPedidoTroca> getPagamentoPedidoTrocaValidationService() {
		if (pagamentoPedidoTrocaValidationService == null) {
			throw new ConfigurationException("Servi\u00E7o de valida\u00E7\u00E3o do pagamento do pedido de troca n\u00E3o informado.");
		}

		return pagamentoPedidoTrocaValidationService;
	}

	public void setPagamentoPedidoTrocaValidationService(PagamentoPedidoTrocaValidationService<PagamentoPedidoTroca> pagamentoPedidoTrocaValidationService) {
		this.pagamentoPedidoTrocaValidationService = pagamentoPedidoTrocaValidationService;
	}
}
