/*
 * Hibernate data access of the registers of the service order module. The active records are read
 * by Criteria on the ativo flag (optionally with one more field), and a reference is checked with a
 * count in HQL over a join on the referring property, so it serves both a many-to-one (the model of
 * a vehicle) and a collection (the models of a defect).
 */
package com.ats.ordemservico.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.NullUtil;
import com.ats.ordemservico.model.dao.CadastroOrdemServicoDAO;

import java.util.List;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * DAO dos cadastros da ordem de serviço.
 *
 * @param <Pojo> Cadastro.
 */
public class CadastroOrdemServicoDAOImpl<Pojo extends Persistent> extends HibernateGenericDAO<Pojo, Long>
		implements CadastroOrdemServicoDAO<Pojo> {

	private static final long serialVersionUID = 5838186734516330612L;

	@Override
	public List<Pojo> listaAtivos(String campo, Object valor, String ordenacao) {
		return listaPorCriterio(0, ordenacao != null ? Order.asc(ordenacao) : null, Restrictions.eq("ativo", true),
				campo != null ? Restrictions.eq(campo, valor) : null);
	}

	@Override
	public boolean referenciado(Pojo pojo, Class<?> entidade, String propriedade) {
		if (pojo == null || pojo.getId() == null) {
			return false;
		}
		List<Long> total = query(new StringBuilder("select count(e.id) from ").append(entidade.getName())
				.append(" e join e.").append(propriedade).append(" r where r.id = ?").toString(), pojo.getId());
		return !total.isEmpty() && NullUtil.longNotNull(total.get(0)) > 0L;
	}

}
