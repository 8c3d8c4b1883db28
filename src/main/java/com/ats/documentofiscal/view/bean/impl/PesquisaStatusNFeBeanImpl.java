/*
 * A dialog bean for the NF-e status query that holds an injected FiltragemPesquisaStatusNFe filter
 * and a MessageService, whose getters throw ConfigurationException while unset. The pojo accessors
 * and the confirm and cancel actions carry no behaviour.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.auxiliar.FiltragemPesquisaStatusNFe;
import com.ats.documentofiscal.view.bean.PesquisaStatusNFeBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;

public class PesquisaStatusNFeBeanImpl<Pojo extends DocumentoSaida> extends AbstractDialogoBean implements PesquisaStatusNFeBean<Pojo>{


	private FiltragemPesquisaStatusNFe filtroPesquisaStatusNFe;
	private MessageService messageService;

	@Override
	public Pojo getPojo() {
		// Always null. setPojo discards its argument, so even a set pojo is never returned.
		return null;
	}

	@Override
	public void setPojo(final Pojo pojo) {
	}

	@Override
	protected String executaConfirmacao() {
		// Both dialog actions return null and change nothing.
		return null;
	}

	@Override
	protected String executaCancelamento() {
		return null;
	}

	@Override
	public FiltragemPesquisaStatusNFe getFiltroPesquisaStatusNFe() {
		// Fails fast when the filter was not injected, rather than returning null to the view.
		if(filtroPesquisaStatusNFe == null){
			throw new ConfigurationException("Filtro de configuração não configurado.");
		}
		return filtroPesquisaStatusNFe;
	}

	@Override
	public void setFiltroPesquisaStatusNFe(final FiltragemPesquisaStatusNFe filtroPesquisaStatusNFe) {
		this.filtroPesquisaStatusNFe = filtroPesquisaStatusNFe;
	}

	@Override
	public MessageService getMessageService() {
		if(messageService == null){
			throw new ConfigurationException("Serviço mensagem não configurado não configurado.");
		}
		return messageService;
	}

	@Override
	public void setMessageService(final MessageService messageService) {
		this.messageService = messageService;
	}

}
