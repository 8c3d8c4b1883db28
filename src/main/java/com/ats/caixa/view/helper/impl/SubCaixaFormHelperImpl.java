/*
 * Converts a SubCaixa's filial and user collections to and from the arrays the form binds to, and
 * asks the SubCaixa facade to check the marked users. Getters copy the pojo's collections into new
 * arrays, and setters wrap the submitted arrays as lists and store them back on the pojo. Every
 * access goes through getBean, which throws ConfigurationException until setBean is called. The
 * facade and message service getters fail the same way when they are not injected.
 */
package com.ats.caixa.view.helper.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.facade.SubCaixaCadastroFacade;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.view.helper.SubCaixaFormHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.Arrays;
import java.util.Collection;

public class SubCaixaFormHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends SubCaixa> implements SubCaixaFormHelper<Bean, Pojo> {
	
	private Bean bean;
	private SubCaixaCadastroFacade subCaixaFacade;
	private MessageService msgService;

	public void processaParaExibicao() {}
	
	public void processaParaGravacao() {}

	/**
	 * @return the pojo
	 */
	public Pojo getPojo() {
		return getBean().getPojo();
	}
	
	/**
	 * @param bean the bean to set
	 */
	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}

	/**
	 * @return the bean
	 */
	protected Bean getBean() {
		
		// A missing bean is reported as ConfigurationException here, before any pojo access.
		if(bean == null) {
			throw new ConfigurationException("O bean não foi configurado");
		}
		
		return bean;
	}
	
	/**
	 * @return the msgService
	 */
	public MessageService getMsgService() {
		
		if(msgService == null) {
			throw new ConfigurationException("MessageService não configurado");
		}
		
		return msgService;
	}

	/**
	 * @param msgService the msgService to set
	 */
	public void setMsgService(MessageService msgService) {
		
		this.msgService = msgService;
	}
	
	public Filial[] getSelecaoFiliais() {
		
		Collection<Filial> colecao = getPojo().getFiliais();
		
		// A null collection yields null, not an empty array.
		if(colecao == null) {
			return null;
		}
		
		return colecao.toArray(new Filial[colecao.size()]);
	}
	
	public void setSelecaoFiliais(Filial[] selecaoFiliais) {
		
		if(selecaoFiliais == null) {
			getPojo().setFiliais(null);
			return;
		}
				
		// Arrays.asList returns a fixed-size list backed by the submitted array, so adding to or
		// removing from the pojo's filiais afterwards throws UnsupportedOperationException.
		getPojo().setFiliais(Arrays.asList(selecaoFiliais));
	}
	
	public Usuario[] getSelecaoUsuarios() {
		
		Collection<Usuario> colecao = getPojo().getUsuarios();
		
		if(colecao == null) {
			return null;
		}
		
		return colecao.toArray(new Usuario[colecao.size()]);
	}
	
	public void setSelecaoUsuarios(Usuario[] selecaoUsuarios) {
		
		if(selecaoUsuarios == null) {
			getPojo().setUsuarios(null);
			return;
		}
				
		// The same fixed-size, array-backed list rule applies to usuarios.
		getPojo().setUsuarios(Arrays.asList(selecaoUsuarios));
	}

	@Override
	public void validaUsuarios() {
		
		// Any exception from the facade check is shown through MessageService instead of
		// propagating, so the caller gets no failure signal from this method itself.
		try {
			getSubCaixaFacade().validaUsuariosMarcados(getPojo());
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	/**
	 * @return the subCaixaFacade
	 */
	public SubCaixaCadastroFacade getSubCaixaFacade() {
		
		if(subCaixaFacade == null) {
			
			throw new ConfigurationException("Fachada de subcaixa não configurada corretamente.");
		}
		
		return subCaixaFacade;
	}

	/**
	 * @param subCaixaFacade the subCaixaFacade to set
	 */
	public void setSubCaixaFacade(SubCaixaCadastroFacade subCaixaFacade) {
		this.subCaixaFacade = subCaixaFacade;
	}

	
}
