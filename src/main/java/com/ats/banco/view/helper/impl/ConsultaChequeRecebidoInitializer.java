/*
 * Guava Function that calls PersistentUtil.inicializa on a received cheque's person, branch, payer
 * telephone and address, then returns the same pojo, so it can be mapped over query results.
 */
package com.ats.banco.view.helper.impl;

import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.framework.model.util.PersistentUtil;
import com.google.common.base.Function;

public class ConsultaChequeRecebidoInitializer<Pojo extends ChequeRecebido> implements Function<Pojo, Pojo> {

	@Override
	public Pojo apply(Pojo pojo) {
		PersistentUtil.inicializa(pojo.getPessoa());
		PersistentUtil.inicializa(pojo.getFilial());
		PersistentUtil.inicializa(pojo.getTelefoneSacado());
		PersistentUtil.inicializa(pojo.getEndereco());
		return pojo;
	}

}
