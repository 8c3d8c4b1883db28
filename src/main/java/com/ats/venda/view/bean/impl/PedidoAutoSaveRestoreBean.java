/*
 * Opens the point-of-sale order maintenance dialog for a restored or a new order.
 * getRestauraAutoSave, read as a bean property, takes idSelecionado from the request attributes or
 * parameters, then loads that order through PedidoCadastroFacade or creates a new one. It stores
 * the order in PedidoDWRHelper, marks the request with acaoManutencao and navigates to the dialog
 * page itself.
 */
package com.ats.venda.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.venda.model.facade.PedidoCadastroFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.view.helper.PedidoDWRHelper;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public class PedidoAutoSaveRestoreBean {
	
	private PedidoCadastroFacade<Pedido> pedidoCadastroFacade;
	private PedidoDWRHelper pedidoDWRHelper;
	
	/**
	 * Representa o método de controle que restaura o pedido através do identificador Auto Save (idSelecionado).
	 * 
	 * @return String - Retorna nulo, pois o método não direciona para uma página, mas encaminha para um dialogo.
	 */
	public String getRestauraAutoSave() {
		{
			// Pega o Request para acesso ao Context
			HttpServletRequest req = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
			Object o = req.getAttribute("idSelecionado");
			// An attribute that is null or blank falls back to the request parameter of the same
			// name.
			if (o == null || o.toString().trim().isEmpty()) {
				// Caso não ache a chave como atributo, pega como parametro
				o = req.getParameter("idSelecionado");
			}
			// A blank id means inclusion; otherwise the text must parse as a long, or the
			// unchecked NumberFormatException escapes, since only IOException is caught.
			if (o != null && !o.toString().trim().isEmpty()  ) {
				// Se encontrou, significa que está em modo de alteração.
				req.setAttribute("acaoManutencao", "alterar");
				// Converte o objeto para long;
				long id = Long.parseLong(o.toString());
				// Cria o objeto pedido somente com o Identificador
				Pedido pedido = new Pedido();
				pedido.setId(id);
				// Busca no banco com o objeto pedido, o identificador. 
				pedido = getPedidoCadastroFacade().busca(pedido);
				// Seta o objeto pedido encontrado em cache no helper.
				getPedidoDWRHelper().setPedido(pedido);
			} else {
				// Inclusão do pedido
				req.setAttribute("acaoManutencao", "incluir");
				// Cria um pedido utilizando o método de criação de pedido
				Pedido pedido = getPedidoCadastroFacade().criaPedido();
				// Seta o objeto pedido em cache no helper.
				getPedidoDWRHelper().setPedido(pedido);
			}
			// Encaminha para o dialogo de manutenção do PDV: the order dialog's view takes the place of
			// the calling view (read before it renders, as the page pedidoAutoSaveRestore does), with the
			// order of the conversation and the request's attributes.
			FacesContext contexto = FacesContext.getCurrentInstance();
			contexto.getApplication().getNavigationHandler().handleNavigation(contexto, null, DIALOGO_PEDIDO);
			// Retorna nulo, para que não seja direcionado para uma página específica. A navegação é feita manualmente para o dialogo de manutenção do PDV.
			return null;
			
		}
	}

	/** The order dialog's view. */
	private static final String DIALOGO_PEDIDO = "/venda/pedidoDialogoManutencao.xhtml";
	
	public PedidoCadastroFacade<Pedido> getPedidoCadastroFacade() {
		if (pedidoCadastroFacade == null) {
			throw new ConfigurationException("Fachada de cadastro de pedido n\u00e3o informada.");
		}
		return pedidoCadastroFacade;
	}
	
	public void setPedidoCadastroFacade(PedidoCadastroFacade<Pedido> pedidoCadastroFacade) {
		this.pedidoCadastroFacade = pedidoCadastroFacade;
	}
	
	public PedidoDWRHelper getPedidoDWRHelper() {
		if (pedidoDWRHelper == null) {
			throw new ConfigurationException("Helper do DWR do pedido n\u00e3o informado.");
		}
		return pedidoDWRHelper;
	}
	
	public void setPedidoDWRHelper(PedidoDWRHelper pedidoDWRHelper) {
		this.pedidoDWRHelper = pedidoDWRHelper;
	}
	
}
