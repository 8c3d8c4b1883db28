/*
 * Business object of the carriers' phone plans; the plans of an operation come from its list of
 * plans.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.telefonia.model.bo.PlanoTelefoniaBO;
import com.ats.telefonia.model.dao.PlanoTelefoniaDAO;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;

import java.util.ArrayList;
import java.util.List;

public class PlanoTelefoniaBOImpl<Pojo extends PlanoTelefonia> extends GenericBO<Pojo, Long> implements PlanoTelefoniaBO<Pojo> {

	private static final long serialVersionUID = 1L;

	@Override
	public List<Pojo> filtraPlanosAtivosPorOperacao(OperacaoTelefonia operacao) {
		if (operacao == null) {
			return new ArrayList<>();
		}
		return ((PlanoTelefoniaDAO<Pojo>) getDao()).listaAtivosPorOperacao(operacao);
	}
}
