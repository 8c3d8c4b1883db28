/*
 * Table sub-form bean for cash-account apportionments. It converts the cash-account number and the
 * amount between form text and the edited RateioContaCaixa, and looks up the account through the
 * facade by its number.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.financeiro.view.bean.TabelaRateioContaCaixaBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.impl.PagedTableSubFormBeanImpl;

import java.math.BigDecimal;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 *
 * Classe que estende PagedTableSubFormBeanImpl e possui comportamento necessário para utilizar a classe TabelaRateioContaCaixa.
 *
 */
public class TabelaRateioContaCaixaBeanImpl<Pojo extends RateioContaCaixa> extends PagedTableSubFormBeanImpl<Pojo, Collection<Pojo>> implements
		TabelaRateioContaCaixaBean<Pojo> {
	/**
	 * Logger da classe
	 */
	private static final Logger logger = Logger.getLogger(TabelaRateioContaCaixaBeanImpl.class);

	/**
	 * fachada de conta caixa
	 */
	private CadastroFacade<ContaCaixa> contaCaixaFacade;

	public TabelaRateioContaCaixaBeanImpl() {

	}

	/**
	 * The apportionments are the base class's pojo list.
	 */
	@Override
	public Collection<RateioContaCaixa> getRateiosContaCaixas() {
		logger.debug("EXECUTANDO TabelaRateioContaCaixaBeanImpl#getRateiosContaCaixas():Collection<RateioContaCaixa> ");
		return getListaPojos();
	}

	@Override
	public void setRateiosContaCaixas(final Collection<RateioContaCaixa> rateiosContaCaixas) {
		setListaPojos(rateiosContaCaixas);
	}

	@Override
	public String getContaCaixa() {
		// Returns the linked account's number, or an empty string when no account is linked.
		String numero = "";
		if (getPojo().getContaCaixa() != null) {
			numero = getPojo().getContaCaixa().getContaCaixa();
		}
		return numero;
	}

	@Override
	public void setContaCaixa(final String numeroContaCaixa) {
		// Always queries the facade, even for null or blank text, and stores whatever busca
		// returns as the linked account.
		ContaCaixa contaCaixa = new ContaCaixa();
		contaCaixa.setContaCaixa(numeroContaCaixa);
		contaCaixa = getContaCaixaFacade().busca(contaCaixa);
		getPojo().setContaCaixa(contaCaixa);
	}

	@Override
	public String getValor() {
		// Returns "0.0" when there is no amount, otherwise the BigDecimal's own text.
		String vr = "0.0";
		if (getPojo().getValor() != null) {
			vr = getPojo().getValor().toString();
		}
		return vr;
	}

	@Override
	public void setValor(final String valor) {
		// Blank or null text stores zero; text goes through a double first, so "7.10" is stored as
		// 7.1 and "7,10" throws NumberFormatException.
		Double vr = 0.0;
		if (valor != null && valor.trim().length() > 0) {
			vr = Double.parseDouble(valor);
		}
		getPojo().setValor(BigDecimal.valueOf(vr));
	}

	/**
	 * Include and delete only pass through to the base class.
	 */
	@Override
	protected boolean executaInclusao() {
		return super.executaInclusao();
	}

	@Override
	protected boolean executaExclusao(final Pojo pojo) {
		return super.executaExclusao(pojo);
	}

	public CadastroFacade<ContaCaixa> getContaCaixaFacade() {
		// Throws ConfigurationException instead of returning null when the facade was not
		// injected.
		if (contaCaixaFacade == null) {
			throw new ConfigurationException("Conta Caixa Facada não está configurada na Tabela de Rateio de conta Caixa.");
		}
		return contaCaixaFacade;
	}

	public void setContaCaixaFacade(final CadastroFacade<ContaCaixa> contaCaixaFacade) {
		this.contaCaixaFacade = contaCaixaFacade;
	}
}
