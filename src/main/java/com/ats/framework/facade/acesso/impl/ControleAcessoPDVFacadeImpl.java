/*
 * Access rules of the sales counter kept in one ControleAcessoPDV record: the record is read
 * (a new one when none was saved) and saved through its BO, and a user may do an action when it
 * is in that action's list (compared by id).
 */
package com.ats.framework.facade.acesso.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.acesso.ControleAcessoPDVFacade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.ControleAcessoPDV;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.util.ExceptionTranslationService;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ControleAcessoPDVFacadeImpl<Pojo extends ControleAcessoPDV> implements ControleAcessoPDVFacade<Pojo>, Serializable {

	private static final long serialVersionUID = -8331431546051913574L;

	private BO<Pojo> bo;

	/**
	 * The class instantiated when no record has been saved. It needs an accessible no-argument
	 * constructor for newInstance to succeed.
	 */
	private Class<Pojo> classePojo;

	private ExceptionTranslationService translator;

	@Override
	public Pojo retornaParametroControleAcesso() {
		// Only the first record of buscaTodos is used, so a single record holds all the rules. A
		// null or empty collection falls through to a fresh, unsaved instance with a null id,
		// which salvaControleAcesso will then include.
		Collection<Pojo> todos = getBo().buscaTodos();
		Iterator<Pojo> it = todos == null ? null : todos.iterator();
		if (it != null && it.hasNext()) {
			return it.next();
		}
		try {
			return getClassePojo().newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			throw new ConfigurationException("Não foi possível instanciar " + getClassePojo().getName(), e);
		}
	}

	@Override
	public void salvaControleAcesso(Pojo controle) {
		try {
			if (controle.getId() == null) {
				getBo().inclui(controle);
			} else {
				getBo().altera(controle);
			}
		} catch (Throwable e) {
			throw new FacadeException(getTranslator().toStringArray(e), e);
		}
	}

	@Override
	public Boolean contemAcessoVendaEstoqueOutraFilial(Usuario usuario) {
		// Each check reads the rules again through retornaParametroControleAcesso, so every call
		// reaches the BO. With nothing saved, the lists of a new instance decide the answer.
		return contem(retornaParametroControleAcesso().getUsuariosAcessoEstoqueOutrasFiliais(), usuario);
	}

	@Override
	public boolean validaAcessoFinalizar(Usuario usuario) {
		return contem(retornaParametroControleAcesso().getUsuariosFinalizar(), usuario);
	}

	@Override
	public boolean validaAcessoGravar(Usuario usuario) {
		return contem(retornaParametroControleAcesso().getUsuariosGravar(), usuario);
	}

	@Override
	public boolean validaAcessoEmitirNota(Usuario usuario) {
		return contem(retornaParametroControleAcesso().getUsuariosEmitirNota(), usuario);
	}

	@Override
	public boolean validaAcessoFaturarRapidamente(Usuario usuario) {
		return contem(retornaParametroControleAcesso().getUsuariosFaturarRapidamente(), usuario);
	}

	/**
	 * Membership is by id, not by equals: a user with id 7 matches any list entry with id 7, even
	 * a different object. A null list, a null user or a user without an id gives false, and null
	 * entries are skipped.
	 */
	private static boolean contem(List<Usuario> usuarios, Usuario usuario) {
		if (usuarios == null || usuario == null || usuario.getId() == null) {
			return false;
		}
		for (Usuario u : usuarios) {
			if (u != null && usuario.getId().equals(u.getId())) {
				return true;
			}
		}
		return false;
	}

	public BO<Pojo> getBo() {
		if (bo == null) {
			throw new ConfigurationException("BO do controle de acesso do PDV não informado.");
		}
		return bo;
	}

	public void setBo(BO<Pojo> bo) {
		this.bo = bo;
	}

	/**
	 * This is only reached from retornaParametroControleAcesso when no record exists, so an unset
	 * class goes unnoticed until the rules are first read on an empty table.
	 */
	public Class<Pojo> getClassePojo() {
		if (classePojo == null) {
			throw new ConfigurationException("Classe do controle de acesso do PDV não informada.");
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
