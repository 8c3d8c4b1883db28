/*
 * Business object of the telephony operations; an operation is also found by the carrier's
 * official code.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.telefonia.model.bo.OperacaoTelefoniaBO;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;

import java.util.List;

public class OperacaoTelefoniaBOImpl<Pojo extends OperacaoTelefonia> extends GenericBO<Pojo, Long> implements OperacaoTelefoniaBO<Pojo> {

	private static final long serialVersionUID = 1L;

	@Override
	public Pojo buscaPeloCodigoOficial(String codigoOficial) {
		List<Pojo> operacoes = buscaPorCampo("codigoOficial", codigoOficial);
		return NullUtil.isEmpty(operacoes) ? null : operacoes.get(0);
	}
}
