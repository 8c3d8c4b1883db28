/*
 * Location registration facade that looks up locations by code when one is set, and forwards mask
 * and authorization queries to the configured LocalizacaoBO.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.LocalizacaoCadastroFacade;
import com.ats.basico.model.bo.LocalizacaoBO;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import org.apache.log4j.Logger;

public class LocalizacaoCadastroFacadeImpl<Pojo extends Localizacao> extends GenericCadastroFacade<Pojo>
		implements LocalizacaoCadastroFacade<Pojo> {

	private static final Logger logger = Logger.getLogger(LocalizacaoCadastroFacadeImpl.class);

	@Override
	public Pojo busca(Pojo pojo) {
		logger.debug("Entrando em busca(" + pojo + ")");
		try {
			// A location with a code is fetched by that code, and any other goes through the
			// generic busca. A null pojo throws NullPointerException here, and the catch wraps it
			// in a FacadeException.
			if (pojo.getCodigo() != null) {
				pojo = (Pojo) ((LocalizacaoBO<Localizacao>) getBo()).buscaPeloCodigo(pojo.getCodigo());
			} else {
				pojo = super.busca(pojo);
			}
			// Both lookup paths end in display preparation, and the instance it returns is the one
			// handed back to the caller.
			pojo = preprocessaParaExibicao(pojo);
		} catch (Throwable e) {
			throw new FacadeException(getTranslator().toStringArray(e), e);
		}

		return pojo;
	}

	@Override
	public String configMascara() {
		logger.debug("EXECUTANDO configMascara():String");
		// Each BO-backed method here casts getBo() to LocalizacaoBO, so a BO of any other type
		// fails with ClassCastException.
		return ((LocalizacaoBO<Localizacao>) getBo()).configMascara();
	}

	@Override
	public Boolean getAutoriz() {
		logger.debug("Executando LocalizacaoCadastroFacadeImpl::getAutorizado()");
		return ((LocalizacaoBO<Localizacao>) getBo()).getAutorizado();
	}

	@Override
	public void setAutoriz(Boolean autorizado) {
		logger.debug("Rodando o localizacaoCadastroFacadeImpl::setAutorizado() que por sua vez, faz rigorosamente nada");
	}

	@Override
	public String adicionaMascaraLocalizacao(String codigo) {
		 return ((LocalizacaoBO<Localizacao>) getBo()).adicionaMascaraLocalizacao(codigo);
	}

}
