/*
 * Business object of the activations of telephony services; the activations of a line are found
 * by its phone number, those of the contract screens' filter by the AtivacoesServicosDAO configured as
 * the BO's DAO.
 */
package com.ats.venda.model.bo.telefonia.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.telefoniapojo.model.pojo.filter.ContratosFilter;
import com.ats.venda.model.bo.telefonia.AtivacoesServicosBO;
import com.ats.venda.model.dao.telefonia.AtivacoesServicosDAO;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;

import java.util.Collection;

public class AtivacoesServicosBOImpl<Pojo extends AtivacoesServicos> extends GenericBO<Pojo, Long> implements AtivacoesServicosBO<Pojo> {

	private static final long serialVersionUID = 2113478830553826093L;

	@Override
	public Collection<Pojo> listaAtivacoesServicos(String ntc) {
		return getDao().listaPorCampo("numeroTelefone", ntc);
	}

	@Override
	public Collection<Pojo> listaAtivacoesServicos(ContratosFilter filtro) {
		return ((AtivacoesServicosDAO<Pojo>) getDao()).listaAtivacoesServicos(filtro);
	}

}
