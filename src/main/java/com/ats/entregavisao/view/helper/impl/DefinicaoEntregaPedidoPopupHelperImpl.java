/*
 * Popup helper for entering the delivery data of an order. The form work is handed to a
 * DefinicaoEntregaHelper, and the popup keeps the last PedidoEntrega that passed validation.
 * exibir(pedido) gives that helper the order and the stored PedidoEntrega before opening.
 * confirmar reads the edited PedidoEntrega back, runs the service validations, stores it and
 * closes. cancelar clears the helper and closes. Every collaborator getter throws
 * ConfigurationException when its dependency was never injected, so the setters must run before
 * any action is used.
 */
package com.ats.entregavisao.view.helper.impl;

import com.ats.entrega.model.service.DefinicaoEntregaService;
import com.ats.entregapojo.model.pojo.PedidoEntrega;
import com.ats.entregapojo.model.pojo.PedidoEntregaItem;
import com.ats.entregavisao.view.helper.DefinicaoEntregaHelper;
import com.ats.entregavisao.view.helper.DefinicaoEntregaPedidoPopupHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

import java.util.ArrayList;
import java.util.List;

public class DefinicaoEntregaPedidoPopupHelperImpl extends AbstractPopupHelper implements DefinicaoEntregaPedidoPopupHelper {

	private DefinicaoEntregaHelper<PedidoEntrega> definicaoEntregaHelper;
	private DefinicaoEntregaService definicaoEntregaService;
	private AcessoService<Permissao> acessoService;
	private MessageService messageService;
	private DialogoManutencaoBean bean;
	private PedidoEntrega pedidoEntrega;
	
	public DefinicaoEntregaPedidoPopupHelperImpl() {
		super();
	}

	@Override
	public String confirmar() {
		try {
			 // This local hides the field of the same name; the field is only overwritten further
			 // down, once both validations have returned.
			 PedidoEntrega pedidoEntrega = getDefinicaoEntregaHelper().retornaPedidoEntrega();
			 
			 // If any error is already recorded in the message service, nothing is validated or
			 // stored and the popup stays open with the earlier PedidoEntrega kept.
			 if (NullUtil.isEmpty(getMessageService().getErrors())) {
				// The items are copied into a new list, and a null item collection becomes an
				// empty list, so both validations always get a non-null list.
				List<PedidoEntregaItem> itens = new ArrayList<PedidoEntregaItem>(NullUtil.collectionNotNull(pedidoEntrega.getItens()));
				 getDefinicaoEntregaService().validaDataPrevisao(itens);
				 getDefinicaoEntregaService().validaEnderecoPessoa(itens);
				 
				 // This is reached only when neither validation threw; a throwing validation skips
				 // it and the popup stays open.
				 setPedidoEntrega(pedidoEntrega);
				 ocultar();
			 }
		} catch (Exception e) {
			 // Any exception, including a ConfigurationException from a missing collaborator, is
			 // reported through the message service instead of being thrown on. The null return
			 // keeps JSF on the current view.
			 getMessageService().exception(e);
		}
		return null;
	}
	
	@Override
	public String cancelar() {
		// Only the helper is cleared; the stored pedidoEntrega field is left as it was, so
		// retornaPedidoEntrega still returns the last confirmed value after a cancel.
		getDefinicaoEntregaHelper().limpa();
		
		return ocultar();
	}
	
	@Override
	public String exibir(DoctoPedidoDevolucao pedido) {
		// The stored PedidoEntrega, which is null until the first successful confirmar, is passed
		// along so the helper can show it again.
		getDefinicaoEntregaHelper().processaParaExibicao(pedido, getPedidoEntrega());
		
		return exibir();
	}
	
	@Override
	public PedidoEntrega retornaPedidoEntrega() {
		// Returns null until confirmar has succeeded at least once.
		return getPedidoEntrega();
	}

	@Override
	public PedidoEntrega removeItensDoPedidoEntreSeNecessario(DoctoPedidoDevolucao pedido) {
		return getDefinicaoEntregaHelper().removeItensDoPedidoEntreSeNecessario(pedido);
	}
	
	public String getModo() {
		// Calls through getBean, so it throws ConfigurationException when no bean was set.
		return getBean().getModo();
	}
	
	public Boolean getDadosEnabled() {
		return NullUtil.booleanNotNull(getBean().getDadosEnabled());
	}
	
	public PedidoEntrega getPedidoEntrega() {
		return pedidoEntrega;
	}

	public void setPedidoEntrega(PedidoEntrega pedidoEntrega) {
		this.pedidoEntrega = pedidoEntrega;
	}

	public DefinicaoEntregaHelper<PedidoEntrega> getDefinicaoEntregaHelper() {
		if (definicaoEntregaHelper == null) {
			throw new ConfigurationException("Helper de definição de entrega não configurado.");
		}
		
		return definicaoEntregaHelper;
	}

	public void setDefinicaoEntregaHelper(DefinicaoEntregaHelper<PedidoEntrega> definicaoEntregaHelper) {
		this.definicaoEntregaHelper = definicaoEntregaHelper;
	}

	public DialogoManutencaoBean getBean() {
		if (bean == null) {
			throw new ConfigurationException("Bean da tela de vendas não configurado.");
		}
		
		return bean;
	}

	@Override
	public void setBean(DialogoManutencaoBean bean) {
		this.bean = bean;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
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

	public DefinicaoEntregaService getDefinicaoEntregaService() {
		if (definicaoEntregaService == null) {
			throw new ConfigurationException("Serviço de definição de entrega não configurado.");
		}
		
		return definicaoEntregaService;
	}

	public void setDefinicaoEntregaService(DefinicaoEntregaService definicaoEntregaService) {
		this.definicaoEntregaService = definicaoEntregaService;
	}

}
