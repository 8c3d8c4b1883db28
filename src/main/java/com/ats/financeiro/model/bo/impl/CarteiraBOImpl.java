/*
 * Business rules of the collection portfolios: the generic maintenance over their DAO, a portfolio
 * looked up by its code (the key its converter writes in the page fields).
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.CarteiraBO;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.framework.model.bo.impl.GenericBO;

public class CarteiraBOImpl<Pojo extends Carteira> extends GenericBO<Pojo, Long> implements CarteiraBO<Pojo> {

	private static final long serialVersionUID = 6588165456861653080L;

	public CarteiraBOImpl() {
		setCampoLookupChave("codigo");
	}
}
