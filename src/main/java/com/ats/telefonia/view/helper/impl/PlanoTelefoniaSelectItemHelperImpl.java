/*
 * Options of the active plans of a telephony operation, with the plan as the value and its
 * description as the label, sorted by description.
 */
package com.ats.telefonia.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.telefonia.model.bo.PlanoTelefoniaBO;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class PlanoTelefoniaSelectItemHelperImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private PlanoTelefoniaBO<PlanoTelefonia> planoTelefoniaBO;

	/**
	 * @return uma lista nova, que o chamador pode completar
	 */
	public Collection<SelectItem> getPlanosPorOperacao(OperacaoTelefonia operacao) {
		Collection<SelectItem> itens = new ArrayList<>();
		if (operacao == null) {
			return itens;
		}
		for (PlanoTelefonia plano : NullUtil.listNotNull(getPlanoTelefoniaBO().filtraPlanosAtivosPorOperacao(operacao))) {
			itens.add(new SelectItem(plano, plano.getDescricao()));
		}
		return itens;
	}

	public PlanoTelefoniaBO<PlanoTelefonia> getPlanoTelefoniaBO() {
		if (planoTelefoniaBO == null) {
			throw new ConfigurationException("BO de planos de telefonia não informado.");
		}
		return planoTelefoniaBO;
	}

	public void setPlanoTelefoniaBO(PlanoTelefoniaBO<PlanoTelefonia> planoTelefoniaBO) {
		this.planoTelefoniaBO = planoTelefoniaBO;
	}
}
