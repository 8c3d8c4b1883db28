/*
 * Fills a SaldoDiarioCaixa edited in a maintenance dialog. Nothing happens before display. On
 * save, the filial from AcessoService is stamped and saldoInicial is set to true. The bean must be
 * set first, since getPojo reads through it, and a missing AcessoService raises
 * ConfigurationException.
 */
package com.ats.caixa.view.helper.impl;

import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.caixa.view.helper.SaldoInicialFormHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public class SaldoInicialFormHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends SaldoDiarioCaixa> implements SaldoInicialFormHelper<Bean, Pojo>{
	
	private Bean bean;
	private AcessoService<Permissao> acessoService;
	
	/**
	 * @return the acessoService
	 */
	public AcessoService<Permissao> getAcessoService() {
		
		if(acessoService==null) {
			throw new ConfigurationException("O acesso service não foi configurado corretamente");
		}
		
		return acessoService;
	}

	/**
	 * @param acessoService the acessoService to set
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	public void processaParaExibicao() {}

	/**
	 * Runs on every save, so both fields are overwritten even when an existing record is edited.
	 */
	public void processaParaGravacao() {
		
		getPojo().setFilial(getAcessoService().getFilial());
		
		getPojo().setSaldoInicial(true);
	}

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
	public Bean getBean() {
		return bean;
	}
}
