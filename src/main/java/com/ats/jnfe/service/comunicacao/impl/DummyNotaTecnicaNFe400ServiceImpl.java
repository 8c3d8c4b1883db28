/*
 * Placeholder NotaTecnicaNFe400Service whose regraUF always throws UnsupportedOperationException,
 * whatever state or environment is passed.
 */
package com.ats.jnfe.service.comunicacao.impl;

import br.com.talteno.base.TpAmb;

import com.ats.jnfe.pojo.enumeration.NotaTecnicaNFe400;
import com.ats.jnfe.service.comunicacao.NotaTecnicaNFe400Service;

public class DummyNotaTecnicaNFe400ServiceImpl implements NotaTecnicaNFe400Service {

	@Override
	public NotaTecnicaNFe400.Regra regraUF(String siglaUF, TpAmb tpAmb) {
		throw new UnsupportedOperationException("DummyNotaTecnicaNFe400ServiceImpl.regraUF(siglaUF, tpAmb) não implementado.");
	}

}
