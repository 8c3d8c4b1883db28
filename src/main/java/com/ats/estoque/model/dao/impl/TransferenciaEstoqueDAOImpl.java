/*
 * Hibernate data access of the stock transfers; the search screen filters by id, period, origin
 * and destination branches, status, product and, when asked, only transfers that no goods
 * dispatch made.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.dao.TransferenciaEstoqueDAO;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.estoque.model.pojo.filtro.TransferenciaEstoqueFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.FetchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class TransferenciaEstoqueDAOImpl<Pojo extends TransferenciaEstoque> extends HibernateGenericDAO<Pojo, Long> implements TransferenciaEstoqueDAO<Pojo> {

	private static final long serialVersionUID = 391389105019948188L;

	@Override
	@SuppressWarnings("unchecked")
	public List<Pojo> listaPorDestinoEStatus(Filial filialDestino, StatusTransferencia status) {
		// The origin branch is loaded in the same select through a join fetch. The list is sorted
		// by transfer date, with id breaking ties.
		return criaCriterio().add(Restrictions.eq("filialDestino", filialDestino))
				.add(Restrictions.eq("statusTransferencia", status)).setFetchMode("filialOrigem", FetchMode.JOIN)
				.addOrder(Order.asc("dataTransferencia")).addOrder(Order.asc("id")).list();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Pojo> listaPorIds(Collection<Long> ids) {
		// An empty or null id collection returns a new empty list without querying.
		if (NullUtil.isEmpty(ids)) {
			return new ArrayList<Pojo>();
		}
		// Results are ordered by id, not by the order of the given ids, and unknown ids are simply
		// absent.
		return criaCriterio().add(Restrictions.in("id", ids)).addOrder(Order.asc("id")).list();
	}

	@Override
	public boolean pertenceDespachoMercadoria(TransferenciaEstoque transferencia) {
		// A null transfer or one with no id returns false without querying.
		if (transferencia == null || transferencia.getId() == null) {
			return false;
		}
		// The count is of dispatches whose transferencias collection holds this transfer.
		Number total = (Number) getSessao()
				.createQuery("select count(despacho.id) from DespachoMercadoria despacho join despacho.transferencias transf where transf.id = :id")
				.setParameter("id", transferencia.getId()).uniqueResult();
		return total != null && total.longValue() > 0;
	}

	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		// The base filters are applied first, and the specific ones are added only for a
		// TransferenciaEstoqueFilter.
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		if (!(filtro instanceof TransferenciaEstoqueFilter)) {
			return;
		}
		TransferenciaEstoqueFilter filter = (TransferenciaEstoqueFilter) filtro;
		// A positive transfer id becomes an exact id match and skips every other filter. A null,
		// zero or negative id falls through to the other filters.
		if (filter.getIdTransferencia() != null && filter.getIdTransferencia() > 0L) {
			hqlBuilder.igual("pojo.id", filter.getIdTransferencia());
			return;
		}
		// Period and status are added only when set.
		hqlBuilder.periodoDataHoraOpcional("pojo.dataTransferencia", filter.getPeriodoTransferencia())
				.igualOpcional("pojo.statusTransferencia", filter.getStatusTransferencia());
		// Branch arrays filter only when they have elements, and are wrapped as lists for the
		// builder.
		if (filter.getFiliaisOrigem() != null && filter.getFiliaisOrigem().length > 0) {
			hqlBuilder.dentre("pojo.filialOrigem", Arrays.asList(filter.getFiliaisOrigem()));
		}
		if (filter.getFiliaisDestino() != null && filter.getFiliaisDestino().length > 0) {
			hqlBuilder.dentre("pojo.filialDestino", Arrays.asList(filter.getFiliaisDestino()));
		}
		// The product is tested with an exists subquery, so a transfer is listed once however many
		// of its lines carry the product.
		if (filter.getProduto() != null) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("produtoTransferencia", filter.getProduto());
			hqlBuilder.adicionaHQL("exists (select itemTransf.id from TransferenciaEstoqueItem itemTransf"
					+ " where itemTransf.transferenciaEstoque = pojo and itemTransf.produto = :produtoTransferencia)", params);
		}
		// Manual transfers are those that no dispatch holds. The map is empty because the fragment
		// binds no parameters.
		if (filter.isApenasTransferenciasManuais()) {
			hqlBuilder.adicionaHQL("not exists (select despacho.id from DespachoMercadoria despacho join despacho.transferencias transfDespacho"
					+ " where transfDespacho = pojo)", new HashMap<String, Object>());
		}
	}

}
