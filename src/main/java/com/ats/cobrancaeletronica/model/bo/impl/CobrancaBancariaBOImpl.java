/*
 * Bank collections over the generic business rules.
 */
package com.ats.cobrancaeletronica.model.bo.impl;

import com.ats.cobrancaeletronica.model.bo.CobrancaBancariaBO;
import com.ats.cobrancaeletronica.model.dao.CobrancaBancariaDAO;
import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.model.bo.impl.GenericBO;

public class CobrancaBancariaBOImpl<Pojo extends CobrancaBancaria> extends GenericBO<Pojo, Long> implements CobrancaBancariaBO<Pojo> {

	private static final long serialVersionUID = 2694905096014330446L;

	@Override
	public Pojo buscaCobrancaBancaria(DocumentoReceber documento) {
		return ((CobrancaBancariaDAO<Pojo>) getDao()).buscaCobrancaBancaria(documento);
	}

}
