/*
 * Hibernate access of the collection modalities: the distinct banks of the modalities, by name.
 */
package com.ats.cobrancaeletronica.model.dao.impl;

import com.ats.basico.model.pojo.Banco;
import com.ats.cobrancaeletronica.model.dao.ParametroCobrancaDAO;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import java.util.List;

public class ParametroCobrancaDAOImpl<Pojo extends ParametroCobranca> extends HibernateGenericDAO<Pojo, Long> implements
		ParametroCobrancaDAO<Pojo> {

	private static final long serialVersionUID = -3620424180958549127L;

	@Override
	public List<Banco> listaBancosComParametro() {
		// The inner join leaves out modalities without a bank. Distinct keeps a bank once however
		// many modalities use it: two modalities on one bank yield one row.
		return query("select distinct b from ParametroCobranca p inner join p.banco b order by b.nome");
	}

}
