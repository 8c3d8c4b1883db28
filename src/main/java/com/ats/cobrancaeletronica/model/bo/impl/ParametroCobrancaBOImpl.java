/*
 * Collection modalities over the generic business rules.
 */
package com.ats.cobrancaeletronica.model.bo.impl;

import com.ats.basico.model.pojo.Banco;
import com.ats.cobrancaeletronica.model.bo.ParametroCobrancaBO;
import com.ats.cobrancaeletronica.model.dao.ParametroCobrancaDAO;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.framework.model.bo.impl.GenericBO;

import java.util.List;

public class ParametroCobrancaBOImpl<Pojo extends ParametroCobranca> extends GenericBO<Pojo, Long> implements ParametroCobrancaBO<Pojo> {

	private static final long serialVersionUID = -4446400850064096454L;

	@Override
	public List<Banco> listaBancosComParametro() {
		return ((ParametroCobrancaDAO<Pojo>) getDao()).listaBancosComParametro();
	}

}
