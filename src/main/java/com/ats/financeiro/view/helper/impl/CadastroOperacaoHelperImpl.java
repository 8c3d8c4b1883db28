/*
 * Base form helper for operation records. It holds the backing bean, gives the pojo a default on
 * display, builds the confirmation-type options for select lists and exposes the accounting
 * master-detail helper and the access service. Dependencies come in through setters, and each
 * getter throws ConfigurationException when unset. The pojo is always read from the bean, so
 * setBean must come before any other call; save processing does nothing.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.basico.model.pojo.ContabilidadeOperacao;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.financeiro.view.helper.CadastroOperacaoHelper;
import com.ats.financeiro.view.helper.ContabilidadeOperacaoMestreDetalheHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class CadastroOperacaoHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends Operacao> implements CadastroOperacaoHelper<Bean, Pojo> {

	private Bean bean;

	private ContabilidadeOperacaoMestreDetalheHelper<Bean, Pojo, ContabilidadeOperacao> contabilidadeOperacaoMestreDetalheHelper;

	private AcessoService<Permissao> acessoService;
	
	/**
	 * Builds a new list on each call with the three confirmation types in a fixed order. Each item
	 * uses the constant's toString as both its value and its label.
	 */
	public Collection<SelectItem> getListaTipoConfirmacao() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		retorno.add(new SelectItem(TipoConfirmacao.NUNCA.toString(), TipoConfirmacao.NUNCA.toString()));
		retorno.add(new SelectItem(TipoConfirmacao.PEDE_CONFIRMACAO.toString(), TipoConfirmacao.PEDE_CONFIRMACAO.toString()));
		retorno.add(new SelectItem(TipoConfirmacao.SEMPRE.toString(), TipoConfirmacao.SEMPRE.toString()));
		return retorno;
	}

	@Override
	public void processaParaExibicao() {
		// An operation with no active flag defaults to active; an existing true or false is kept.
		if (getPojo().getAtivo() == null) {
			getPojo().setAtivo(true);
		}
	}

	public void processaParaGravacao() {		
	}
	
	@SuppressWarnings("unchecked")
	protected Pojo getPojo() {
		// Unchecked cast; the bean's type parameter ties its pojo to Pojo.
		return getBean().getPojo();
	}

	public Bean getBean() {
		if (bean == null) {
			throw new ConfigurationException("O bean não foi informado corretamente");
		}
		return bean;
	}

	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}

	public Boolean getPossuiContabilidade() {
		// True when the licence's system map holds the key "JCB". The licence is fetched from the
		// access service on each call, so this throws ConfigurationException when that service is
		// unset.
		return NullUtil.booleanNotNull(getAcessoService().getLicencaUso().getSistemas().containsKey("JCB"));
	}

	public ContabilidadeOperacaoMestreDetalheHelper<Bean, Pojo, ContabilidadeOperacao> getContabilidadeOperacaoMestreDetalheHelper() {
		if(contabilidadeOperacaoMestreDetalheHelper == null){
			throw new ConfigurationException("O mestre detalhe da contabilidade da operação não foi informado corretamente.");
		}
		// Rebinds the master-detail helper to the current bean on every access, so it never works
		// against a stale bean.
		contabilidadeOperacaoMestreDetalheHelper.setBean(getBean());
		return contabilidadeOperacaoMestreDetalheHelper;
	}

	public void setContabilidadeOperacaoMestreDetalheHelper(ContabilidadeOperacaoMestreDetalheHelper<Bean, Pojo, ContabilidadeOperacao> contabilidadeOperacaoMestreDetalheHelper) {
		this.contabilidadeOperacaoMestreDetalheHelper = contabilidadeOperacaoMestreDetalheHelper;
	}

	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null){
			throw new ConfigurationException("Serviço de acesso não configurado.");
		}
		return acessoService;
	}
	
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
