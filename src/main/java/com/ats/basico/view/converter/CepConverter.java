/*
 * Converts between a JSF value and a Cep by its number, using PersistentConverter: the stored code
 * of that number, else a new one of its digits, which is stored with the address that takes it.
 */
package com.ats.basico.view.converter;

import com.ats.basico.model.bo.CepBO;
import com.ats.basico.model.pojo.Cep;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.StringUtil;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Converter de CEP, considerando o número.
 */
public class CepConverter extends PersistentConverter<Cep> {

	public CepConverter() {
		super("cepBO", "numero");
	}

	@Override
	protected Cep realizaLookup(BO<Cep> bo, String chave) {
		Cep cep = ((CepBO<Cep>) bo).buscaPorNumeroCep(chave);
		if (cep == null && !StringUtil.somenteDigitos(chave).isEmpty()) {
			cep = new Cep();
			cep.setNumero(StringUtil.somenteDigitos(chave));
		}
		return cep;
	}

}
