/*
 * Gives the two search modes for contestation queries, by import cycle or by sale period, as
 * select options.
 */
package com.ats.venda.view.helper.telefonia.impl;

import com.ats.telefonia.enumeration.TipoConsultaContestacao;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

@SuppressWarnings("serial")
public class TipoConsultaContestacaoHelperImpl {

	/**
	 * A new list is built on every call, with no blank option and a fixed order: cycle first.
	 */
	public Collection<SelectItem> listaTiposConsulta() {

		Collection<SelectItem> retorno = new ArrayList<SelectItem>();

		retorno.add(new SelectItem(TipoConsultaContestacao.POR_CICLO, "Ciclo de importação"));
		retorno.add(new SelectItem(TipoConsultaContestacao.POR_PERIODO_VENDA, "Período de venda"));

		return retorno;
	}
}
