/*
 * Business rules of the currencies.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.model.bo.BO;

public interface MoedaBO<Pojo extends Moeda> extends BO<Pojo> {

	/**
	 * The currency used when a document does not choose one: the first registered.
	 */
	Pojo moedaDefault();
}
