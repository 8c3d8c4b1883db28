/*
 * Hibernate data access for telephony contracts. A contract belongs to the sales whose telephony
 * lines enabled one of its phones (contract -> enabled phones -> order lines -> order), so the
 * period of the contract screens is matched on the date of those orders (excluded orders left
 * out).
 */
package com.ats.venda.model.dao.telefonia.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.NullUtil;
import com.ats.telefoniapojo.enumeration.StatusContrato;
import com.ats.venda.model.dao.telefonia.ContratoTelefoniaDAO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.hibernate.Query;

public class ContratoTelefoniaDAOImpl<Pojo extends ContratoTelefonia> extends HibernateGenericDAO<Pojo, Long> implements ContratoTelefoniaDAO<Pojo> {

	private static final long serialVersionUID = -6311795617004632718L;

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaContratos(Periodo periodo, Collection<StatusContrato> status, boolean semStatus) {
		boolean comStatus = !NullUtil.isEmpty(status);
		// With no status to match and semStatus false, no contract can qualify, so the query is
		// skipped and an empty list is returned.
		if (!comStatus && !semStatus) {
			return Collections.emptyList();
		}
		// The inner joins leave out contracts with no enabled phone tied to an order line, and
		// distinct collapses the repeats a contract gets once per join path: a contract sold on
		// two orders in the period would otherwise come back twice.
		StringBuilder hql = new StringBuilder("select distinct c from ContratoTelefonia c join c.telefonesHabilitados th join th.itens pit join pit.pedido p")
				.append(" where (p.excluido is null or p.excluido = false)");
		// Each date bound is optional and inclusive, and the binding below repeats these exact
		// tests, so a placeholder gets a value only when it was appended here.
		if (periodo != null && periodo.getDataInicio() != null) {
			hql.append(" and p.dataPedido >= :inicio");
		}
		if (periodo != null && periodo.getDataFinal() != null) {
			hql.append(" and p.dataPedido <= :fim");
		}
		if (comStatus && semStatus) {
			// A null status never matches an in-list, so asking for both listed and missing
			// statuses needs the separate is-null test.
			hql.append(" and (c.statusContrato in (:status) or c.statusContrato is null)");
		} else if (comStatus) {
			hql.append(" and c.statusContrato in (:status)");
		} else {
			hql.append(" and c.statusContrato is null");
		}
		hql.append(" order by c.id");
		Query query = getSessao().createQuery(hql.toString());
		if (periodo != null && periodo.getDataInicio() != null) {
			query.setParameter("inicio", periodo.getDataInicio());
		}
		if (periodo != null && periodo.getDataFinal() != null) {
			query.setParameter("fim", periodo.getDataFinal());
		}
		if (comStatus) {
			query.setParameterList("status", status);
		}
		return query.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaPorIds(Collection<Long> ids) {
		// Null or empty ids return early, since an empty in-list cannot be sent in the query.
		if (NullUtil.isEmpty(ids)) {
			return Collections.emptyList();
		}
		return getSessao().createQuery("from ContratoTelefonia c where c.id in (:ids) order by c.id").setParameterList("ids", ids).list();
	}

	@Override
	public List<Pojo> listaContratos(Pedido pedido) {
		// An order without an id was never stored, so no telephony line can point at it yet.
		if (pedido == null || pedido.getId() == null) {
			return Collections.emptyList();
		}
		return query("select distinct c from ContratoTelefonia c join c.telefonesHabilitados th join th.itens pit where pit.pedido.id = ?"
				+ " order by c.id", pedido.getId());
	}

	@Override
	public StatusContrato buscaStatusGravado(Long id) {
		if (id == null) {
			return null;
		}
		// Only the column is selected, so the value comes from the database even when the contract
		// in the session was changed; a missing row and a null status both give null, and callers
		// cannot tell them apart.
		List<StatusContrato> status = query("select c.statusContrato from ContratoTelefonia c where c.id = ?", id);
		return status.isEmpty() ? null : status.get(0);
	}

}
