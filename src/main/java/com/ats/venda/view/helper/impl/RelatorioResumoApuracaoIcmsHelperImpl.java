/*
 * Form helper for the ICMS summary report filter. It owns six sub-helpers: two debit sections, two
 * credit sections, the balance and the tax guides. Each is injected through its setter, and each
 * getter throws ConfigurationException if the helper is missing. Each getter also passes this
 * helper's current bean to the sub-helper before returning it, so all sections work on the same
 * bean. The display, save and clear hooks here do nothing, so any per-section work has to happen
 * in the sub-helpers.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.venda.model.pojo.ResumoApuracaoIcmsCreditoDebito;
import com.ats.venda.model.pojo.ResumoApuracaoIcmsLancarGuias;
import com.ats.venda.model.pojo.filtro.RelatorioResumoApuracaoIcmsFilterAux;

public class RelatorioResumoApuracaoIcmsHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends RelatorioResumoApuracaoIcmsFilterAux> extends AbstractFormHelper<Bean, Pojo> implements LimpavelHelper {

	private ResumoApuracaoIcmsDebitoImpOutrosDebHelperImpl<Bean, Pojo, ResumoApuracaoIcmsCreditoDebito> debImpOutDeb;
	private ResumoApuracaoIcmsDebitoImpEstornoCredHelperImpl<Bean, Pojo, ResumoApuracaoIcmsCreditoDebito> debImpEstCre;
	private ResumoApuracaoIcmsCreditoImpOutrosCredHelperImpl<Bean, Pojo, ResumoApuracaoIcmsCreditoDebito> creImpOutCre;
	private ResumoApuracaoIcmsCreditoImpEstornoDebHelperImpl<Bean, Pojo, ResumoApuracaoIcmsCreditoDebito> creImpEstDeb;
	private ResumoApuracaoIcmsApuracaoSaldoHelperImpl<Bean, Pojo, ResumoApuracaoIcmsCreditoDebito> apuracaoSaldo;
	/**
	 * Unlike the other five sub-helpers, this one is typed on ResumoApuracaoIcmsLancarGuias rather
	 * than ResumoApuracaoIcmsCreditoDebito.
	 */
	private ResumoApuracaoIcmsLancarGuiasHelperImpl<Bean, Pojo, ResumoApuracaoIcmsLancarGuias> lancarGuias;
	
	/**
	 * Empty: no data is prepared at this level when the form is shown.
	 */
	public void processaParaExibicao() {
	}
	
	/**
	 * Empty: saving the form does nothing at this level.
	 */
	public void processaParaGravacao() {
	}

	/**
	 * Empty: clearing leaves all sub-helpers and their data unchanged.
	 */
	public void limpa() {
	}

	/**
	 * The bean is passed on every call, not once at injection, so the sub-helper always sees the
	 * parent's current bean. For this reason, callers should use the getter rather than the field.
	 */
	public ResumoApuracaoIcmsDebitoImpOutrosDebHelperImpl<Bean, Pojo, ResumoApuracaoIcmsCreditoDebito> getDebImpOutDeb() {
		if (debImpOutDeb == null) {
			throw new ConfigurationException("Helper de Débito Imposto Outros Débitos não configurado.");
		}
		this.debImpOutDeb.setBean(getBean());
		return debImpOutDeb;
	}

	public void setDebImpOutDeb(ResumoApuracaoIcmsDebitoImpOutrosDebHelperImpl<Bean, Pojo, ResumoApuracaoIcmsCreditoDebito> debImpOutDeb) {
		this.debImpOutDeb = debImpOutDeb;
	}

	public ResumoApuracaoIcmsDebitoImpEstornoCredHelperImpl<Bean, Pojo, ResumoApuracaoIcmsCreditoDebito> getDebImpEstCre() {
		if (debImpEstCre == null) {
			throw new ConfigurationException("Helper de Débitos Impostos Estornos Créditos não configurado.");
		}
		this.debImpEstCre.setBean(getBean());
		return debImpEstCre;
	}

	public void setDebImpEstCre(ResumoApuracaoIcmsDebitoImpEstornoCredHelperImpl<Bean, Pojo, ResumoApuracaoIcmsCreditoDebito> debImpEstCre) {
		this.debImpEstCre = debImpEstCre;
	}

	public ResumoApuracaoIcmsCreditoImpOutrosCredHelperImpl<Bean, Pojo, ResumoApuracaoIcmsCreditoDebito> getCreImpOutCre() {
		if (creImpOutCre == null) {
			throw new ConfigurationException("Helper de Créditos Impostos Outros Créditos não configurado.");
		}
		this.creImpOutCre.setBean(getBean());
		return creImpOutCre;
	}

	public void setCreImpOutCre(ResumoApuracaoIcmsCreditoImpOutrosCredHelperImpl<Bean, Pojo, ResumoApuracaoIcmsCreditoDebito> creImpOutCre) {
		this.creImpOutCre = creImpOutCre;
	}

	public ResumoApuracaoIcmsCreditoImpEstornoDebHelperImpl<Bean, Pojo, ResumoApuracaoIcmsCreditoDebito> getCreImpEstDeb() {
		if (creImpEstDeb == null) {
			throw new ConfigurationException("Helper de Créditos Impostos Estornos Débitos não configurado.");
		}
		this.creImpEstDeb.setBean(getBean());
		return creImpEstDeb;
	}

	public void setCreImpEstDeb(ResumoApuracaoIcmsCreditoImpEstornoDebHelperImpl<Bean, Pojo, ResumoApuracaoIcmsCreditoDebito> creImpEstDeb) {
		this.creImpEstDeb = creImpEstDeb;
	}

	public ResumoApuracaoIcmsApuracaoSaldoHelperImpl<Bean, Pojo, ResumoApuracaoIcmsCreditoDebito> getApuracaoSaldo() {
		if (apuracaoSaldo == null) {
			throw new ConfigurationException("Helper de Apuração Saldo não configurado.");
		}
		this.apuracaoSaldo.setBean(getBean());
		return apuracaoSaldo;
	}

	public void setApuracaoSaldo(ResumoApuracaoIcmsApuracaoSaldoHelperImpl<Bean, Pojo, ResumoApuracaoIcmsCreditoDebito> apuracaoSaldo) {
		this.apuracaoSaldo = apuracaoSaldo;
	}

	public ResumoApuracaoIcmsLancarGuiasHelperImpl<Bean, Pojo, ResumoApuracaoIcmsLancarGuias> getLancarGuias() {
		if (lancarGuias == null) {
			throw new ConfigurationException("Helper de Lançar Guias não configurado.");
		}
		this.lancarGuias.setBean(getBean());
		return lancarGuias;
	}

	public void setLancarGuias(ResumoApuracaoIcmsLancarGuiasHelperImpl<Bean, Pojo, ResumoApuracaoIcmsLancarGuias> lancarGuias) {
		this.lancarGuias = lancarGuias;
	}
	
}
