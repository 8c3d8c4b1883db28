/*
 * Backs the financial intermediary maintenance screen on top of the person registration helper,
 * pinning the person type to juridical ("J") and exposing intermediary fields and cash-account
 * rules to the view. The bean and the accounts-receivable parameters are injected through setters
 * and must be set before any getter that reads them, because getBean and getParametroContasReceber
 * throw ConfigurationException when unset. The pojo is read from the bean on every call, so it
 * always reflects the bean's current record.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.basico.view.helper.impl.CadastroPessoaHelperImpl;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.pojo.IntermediadorFinanceiro;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.financeiro.model.pojo.enumeration.TipoIntermediador;
import com.ats.financeiro.view.helper.CadastroIntermadiadorFinanceiroHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class CadastroIntermediadorFinanceiroHelperImpl<Bean extends StandardDialogoManutencaoBean, Pojo extends IntermediadorFinanceiro> extends CadastroPessoaHelperImpl<Bean, Pojo> implements CadastroIntermadiadorFinanceiroHelper<Bean, Pojo> {
	
	private Bean bean;
	private ParametroContasReceber parametroContasReceber;	
	
	/**
	 * Offers a single option, so the view can only ever choose juridical.
	 */
	public Collection<SelectItem> getListaTipoPessoa() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		SelectItem item = new SelectItem();
		item.setValue("J");
		item.setLabel("Jurídica");
		retorno.add(item);
		return retorno;
	}
	
	public String getTipoPessoa() {
		return "J";
	}
	
	/**
	 * The argument is ignored; the superclass always receives "J".
	 */
	@Override
	public void setTipoPessoa(String tipoPessoa) {
		super.setTipoPessoa("J");
	}
	
	/**
	 * Casts the bean's pojo to this helper's type and fails with ConfigurationException instead of
	 * returning null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Pojo getPojo() {
		Pojo pojo = (Pojo) getBean().getPojo();
		if (pojo == null) {
			throw new ConfigurationException("Pojo não instanciado. CadastroIntermediadorFinanceiroHelperImpl#getPojo():Pojo");
		}
		return pojo;
	}
	
	/**
	 * Sets both active flags to true only when they are null, so a stored false is kept, then lets
	 * the person helper finish.
	 */
	@Override
	public void processaParaExibicao() {
		if (getPojo().getIntermediadorAtivo() == null) {
			getPojo().setIntermediadorAtivo(true);
		}
		if (getPojo().getAtivo() == null) {
			getPojo().setAtivo(true);
		}
		super.processaParaExibicao();
	}
	
	public Bean getBean() {
		if (this.bean == null) {
			throw new ConfigurationException("O Bean não foi configurado corretamente");
		}
		return bean;
	}
	
	public void setBean(Bean bean) {
		this.bean = bean;
	}
	
	public TipoIntermediador getTipoIntermediador() {
		return this.getPojo().getTipoIntermediador();
	}
	
	public void setTipoIntermediador(TipoIntermediador tipoIntermediador) {
		this.getPojo().setTipoIntermediador(tipoIntermediador);
	}
	
	/**
	 * True unless a default operation exists whose informarContaCaixa differs from NUNCA; with no
	 * default operation configured the answer is true.
	 */
	public Boolean getOperacaoDocReceberNuncaUsaContaCaixa() {
		if (getParametroContasReceber().getOperacaoDefault() != null) {
			if (getParametroContasReceber().getOperacaoDefault().getInformarContaCaixa() != TipoConfirmacao.NUNCA) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * True only when the default operation asks for confirmation (PEDE_CONFIRMACAO) and the record
	 * has no cash account yet; a missing default operation gives false.
	 */
	public Boolean getPedeConfirmacaoContaCaixaEmBranco() {
		if (getParametroContasReceber().getOperacaoDefault() != null) {
			if (getParametroContasReceber().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.PEDE_CONFIRMACAO && getPojo().getContaCaixa() == null) {
				return true;
			}
		}
		return false;
	}

	
	public ParametroContasReceber getParametroContasReceber() {
		if (this.parametroContasReceber == null) {
			throw new ConfigurationException("Bean parâmetros de contas a receber não configurado corretamente.");
		}
		return parametroContasReceber;
	}
	
	public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
		this.parametroContasReceber = parametroContasReceber;
	}
	
}
