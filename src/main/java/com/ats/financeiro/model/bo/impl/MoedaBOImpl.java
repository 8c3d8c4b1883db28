/*
 * Business rules of the currencies. New documents take the default currency when the screens do
 * not let the user choose one: the first currency registered.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.MoedaBO;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.model.bo.impl.GenericBO;

public class MoedaBOImpl<Pojo extends Moeda> extends GenericBO<Pojo, Long> implements MoedaBO<Pojo> {

	private static final long serialVersionUID = -1583160771936342845L;

	/**
	 * The currency of lowest id, or null when none is registered.
	 */
	@Override
	public Pojo moedaDefault() {
		Pojo padrao = null;
		for (Pojo moeda : getDao().listaTodos()) {
			if (padrao == null || (moeda.getId() != null && moeda.getId() < padrao.getId())) {
				padrao = moeda;
			}
		}
		return padrao;
	}
}
