/*
 * Builds JSF select options for the DCTF PIS and COFINS revenue codes from the injected BO. Each
 * option keeps the pojo itself as its value and uses "codigoReceita - descricao" as its label. The
 * BO getter throws ConfigurationException when no BO has been injected.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.DCTFPisCofinsBO;
import com.ats.basico.model.pojo.DCTFPisCofins;
import com.ats.basico.view.helper.DCTFPisCofinsSelectItemHelper;
import com.ats.framework.exception.ConfigurationException;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class DCTFPisCofinsSelectItemHelperImpl<Pojo extends DCTFPisCofins> implements DCTFPisCofinsSelectItemHelper {

	private DCTFPisCofinsBO<Pojo> dctfPisCofinsBO;

	@Override
	public Collection<SelectItem> listaItensPis() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		for (Pojo pojo : getDctfPisCofinsBO().listaDCTFPis()) {
			retorno.add(new SelectItem(pojo, pojo.getCodigoReceita() + " - " + pojo.getDescricao()));
		}
		// With no codes, one option with empty value and label is returned instead of an empty
		// collection; listaItensCofins does the same.
		if (retorno.isEmpty()) {
			retorno.add(new SelectItem("", ""));
		}
		return retorno;
	}
	
	@Override
	public Collection<SelectItem> listaItensCofins() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		for (Pojo pojo : getDctfPisCofinsBO().listaDCTFCofins()) {
			retorno.add(new SelectItem(pojo,pojo.getCodigoReceita() + " - " + pojo.getDescricao()));
		}
		if (retorno.isEmpty()) {
			retorno.add(new SelectItem("", ""));
		}
		return retorno;
	}

	public DCTFPisCofinsBO<Pojo> getDctfPisCofinsBO() {
		if (dctfPisCofinsBO == null)
			throw new ConfigurationException("BO de DCTF não configurado.");
		return dctfPisCofinsBO;
	}

	public void setDctfPisCofinsBO(DCTFPisCofinsBO<Pojo> dctfPisCofinsBO) {
		this.dctfPisCofinsBO = dctfPisCofinsBO;
	}

}
