/*
 * Table sub-form bean for cost-center apportionments. It converts the chosen cost-center id and
 * the amount between form text and the edited RateioCentroCusto, and loads the cost center through
 * the facade.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.financeiro.view.bean.TabelaRateioCentroCustoBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.impl.PagedTableSubFormBeanImpl;

import java.math.BigDecimal;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 *
 * Classe que estende PagedTableSubFormBeanImpl e possui comportamento necessário para utilizar a classe TabelaRateioCentroCusto.
 *
 */
public class TabelaRateioCentroCustoBeanImpl<Pojo extends RateioCentroCusto> 
		extends PagedTableSubFormBeanImpl<Pojo, Collection<Pojo>> implements TabelaRateioCentroCustoBean<Pojo> {
	/**
	 * Logger da classe
	 */
	private static final Logger logger = Logger.getLogger(TabelaRateioCentroCustoBeanImpl.class);

	/**
	 * fachada de centro de custo
	 */
	private CadastroFacade<CentroCusto> centroCustoFacade;

	public TabelaRateioCentroCustoBeanImpl() {

	}

	/**
	 * The apportionments are the base class's pojo list.
	 */
	@Override
	public Collection<RateioCentroCusto> getRateiosCentroCustos() {
		logger.debug("EXECUTANDO TabelaRateioCentroCustoBeanImpl#getRateiosCentroCustos():Collection<RateioCentroCusto> ");
		return getListaPojos();
	}

	@Override
	public void setRateiosCentroCustos(final Collection<RateioCentroCusto> rateiosCentroCustos) {
		setListaPojos(rateiosCentroCustos);
	}

	@Override
	public String getCentroCusto() {
		// Returns the id as text, or an empty string when there is no cost center or its id is
		// null or not positive; an id of 0 gives "".
		String numero = "";
		Long id = 0l;
		if (getPojo().getCentroCusto() != null) {
			id = getPojo().getCentroCusto().getId();
		}
		if ((id != null) && (id > 0)) {
			numero = id.toString();
		}
		return numero;
	}

	@Override
	public void setCentroCusto(final String id) {
		// A non-blank id is loaded through the facade and whatever busca returns is stored; blank
		// or null text clears the cost center, and non-numeric text throws NumberFormatException.
		if ((id != null) && (id.trim().length() > 0)) {
			CentroCusto centroCusto = new CentroCusto();
			centroCusto.setId(Long.parseLong(id));
			centroCusto = getCentroCustoFacade().busca(centroCusto);
			getPojo().setCentroCusto(centroCusto);
		} else {
			getPojo().setCentroCusto(null);
		}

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
		// Blank or null text stores zero; text goes through a double first, so "10.50" is stored
		// as 10.5 and "10,5" throws NumberFormatException.
		Double vr = 0.0;
		if ((valor != null) && (valor.trim().length() > 0)) {
			vr = Double.parseDouble(valor.trim());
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

	public CadastroFacade<CentroCusto> getCentroCustoFacade() {
		// Throws ConfigurationException instead of returning null when the facade was not
		// injected.
		if (centroCustoFacade == null) {
			throw new ConfigurationException("Conta Caixa Facada não está configurada na Tabela de Rateio de conta Caixa.");
		}
		return centroCustoFacade;
	}

	public void setCentroCustoFacade(final CadastroFacade<CentroCusto> centroCustoFacade) {
		this.centroCustoFacade = centroCustoFacade;
	}
}
