/*
 * Drives the popup where an exchange payment is tied to an earlier sale. executarConsulta
 * validates the item and period filters and loads matching return documents for the branch given
 * by the access service, optionally limited to the payment's customer. The user picks one row into
 * pojoSelecionado, and confirmar loads that order, copies order number, item code and unit price
 * into the injected wrapper bean, then closes the popup. Closing clears the results, the customer
 * flag and the item, while period and selection stay. Price lookups for a sale or a product are
 * delegated to the item BOs.
 */
package com.ats.venda.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.bo.PedidoItemBO;
import com.ats.venda.model.facade.PedidoTrocaFacade;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.view.bean.impl.PagamentoPedidoTrocaWrapperBean;
import com.ats.venda.view.helper.PagamentoPedidoTrocaHelper;

import java.util.List;

public class PagamentoPedidoTrocaHelperImpl extends AbstractPopupHelper implements PagamentoPedidoTrocaHelper {

	private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO;
	private PedidoItemBO<PedidoItem> pedidoItemBO;
	private PedidoTrocaFacade facade;
	private AcessoService<Permissao> acessoService;
	private MessageService messageService;
	/**
	 * Results of the last query, shown in the popup and emptied in place when it closes.
	 */
	private List<DoctoPedidoDevolucao> pedidosTroca;
	/**
	 * Row chosen by the user; confirmar reads its order code and assumes it is set.
	 */
	private DoctoPedidoDevolucao pojoSelecionado;
	private PagamentoPedidoTrocaWrapperBean pagamentoPedidoTrocaWrapperBean;
	private ItemBO<Item> itemBO;
	/**
	 * Query period; created on first read as the current month.
	 */
	private Periodo periodo;
	private Item item;
	/**
	 * When true, the query is limited to the wrapper bean's customer.
	 */
	private Boolean pedidosReferenteAoCliente;
	
	@Override
	public String exibir() {
		return super.exibir();
	}
	
	@Override
	public String ocultar() {
		// State is cleared before hiding so reopening the popup does not show the previous query.
		limpa();
		return super.ocultar();
	}
	
	@Override
	public boolean isPopUpVisivel() {
		return super.isPopUpVisivel();
	}
	
	private void limpa() {
		NullUtil.listNotNull(getPedidosTroca()).clear();
		this.pedidosReferenteAoCliente = false;
		this.item = null;
	}
	
	/**
	 * Joga os atributos preenchidos na tela de busca para o wrapper que estava sendo utilizado na tela de
	 * pagamentos.
	 */
	public void confirmar() {
		PagamentoPedidoTroca pedidoTroca = new PagamentoPedidoTroca();
		// Loads the full order by the selected row's code; confirmar does no validation, so a
		// selected row and an item must already be set.
		pedidoTroca.setPedidoTroca(getFacade().buscaPedido(getPojoSelecionado().getCodigoPedido()));
		pedidoTroca.setItens(pedidoTroca.getItens());
		getPagamentoPedidoTrocaWrapperBean().setSubPojo(pedidoTroca);
		getPagamentoPedidoTrocaWrapperBean().setNumeroVenda(getPojoSelecionado().getCodigoPedido());
		getPagamentoPedidoTrocaWrapperBean().setCodigoItem(getItem().getCodigo());
		// Takes the price of the first line whose item code matches the chosen item; if none
		// matches, the wrapper's unit price is left as it was.
		for (PedidoItem pedItem : pedidoTroca.getPedidoTroca().getItens()) {
			if (pedItem.getItem().getCodigo().equals(getItem().getCodigo())) {
				getPagamentoPedidoTrocaWrapperBean().setVlrUnitario(pedItem.getPreco());
				break;
			}
		}
		// Closing after copying also clears the item used above.
		ocultar();
	}
	
	/**
	 * Realiza a busca de todos os doctoPedidoDevolucao do banco de dados de acordo com os filtros do pagamento
	 * efetuados na tela.
	 */
	public void executarConsulta() {
		try {
			valida();
			Pessoa cliente = new Pessoa();
			// With the flag off, an empty Pessoa is passed instead of the wrapper's customer.
			if (NullUtil.booleanNotNull(getPedidosReferenteAoCliente())) {
				cliente = getPagamentoPedidoTrocaWrapperBean().getPessoa();
			}
			List<DoctoPedidoDevolucao> dados = NullUtil.listNotNull(
					getDoctoPedidoDevolucaoBO().buscaPedidosPeloItem(getItem(), getAcessoService().getFilial(), cliente,
							getPeriodo().getDataInicio(), getPeriodo().getDataFinal()));
			// An empty result still replaces the list, so old rows disappear, and the user gets an
			// info message.
			if (dados.isEmpty()) {
				getMessageService().info("Não foram retornados dados para os filtros informados.");
			}
			setPedidosTroca(dados);
		} catch (ValidationException e) {
			// Errors are shown through the message service instead of propagating; validation
			// messages are listed, and anything else is reported as an exception.
			getMessageService().lista(e.getMensagens());
		} catch (Exception e) {
			getMessageService().exception(e);
		}
	}
	
	private void valida() {
		ListaMensagens msg = new ListaMensagens();
		if (getItem() == null) {
			msg.adicionarErro("O necessário preencher o campo Item para a consulta.");
		}
		// Only a start strictly after the end is rejected, so a one-day period with equal dates
		// passes; both errors are collected before being handled together.
		if (getPeriodo().getDataInicio().after(getPeriodo().getDataFinal())) {
			msg.adicionarErro("O período inicial não pode ser maior que o período final.");
		}
		ValidationUtil.trataMensagens(msg);
	}

	@Override
	public Double buscaPrecoItemVenda(Integer numeroVenda, String codigoItem) {
		return getPedidoItemBO().buscaPrecoItemVenda(numeroVenda, codigoItem);
	}

	/**
	 * Busca o preço de venda do produto cadastrado em tabela de preço.
	 */
	@Override
	public Double buscaPrecoVendaProduto(Item produto) {
		TabelaPrecoItem precoItem = getItemBO().getPrecoPadrao(produto);
		return precoItem.getPreco();
	}
	
	/*
	 * Getters e Setters
	 */
	
	public DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoBO() {
		// Each service getter throws ConfigurationException when its dependency was not injected,
		// so misconfiguration surfaces on first use.
		if (doctoPedidoDevolucaoBO == null) {
			throw new ConfigurationException("BO de DoctoPedidoDevolucao não configurado.");
		}
		return doctoPedidoDevolucaoBO;
	}
	
	public void setDoctoPedidoDevolucaoBO(DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO) {
		this.doctoPedidoDevolucaoBO = doctoPedidoDevolucaoBO;
	}

	public PedidoItemBO<PedidoItem> getPedidoItemBO() {
		if (pedidoItemBO == null) {
			throw new ConfigurationException("BO de PedidoItem não configurado.");
		}
		return pedidoItemBO;
	}

	public void setPedidoItemBO(PedidoItemBO<PedidoItem> pedidoItemBO) {
		this.pedidoItemBO = pedidoItemBO;
	}

	public PedidoTrocaFacade getFacade() {
		if (facade == null) {
			throw new ConfigurationException("Facade de pedido de troca não informada.");
		}
		return facade;
	}

	public void setFacade(PedidoTrocaFacade facade) {
		this.facade = facade;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Acesso service não informada.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public List<DoctoPedidoDevolucao> getPedidosTroca() {
		return pedidosTroca;
	}

	public void setPedidosTroca(List<DoctoPedidoDevolucao> pedidosTroca) {
		this.pedidosTroca = pedidosTroca;
	}

	public DoctoPedidoDevolucao getPojoSelecionado() {
		return pojoSelecionado;
	}

	public void setPojoSelecionado(DoctoPedidoDevolucao pojoSelecionado) {
		this.pojoSelecionado = pojoSelecionado;
	}

	public PagamentoPedidoTrocaWrapperBean getPagamentoPedidoTrocaWrapperBean() {
		if (pagamentoPedidoTrocaWrapperBean == null) {
			throw new ConfigurationException("PagamentoPedidoTrocaWrapperBean não configurado.");
		}
		return pagamentoPedidoTrocaWrapperBean;
	}

	public void setPagamentoPedidoTrocaWrapperBean(PagamentoPedidoTrocaWrapperBean pagamentoPedidoTrocaWrapperBean) {
		this.pagamentoPedidoTrocaWrapperBean = pagamentoPedidoTrocaWrapperBean;
	}

	@Override
	public void injetaHelper(PagamentoPedidoTrocaWrapperBean pagamentoPedidoTrocaWrapperBean) {
		setPagamentoPedidoTrocaWrapperBean(pagamentoPedidoTrocaWrapperBean);
	}
	
	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("O serviço de Mensagens não foi configurado corretamente");
		}
		return messageService;
	}
	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}
	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de item não foi configurado corretamente");
		}
		return itemBO;
	}
	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}
	public Periodo getPeriodo() {
		if (periodo == null) {
			// The default is filled from DateUtil's month start and end, so validation and the
			// query always have a period.
			periodo = new Periodo();
			periodo.setDataInicio(DateUtil.getInicioMes());
			periodo.setDataFinal(DateUtil.getFinalMes());
		}
		return periodo;
	}
	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}
	public Item getItem() {
		return item;
	}	
	public void setItem(Item item) {
		this.item = item;
	}	
	public Boolean getPedidosReferenteAoCliente() {
		return pedidosReferenteAoCliente;
	}	
	public void setPedidosReferenteAoCliente(Boolean pedidosReferenteAoCliente) {
		this.pedidosReferenteAoCliente = pedidosReferenteAoCliente;
	}

}
