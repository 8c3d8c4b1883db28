/*
 * Saves the purchase-order access rules of a branch through their BO: a record without id is
 * included, any other altered. Failures come back as FacadeException with the translated messages.
 */
package com.ats.framework.facade.acesso.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.acesso.ControleAcessoOrdemCompraFacade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.ControleAcessoOrdemCompra;
import com.ats.framework.service.util.ExceptionTranslationService;

import java.io.Serializable;

public class ControleAcessoOrdemCompraFacadeImpl<Pojo extends ControleAcessoOrdemCompra>
		implements ControleAcessoOrdemCompraFacade<Pojo>, Serializable {

	private static final long serialVersionUID = 3075262651949640021L;

	/**
	 * Set through setBo before use. While it is null, getBo fails with ConfigurationException, so
	 * missing wiring shows on the first save rather than as a NullPointerException.
	 */
	private BO<Pojo> bo;

	private ExceptionTranslationService translator;

	@Override
	public void atualizaParametros(Pojo controle) {
		try {
			// A null id marks a record never saved, so it goes to inclui; a record read back with
			// its id is altered. A null controle makes getId throw, and that is also caught and
			// translated below.
			if (controle.getId() == null) {
				getBo().inclui(controle);
			} else {
				getBo().altera(controle);
			}
		} catch (Throwable e) {
			// Catching Throwable turns every failure, including a ConfigurationException from
			// getBo, into a FacadeException with the translator's messages. If the translator
			// itself is unset, its ConfigurationException escapes instead.
			throw new FacadeException(getTranslator().toStringArray(e), e);
		}
	}

	public BO<Pojo> getBo() {
		if (bo == null) {
			throw new ConfigurationException("BO do controle de acesso das ordens de compra não informado.");
		}
		return bo;
	}

	public void setBo(BO<Pojo> bo) {
		this.bo = bo;
	}

	public ExceptionTranslationService getTranslator() {
		if (translator == null) {
			throw new ConfigurationException("ExceptionTranslationService não informado.");
		}
		return translator;
	}

	public void setTranslator(ExceptionTranslationService translator) {
		this.translator = translator;
	}

}
