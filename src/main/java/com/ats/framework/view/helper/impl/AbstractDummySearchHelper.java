/*
 * Base of the query helpers that only edit the bean's filter: it keeps the bean and has nothing
 * to prepare before the query.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.helper.SearchHelper;

import java.io.Serializable;

/**
 * Helper de consulta sem preparação própria.
 *
 * @param <Bean> Bean da consulta.
 * @param <Filtro> Tipo do filtro.
 * @param <Campo> Tipo dos campos do resultado.
 */
public abstract class AbstractDummySearchHelper<Bean, Filtro, Campo> implements SearchHelper<Bean, Filtro, Campo>, Serializable {

	private static final long serialVersionUID = 7391836281012453911L;

	private Bean bean;

	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}

	@Override
	public Bean getBean() {
		if (bean == null) {
			throw new ConfigurationException("Bean da consulta não informado.");
		}
		return bean;
	}

	@Override
	public void preExecutaConsulta() {
	}
}
