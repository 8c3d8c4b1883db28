/*
 * Business rules of the issued cheques: the shared cheque rules, with the deletions listed for
 * ChequeEmitido.
 */
package com.ats.banco.model.bo.impl;

import com.ats.banco.model.bo.ChequeEmitidoBO;
import com.ats.banco.model.pojo.ChequeEmitido;

public class ChequeEmitidoBOImpl<Pojo extends ChequeEmitido> extends ChequeBOImpl<Pojo> implements ChequeEmitidoBO<Pojo> {

	private static final long serialVersionUID = 6633406981263770384L;

	public ChequeEmitidoBOImpl() {
		super(ChequeEmitido.class);
	}
}
