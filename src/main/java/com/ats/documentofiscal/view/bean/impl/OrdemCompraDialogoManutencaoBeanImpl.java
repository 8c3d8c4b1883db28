/*
 * Maintenance dialog for purchase orders, adding order rules around the inherited save flow.
 * Inclusion may e-mail the new order and keeps its code; alteration restores the helper's item
 * list if saving fails; edit mode falls back to read-only for orders no longer open. The
 * exibiuConfirmacaoImpressao flag limits the print dialog to one offer per form, set by imprimirOC
 * and cleared by limpa. Parameters and the mail service are injected, and their getters throw
 * ConfigurationException when missing.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.documentofiscal.config.ParametroOrdemCompra;
import com.ats.documentofiscal.model.facade.OrdemCompraCadastroFacade;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.enumeration.StatusOrdemCompra;
import com.ats.documentofiscal.service.OrdemCompraMailService;
import com.ats.documentofiscal.view.helper.OrdemCompraCadastroHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Bean de gerenciamento de ordem de compra.
 * 
 * @param <Pojo> ordem de compra
 */
public class OrdemCompraDialogoManutencaoBeanImpl<Pojo extends OrdemCompra>
		extends GenericDialogoManutencaoBean<Pojo, 
		CadastroFacade<Pojo>, 
		FormHelper<StandardDialogoManutencaoBean, Pojo>> {
	
	private static final Logger logger = Logger.getLogger(OrdemCompraDialogoManutencaoBeanImpl.class);
	
	private static final long serialVersionUID = 7171057187233572932L;
	/**
	 * Retorno de navegação para a tela de impressão.
	 */
	private static final String RETORNO_IMPRESSAO = "ordemcompra.impressao";
	/**
	 * Parâmetros de ordem de compra.
	 */
	private ParametroOrdemCompra parametroOrdemCompra;
	/**
	 * Serviço de e-mail de ordem de compra.
	 */
	private OrdemCompraMailService mailService;
	/**
	 * Código da ordem de compra.
	 */
	private String codigoOrdemCompra;
	/**
	 * Customização do Resource.  
	 */
	private Map<String, Object> customResource;
	/**
	 * Indica se exibiu a mensagem de confirmação de impressão.
	 */
	private boolean exibiuConfirmacaoImpressao;	
	
	/**
	 * Built once: the first call takes the inherited map and overwrites the inclusao and alteracao
	 * labels in it, and every later call returns that same map.
	 */
	@Override
	public Map<String, Object> getResource() {
		if (this.customResource == null) {
			this.customResource = super.getResource();
			this.customResource.put("inclusao", "Adicionar ordem de compra");
			this.customResource.put("alteracao", "Editar ordem de compra");
		}
		return this.customResource;
	}
	
	/**
	 * Valida a alteração da ordem de compra.
	 */
	@Override
	public Boolean getAutorizado() {
		// Reading authorization has a side effect: in alteracao mode, an order whose status is not
		// EM_ABERTO switches the dialog to consulta and posts an error, and only then is the
		// inherited check applied.
		if (getModo().equals("alteracao")
				&& !StatusOrdemCompra.EM_ABERTO.equals(getPojo().getStatusOrdemCompra())) {
			setModo("consulta");
			getMsgService().error("Você não pode alterar uma ordem de compra parcial ou totalmente fechada.");
		}
		return super.getAutorizado();
	}
	
	
	
	
	/**
	 * Informa se o dialogo de impressão deve ser exibido.
	 * 
	 * @return
	 */
	public boolean exibeDialogoImpressao() {
		// Short-circuit order matters: the parameters, whose getter throws when they are
		// unconfigured, are read only after the return and flag conditions hold.
		if (this.getRetornarTela() && !isExibiuConfirmacaoImpressao()
				&& this.getParametroOrdemCompra().getImprimir()) {
			return true;
		}	
		return false;
	}
	
	/**
	 * Informa se o dialogo de remoção dos documentos a pagar deve ser exibido.
	 * 
	 * @return
	 */
	public boolean exibeDialogoRemoveDocPagar(){
		// The facade lookup for payable documents runs only in alteracao mode with gerarContaPagar
		// enabled.
		if ("alteracao".equals(getModo()) && getParametroOrdemCompra().getGerarContaPagar() 
				&& this.getOrdemCompraFacade().possuiDocumentosPagar(getPojo())) {
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Retorna se exibiu a mensagem de confirmação de impressão.
	 * 
	 * @return the exibiuConfirmacaoImpressao
	 */
	public boolean isExibiuConfirmacaoImpressao() {
		return exibiuConfirmacaoImpressao;
	}

	/**
	 * Indica se a mensagem de confirmação de impressão foi exibida.
	 * 
	 * @param exibiuConfirmacaoImpressao the exibiuConfirmacaoImpressao to set
	 */
	public void setExibiuConfirmacaoImpressao(boolean exibiuConfirmacaoImpressao) {
		this.exibiuConfirmacaoImpressao = exibiuConfirmacaoImpressao;
	}

	/**
	 * Indica a navegação para impressão da ordem de compra.
	 * 
	 * @return
	 */	
    public String imprimirOC() {
    	// Setting the flag here makes exibeDialogoImpressao return false from now until limpa
    	// resets it.
    	setExibiuConfirmacaoImpressao(true);
    	return RETORNO_IMPRESSAO;
    }
    
	/**
	 * Envia o e-mail para o contato informado.
	 */
	public void enviaEmail() {
		enviaEmail(getPojo());
	}
	
	/**
	 * Envia o e-mail para o contato informado.
	 * 
	 * @param pojo
	 */
	public void enviaEmail(Pojo pojo) {
		// A missing contact or blank e-mail only posts an error; send failures are shown and
		// logged but never rethrown to the caller.
		if (pojo.getContato() == null 
				|| NullUtil.isEmpty(pojo.getContato().getEmail())) {
			getMsgService().error("Não existe e-mail no contato desta ordem de compra.");
			return;
		}
		try {
			getMailService().enviarEmail(pojo);
			getMsgService().info("E-mail enviado com sucesso.");
		} catch (Exception e) {
			getMsgService().error("Falha ao enviar o e-mail.");
			logger.error("Falha ao enviar o e-mail.", e);
		}
	}
	
	/**
	 * Processa a inclusão.
	 */
	@Override
	public String executarInclusao() {
		// Runs the inherited inclusion first and then reads getUltimoPojo. The contact check
		// repeats the one in enviaEmail so that, with automatic e-mail on, an order without an
		// e-mail is saved with no error message. The code is kept only when it is non-empty.
		String retorno = super.executarInclusao();

		Pojo pojo = getUltimoPojo();
		if (getParametroOrdemCompra().getEnviarEmail() && pojo.getContato() != null
				&& !NullUtil.isEmpty(pojo.getContato().getEmail())){
			enviaEmail(pojo);
		}
		if (pojo.getCodigo() != null && !pojo.getCodigo().isEmpty()) {
			this.setCodigoOrdemCompra(pojo.getCodigo());
		}
		
		return retorno;
	}
	
	/**
	 * Processa a alteração.
	 */
	@Override
	public String executarAlteracao() {
		try {
			// On a runtime failure the item list is restored and the same exception is rethrown,
			// so the caller still sees the failure.
			return super.executarAlteracao();
		} catch (RuntimeException e) {
			restauraItens();
			throw e;
		}
	}
	
	/**
	 * Restaura os itens para o estado atual da ordem de compra.
	 */
	private void restauraItens() {
		try {
			// Resets the helper's master-detail items from the pojo's itensOrdemCompra; a failure
			// here is logged and shown but does not replace the exception being rethrown.
			getOrdemCompraCadastroHelper().setItensMestreDetalhe(getPojo().getItensOrdemCompra());
		} catch (Exception e2) {
			logger.error("Erro ao restaurar os itens");
			getMsgService().exception(e2);
		}		
	}

	/**
	 * Recupera o Helper.
	 * 
	 * @return
	 */
	private OrdemCompraCadastroHelper<?, Pojo> getOrdemCompraCadastroHelper() {
		// The configured helper must be an OrdemCompraCadastroHelper, or this cast throws
		// ClassCastException.
		return (OrdemCompraCadastroHelper<?, Pojo>) getHelper();
	}
	
	/**
	 * Limpa o dialogo.
	 */
	@Override
	protected void limpa() {
		// The flag is reset before the inherited clearing so a fresh form can offer printing
		// again.
		setExibiuConfirmacaoImpressao(false);
		super.limpa();
	}	
	
	/**
	 * Altera status da ordem de compra
	 */
	public void abrirOC(){
		logger.debug("abrirOC()");
		try {
			// Facade failures go to trataExcecao instead of propagating.
			getOrdemCompraFacade().abrirOrdemCompra(getPojo());
			getMsgService().info("Ordem de compra reaberta, com status \"Fechada parcialmente\", com sucesso!");
		} catch(Exception e){
			trataExcecao(e);
		}
	}
	
	/**
	 * Altera status da ordem de compra
	 */	

	public void fecharOC(){
		logger.debug("fecharOC()");
		try {
			// Handled the same way as abrirOC: facade errors go to trataExcecao.
			getOrdemCompraFacade().fecharOrdemCompra(getPojo());
			getMsgService().info("Ordem de compra fechada com sucesso!");
		} catch(Exception e){
			trataExcecao(e);
		}
	}
	
	/*** GETTERS AND SETTERS ***/
	
	/**
	 * Recupera a fachada de ordem de compra.
	 * 
	 * @return
	 */
	private OrdemCompraCadastroFacade<OrdemCompra> getOrdemCompraFacade() {
		// Like getOrdemCompraCadastroHelper, this requires the injected facade to be an
		// OrdemCompraCadastroFacade.
		return (OrdemCompraCadastroFacade<OrdemCompra>) getFacade();
	}
	
	
	/**
	 * Retorna os parâmetros da ordem de compra.
	 * 
	 * @return the parametroOrdemCompra
	 */
	public ParametroOrdemCompra getParametroOrdemCompra() {
		// Fails fast when the parameters were not injected, so every rule that reads them stops
		// here with a clear message rather than with a null.
		if (this.parametroOrdemCompra == null)
			throw new ConfigurationException("Parametros de ordem de compra não configurados.");
		return parametroOrdemCompra;
	}

	/**
	 * Define os parâmetros da ordem de compra.
	 * 
	 * @param parametroOrdemCompra
	 */
	public void setParametroOrdemCompra(ParametroOrdemCompra parametroOrdemCompra) {
		this.parametroOrdemCompra = parametroOrdemCompra;
	}

	/**
	 * Retorna o serviço de e-mail.
	 * 
	 * @return the mailService
	 */
	public OrdemCompraMailService getMailService() {
		// Same fail-fast rule; inside enviaEmail the catch turns this exception into the
		// send-failure message.
		if (this.mailService == null)
			throw new ConfigurationException("MailService de ordem de compra não configurado");
		return mailService;
	}

	/**
	 * Define o serviço de e-mail
	 * 
	 * @param mailService the mailService to set
	 */
	public void setMailService(OrdemCompraMailService mailService) {
		this.mailService = mailService;
	}

	/**
	 * Retorna o código da ordem de compra.
	 * 
	 * @return
	 */
	public String getCodigoOrdemCompra() {
		return this.codigoOrdemCompra;
	}

	/**
	 * Define o código da ordem de compra.
	 * 
	 * @param codigoOrdemCompra
	 */
	public void setCodigoOrdemCompra(String codigoOrdemCompra) {
		this.codigoOrdemCompra = codigoOrdemCompra;
	}
	
	

}
