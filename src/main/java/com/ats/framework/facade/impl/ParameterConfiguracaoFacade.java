/*
 * Configuration facade whose settings are stored as system parameters: the injected parameter
 * bean implements a @ParameterInterface (each getter and setter reads or writes one stored
 * parameter), and the screen edits a plain Pojo with properties of the same names. carrega copies
 * the parameters into a new Pojo; salva runs executaSalvamento, which subclasses extend with their
 * validation, and which copies the Pojo's properties back into the parameters.
 */
package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.framework.service.util.ExceptionTranslationService;

import java.beans.PropertyDescriptor;
import java.io.Serializable;

import org.apache.commons.beanutils.PropertyUtils;

public class ParameterConfiguracaoFacade<Pojo> implements ConfiguracaoFacade<Pojo>, Serializable {

	private static final long serialVersionUID = -2281315669209624010L;

	/** Bean que implementa a interface de parâmetros. */
	private Object parametros;

	/** Classe das configurações exibidas na tela. */
	private Class<Pojo> classePojo;

	private ExceptionTranslationService translator;

	@Override
	public Pojo carrega() {
		try {
			Pojo pojo = getClassePojo().newInstance();
			copia(getParametros(), pojo);
			return pojo;
		} catch (InstantiationException | IllegalAccessException e) {
			throw new ConfigurationException("Não foi possível instanciar " + getClassePojo().getName(), e);
		}
	}

	@Override
	public void salva(Pojo configuracoes) {
		try {
			executaSalvamento(configuracoes);
		} catch (Throwable e) {
			if (e instanceof FacadeException) {
				throw (FacadeException) e;
			}
			throw new FacadeException(getTranslator().toStringArray(e), e);
		}
	}

	/**
	 * Grava cada propriedade das configurações no parâmetro de mesmo nome.
	 */
	protected void executaSalvamento(Pojo configuracoes) {
		copia(configuracoes, getParametros());
	}

	/**
	 * Copies every property readable in origem and writable in destino, by name.
	 */
	private static void copia(Object origem, Object destino) {
		for (PropertyDescriptor pd : PropertyUtils.getPropertyDescriptors(destino.getClass())) {
			if (pd.getWriteMethod() == null || "class".equals(pd.getName())) {
				continue;
			}
			if (!PropertyUtils.isReadable(origem, pd.getName())) {
				continue;
			}
			try {
				Object valor = PropertyUtils.getProperty(origem, pd.getName());
				pd.getWriteMethod().invoke(destino, valor);
			} catch (Exception e) {
				throw new ConfigurationException("Não foi possível copiar a configuração " + pd.getName(), e);
			}
		}
	}

	public Object getParametros() {
		if (parametros == null) {
			throw new ConfigurationException("Parâmetros não informados para " + getClass().getName());
		}
		return parametros;
	}

	public void setParametros(Object parametros) {
		this.parametros = parametros;
	}

	public Class<Pojo> getClassePojo() {
		if (classePojo == null) {
			throw new ConfigurationException("Classe das configurações não informada para " + getClass().getName());
		}
		return classePojo;
	}

	public void setClassePojo(Class<Pojo> classePojo) {
		this.classePojo = classePojo;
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
