/*
 * Converts between a JSF value and a Cidade by its IBGE code, looked up through cidadeBO's
 * buscaCodigoIBGE, using PersistentConverter.
 */
package com.ats.basico.view.converter;

import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Converter de cidade, considerando o código do IBGE.
 */
public class CidadeConverter extends PersistentConverter<Cidade> {

	public CidadeConverter() {
		super("cidadeBO", "codigoIBGE");
	}

	@Override
	protected Cidade realizaLookup(BO<Cidade> bo, String chave) {
		return ((CidadeBO<Cidade>) bo).buscaCodigoIBGE(Integer.valueOf(chave));
	}

}
