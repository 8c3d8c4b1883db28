/*
 * Prepares MovimentoCaixa records in a maintenance dialog around display and save. Before display,
 * a record being included or not yet persisted gets the access date from AcessoService as its
 * movement date. Before saving, every record gets the filial from AcessoService, and inclusions
 * are also flagged with setLancamentoAvulso and take the cash desk open in their sub cash desk. The mask string is read from the ContaCaixa facade,
 * and the bean, facade and access service must all be set beforehand.
 */
package com.ats.caixa.view.helper.impl;

import com.ats.basico.model.service.AberturaCaixaUtilBasicoService;
import com.ats.caixa.facade.ContaCaixaCadastroFacade;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.caixa.view.helper.MovimentoCaixaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.PojoBean;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public class MovimentoCaixaHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends MovimentoCaixa>
		implements MovimentoCaixaHelper {

	private ContaCaixaCadastroFacade<ContaCaixa> contaCaixaFacade;
	private AcessoService<Permissao> acessoService;
	private AberturaCaixaUtilBasicoService aberturaCaixaUtilService;

	private Bean bean;

	/**
	 * @return the acessoService
	 */
	public AcessoService<Permissao> getAcessoService() {

		if (acessoService == null) {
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

	/**
	 * @return the contaCaixaFacade
	 */
	public ContaCaixaCadastroFacade<ContaCaixa> getContaCaixaFacade() {
		if (contaCaixaFacade == null) {
			throw new ConfigurationException("Fachada de Conta Caixa não configurada.");
		}
		return contaCaixaFacade;
	}

	/**
	 * @param facade the contaCaixaFacade to set
	 */
	public void setContaCaixaFacade(ContaCaixaCadastroFacade<ContaCaixa> facade) {
		this.contaCaixaFacade = facade;
	}


	@Override
	public String getConfigMascara() {

		return getContaCaixaFacade().configMascara();

	
	}

	/**
	 * The mask always comes from the facade, so any value set here is discarded.
	 */
	@Override
	public void setConfigMascara(String configMascara) {
	
	} // NAO FAZ NADA

	/**
	 * The bean's modo must be non-null, because equals is called on it directly.
	 */
	public void processaParaExibicao() {
		
		String modo = getBean().getModo();
		
		// Either condition triggers the update: inclusion mode, or a pojo whose id is null.
		// Editing a saved record, with id set and modo not "inclusao", keeps its stored date.
		if (modo.equals("inclusao") || (getBean().getPojo() != null && ((MovimentoCaixa) getBean().getPojo()).getId() == null)) {
			
			((MovimentoCaixa) getBean().getPojo()).setDataMovimento(getAcessoService().getDataAcesso());
		}
		

	}

	/**
	 * Runs on every save, including edits, so the filial is always overwritten with the one from
	 * AcessoService.
	 */
	public void processaParaGravacao() {
		
		((MovimentoCaixa) getBean().getPojo()).setFilial(getAcessoService().getFilial());
		
		// Only inclusions are marked with setLancamentoAvulso(true). Edits leave the stored flag
		// untouched.
		if(getBean().getModo().equals("inclusao")) {
			
			((MovimentoCaixa) getBean().getPojo()).setLancamentoAvulso(true);
			MovimentoCaixa movimento = (MovimentoCaixa) getBean().getPojo();
			if (movimento.getSubCaixa() != null) {
				movimento.setAberturaCaixaId(getAberturaCaixaUtilService().buscaIdSubCaixaAberto(movimento.getSubCaixa().getId(), movimento.getFilial()));
			}
		}
	}

	public AberturaCaixaUtilBasicoService getAberturaCaixaUtilService() {
		if (aberturaCaixaUtilService == null) {
			throw new ConfigurationException("Serviço de abertura de caixa não configurado.");
		}
		return aberturaCaixaUtilService;
	}

	public void setAberturaCaixaUtilService(AberturaCaixaUtilBasicoService aberturaCaixaUtilService) {
		this.aberturaCaixaUtilService = aberturaCaixaUtilService;
	}

	public MovimentoCaixa getPojo() {
		return (MovimentoCaixa) ((PojoBean) getBean()).getPojo();
	}

	/**
	 * @return the bean
	 */
	public Bean getBean() {
		return bean;
	}

	/**
	 * @param bean the bean to set
	 */
	public void setBean(DialogoBean bean) {
		// Accepts any DialogoBean and casts it unchecked. Because of erasure, a bean of another
		// type is not rejected here and only fails later, where its members are used.
		this.bean = (Bean) bean;
	}

	
}
