/*
 * Hibernate data access for telephony contests. Contests are listed by date of contest within a
 * period, optionally of one type. The contest items of an order are reached through
 * the telephony line they contest and that line's order, matched by the order code. A line was paid
 * by a price statement when a found price line points at it, and by a commission statement when a
 * found commission line points at an activation of it.
 */
package com.ats.venda.model.dao.telefonia.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.telefonia.enumeration.StatusItemExtrato;
import com.ats.telefoniapojo.enumeration.TipoContestacao;
import com.ats.venda.model.dao.telefonia.ContestacaoDAO;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;
import com.ats.venda.model.pojo.telefonia.Contestacao;
import com.ats.venda.model.pojo.telefonia.ContestacaoItem;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;

public class ContestacaoDAOImpl<Pojo extends Contestacao> extends HibernateGenericDAO<Pojo, Long> implements ContestacaoDAO<Pojo> {

	private static final long serialVersionUID = -1630227014866327412L;

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaContestacoesNoPeriodo(Periodo periodo, TipoContestacao tipo) {
		Criteria criteria = criaCriterio("con");
		new AtsCriterionFactory().periodoOpcional("con.dataContestacao", periodo).igualOpcional("con.tipo", tipo).preenche(criteria);
		return criteria.addOrder(Order.asc("con.dataContestacao")).list();
	}

	@Override
	public List<ContestacaoItem> buscaContestacaoItem(Integer codigoPedido) {
		StringBuilder hql = new StringBuilder();
		hql.append(" select ci from ContestacaoItem ci ")
				.append(" where ci.pedidoItemTelefonia.pedido.codigoPedido = :codigoPedido ");

		return getSessao().createQuery(hql.toString()).setParameter("codigoPedido", codigoPedido).list();
	}

	@Override
	public void excluiContestacaoItem(Integer codigoPedido) {
		// Deleted one by one through the session, so the audit of ContestacaoItem records each one.
		for (ContestacaoItem item : buscaContestacaoItem(codigoPedido)) {
			getSessao().delete(item);
		}
	}

	@Override
	public List<Long> listaIdsItensPagos(TipoContestacao tipo, CicloImportacao ciclo) {
		StringBuilder hql = new StringBuilder();
		if (tipo == TipoContestacao.PRICEREEMBOLSO) {
			hql.append("select distinct ie.pedidoItemTelefonia.id from ItemExtratoPrice ie where ie.pedidoItemTelefonia is not null");
		} else {
			hql.append("select distinct ie.ativacoesServicos.pedidoItemTelefonia.id from ItemExtratoComissao ie")
					.append(" where ie.ativacoesServicos.pedidoItemTelefonia is not null");
		}
		hql.append(" and ie.statusItemExtrato = ?");
		List<Object> parametros = new ArrayList<Object>();
		parametros.add(StatusItemExtrato.ENCONTRADO);
		if (ciclo != null && ciclo.getId() != null) {
			hql.append(" and ie.importacaoExtrato.cicloImportacao.id = ?");
			parametros.add(ciclo.getId());
		}
		return query(hql.toString(), parametros.toArray());
	}

}
