/*
 * Age-range facade that adds lookup by code on top of GenericCadastroFacade.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.FaixaEtariaCadastroFacade;
import com.ats.basico.model.bo.itemestoque.FaixaEtariaBO;
import com.ats.basico.model.pojo.itemestoque.FaixaEtaria;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class FaixaEtariaCadastroFacadeImpl<Pojo extends FaixaEtaria> extends GenericCadastroFacade<Pojo> implements FaixaEtariaCadastroFacade<Pojo> {

	private static final long serialVersionUID = 4935080922349513621L;

	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		// getBo() is cast to FaixaEtariaBO, so configuring any other BO fails here with
		// ClassCastException; the result is cast back to Pojo unchecked.
		return (Pojo) ((FaixaEtariaBO<FaixaEtaria>) getBo()).buscaPeloCodigo(codigo);
	}
	
}
