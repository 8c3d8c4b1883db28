/*
 * Persistence of the carriers' phone plans; the plans of an operation are those in its list of
 * plans.
 */
package com.ats.telefonia.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.telefonia.model.dao.PlanoTelefoniaDAO;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;

import java.util.List;

public class PlanoTelefoniaDAOImpl<Pojo extends PlanoTelefonia> extends HibernateGenericDAO<Pojo, Long> implements PlanoTelefoniaDAO<Pojo> {

	private static final long serialVersionUID = 1L;

	@Override
	public List<Pojo> listaAtivosPorOperacao(OperacaoTelefonia operacao) {
		return query("select pln from OperacaoTelefonia ope inner join ope.planos pln "
				+ "where ope = ? and pln.ativo = true order by pln.descricao", operacao);
	}
}
