/*
 * Drives the stock-return order dialog: inicializa loads the selected order from the idPedido
 * parameter into the form helper, and confirmar saves the return. Saving runs in steps through the
 * facade: include the order, ask the helper for the closing data, create the credit, settle the
 * listed installments, mark the order invoiced, update it and record the stock movement. Any
 * exception deletes the order again when it already has an id. Both confirmar and cancelar return
 * the same navigation outcome.
 */
package com.ats.venda.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.venda.model.facade.PedidoDevolucaoEstoqueCadastroFacade;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;
import com.ats.venda.model.pojo.auxiliar.EncerramentoCreditoParcelasDevolucaoAux;
import com.ats.venda.view.helper.impl.PedidoDevolucaoEstoqueFormHelperImpl;

import org.apache.log4j.Logger;

public class PedidoDevolucaoEstoqueDialogoManutencaoBeanImpl <Pojo extends PedidoDevolucaoEstoque> extends AbstractDialogoBean{

	private static final Logger logger = Logger.getLogger(PedidoDevolucaoEstoqueDialogoManutencaoBeanImpl.class);
	
	private static final long serialVersionUID = 475987547553864766L;

	private HttpParameterService parameterService;
	
	private PedidoDevolucaoEstoqueCadastroFacade<PedidoDevolucaoEstoque> facade;
	
	private PedidoDevolucaoEstoqueFormHelperImpl<PedidoDevolucaoEstoque> helper;
	
	private String modo;

	/**
	 * Both hooks do nothing and return null; the dialog's work happens in confirmar and cancelar.
	 */
	protected String executaConfirmacao() {
		return null;
	}

	protected String executaCancelamento() {
		return null;
	}
	
	

	@Override
	public String confirmar() {
		
		// The order is built from the form before the try, so a failure here propagates instead of
		// becoming a message.
		PedidoDevolucaoEstoque pedido = getHelper().processaParaGravacao();
		
		try{
			getFacade().incluiPedidoDevolucao(pedido);
			// A null id after inclusion skips every closing step and still returns the outcome.
			if (pedido.getId() != null) {
				EncerramentoCreditoParcelasDevolucaoAux enc = getHelper().preparaEncerramentoPedidoDevolucao(pedido);
				// A null closing object leaves the order included but not invoiced and only
				// reports an error message.
				if(enc != null){
					if(enc.getCredito() != null) {
						getFacade().criaCreditoEncDevolucao(enc.getCredito());
					}
					
					if(!NullUtil.isEmpty(enc.getParcelasLiquidar())){
						getFacade().liquidaDocumentosPedidoDevolucao(enc.getParcelasLiquidar());
					}
					
					// The order is marked invoiced and updated before the stock movement is
					// written.
					pedido.setFaturado(true);
					getFacade().altera(pedido);
					getFacade().gravarEstoqueMovimentacao(pedido);
					
					getMsgService().info("Pedido de devolu\u00e7\u00e3o "+pedido.getCodigoPedido().toString()+" criado com sucesso.");
				}else {
					getMsgService().error("Erro ao processar o pedido de devolu\u00e7\u00e3o "+pedido.getCodigoPedido().toString()+".");
				}
			}
			
		}catch(Exception e) {
			// Any order that already has a positive id is deleted, whichever later step failed.
			if (NullUtil.longNotNull(pedido.getId()) > 0 ) {
				getFacade().exclui(pedido);
			}
			// The raw exception is reported only when no error messages are already queued.
			if(NullUtil.collectionNotNull(getErros()).isEmpty()) {
				getMsgService().exception(e);
			}
		}
			
		// The same outcome is returned on success and on failure.
		return "devolver.consultaPDV";
	}
	
	public Boolean getDadosEnabled(){
		return true;
	}

	public String cancelar() {
		return "devolver.consultaPDV";
	}
	
	public void inicializa(){
		
		logger.info("Entrando em inicializa defini\u00e7\u00f5es");
		
		
		try {
		
			String idString = getParameterService().getParameter("idPedido");
			
			// A missing or empty idPedido only logs a warning and leaves the form as it was.
			if(idString != null && !NullUtil.isEmpty(idString)){
				
				getMsgService().info("Aten\u00e7\u00e3o! Por padr\u00e3o, um novo pedido de devolu\u00e7\u00e3o ao estoque \u00e9 considerado como devolu\u00e7\u00e3o total, para realizar a devolu\u00e7\u00e3o parcial, o campo Tipo de devolu\u00e7\u00e3o deve ser alterado para Parcial.");
				
				// A non-numeric id raises NumberFormatException, which the catch below turns into
				// a user message.
				Long id = Long.parseLong(idString);

				DoctoPedidoDevolucao pedido = getFacade().buscaPedidoSelecionadoPeloId(id);
				
				// Each order opened here starts a return of its own, not the last one's.
				getHelper().limpa();
				getHelper().processaParaExibicao(pedido);
				
			}else {
				if(NullUtil.isEmpty(idString)){
					logger.warn("Id do pedido n\u00e3o informado.");
				}
			}
		}catch(Exception e) {
			getMsgService().exception(e);	
		}

	
	}
	
	/**
	 * @return the parameterService
	 */
	public HttpParameterService getParameterService() {
		if(parameterService == null) {
			throw new ConfigurationException("O servi\u00e7o parameterService n\u00e3o foi configurado corretamente.");
		}
		return parameterService;
	}

	/**
	 * @param parameterService the parameterService to set
	 */
	public void setParameterService(HttpParameterService parameterService) {
		this.parameterService = parameterService;
	}


	/**
	 * @return the facade
	 */
	public PedidoDevolucaoEstoqueCadastroFacade<PedidoDevolucaoEstoque> getFacade() {
		if (facade == null){
			throw new ConfigurationException("A fachada PedidoDevolucaoEstoqueCadastro n\u00e3o foi configurada corretamente.");
		}
		return facade;
	}

	/**
	 * @param facade the facade to set
	 */
	public void setFacade(PedidoDevolucaoEstoqueCadastroFacade<PedidoDevolucaoEstoque> facade) {
		this.facade = facade;
	}

	/**
	 * @return the helper
	 */
	public PedidoDevolucaoEstoqueFormHelperImpl<PedidoDevolucaoEstoque> getHelper() {
		if(helper == null) {
			throw new ConfigurationException("O helper PedidoDevolucaoEstoque n\u00e3o foi configurado corretamente.");
		}
		return helper;
	}

	/**
	 * @param helper the helper to set
	 */
	public void setHelper(PedidoDevolucaoEstoqueFormHelperImpl<PedidoDevolucaoEstoque> helper) {
		this.helper = helper;
	}

	/**
	 * @return the modo
	 */
	public String getModo() {
		// Defaults to inclusao on first read; a later setModo(null) gets the same default again.
		if (modo == null) {
			modo = "inclusao";
		}
		return modo;
	}

	/**
	 * @param modo the modo to set
	 */
	public void setModo(String modo) {
		this.modo = modo;
	}
	
	
}
