/*
 * Business object for postal codes. A code is kept with its eight digits only; the lookup by
 * number compares those digits, and buscaCriaNumeroCep stores a code that is not registered yet.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.CepBO;
import com.ats.basico.model.pojo.Cep;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;

public class CepBOImpl<Pojo extends Cep> extends GenericBO<Pojo, Long> implements CepBO<Pojo> {

	private static final long serialVersionUID = 2783146105987328810L;

	public CepBOImpl() {
		setCampoLookupChave("numero");
		setCampoLookupValor("numero");
	}

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		pojo.setNumero(StringUtil.somenteDigitos(NullUtil.stringNotNull(pojo.getNumero())));
		return super.preencheDefaults(pojo);
	}

	@Override
	public Pojo buscaPorNumeroCep(String numero) {
		String digitos = StringUtil.somenteDigitos(NullUtil.stringNotNull(numero));
		return digitos.isEmpty() ? null : CollectionUtil.primeiro(buscaPorCampo("numero", digitos));
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaCriaNumeroCep(String numero) {
		String digitos = StringUtil.somenteDigitos(NullUtil.stringNotNull(numero));
		if (digitos.isEmpty()) {
			return null;
		}
		Pojo cep = buscaPorNumeroCep(digitos);
		if (cep == null) {
			cep = (Pojo) new Cep();
			cep.setNumero(digitos);
			inclui(cep);
		}
		return cep;
	}

}
