/*
 * Generates boleto content for a list of receivable documents and a collection modality, keeps it
 * in memory, then streams it once to the HTTP response as inline HTML. Callers set modalidade and
 * documentos, call gerarBoletos, check isBoletoProntoExibicao, then call exibirBoleto.
 * exibirBoleto clears the stored content, so a second display finds nothing to show. Both action
 * methods report failures through the message service instead of throwing.
 */
package com.ats.cobrancaeletronica.view.helper.impl;

import com.ats.cobrancaeletronica.facade.EmissaoBoletoFacade;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.cobrancaeletronica.view.helper.EmissaoBoletoHelper;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.sun.faces.config.ConfigurationException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.annotation.Resource;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

public class EmissaoBoletoHelperImpl implements EmissaoBoletoHelper{
	
	private MessageService messageService;
	private EmissaoBoletoFacade boletoFacade;
	private List<DocumentoReceber> documentos;
	private ParametroCobranca modalidade;
	/**
	 * Generated boleto text; null until gerarBoletos succeeds, and null again after exibirBoleto
	 * writes it.
	 */
	private String conteudoBoleto;

	public ParametroCobranca getModalidade() {
		return modalidade;
	}

	public void setModalidade(ParametroCobranca modalidade) {
		this.modalidade = modalidade;
	}

	public List<DocumentoReceber> getDocumentos() {
		return documentos;
	}

	public void setDocumentos(List<DocumentoReceber> documentos) {
		this.documentos = documentos;
	}

	public String getConteudoBoleto() {
		return conteudoBoleto;
	}

	public void setConteudoBoleto(String conteudoBoleto) {
		this.conteudoBoleto = conteudoBoleto;
	}

	public String gerarBoletos() {
		try {
			// On any failure the previous content is kept and the exception goes to the message
			// service; returning null keeps JSF on the current view.
			String boleto = this.getBoletoFacade().gerarBoletos(this.getDocumentos(), this.getModalidade());
			this.setConteudoBoleto(boleto);
		} catch (Exception e) {		
			this.getMessageService().exception(e);
		}
		return null;
	}

	public String exibirBoleto() {
		try{
			FacesContext context = FacesContext.getCurrentInstance();
			HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();
			  
	        try {
	            OutputStream out = response.getOutputStream();
	 
	            // Served inline under the name boleto.html, so the browser shows it rather than
	            // saving it.
	            response.setContentType("text/html; charset=UTF-8");
	            response.setHeader("Content-disposition", "inline; filename="+"boleto.html");
	            
	            out.write(this.getConteudoBoleto().getBytes("UTF-8"));
	 
	            out.close(); 
	            // Tells JSF the response is already written, so it skips rendering the view.
	            context.responseComplete();
	        } catch(IOException e) {
	            e.printStackTrace();
	            this.getMessageService().exception(e);
	            return null;
	        }
	        // Clearing the content makes isBoletoProntoExibicao false until boletos are generated
	        // again; after an IOException while writing the content is kept for another display.
	        this.setConteudoBoleto(null);
	        return null;
		} catch (Exception e) {			
			this.getMessageService().exception(e);
		}
		return null;
	}

	public boolean isBoletoProntoExibicao() {
		return !NullUtil.isEmpty(this.getConteudoBoleto());
	}

	public MessageService getMessageService() {
		// Fails fast with ConfigurationException when the service was not injected, so a
		// misconfiguration shows on first use.
		if(messageService == null)
			throw new ConfigurationException("Serviço de mensagens não informado.");
		return messageService;
	}

	@Resource(name="messageService")
	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public EmissaoBoletoFacade getBoletoFacade() {
		// Same fail-fast rule as for the message service; gerarBoletos catches this exception and
		// routes it to messages.
		if(this.boletoFacade == null)
			throw new ConfigurationException("Fachada de emissão de boletos não informada.");
		return boletoFacade;
	}

	@Resource(name="boletoFacade")
	public void setBoletoFacade(EmissaoBoletoFacade boletoFacade) {
		this.boletoFacade = boletoFacade;
	}

}
