/*
 * Loads and saves the SPED parameters of the branch selected by the logged-in user through the
 * SPED configuration service; failures on saving reach the screen as FacadeException.
 */
package com.ats.efd.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.efd.facade.SpedLivrosFiscaisConfiguracaoFacade;
import com.ats.efd.service.config.SpedConfiguracaoService;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.ExceptionTranslationService;

import java.io.Serializable;

/**
 * Both carrega and salva ask the access service for the branch on every call. They therefore act
 * on whichever branch is selected at that moment. Each collaborator is injected by its setter, and
 * its getter throws ConfigurationException while the field is still null.
 */
public class SpedLivrosFiscaisConfiguracaoFacadeImpl implements SpedLivrosFiscaisConfiguracaoFacade, Serializable {

	private static final long serialVersionUID = -4471290127063871046L;

	private SpedConfiguracaoService spedConfiguracaoService;
	private AcessoService<Permissao> acessoService;
	private ExceptionTranslationService translator;

	@Override
	public ParametroSpedLivrosFiscais carrega() {
		// Unlike salva, any error from the configuration service or from the branch lookup leaves
		// this method unwrapped.
		return getSpedConfiguracaoService().carrega(filial());
	}

	@Override
	public void salva(ParametroSpedLivrosFiscais configuracoes) {
		// The branch is looked up inside the try, so a failure of getAcessoService or getFilial is
		// wrapped too, not only a failure of the save itself.
		try {
			getSpedConfiguracaoService().salva(configuracoes, filial());
		} catch (FacadeException e) {
			throw e;
		} catch (Throwable e) {
			// Any other Throwable, Errors included, becomes a FacadeException that carries the
			// messages the translator builds from it. If no translator was set, the
			// ConfigurationException from getTranslator escapes instead.
			throw new FacadeException(getTranslator().toStringArray(e), e);
		}
	}

	private Filial filial() {
		return getAcessoService().getFilial();
	}

	public SpedConfiguracaoService getSpedConfiguracaoService() {
		if (spedConfiguracaoService == null) {
			throw new ConfigurationException("Serviço de configuração de SPED não informado.");
		}
		return spedConfiguracaoService;
	}

	public void setSpedConfiguracaoService(SpedConfiguracaoService spedConfiguracaoService) {
		this.spedConfiguracaoService = spedConfiguracaoService;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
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
