/*
 * Hibernate data access of the stock reservations.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.estoque.model.dao.ReservaEstoqueDAO;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDadosPedido;
import com.ats.estoque.model.pojo.filtro.ReservaEstoqueFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class ReservaEstoqueDAOImpl extends HibernateGenericDAO<ReservaEstoque, Long> implements ReservaEstoqueDAO {

	private static final long serialVersionUID = 745244715328560644L;

	@Override
	@SuppressWarnings("unchecked")
	public List<ReservaEstoque> listaPorOrigem(Long idOrigem, String classeOrigem) {
		// Both restrictions are always added, for origin id and origin class name. Results are in
		// ascending id order.
		return criaCriterio().add(Restrictions.eq("idOrigem", idOrigem)).add(Restrictions.eq("classeOrigem", classeOrigem))
				.addOrder(Order.asc("id")).list();
	}

	/**
	 * The reservations of the filter's branch, item and grade (each when given), by item, grade and date.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<ReservaEstoque> listaReservas(ReservaEstoqueFilter filtro) {
		// filtro must not be null. Each of branch, item and grade narrows the result only when
		// set, so an empty filter lists every reservation.
		Criteria criterio = criaCriterio();
		if (filtro.getFilial() != null) {
			criterio.add(Restrictions.eq("filial", filtro.getFilial()));
		}
		if (filtro.getItem() != null) {
			criterio.add(Restrictions.eq("item", filtro.getItem()));
		}
		if (filtro.getRelacionamentoGrade() != null) {
			criterio.add(Restrictions.eq("relacionamentoGrade", filtro.getRelacionamentoGrade()));
		}
		// Sorting by item, then grade, then reservation date groups the reservations of one item
		// and grade together, oldest first.
		return criterio.addOrder(Order.asc("item")).addOrder(Order.asc("relacionamentoGrade")).addOrder(Order.asc("dataReserva")).list();
	}

	/**
	 * The goods requests whose items made the reservations, by the reservation's id.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Map<Long, SolicitacaoRemessa> solicitacoesDasReservas(List<ReservaEstoque> reservas) {
		Map<Long, SolicitacaoRemessa> solicitacoes = new HashMap<Long, SolicitacaoRemessa>();
		// reservas must not be null. An empty list returns an empty map without querying, so the
		// query never gets an empty "in" list.
		if (reservas.isEmpty()) {
			return solicitacoes;
		}
		// Each row is [reservation id, request]. When several request items point at the same
		// reservation, later rows overwrite earlier ones, so the map keeps one request per
		// reservation.
		for (Object[] linha : (List<Object[]>) getSessao().createQuery("select i.reserva.id, i.solicitacaoRemessa from SolicitacaoRemessaItem i where i.reserva in (:reservas)")
				.setParameterList("reservas", reservas).list()) {
			solicitacoes.put((Long) linha[0], (SolicitacaoRemessa) linha[1]);
		}
		return solicitacoes;
	}

	/**
	 * The orders whose goods requests hold the items that made the reservations, by the reservation's id.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Map<Long, ReservaEstoqueDadosPedido> pedidosDasReservas(List<ReservaEstoque> reservas) {
		Map<Long, ReservaEstoqueDadosPedido> pedidos = new HashMap<Long, ReservaEstoqueDadosPedido>();
		if (reservas.isEmpty()) {
			return pedidos;
		}
		// The inner joins keep only orders that have requests whose items hold one of the
		// reservations. The left join on the person keeps orders with no person, whose client name
		// is then null.
		for (Object[] linha : (List<Object[]>) getSessao().createQuery("select i.reserva.id, ped.id, ped.codigoPedido, ped.dataPedido, pes.nome from DoctoPedidoDevolucao ped "
				+ "join ped.solicitacoes sol join sol.itens i left join ped.pessoa pes where i.reserva in (:reservas)").setParameterList("reservas", reservas).list()) {
			// Columns 1 to 4 fill the order data. Column 0, the reservation id, is used only as
			// the map key.
			ReservaEstoqueDadosPedido pedido = new ReservaEstoqueDadosPedido();
			pedido.setId((Long) linha[1]);
			pedido.setCodigoPedido((Integer) linha[2]);
			pedido.setDataPedido((Date) linha[3]);
			pedido.setCliente((String) linha[4]);
			// A reservation reached through several orders keeps only the order of the last row
			// read.
			pedidos.put((Long) linha[0], pedido);
		}
		return pedidos;
	}

}
