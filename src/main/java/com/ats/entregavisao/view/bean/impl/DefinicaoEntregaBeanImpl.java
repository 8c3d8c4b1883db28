/*
 * Screen bean that loads an order for delivery definition and saves the delivery order built on
 * it. inicializa reads the order id from the HTTP parameter CAMPO_ID_PEDIDO, fetches the order
 * through the facade and hands it to the helper for display. confirmar later asks the same helper
 * for the resulting PedidoEntrega and inserts or updates it through the facade. Both paths report
 * any exception through the message service instead of propagating it, and cancelling or
 * redirecting always leads to the same fixed outcome.
 */
package com.ats.entregavisao.view.bean.impl;

import com.ats.entrega.model.facade.DefinicaoEntregaFacade;
import com.ats.entregapojo.model.pojo.PedidoEntrega;
import com.ats.entregavisao.view.helper.DefinicaoEntregaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

import org.apache.log4j.Logger;

public class DefinicaoEntregaBeanImpl<Pojo extends PedidoEntrega> extends AbstractDialogoBean {
	
	private static final Logger logger = Logger.getLogger(DefinicaoEntregaBeanImpl.class);

	private HttpParameterService parameterService;
	public static String CAMPO_ID_PEDIDO = "idPedido";
	
	private DefinicaoEntregaFacade<PedidoEntrega> facade;
	
	private DefinicaoEntregaHelper<PedidoEntrega> helper;
	
	private String modo;
	
	@Override
	public void inicializa() {
		logger.info( "Entrando em inicializa definições" );
		try {
			// recupera o id do pedido passado através de parâmetro para montar a tela.
			String idString = getParameterService().getParameter( CAMPO_ID_PEDIDO );
			if( idString != null && !NullUtil.isEmpty( idString ) ) {
				// A non-numeric id makes parseLong throw NumberFormatException, which the catch
				// below turns into a user message, so nothing is handed to the helper for display.
				Long id = Long.parseLong( idString );
				DoctoPedidoDevolucao pedido = getFacade().buscaPedido( id );
				getHelper().processaParaExibicao(pedido);
			}
			else if( NullUtil.isEmpty( idString ) ) {
				logger.warn( "Id do pedido não informado." );
			}
		}
		catch (Exception e) {
			getMsgService().exception( e );
		}
	}

	@Override
	public String confirmar() {
		try {
			// Busca o pedido de entrega através do helper. Se tiver sido criado ou recuperado, então
			// salva no banco.
			PedidoEntrega pedidoEntrega = getHelper().retornaPedidoEntrega();
			if( pedidoEntrega != null ) {
				// An id that NullUtil.longNotNull reduces to 0 means the record has not been
				// stored yet, so it is inserted; any other id is updated.
				if( NullUtil.longNotNull( pedidoEntrega.getId() ) == 0 ) {
					getFacade().incluir(pedidoEntrega);
			    }
				else {
					getFacade().alterar(pedidoEntrega);
				}
			}
		}
		catch (Exception e) {
			getMsgService().exception( e );
		}
		// Returning null keeps JSF on the current view, on success and on failure alike.
		return null;
	}

	public String redirecionaDefinicao() {
		return delegaConsultaPedido();		
	}
	
	@Override
	public String cancelar() {
		return delegaConsultaPedido();
	}

	private String delegaConsultaPedido() {
		// cancelar and redirecionaDefinicao both end here, so they always lead to the same
		// navigation outcome.
		return "terminar.consultaPDV";
	}

	public Boolean getDadosEnabled() {
		return true;
	}
	
	/**
	 * Fails fast with ConfigurationException when the dependency was not injected, instead of a
	 * NullPointerException later; getFacade and getHelper follow the same rule.
	 */
	public HttpParameterService getParameterService() {
		if( parameterService == null ) {
			throw new ConfigurationException("Serviço de parâmetros HTTP não configurado.");
		}
		return parameterService;
	}

	public void setParameterService(HttpParameterService parameterService) {
		this.parameterService = parameterService;
	}

	@Override
	protected String executaConfirmacao() {
		return null;
	}

	@Override
	protected String executaCancelamento() {
		return null;
	}
	public DefinicaoEntregaFacade<PedidoEntrega> getFacade() {
		if( facade == null ) {
			throw new ConfigurationException("Fachada de definição de entrega não configurada.");
		}
		return facade;
	}

	public void setFacade(DefinicaoEntregaFacade<PedidoEntrega> facade) {
		this.facade = facade;
	}

	public DefinicaoEntregaHelper<PedidoEntrega> getHelper() {
		if( helper == null ) {
			throw new ConfigurationException("Helper de definição de entrega não configurado");
		}
		return helper;
	}

	public void setHelper(DefinicaoEntregaHelper<PedidoEntrega> helper) {
		this.helper = helper;
	}

	// quando não informado, assume o modo de inclusão
	public String getModo() {
		if ( modo == null )
		{
			modo = "inclusao";
		}
		return modo;
	}

	public void setModo( String modo )
	{
		this.modo = modo;
	}

}
