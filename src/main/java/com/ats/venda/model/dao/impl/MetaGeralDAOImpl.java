/*
 * Hibernate data access for sales goals (MetaGeral and its filial, vendedor and item subclasses):
 * paging filters, duplicate checks per target and period, and a report that pairs representation
 * orders with the goal values they count toward. Most queries branch on EstabelecerMeta to pick
 * the entity to query. AtsHqlBuilder fragments supply both the WHERE text and the named
 * parameters, and those parameters must then be bound on the same Query. The commission methods
 * use native SQL on the metageral table to find the tier that a sales amount has reached.
 */
package com.ats.venda.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.dao.MetaGeralDAO;
import com.ats.venda.model.pojo.MetaGeral;
import com.ats.venda.model.pojo.MetaGeralFilial;
import com.ats.venda.model.pojo.MetaGeralItem;
import com.ats.venda.model.pojo.MetaGeralVendedor;
import com.ats.venda.model.pojo.auxiliar.VendasParaMetasAux;
import com.ats.venda.model.pojo.enumeration.EstabelecerMeta;
import com.ats.venda.model.pojo.enumeration.PeriodoMetaGeral;
import com.ats.venda.model.pojo.filtro.ConsultaMetasFilter;
import com.ats.venda.model.pojo.filtro.MetaGeralFilter;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.transform.AliasToBeanResultTransformer;

/**
 * Generic over Pojo so that every MetaGeral subclass shares this DAO, with Long as the identifier
 * type passed to HibernateGenericDAO.
 */
public class MetaGeralDAOImpl<Pojo extends MetaGeral> extends HibernateGenericDAO<Pojo, Long>
		implements MetaGeralDAO<Pojo> {

	private static final long serialVersionUID = -3408770970992457123L;

	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		// Base paging filters go on first, and the goal-specific conditions are chained onto the
		// same builder after them.
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		// Any other Filter type gets only the base filtering.
		if (filtro instanceof MetaGeralFilter) {
			MetaGeralFilter filter = (MetaGeralFilter) filtro;
			hqlBuilder.igualOpcional("metaPara", filter.getMetaPara()).igualOpcional("periodo", filter.getPeriodo());
			// A value range is applied only when both bounds are present and above zero. For
			// example, inicial 0 with final 500 adds no totalFaturado condition at all, so zero
			// cannot act as a lower bound.
			if (filter.getValorFaturadoInicial() != null
					&& filter.getValorFaturadoInicial().compareTo(new BigDecimal(0)) > 0
					&& filter.getValorFaturadoFinal() != null
					&& filter.getValorFaturadoFinal().compareTo(new BigDecimal(0)) > 0) {
				hqlBuilder.entreOpcional("totalFaturado", filter.getValorFaturadoInicial(),
						filter.getValorFaturadoFinal());
			}
			// Same both-bounds-positive rule as above, applied to the totalPedidos range.
			if (filter.getValorPedidosInicial() != null
					&& filter.getValorPedidosInicial().compareTo(new BigDecimal(0)) > 0
					&& filter.getValorPedidosFinal() != null
					&& filter.getValorPedidosFinal().compareTo(new BigDecimal(0)) > 0) {
				hqlBuilder.entreOpcional("totalPedidos", filter.getValorPedidosInicial(),
						filter.getValorPedidosFinal());
			}
		}
	}

	/**
	 * Returns the periodo of the first row found in the table for the given target kind, or null
	 * when that table has no rows. No ORDER BY is applied, so when there are several goals any one
	 * of their periods may come back.
	 */
	@Override
	public PeriodoMetaGeral getPeriodoParaMeta(EstabelecerMeta meta) {
		StringBuilder sql = new StringBuilder();
		if (meta.equals(EstabelecerMeta.FILIAL)) {
			sql.append("Select f.periodo From MetaGeralFilial f");
		} else if (meta.equals(EstabelecerMeta.VENDEDOR)) {
			sql.append("Select v.periodo From MetaGeralVendedor v");
		} else if (meta.equals(EstabelecerMeta.TIPO_DE_ITEM)) {
			sql.append("Select i.periodo From MetaGeralItem i");
		}
		Query query = getSessao().createQuery(sql.toString());

		List<PeriodoMetaGeral> lista = query.list();
		if (!NullUtil.isEmpty(lista)) {
			return lista.iterator().next();
		}
		return null;
	}

	/**
	 * Answers whether a goal already exists for the same target and period as pojo. It builds the
	 * WHERE clause with AtsHqlBuilder, binds the builder's parameters and tests whether any row is
	 * returned.
	 */
	@Override
	public Boolean isEntidadeParaPeriodo(Pojo pojo) {
		StringBuilder sql = new StringBuilder();
		AtsHqlBuilder hql = new AtsHqlBuilder();
		// pojo must be the subclass that matches its metaPara, otherwise the cast throws
		// ClassCastException.
		if (pojo.getMetaPara().equals(EstabelecerMeta.FILIAL)) {
			sql.append("Select f From MetaGeralFilial f\t\t\t\t\t\t");
			hql.igualOpcional("f.filial", ((MetaGeralFilial) pojo).getFilial())
					.igual("f.periodo", ((MetaGeralFilial) pojo).getPeriodo());
			sql.append(" where ").append(hql.toHQL());
		} else if (pojo.getMetaPara().equals(EstabelecerMeta.VENDEDOR)) {
			sql.append("Select v From MetaGeralVendedor v\t\t\t\t\t\t\t\t");
			hql.igualOpcional("v.vendedor", ((MetaGeralVendedor) pojo).getVendedor())
					.igual("v.periodo", ((MetaGeralVendedor) pojo).getPeriodo());
			sql.append(" where ").append(hql.toHQL());
		} else if (pojo.getMetaPara().equals(EstabelecerMeta.TIPO_DE_ITEM)) {
			// For item goals every classification field takes part, and a null field becomes an IS
			// NULL test. So a goal for grupo X alone does not match a goal for grupo X with a
			// familia.
			sql.append("Select i.periodo From MetaGeralItem i");
			if (((MetaGeralItem) pojo).getGrupo() != null) {
				hql.igual("i.grupo", ((MetaGeralItem) pojo).getGrupo());
			} else {
				hql.nulo("i.grupo");
			}
			if (((MetaGeralItem) pojo).getSubGrupo() != null) {
				hql.igual("i.subGrupo", ((MetaGeralItem) pojo).getSubGrupo());
			} else {
				hql.nulo("i.subGrupo");
			}
			if (((MetaGeralItem) pojo).getFamilia() != null) {
				hql.igual("i.familia", ((MetaGeralItem) pojo).getFamilia());
			} else {
				hql.nulo("i.familia");
			}
			if (((MetaGeralItem) pojo).getVendedorItem() != null) {
				hql.igualOpcional("i.vendedorItem", ((MetaGeralItem) pojo).getVendedorItem());
			} else {
				hql.nulo("i.vendedorItem");
			}
			hql.igual("i.periodo", ((MetaGeralItem) pojo).getPeriodo());
			sql.append(" where ").append(hql.toHQL());
		} else {
			// Any other metaPara checks only the period, across all MetaGeral rows.
			sql.append("Select f From MetaGeral f\t\t\t\t");
			hql.igual("f.periodo", pojo.getPeriodo());
			sql.append(" where ").append(hql.toHQL());
		}
		Query query = getSessao().createQuery(sql.toString());
		// Names and values come from the same builder, so the HQL placeholders and the bound
		// parameters stay in step.
		Map<String, Object> params = hql.getParams();
		if (params != null) {
			for (Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}
		// Only existence matters; the returned rows are discarded.
		return (!NullUtil.isEmpty(query.list()));
	}

	/**
	 * Lists representation orders dated within the period bounds, each with its order values plus
	 * the goal's period and targets. Every alias must match a VendasParaMetasAux property, because
	 * the AliasToBeanResultTransformer set at the end maps columns by alias.
	 */
	@Override
	public List<VendasParaMetasAux> retornaVendasRepresentacaoPorEntidade(ConsultaMetasFilter filtro) {
		StringBuilder sql = new StringBuilder();
		if (filtro.getMetaPara().equals(EstabelecerMeta.FILIAL)) {
			sql.append("SELECT p.filial as entidade, p.data as dataPedido, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			sql.append("p.valorTotalPedido as valorPedidos, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			sql.append("p.valorTotalMargemComissao as valorFaturado,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			// Each scalar subquery correlates on the order's filial and must yield at most one row
			// for the query to run, which means one goal per filial.
			sql.append(" (SELECT m.periodo FROM MetaGeralFilial m WHERE p.filial = m.filial) as periodo,\t\t\t\t\t\t\t");
			sql.append(" (SELECT m.totalPedidos FROM MetaGeralFilial m WHERE p.filial = m.filial) as valorMetaPedidos,\t\t");
			sql.append(" (SELECT m.totalFaturado FROM MetaGeralFilial m WHERE p.filial = m.filial) as valorMetaFaturado\t");
		} else if (filtro.getMetaPara().equals(EstabelecerMeta.VENDEDOR)) {
			sql.append("SELECT p.vendedor as entidade, p.data as dataPedido, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			sql.append("p.valorTotalPedido as valorPedidos, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			sql.append("p.valorTotalMargemComissao as valorFaturado,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			// Same correlated subqueries as the filial branch, keyed on the order's vendedor.
			sql.append(" (SELECT m.periodo FROM MetaGeralVendedor m WHERE p.vendedor = m.vendedor) as periodo,\t\t\t\t\t\t\t");
			sql.append(" (SELECT m.totalPedidos FROM MetaGeralVendedor m WHERE p.vendedor = m.vendedor) as valorMetaPedidos,\t\t");
			sql.append(" (SELECT m.totalFaturado FROM MetaGeralVendedor m WHERE p.vendedor = m.vendedor) as valorMetaFaturado\t");
		} else if (filtro.getMetaPara().equals(EstabelecerMeta.TIPO_DE_ITEM)) {
			// Orders have no entity matching an item goal, so the goal's readable label is
			// embedded as a constant column instead.
			String entidade = retornaNomeMetaItem(filtro.getCategoria());
			// Aspas simples duplicadas para que o nome não quebre o literal HQL
			sql.append("SELECT ('" + entidade.replace("'", "''")
					+ "') as entidade, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			sql.append("p.data as dataPedido, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			sql.append("p.valorTotalPedido as valorPedidos, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			sql.append("p.valorTotalMargemComissao as valorFaturado,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			// The goal row is chosen by id through :idMetaItem, which is bound after the query is
			// created.
			sql.append(" (SELECT m.periodo FROM MetaGeralItem m WHERE m.id = :idMetaItem) as periodo,\t\t\t\t\t\t\t");
			sql.append(" (SELECT m.totalPedidos FROM MetaGeralItem m WHERE m.id = :idMetaItem) as valorMetaPedidos,\t\t");
			sql.append(" (SELECT m.totalFaturado FROM MetaGeralItem m WHERE m.id = :idMetaItem) as valorMetaFaturado\t");
		} else {
			// The general goal is the MetaGeral row whose id appears in none of the subclass
			// tables, that is, a plain MetaGeral.
			sql.append("SELECT 'Geral' as entidade, p.data as dataPedido, \t\t\t\t\t\t\t\t\t\t");
			sql.append("p.valorTotalPedido as valorPedidos, \t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			sql.append("p.valorTotalMargemComissao as valorFaturado,\t\t\t\t\t\t\t\t\t\t\t");
			sql.append(" (SELECT m.periodo FROM MetaGeral m WHERE m.id NOT IN \t\t\t\t\t\t");
			sql.append("\t\t((SELECT f.id FROM MetaGeralFilial f)) AND m.id NOT IN\t\t\t\t\t\t");
			sql.append("\t\t((SELECT v.id FROM MetaGeralVendedor v)) AND m.id NOT IN\t\t\t\t");
			sql.append("\t\t((SELECT i.id FROM MetaGeralItem i))) as periodo,\t\t\t\t\t\t\t\t");
			sql.append(" (SELECT m.totalPedidos FROM MetaGeral m WHERE m.id NOT IN\t\t\t\t\t");
			sql.append("\t\t((SELECT mf.id FROM MetaGeralFilial mf)) AND m.id NOT IN\t\t\t\t\t");
			sql.append("\t\t((SELECT mv.id FROM MetaGeralVendedor mv)) AND m.id NOT IN\t\t\t");
			sql.append("\t\t((SELECT mi.id FROM MetaGeralItem mi))) as valorMetaPedidos,\t\t\t");
			sql.append(" (SELECT m.totalFaturado FROM MetaGeral m WHERE m.id NOT IN\t\t\t\t\t");
			sql.append("\t\t((SELECT mgf.id FROM MetaGeralFilial mgf)) AND m.id NOT IN\t\t\t\t");
			sql.append("\t\t((SELECT mgv.id FROM MetaGeralVendedor mgv)) AND m.id NOT IN\t\t");
			sql.append("\t\t((SELECT mgi.id FROM MetaGeralItem mgi))) as valorMetaFaturado\t\t");
		}
		sql.append(" FROM PedidoRepresentacao p ");
		sql.append(" WHERE p.data BETWEEN :periodoInicio AND :periodoFinal");
		Map<String, Object> params = new HashMap<String, Object>();
		if (filtro.getMetaPara().equals(EstabelecerMeta.FILIAL)) {
			// Keeps only orders whose filial has a goal; the vendedor branch below does the same
			// for vendors.
			sql.append(" AND p.filial.id IN (SELECT m.filial.id FROM MetaGeralFilial m)");
		} else if (filtro.getMetaPara().equals(EstabelecerMeta.VENDEDOR)) {
			sql.append(" AND p.vendedor.id IN (SELECT m.vendedor.id FROM MetaGeralVendedor m)");
		} else if (filtro.getMetaPara().equals(EstabelecerMeta.TIPO_DE_ITEM)) {
			// Two builders carry the same criteria, one on the item's own classification and one
			// on its component's. An order matches if either one does.
			AtsHqlBuilder hqlItem = new AtsHqlBuilder();
			hqlItem.igualOpcional("item.item.familia", filtro.getCategoria().getFamilia())
					.igualOpcional("item.item.grupo", filtro.getCategoria().getGrupo())
					.igualOpcional("item.item.subGrupo", filtro.getCategoria().getSubGrupo())
					.igualOpcional("p.vendedor", filtro.getCategoria().getVendedorItem());

			AtsHqlBuilder hqlComp = new AtsHqlBuilder();
			hqlComp.igualOpcional("comp.item.familia", filtro.getCategoria().getFamilia())
					.igualOpcional("comp.item.grupo", filtro.getCategoria().getGrupo())
					.igualOpcional("comp.item.subGrupo", filtro.getCategoria().getSubGrupo())
					.igualOpcional("p.vendedor", filtro.getCategoria().getVendedorItem());

			// Both order items and their components are joined inside the subquery, so either one
			// can satisfy the item classification and each order is listed once. The OR branch is
			// added only when the component builder produced text.
			sql.append(" AND EXISTS (SELECT ped.id FROM PedidoRepresentacao ped LEFT JOIN ped.itens item"
					+ " LEFT JOIN item.componente comp WHERE ped.id = p.id AND ((" + hqlItem.toHQL() + ") "
					+ (!NullUtil.stringNotNull(hqlComp.toHQL()).isEmpty()
							? (" OR ( " + hqlComp.toHQL() + " ) ") : "") + "))");

			// Parameters from both builders are merged into the map that is bound below.
			params.putAll(hqlItem.getParams());
			if (!NullUtil.stringNotNull(hqlComp.toHQL()).isEmpty()) {
				params.putAll(hqlComp.getParams());
			}
		}
		Query query = getSessao().createQuery(sql.toString());
		// Period bounds come from DateUtil.getInicioAno() and DateUtil.getDataAtual().
		query.setParameter("periodoInicio", DateUtil.getInicioAno());
		query.setParameter("periodoFinal", DateUtil.getDataAtual());
		if (filtro.getMetaPara().equals(EstabelecerMeta.TIPO_DE_ITEM)) {
			query.setParameter("idMetaItem", filtro.getCategoria().getId());
		}
		if (params != null) {
			for (Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}
		query.setResultTransformer(new AliasToBeanResultTransformer(VendasParaMetasAux.class));
		return query.list();
	}

	/**
	 * Returns every item goal, with no filtering or ordering.
	 */
	@Override
	public List<MetaGeralItem> listaTodasMetasItem() {
		Criteria cri = getSessao().createCriteria(MetaGeralItem.class);
		return cri.list();
	}

	/**
	 * Builds a label from the non-null parts of an item goal, in the fixed order Vendedor, Grupo,
	 * Subgrupo, Familia, joined by " / ". Only the listed combinations are handled. Any other
	 * combination, such as subGrupo set without grupo or all four null, returns the empty string.
	 */
	public String retornaNomeMetaItem(MetaGeralItem meta) {
		String retorno = "";
		if (meta.getGrupo() != null && meta.getSubGrupo() != null && meta.getFamilia() != null
				&& meta.getVendedorItem() != null) {
			retorno = "Vendedor: " + meta.getVendedorItem().getNome() + " / Grupo: " + meta.getGrupo().getNome()
					+ " / Subgrupo: " + meta.getSubGrupo().getNome() + " / Familia: " + meta.getFamilia().getNome();
		} else if (meta.getGrupo() != null && meta.getSubGrupo() != null && meta.getFamilia() != null
				&& meta.getVendedorItem() == null) {
			retorno = "Grupo: " + meta.getGrupo().getNome() + " / Subgrupo: "
					+ meta.getSubGrupo().getNome() + " / Familia: " + meta.getFamilia().getNome();
		} else if (meta.getGrupo() != null && meta.getSubGrupo() != null && meta.getFamilia() == null
				&& meta.getVendedorItem() == null) {
			retorno = "Grupo:" + meta.getGrupo().getNome() + " / Subgrupo: "
					+ meta.getSubGrupo().getNome();
		} else if (meta.getGrupo() != null && meta.getSubGrupo() == null && meta.getFamilia() != null
				&& meta.getVendedorItem() == null) {
			retorno = "Grupo: " + meta.getGrupo().getNome() + " / Familia: "
					+ meta.getFamilia().getNome();
		} else if (meta.getGrupo() != null && meta.getSubGrupo() == null && meta.getFamilia() == null
				&& meta.getVendedorItem() == null) {
			retorno = "Grupo: " + meta.getGrupo().getNome();
		} else if (meta.getGrupo() == null && meta.getSubGrupo() == null && meta.getFamilia() != null
				&& meta.getVendedorItem() == null) {
			retorno = "Familia: " + meta.getFamilia().getNome();
		} else if (meta.getGrupo() != null && meta.getSubGrupo() != null && meta.getFamilia() == null
				&& meta.getVendedorItem() != null) {
			retorno = "Vendedor: " + meta.getVendedorItem().getNome() + " / Grupo: "
					+ meta.getGrupo().getNome() + " / Subgrupo: " + meta.getSubGrupo().getNome();
		} else if (meta.getGrupo() != null && meta.getSubGrupo() == null && meta.getFamilia() != null
				&& meta.getVendedorItem() != null) {
			retorno = "Vendedor: " + meta.getVendedorItem().getNome() + " / Grupo: "
					+ meta.getGrupo().getNome() + " / Familia: " + meta.getFamilia().getNome();
		} else if (meta.getGrupo() != null && meta.getSubGrupo() == null && meta.getFamilia() == null
				&& meta.getVendedorItem() != null) {
			retorno = "Vendedor: " + meta.getVendedorItem().getNome() + " / Grupo: "
					+ meta.getGrupo().getNome();
		} else if (meta.getGrupo() == null && meta.getSubGrupo() == null && meta.getFamilia() != null
				&& meta.getVendedorItem() != null) {
			retorno = "Vendedor: " + meta.getVendedorItem().getNome() + " / Familia: "
					+ meta.getFamilia().getNome();
		} else if (meta.getGrupo() == null && meta.getSubGrupo() == null && meta.getFamilia() == null
				&& meta.getVendedorItem() != null) {
			retorno = "Vendedor: " + meta.getVendedorItem().getNome();
		}
		return retorno;
	}

	@Override
	public List<MetaGeral> listaMetasPorIdVendedor(Long id) {
		// Matches on the vendor's id. The list is passed through NullUtil.listNotNull before being
		// returned.
		String hql = "from MetaGeral mg where mg.vendedor.id = :id";
		return NullUtil.listNotNull(getSessao().createQuery(hql).setParameter("id", id).list());
	}

	@SuppressWarnings("deprecation")
	@Override
	public BigDecimal porcentagemComissaoVendedorMetaPedidos(Long id, BigDecimal maxVendas) {
		// Native SQL uses table and column names and LIMIT rather than HQL, so it is tied to the
		// database schema and dialect.
		String sql = "select mg.comissaototalpedidos from metageral mg \n"
				+ "where mg.vendedor_id = :id \n"
				+ "and mg.totalpedidos <= :maxVendas \n"
				+ "order by mg.totalpedidos desc \n"
				+ "limit 1";
		return NullUtil.bigDecimalNotNull((BigDecimal) getSessao().createSQLQuery(sql).setParameter("id", id)
				.setParameter("maxVendas", maxVendas).uniqueResult());
	}

	@SuppressWarnings("deprecation")
	@Override
	public BigDecimal porcentagemComissaoVendedorMetaFaturado(Long id, BigDecimal maxVendas) {
		String sql = "select mg.comissaototalfaturado from metageral mg \n"
				+ "where mg.vendedor_id = :id \n"
				+ "and mg.totalfaturado <= :maxVendas \n"
				+ "order by mg.totalfaturado desc \n"
				+ "limit 1";
		return NullUtil.bigDecimalNotNull((BigDecimal) getSessao().createSQLQuery(sql).setParameter("id", id)
				.setParameter("maxVendas", maxVendas).uniqueResult());
	}

	@Override
	public List<Long> metaComValoresJaCadastrados(MetaGeralVendedor pojo) {
		String hql = "select mg.id from MetaGeral mg where mg.vendedor.id = :id \n"
				+ "and (mg.totalFaturado = :totalFaturado or mg.totalPedidos = :totalPedidos)";
		return NullUtil.listNotNull(getSessao().createQuery(hql).setParameter("id", pojo.getVendedor().getId())
				.setParameter("totalFaturado", pojo.getTotalFaturado())
				.setParameter("totalPedidos", pojo.getTotalPedidos()).list());
	}

}
