/*
 * Backs the ContaCaixa maintenance form by reading the pojo through the injected bean, defaulting
 * flags before display, and delegating mask and account formatting to the
 * ContaCaixaCadastroFacade. The bean, facade and AcessoService must be set before use. The facade
 * and access service getters throw ConfigurationException when they are missing, while getPojo
 * dereferences the bean directly. getContaCaixa feeds getDcContaPrincipal, which keeps the
 * facade's answer in a RequestReference and asks again whenever that reference returns null.
 */
package com.ats.caixa.view.helper.impl;

import com.ats.caixa.facade.ContaCaixaCadastroFacade;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.view.helper.ContaCaixaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public class ContaCaixaHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends ContaCaixa> implements ContaCaixaHelper<Bean, Pojo> {

	private ContaCaixaCadastroFacade<ContaCaixa> facade;
	private AcessoService<Permissao> acessoService;
	private Bean bean;
	/**
	 * Cached result of facade.debitoCreditoContaPrincipal. It is null until getDcContaPrincipal
	 * first runs.
	 */
	private RequestReference<ChaveValor<String, String>> dcContaPrincipal;

	@Override
	public String getConfigMascara() {

		return getFacade().configMascara();

	}

	/**
	 * The mask is read from the facade on every get, so any value bound here is discarded.
	 */
	@Override
	public void setConfigMascara(String configMascara) {
	} // NAO FAZ NADA

	/**
	 * Only missing flags are defaulted to true. An existing false value for ativo or efetivo is
	 * kept as it is.
	 */
	public void processaParaExibicao() {

		if (getPojo().getAtivo() == null) {
			getPojo().setAtivo(true);
		}
		if (getPojo().getEfetivo() == null) {
			getPojo().setEfetivo(true);
		}

	}

	public void processaParaGravacao() {
	}
	
	/**
	 * The raw number goes through NullUtil.stringNotNull before the facade adds the mask.
	 * setContaCaixa stores whatever it is given, without touching the mask.
	 */
	public String getContaCaixa() {
		
		String contaCaixa = getPojo().getContaCaixa();
		
		contaCaixa = NullUtil.stringNotNull(contaCaixa);
		
		return getFacade().adicionaMascaraContaCaixa(contaCaixa);
	}
	
	public void setContaCaixa(String numero) {
		getPojo().setContaCaixa(numero);
	}
	
	/**
	 * Yields true only when the licence's system map contains the key JCB.
	 */
	public Boolean getPossuiContabilidade() {
		return NullUtil.booleanNotNull(getAcessoService().getLicencaUso().getSistemas().containsKey("JCB"));
	}
	
	public Pojo getPojo() {
		return getBean().getPojo();
	}

	public void setBean(Bean bean) {
		this.bean = bean;
	}

	public Bean getBean() {
		return bean;
	}

	/**
	 * Reuses the cached pair while the RequestReference still returns one. Otherwise it asks the
	 * facade with the masked account number from getContaCaixa and wraps the answer in a new
	 * RequestReference.
	 */
	public ChaveValor<String, String> getDcContaPrincipal() {
		
		ChaveValor<String, String> dc = dcContaPrincipal == null ? null : dcContaPrincipal.get();
		
		if(dc == null) {
			dc = getFacade().debitoCreditoContaPrincipal(getContaCaixa());
			dcContaPrincipal = new RequestReference<ChaveValor<String, String>>(dc);
		}
		
		return dcContaPrincipal.get();
	}

	/**
	 * @return the facade
	 */
	public ContaCaixaCadastroFacade<ContaCaixa> getFacade() {
		// Fails fast with ConfigurationException, so a missing injection surfaces on first use
		// with a clear message.
		if (facade == null) {
			throw new ConfigurationException("Fachada não configurada.");
		}
		return facade;
	}

	/**
	 * @param facade the facade to set
	 */
	public void setFacade(ContaCaixaCadastroFacade<ContaCaixa> facade) {
		this.facade = facade;
	}

	/**
	 * @return the acessoService
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não configurado.");
		}
		return acessoService;
	}

	/**
	 * @param acessoService the acessoService to set
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	
}
