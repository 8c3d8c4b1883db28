/*
 * Drives a popup where the user picks a cash history entry and hands the choice back through the
 * current HTTP request. exibir clears the previous selection, and the view binds the pick to
 * historicoPopup. salvar then validates it, stores it as the request attribute selecaoRecente and
 * closes the popup, and getSelecaoRecente reads that attribute back within the same request. The
 * history facade and MessageService must be injected, because their getters throw
 * ConfigurationException otherwise.
 */
package com.ats.caixa.view.helper.impl;

import com.ats.caixa.facade.HistoricoCaixaCadastroFacade;
import com.ats.caixa.model.pojo.cadastro.HistoricoCaixa;
import com.ats.caixa.view.helper.InclusaoHistoricoCaixaMovimentoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.service.util.impl.MessageServiceImpl;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public class InclusaoHistoricoCaixaMovimentoHelperImpl extends AbstractPopupHelper implements InclusaoHistoricoCaixaMovimentoHelper{

	private HistoricoCaixaCadastroFacade<HistoricoCaixa> historicoCaixaFacade;
	private String historicoPopup;
	private MessageService messageService;
	
	/**
	 * Returns null unless salvar succeeded earlier in this same request, since the value lives
	 * only as a request attribute.
	 */
	public String getSelecaoRecente() {
		return (String) getRequest().getAttribute("selecaoRecente");
	}

	/**
	 * Clears the last choice, so reopening the popup starts with nothing selected.
	 */
	@Override
	public String exibir() {
		
		setHistoricoPopup(null);
		
		return super.exibir();
	}

	@Override
	public String ocultar() {

		return super.ocultar();
	}

	/**
	 * Cuida do salvamento do popup na request
	 */
	public String salvar() {

		try {
			
			// If validation fails, the attribute write and the close are both skipped and control
			// jumps to the catch blocks.
			validaPopUp();

			// Publishes the choice under selecaoRecente, the same key getSelecaoRecente reads.
			getRequest().setAttribute("selecaoRecente", getHistoricoPopup());

			return super.ocultar();

		} catch (ValidationException e) {

			// Shows each validation message, then falls through to return null, which in JSF keeps
			// the user on the current view with the popup still open.
			getMessageService().lista(e.getMensagens());

		} catch (Exception e) {
			
			// Any other failure is reduced to a generic unknown-error message instead of
			// propagating.
			getMessageService().error(MessageServiceImpl.EXCECAO_DESCONHECIDA);
		}

		return null;

	}
	
	/**
	 * Cuida da validacao do popUp
	 */
	private void validaPopUp() {
		
		ListaMensagens msg = new ListaMensagens();
		
		// The blank first option offered by getListaHistoricoCaixaSistema is the empty string, so
		// choosing it fails here exactly like choosing nothing.
		if(getHistoricoPopup() == null || getHistoricoPopup().equals("")) {
			
			msg.adicionarErro("É necessário escolher um histórico disponível na lista.");
		}
		
		// The collected messages are empty when a history was chosen. salvar expects a
		// ValidationException from this step when they are not.
		ValidationUtil.trataMensagens(msg);
		
	}
	
	/**
	 * Retorna a lista de históricos disponíveis para seleção
	 */
	public List<String> getListaHistoricoCaixaSistema(){
		
		// The facade result is cast from a raw list, and a null result is replaced by
		// NullUtil.listNotNull in the loop below.
		List<HistoricoCaixa> historicosCadastrados = (List) getHistoricoCaixaFacade().buscaTodos();
		
		List<String> retorno = new ArrayList<String>();
		
		// A blank first entry gives the selection an empty option, which validaPopUp rejects. For
		// example, two stored histories A and B yield the list "", A, B.
		retorno.add("");
		
		for (HistoricoCaixa historico : NullUtil.listNotNull(historicosCadastrados)) {
			retorno.add(historico.getHistorico());
		}
		
		return NullUtil.listNotNull(retorno);
		
	}

	/**
	 * @return the historicoCaixaFacade
	 */
	public HistoricoCaixaCadastroFacade<HistoricoCaixa> getHistoricoCaixaFacade() {
		
		if(historicoCaixaFacade == null) {
			
			throw new ConfigurationException("A fachada de Histórico de Caixa não foi configurada corretamente.");
		}
		
		return historicoCaixaFacade;
	}

	/**
	 * @param historicoCaixaFacade the historicoCaixaFacade to set
	 */
	public void setHistoricoCaixaFacade(HistoricoCaixaCadastroFacade<HistoricoCaixa> historicoCaixaFacade) {
		this.historicoCaixaFacade = historicoCaixaFacade;
	}

	/**
	 * @return the historicoPopup
	 */
	public String getHistoricoPopup() {
		return historicoPopup;
	}

	/**
	 * @param historicoPopup the historicoPopup to set
	 */
	public void setHistoricoPopup(String historicoPopup) {
		this.historicoPopup = historicoPopup;
	}
	
	/**
	 * Resolved from the current FacesContext on each call, so every use must happen inside a JSF
	 * request.
	 */
	private HttpServletRequest getRequest() {
		return (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
	}

	/**
	 * @return the messageService
	 */
	public MessageService getMessageService() {
		
		if(messageService == null){
			
			throw new ConfigurationException("O serviço de Mensagens não foi configurado corretamente");
		}
		
		return messageService;
	}

	/**
	 * @param messageService the messageService to set
	 */
	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}
}
