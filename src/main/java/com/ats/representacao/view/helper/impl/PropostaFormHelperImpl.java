/*
 * Drives the proposal form: on display a missing date is filled from the access service, nothing
 * changes on save, and clearing the form clears the proposal's attachment helper. It also tells
 * the page whether the status is final and whether the buttons should show, hiding them only in
 * inclusion mode. Collaborators are injected and read through getters, and most of these throw
 * ConfigurationException when the collaborator is missing.
 */
package com.ats.representacao.view.helper.impl;

import com.ats.basico.model.pojo.Anexo;
import com.ats.basico.view.helper.impl.AnexoHelperImpl;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.representacao.model.bo.StatusPropostaBO;
import com.ats.representacao.model.pojo.Proposta;
import com.ats.representacao.model.pojo.StatusProposta;

public class PropostaFormHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends Proposta> extends AbstractFormHelper<Bean, Pojo> implements LimpavelHelper {

	private AcessoService<Permissao> acessoService;
	private MessageService msgService;
	private StatusPropostaBO<StatusProposta> statusPropostaBO;
	private AnexoHelperImpl<Bean, Proposta, Anexo> propostaAnexos;

	@Override
	public void processaParaExibicao() {
		
		if (getPojo().getData() == null) {
			getPojo().setData(getAcessoService().getDataAcesso());
		}
	}

	@Override
	public void processaParaGravacao() {
		
	}

	@Override
	public void limpa() {
		
		getPropostaAnexos().limpa();
	}

	/**
	 * False when the proposal has no status; otherwise the status BO decides.
	 */
	public Boolean isStatusFinalizada(){

		if (getPojo().getStatus() != null) {
			return getStatusPropostaBO().isStatusFinalizar(getPojo().getStatus());
		}

		return false;
	}

	/**
	 * Compares the bean's mode with the literal "inclusao", so the buttons show in every other
	 * mode.
	 */
	public Boolean renderizaBotoes(){

		if (!getBean().getModo().equals("inclusao")) {
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Unlike the BO and attachment getters, this one has no null check, so a missing service shows
	 * up only when processaParaExibicao needs a date.
	 */
	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public MessageService getMsgService() {
		return msgService;
	}

	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}

	public StatusPropostaBO<StatusProposta> getStatusPropostaBO() {
		if (statusPropostaBO == null) {
			throw new ConfigurationException("O BO de Status Proposta não informado.");
		}			
		return statusPropostaBO;
	}

	public void setStatusPropostaBO(StatusPropostaBO<StatusProposta> statusPropostaBO) {
		this.statusPropostaBO = statusPropostaBO;
	}

	/**
	 * Throws ConfigurationException when the helper was not injected, and rebinds it to the
	 * current bean on every read, so limpa always clears the attachments of the bean in use.
	 */
	public AnexoHelperImpl<Bean, Proposta, Anexo> getPropostaAnexos() {
		
		if(propostaAnexos == null){
			throw new ConfigurationException("O Helper propostaAnexos não informado.");
		}
		
		propostaAnexos.setBean(getBean());
		return propostaAnexos; 
	}
	
	public void setPropostaAnexos(AnexoHelperImpl<Bean, Proposta, Anexo> propostaAnexos) {
		this.propostaAnexos = propostaAnexos;
	}
}
