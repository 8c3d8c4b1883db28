/*
 * Registration facade over CFOPs: the entry and the exit CFOPs, each found by the direction of the
 * operation.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.CFOPCadastroFacade;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Both lookups share porDirecao and differ only in the direction they pass.
 */
public class CFOPCadastroFacadeImpl<Pojo extends CFOP> extends GenericCadastroFacade<Pojo> implements CFOPCadastroFacade<Pojo> {

	private static final long serialVersionUID = 549085387031143182L;

	@Override
	public Collection<Pojo> buscaCFOPEntrada() {
		return porDirecao(EntradaSaida.ENTRADA);
	}

	@Override
	public Collection<Pojo> buscaCFOPSaida() {
		return porDirecao(EntradaSaida.SAIDA);
	}

	/**
	 * A fresh CFOP with only its direction set serves as the example for buscaPorExemplo. The
	 * unchecked cast hands a plain CFOP to the BO even when Pojo is a subtype.
	 */
	@SuppressWarnings("unchecked")
	private Collection<Pojo> porDirecao(EntradaSaida direcao) {
		Pojo exemplo = (Pojo) new CFOP();
		exemplo.setEs(direcao);
		// The BO's result is copied into a new ArrayList, so callers get a list of their own.
		return new ArrayList<Pojo>(getBo().buscaPorExemplo(exemplo));
	}

}
