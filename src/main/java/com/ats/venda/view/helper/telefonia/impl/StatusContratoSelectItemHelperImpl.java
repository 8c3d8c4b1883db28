/*
 * Supplies the contract status options for a select: a blank first choice, then each
 * StatusContrato constant labelled with a two-letter code and its name, passed through
 * SelectItemUtil.normalizaOrdemDescricao before returning.
 */
package com.ats.venda.view.helper.telefonia.impl;

import com.ats.framework.util.SelectItemUtil;
import com.ats.telefoniapojo.enumeration.StatusContrato;
import com.ats.venda.view.helper.telefonia.StatusContratoSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

@SuppressWarnings("serial")
public class StatusContratoSelectItemHelperImpl implements StatusContratoSelectItemHelper {

	@Override
	public Collection<SelectItem> getItens() {

		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		
		// The empty value lets the select show no status chosen.
		retorno.add(new SelectItem("", ""));
		
		retorno.add(new SelectItem(StatusContrato.COMPLETO, "CO - COMPLETO"));
		
		retorno.add(new SelectItem(StatusContrato.INCOMPLETO, "IC - INCOMPLETO"));
		
		retorno.add(new SelectItem(StatusContrato.ANOMALIA_DEFINITIVA, "AD - ANOMALIA DEFINITIVA"));
		
		retorno.add(new SelectItem(StatusContrato.FRAUDE, "SF - SUSPEITA DE FRAUDE"));
		
		retorno.add(new SelectItem(StatusContrato.LIBERADO, "LI - LIBERADO"));
		
		retorno.add(new SelectItem(StatusContrato.SEM_BATIMENTO, "SB - SEM BATIMENTO"));
		
		retorno.add(new SelectItem(StatusContrato.RECEBIDO, "RC - RECEBIDO"));
		
		// The return value is ignored, so the result depends on this call changing retorno in
		// place.
		SelectItemUtil.normalizaOrdemDescricao(retorno);

		return retorno;
	}
}
