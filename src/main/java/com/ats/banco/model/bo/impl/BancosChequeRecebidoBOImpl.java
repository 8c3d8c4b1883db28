/*
 * Business object of the table of banks of received cheques, keyed for lookups by the bank code.
 */
package com.ats.banco.model.bo.impl;

import com.ats.banco.model.bo.BancosChequeRecebidoBO;
import com.ats.banco.model.pojo.BancosChequeRecebido;
import com.ats.framework.model.bo.impl.GenericBO;

public class BancosChequeRecebidoBOImpl<Pojo extends BancosChequeRecebido> extends GenericBO<Pojo, Long> implements BancosChequeRecebidoBO<Pojo> {

	private static final long serialVersionUID = 1690375512232417150L;

	public BancosChequeRecebidoBOImpl() {
		setCampoLookupValor("nomeBanco");
	}
}
