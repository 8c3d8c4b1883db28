/*
 * Loads lazy properties of entities through the Hibernate session of the current transaction.
 * An entity of the session is initialized in place; a detached one is read again by its class
 * and id, and the loaded property is copied into it. A path such as "pessoa.endereco" is loaded
 * level by level. The properties listed in propriedades are those loaded by inicializa.
 */
package com.ats.framework.service.lookup.impl;

import com.ats.framework.exception.EntityException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.lookup.FieldInitializationService;
import com.ats.framework.service.lookup.SmartFieldInitializationService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class HibernateFieldInitializationService<Pojo> extends HibernateDaoSupport
		implements FieldInitializationService<Pojo>, SmartFieldInitializationService<Pojo> {

	/** Propriedades carregadas por inicializa. */
	private List<String> propriedades = new ArrayList<String>();

	@Override
	public void inicializaPropriedade(Pojo pojo, String propriedade) {
		if (pojo == null || propriedade == null) {
			return;
		}
		Object atual = pojo;
		for (String parte : propriedade.split("\\.")) {
			atual = inicializa(atual, parte);
			if (atual == null) {
				return;
			}
		}
	}

	@Override
	public void inicializaPropriedades(Pojo pojo, String... nomes) {
		if (nomes != null) {
			for (String nome : nomes) {
				inicializaPropriedade(pojo, nome);
			}
		}
	}

	@Override
	public void inicializa(Pojo pojo) {
		for (String propriedade : propriedades) {
			inicializaPropriedade(pojo, propriedade);
		}
	}

	/**
	 * Loads one property of the object and returns its value.
	 */
	private Object inicializa(Object objeto, String propriedade) {
		try {
			Object valor = PropertyUtils.getProperty(objeto, propriedade);
			if (Hibernate.isInitialized(valor)) {
				return valor;
			}
			Session sessao = getSession();
			Object alvo = objeto;
			if (!sessao.contains(objeto) && objeto instanceof Persistent && ((Persistent) objeto).getId() != null) {
				Class<?> classe = PersistentUtil.deproxy(objeto, Object.class).getClass();
				alvo = sessao.get(classe, ((Persistent) objeto).getId());
				if (alvo == null) {
					return null;
				}
				valor = PropertyUtils.getProperty(alvo, propriedade);
			}
			Hibernate.initialize(valor);
			if (alvo != objeto) {
				PropertyUtils.setProperty(objeto, propriedade, valor);
			}
			return valor;
		} catch (EntityException e) {
			throw e;
		} catch (Exception e) {
			throw new EntityException("Não foi possível carregar a propriedade " + propriedade, e);
		}
	}

	public List<String> getPropriedades() {
		return propriedades;
	}

	public void setPropriedades(List<String> propriedades) {
		this.propriedades = propriedades;
	}

}
