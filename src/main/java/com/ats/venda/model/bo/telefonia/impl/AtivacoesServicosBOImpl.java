/*
 * Business object of the activations of telephony services; the activations of a line are found
 * by its phone number.
 */
package com.ats.venda.model.bo.telefonia.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.venda.model.bo.telefonia.AtivacoesServicosBO;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;

import java.util.Collection;

public class AtivacoesServicosBOImpl<Pojo extends AtivacoesServicos> extends GenericBO<Pojo, Long> implements AtivacoesServicosBO<Pojo> {

	private static final long serialVersionUID = 2113478830553826093L;

	@Override
	public Collection<Pojo> listaAtivacoesServicos(String ntc) {
		return getDao().listaPorCampo("numeroTelefone", ntc);
	}

}
