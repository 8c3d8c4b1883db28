package com.ats.financeiro.view.bean.impl;

import com.ats.basico.facade.FilialFacade;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.view.bean.TabelaFiliaisPlanoFinanceiraBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.impl.PagedTableSubFormBeanImpl;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 *
 * Classe que estende PagedTableSubFormBeanImpl e possui comportamento necessário para utilizar a classe TabelaFiliaisPlanoFinanceira.
 *
 */
public class TabelaFiliaisPlanoFinanceiraBeanImpl<Pojo extends Filial> extends PagedTableSubFormBeanImpl<Pojo, Collection<Pojo>> implements
		TabelaFiliaisPlanoFinanceiraBean<Pojo> {
	/**
	 * Logger da classe.
	 */
	private static final Logger logger = Logger.getLogger(TabelaFiliaisPlanoFinanceiraBeanImpl.class);

	/**
	 * Fachada de filiais.
	 */
	private FilialFacade<Pojo> filialFacade;

	/**
	 * Construtor.
	 */
	public TabelaFiliaisPlanoFinanceiraBeanImpl() {

	}

	/**
	 * {@inheritDoc}
	 */
	public void setFilial(final String idFilial) {
		Pojo filial = (Pojo) new Filial();
		if ((idFilial != null) && (idFilial.trim().length() > 0)) {
			filial.setId(Long.parseLong(idFilial));
		}

		filial = getFilialFacade().buscaPeloID(filial);
		if (filial != null) {
			setPojo(filial);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public String getFilial() {
		if (getPojo() != null) {
			if (getPojo().getId() != null) {
				return getPojo().getId().toString();
			}
			return "0";
		}
		return "0";
	}

	/**
	 * {@inheritDoc}
	 */
	public Collection<Filial> getFiliais() {
		return getListaPojos();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setFiliais(final Collection<Filial> filiais) {
		setListaPojos(filiais);
	}

	/**
	 * Método get do atributo filialFacade.
	 *
	 * @return FilialFacade<Pojo>
	 */
	public FilialFacade<Pojo> getFilialFacade() {
		if (filialFacade == null) {
			throw new ConfigurationException("ERRO DE CONFIGURAÇÃO DO BEAN DO JSF DA TABELA FILIAIS PLANO FINANCEIRA.");
		}

		return this.filialFacade;
	}

	/**
	 * Método set do atributo filialFacade.
	 *
	 * @param filialFacade FilialFacade
	 */
	public void setFilialFacade(final FilialFacade<Pojo> filialFacade) {
		this.filialFacade = filialFacade;
	}

	/**
	 * Método validaInclusao da tabela de filiais associadas a um plano financeira. O método checa se o pojo já foi incluido.
	 *
	 * @return boolean
	 */
	@Override
	protected boolean validaInclusao() {
		logger.debug("EXECUTANDO TabelaFiliaisPlanoFinanceiraBeanImpl#validaInclusao():boolean");
		if ((getListaPojos() != null) && (getListaPojos().size() > 0)) {
			for (final Pojo pj : (Collection<Pojo>) getListaPojos()) {
				if (pj.equals(getPojo())) {
					return false;
				}
			}
		}
		return super.validaInclusao();
	}

	/**
	 * Método que inclui uma nova filial associada ao plano financeira.
	 *
	 * @return boolean
	 */
	@Override
	protected boolean executaInclusao() {
		getListaPojos().add((Filial) getPojo());
		ultimaPagina();
		return true;
	}
}
