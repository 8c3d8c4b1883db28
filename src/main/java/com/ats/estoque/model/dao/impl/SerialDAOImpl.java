/*
 * Hibernate data access of the serial number movements.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.dao.SerialDAO;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.estoque.model.pojo.filtro.RelatorioSeriesMovimentacaoFilter;
import com.ats.estoque.model.pojo.filtro.TempoEstoqueSerialFilter;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class SerialDAOImpl<Pojo extends Serial> extends HibernateGenericDAO<Pojo, Long> implements SerialDAO<Pojo> {

	private static final long serialVersionUID = 881166976559344208L;

	/**
	 * The queries treat movement type codes below 50 as entries and codes of 50 or more as exits:
	 * in-stock lookups use "less than" and the exit check uses "greater or equal".
	 */
	private static final int LIMITE_ENTRADA = 50;

	@Override
	@SuppressWarnings("unchecked")
	public List<Pojo> listaEmEstoque(Item item, Filial filial, String numeroSerie) {
		// A serial counts as in stock when its movement flagged as the latest has an entry code.
		// For example, type 10 with ultimoMov true counts, while type 60 does not.
		Criteria crit = criaCriterio().add(Restrictions.eq("ultimoMov", true)).add(Restrictions.lt("tipoMovEstoque", LIMITE_ENTRADA));
		// Item, branch and serial number each narrow the result only when not null.
		if (item != null) {
			crit.add(Restrictions.eq("item", item));
		}
		if (filial != null) {
			crit.add(Restrictions.eq("filial", filial));
		}
		if (numeroSerie != null) {
			crit.add(Restrictions.eq("serial", numeroSerie));
		}
		return crit.addOrder(Order.asc("serial")).list();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Pojo> listaEmEstoqueForaDaLista(Collection<String> numeros, Filial filial) {
		Criteria crit = criaCriterio().add(Restrictions.eq("ultimoMov", true)).add(Restrictions.lt("tipoMovEstoque", LIMITE_ENTRADA));
		if (filial != null) {
			crit.add(Restrictions.eq("filial", filial));
		}
		// With no numbers given, every in-stock serial of the branch is returned, or of all
		// branches when filial is null. Otherwise the listed numbers are left out.
		if (!NullUtil.isEmpty(numeros)) {
			crit.add(Restrictions.not(Restrictions.in("serial", numeros)));
		}
		return crit.addOrder(Order.asc("serial")).list();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Pojo> listaEmTransito(Filial filialDestino) {
		// A serial is in transit when its latest movement is the transfer exit. It is matched to a
		// transfer item by serial text and product, and the transfer must be confirmed at the
		// origin and headed for filialDestino.
		return getSessao().createQuery(new StringBuilder()
				.append("select s from Serial s, SerialTransferencia st ")
				.append(" join st.transferenciaEstoqueItem it join it.transferenciaEstoque te ")
				.append("where s.ultimoMov = true and s.serial = st.serial and s.item = it.produto ")
				.append(" and s.tipoMovEstoque = :saida and te.filialDestino = :filial and te.statusTransferencia = :status")
				.toString())
				.setParameter("saida", TipoMovEstoque.SAIDA_TRANSFERENCIA.getCodigo())
				.setParameter("filial", filialDestino)
				.setParameter("status", StatusTransferencia.CONFIRMADA_ORIGEM)
				.list();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Pojo> listaMovimentos(Long itemId, String numeroSerie) {
		// The serial number is always applied. A null itemId returns the movements of every item
		// that uses this serial text.
		Criteria crit = criaCriterio().add(Restrictions.eq("serial", numeroSerie));
		if (itemId != null) {
			crit.add(Restrictions.eq("item.id", itemId));
		}
		// The order is by movement date with id as the tie-breaker, so movements at the same
		// moment keep their insertion order.
		return crit.addOrder(Order.asc("dataMovimento")).addOrder(Order.asc("id")).list();
	}

	@Override
	public Pojo buscaUltimoMovimento(Long itemId, String numeroSerie) {
		// Depends on listaMovimentos returning chronological order.
		List<Pojo> lista = listaMovimentos(itemId, numeroSerie);
		Pojo ultimo = null;
		// The loop keeps the last flagged movement in that order. For example, if the second of
		// three movements is the flagged one, the second is returned even though the third is
		// later.
		for (Pojo serial : lista) {
			if (NullUtil.booleanNotNull(serial.getUltimoMov())) {
				ultimo = serial;
			}
		}
		// When none is flagged, the chronologically last movement is returned. No movements at all
		// gives null.
		return ultimo != null || lista.isEmpty() ? ultimo : lista.get(lista.size() - 1);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Pojo> listaMovimentosRelatorio(RelatorioSeriesMovimentacaoFilter filtro) {
		Criteria crit = criaCriterio();
		// Array filters apply only when the array is non-null and has elements, so an empty array
		// does not filter.
		if (filtro.getSeriais() != null && filtro.getSeriais().length > 0) {
			crit.add(Restrictions.in("serial", filtro.getSeriais()));
		}
		if (filtro.getFiliais() != null && filtro.getFiliais().length > 0) {
			crit.add(Restrictions.in("filial", filtro.getFiliais()));
		}
		if (filtro.getPeriodo() != null && filtro.getPeriodo().getDataInicio() != null) {
			crit.add(Restrictions.ge("dataMovimento", filtro.getPeriodo().getDataInicio()));
		}
		if (filtro.getPeriodo() != null && filtro.getPeriodo().getDataFinal() != null) {
			// The final date is moved one day on and compared with "less than", so every time on
			// the final day is included: a final date of the 10th keeps movements before 00:00 on
			// the 11th.
			crit.add(Restrictions.lt("dataMovimento", DateUtil.acrescentaDias(filtro.getPeriodo().getDataFinal(), 1)));
		}
		return crit.addOrder(Order.asc("serial")).addOrder(Order.asc("dataMovimento")).addOrder(Order.asc("id")).list();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Pojo> listaMovimentosAteAData(Item item, Filial filial, Date data) {
		// The date bound is inclusive ("le"), unlike the report's exclusive end bound.
		Criteria crit = criaCriterio().add(Restrictions.eq("item", item)).add(Restrictions.le("dataMovimento", data));
		if (filial != null) {
			crit.add(Restrictions.eq("filial", filial));
		}
		return crit.addOrder(Order.asc("dataMovimento")).addOrder(Order.asc("id")).list();
	}

	@Override
	public boolean existeSaidaAposAData(Item item, Filial filial, Date data, String numeroSerie) {
		// The conditions are exit codes (50 and up) dated strictly after data, for this item,
		// branch and serial, all combined with AND.
		return verificaExistencia(Restrictions.eq("item", item), Restrictions.eq("filial", filial), Restrictions.eq("serial", numeroSerie),
				Restrictions.ge("tipoMovEstoque", LIMITE_ENTRADA), Restrictions.gt("dataMovimento", data));
	}

	@Override
	public Integer maiorSequencia(Long itemId, String numeroSerie) {
		// The highest sequence of the serial. It is null when no movement matches, and a null
		// itemId spans every item with this serial text.
		Criteria crit = criaCriterio().add(Restrictions.eq("serial", numeroSerie)).setProjection(Projections.max("sequencia"));
		if (itemId != null) {
			crit.add(Restrictions.eq("item.id", itemId));
		}
		return (Integer) crit.uniqueResult();
	}

	@Override
	public Integer codigoPedidoPendente(Item item, String numeroSerie, Long pedidoIgnorado) {
		// A pending order is one not invoiced whose line is not cancelled. coalesce counts a null
		// flag as false.
		StringBuilder hql = new StringBuilder()
				.append("select ped.codigoPedido from PedidoItemSerial pis join pis.pedidoItem pit join pit.pedido ped join pis.serial s ")
				.append("where s.serial = :serial and pit.item = :item and coalesce(ped.faturado, false) = false ")
				.append(" and coalesce(pit.cancelado, false) = false");
		// The extra clause and its parameter binding must both depend on the same null check.
		// Binding :pedido when it is absent from the HQL would make Hibernate reject the call.
		if (pedidoIgnorado != null) {
			hql.append(" and ped.id <> :pedido");
		}
		Query query = getSessao().createQuery(hql.toString()).setParameter("serial", numeroSerie).setParameter("item", item);
		if (pedidoIgnorado != null) {
			query.setParameter("pedido", pedidoIgnorado);
		}
		// With no ordering, which order's code comes back when several are pending is not fixed.
		// No match gives null.
		List<?> lista = query.setMaxResults(1).list();
		return lista.isEmpty() ? null : (Integer) lista.get(0);
	}

	@Override
	public Integer codigoPedido(Item item, String numeroSerie) {
		// Invoiced orders are included here. "order by ped.id desc" with setMaxResults(1) returns
		// the code of the highest-id order whose line is not cancelled.
		List<?> lista = getSessao()
				.createQuery("select ped.codigoPedido from PedidoItemSerial pis join pis.pedidoItem pit join pit.pedido ped join pis.serial s "
						+ "where s.serial = :serial and pit.item = :item and coalesce(pit.cancelado, false) = false order by ped.id desc")
				.setParameter("serial", numeroSerie).setParameter("item", item).setMaxResults(1).list();
		return lista.isEmpty() ? null : (Integer) lista.get(0);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<String> listaEmTransferencia(Collection<String> numeros) {
		// An empty or null collection returns a new empty list without querying.
		if (NullUtil.isEmpty(numeros)) {
			return new ArrayList<String>();
		}
		// Transfers that are open or confirmed at the origin count. "distinct" lists a serial once
		// even when it is in several such transfers.
		return getSessao().createQuery("select distinct st.serial from SerialTransferencia st join st.transferenciaEstoqueItem it "
				+ "join it.transferenciaEstoque te where st.serial in (:numeros) and te.statusTransferencia in (:status)")
				.setParameterList("numeros", numeros)
				.setParameterList("status", new Object[] { StatusTransferencia.ABERTA, StatusTransferencia.CONFIRMADA_ORIGEM })
				.list();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Pojo> listaMovimentosTempoEstoque(TempoEstoqueSerialFilter filtro) {
		// The subquery picks the serial numbers that have at least one entry movement matching the
		// filters. The outer query then returns every movement of those numbers, including exits,
		// other branches, other dates and other items that share the text.
		StringBuilder sub = new StringBuilder("select e.serial from Serial e join e.item ei where e.tipoMovEstoque < :limite");
		// Parameters are gathered as each clause is appended, because only the clauses actually
		// added may be bound.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("limite", LIMITE_ENTRADA);
		if (filtro.getPeriodo() != null && filtro.getPeriodo().getDataInicio() != null) {
			sub.append(" and e.dataMovimento >= :inicio");
			params.put("inicio", filtro.getPeriodo().getDataInicio());
		}
		if (filtro.getPeriodo() != null && filtro.getPeriodo().getDataFinal() != null) {
			sub.append(" and e.dataMovimento < :fim");
			params.put("fim", DateUtil.acrescentaDias(filtro.getPeriodo().getDataFinal(), 1));
		}
		if (filtro.getFiliais() != null && filtro.getFiliais().length > 0) {
			sub.append(" and e.filial in (:filiais)");
			// The arrays are wrapped as lists so that the binding loop below sees a Collection and
			// uses setParameterList.
			params.put("filiais", Arrays.asList(filtro.getFiliais()));
		}
		if (filtro.getItem() != null) {
			sub.append(" and ei = :item");
			params.put("item", filtro.getItem());
		}
		if (filtro.getGrupos() != null && filtro.getGrupos().length > 0) {
			sub.append(" and ei.grupo in (:grupos)");
			params.put("grupos", Arrays.asList(filtro.getGrupos()));
		}
		if (filtro.getFornecedores() != null && filtro.getFornecedores().length > 0) {
			sub.append(" and ei.fornecedorPrincipal in (:fornecedores)");
			params.put("fornecedores", Arrays.asList(filtro.getFornecedores()));
		}
		if (!NullUtil.isEmpty(filtro.getReferencias())) {
			// The :referencias parameter appears twice in the clause but is bound once by name,
			// matching either the item code or the reference.
			sub.append(" and (ei.codigo in (:referencias) or ei.referencia in (:referencias))");
			params.put("referencias", filtro.getReferencias());
		}
		if (!NullUtil.isEmpty(filtro.getSeriais())) {
			sub.append(" and e.serial in (:seriais)");
			params.put("seriais", filtro.getSeriais());
		}
		// The ordering groups each serial's movements by item, then date, then id.
		Query query = getSessao().createQuery("select s from Serial s where s.serial in (" + sub
				+ ") order by s.serial, s.item.id, s.dataMovimento, s.id");
		for (Map.Entry<String, Object> param : params.entrySet()) {
			// Collections must go through setParameterList for "in (:x)" clauses. Any other value
			// is bound as a single parameter.
			if (param.getValue() instanceof Collection) {
				query.setParameterList(param.getKey(), (Collection<?>) param.getValue());
			} else {
				query.setParameter(param.getKey(), param.getValue());
			}
		}
		return query.list();
	}

	@Override
	public void atualizaUltimoMovimento(Pojo serial, boolean ultimo) {
		// The flag is set on the given object before update, so the in-memory object and the
		// session agree.
		serial.setUltimoMov(ultimo);
		getSessao().update(serial);
	}

}
