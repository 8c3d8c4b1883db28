/*
 * Maintenance facade over a BO: every write prepares the entity (preprocessaParaGravacao), calls
 * the BO and, whatever the outcome, prepares the entity for display again
 * (preprocessaParaExibicao, which asks an ExibicaoBO to load what the screen shows), as it prepares
 * a new record after its defaults (preencheDefaults, which the dialogs' inclusion calls). Any failure
 * is rethrown as FacadeException with the messages of the ExceptionTranslationService. It also
 * answers lookups by key and keeps the screen's search state (FiltroPreservadoFacadeImpl). limpa
 * with null gives a new instance of the configured entity class.
 */
package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.LogUtil;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GenericCadastroFacade<Pojo extends Persistent> extends FiltroPreservadoFacadeImpl
		implements CadastroFacade<Pojo>, SimpleLookupFacade<Pojo> {

	private static final long serialVersionUID = 7416935962470282226L;

	private static final Logger logger = LoggerFactory.getLogger(GenericCadastroFacade.class);

	private BO<Pojo> bo;

	/** Classe das instâncias novas criadas por limpa(null). */
	private Class<Pojo> classePojo;

	@Override
	public void inclui(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em inclui(" + LogUtil.toString(pojo) + ")");
		}
		try {
			pojo = preprocessaParaGravacao(pojo);
			getBo().inclui(pojo);
		} catch (Throwable e) {
			throw traduz(e);
		} finally {
			preprocessaParaExibicao(pojo);
		}
	}

	@Override
	public void altera(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em altera(" + LogUtil.toString(pojo) + ")");
		}
		try {
			pojo = preprocessaParaGravacao(pojo);
			getBo().altera(pojo);
		} catch (Throwable e) {
			throw traduz(e);
		} finally {
			preprocessaParaExibicao(pojo);
		}
	}

	@Override
	public void exclui(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em exclui(" + LogUtil.toString(pojo) + ")");
		}
		try {
			getBo().exclui(pojo);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public Pojo busca(Pojo pojo) {
		try {
			return preprocessaParaExibicao(getBo().busca(pojo));
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public Collection<Pojo> buscaTodos() {
		try {
			return getBo().buscaTodos();
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public Pojo limpa(Pojo pojo) {
		if (pojo == null) {
			pojo = novaInstancia();
		}
		return getBo().limpa(pojo);
	}

	private Pojo novaInstancia() {
		if (classePojo == null) {
			throw new ConfigurationException("Classe da entidade não informada para " + getClass().getName());
		}
		try {
			return classePojo.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			throw new ConfigurationException("Não foi possível instanciar " + classePojo.getName(), e);
		}
	}

	/**
	 * @return a entidade com o id, pronta para exibição, ou null
	 */
	public Persistent buscaPeloId(Long id) {
		try {
			return preprocessaParaExibicao(getBo().buscaPeloId(id));
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void inicializaPropriedade(Pojo pojo, String propriedade) {
		getBo().inicializaPropriedade(pojo, propriedade);
	}

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		return preprocessaParaExibicao(getBo().preencheDefaults(pojo));
	}

	@Override
	public Pojo lookupPorChave(String chave) {
		try {
			return preprocessaParaExibicao(getBo().lookupPorChave(chave));
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	/**
	 * Prepara a entidade para ser gravada; por padrão a devolve sem alterações.
	 */
	protected Pojo preprocessaParaGravacao(Pojo pojo) {
		return pojo;
	}

	/**
	 * Carrega, pelo BO de exibição, o que a tela mostra da entidade.
	 */
	@SuppressWarnings("unchecked")
	protected Pojo preprocessaParaExibicao(Pojo pojo) {
		if (pojo != null && getBo() instanceof ExibicaoBO<?>) {
			((ExibicaoBO<Pojo>) getBo()).inicializaParaExibicao(pojo);
		}
		return pojo;
	}

	public BO<Pojo> getBo() {
		if (bo == null) {
			throw new ConfigurationException("BO não informado para " + getClass().getName());
		}
		return bo;
	}

	public void setBo(BO<Pojo> bo) {
		this.bo = bo;
	}

	public Class<Pojo> getClassePojo() {
		return classePojo;
	}

	public void setClassePojo(Class<Pojo> classePojo) {
		this.classePojo = classePojo;
	}

}
