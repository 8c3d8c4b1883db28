/*
 * Hibernate data access for PedidoRepresentacao orders. It narrows the inherited paginated listing
 * when given a LancamentoPedidoFilter, builds its own HQL query for order management, and offers
 * lookups by code, id and status. Both filtered paths use the same precedence: an order code beats
 * a proposal number, which beats the combined field filters, and the branch list (filiais) is
 * always applied. The filters for LancamentoPedidoFilter refer to the alias item, which exists
 * only because the from clause built for that same filter type joins pojo.itens. acessoService is
 * injected through its setter and read through a getter that fails when it is unset.
 */
package com.ats.representacao.model.dao.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.representacao.model.dao.PedidoRepresentacaoDAO;
import com.ats.representacao.model.pojo.PedidoRepresentacao;
import com.ats.representacao.model.pojo.StatusPedido;
import com.ats.representacao.model.pojo.filtro.GestaoPedidoFilter;
import com.ats.representacao.model.pojo.filtro.LancamentoPedidoFilter;

import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class PedidoRepresentacaoDAOImpl<Pojo extends PedidoRepresentacao> extends HibernateGenericDAO<Pojo, Long>
		implements PedidoRepresentacaoDAO<Pojo> {
	private static final long serialVersionUID = -2789684160391218596L;

	private AcessoService<Permissao> acessoService;

	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);

		// Only a LancamentoPedidoFilter adds restrictions here; any other filter gets just the
		// inherited ones.
		if (filtro instanceof LancamentoPedidoFilter) {
			LancamentoPedidoFilter filter = (LancamentoPedidoFilter) filtro;

			// A non-empty order number makes every other field filter be ignored. For example,
			// numeroPedido "123" with a fornecedor set still filters only by codigo and filial.
			if (!NullUtil.isEmpty(filter.getNumeroPedido())) {
				hqlBuilder.igualOpcional("pojo.codigo", filter.getNumeroPedido());
			} else if (!NullUtil.isEmpty(filter.getNumeroProposta())) {
				hqlBuilder.igualOpcional("pojo.proposta.numeroProposta", filter.getNumeroProposta());
			} else {
				// item.item and item.dataEntrega rely on the join to pojo.itens that
				// montaClausulaFromListaOrdenada adds for this filter type.
				hqlBuilder.igualOpcional("pojo.clienteFinal", filter.getClienteFinal())
						.igualOpcional("pojo.fornecedor", filter.getFornecedor())
						.igualOpcional("item.item", filter.getItem())
						.periodoOpcional("pojo.data", filter.getPeriodoLancamento())
						.periodoOpcional("item.dataEntrega", filter.getDataEntrega())
						.igualOpcional("pojo.moeda", filter.getMoeda())
						.igualOpcional("pojo.status", filter.getStatus());
			}

			// This sits outside the if/else chain, so the branch restriction holds even when
			// searching by order or proposal number.
			hqlBuilder.dentre("pojo.filial", filter.getFiliais());

		}
	}

	@Override
	protected void montaClausulaFromListaOrdenada(StringBuilder hql, Filter filtro, String[] ordem) {
		if (filtro instanceof LancamentoPedidoFilter) {
			// The inner join yields one row per item, so distinct is needed: an order with three
			// items would otherwise be listed three times. Orders with no items never appear.
			hql.append("select distinct(pojo) from PedidoRepresentacao pojo inner join pojo.itens item ");
		} else {
			super.montaClausulaFromListaOrdenada(hql, filtro, ordem);
		}
	}

	@Override
	public Boolean isStatusPedidoVinculado(StatusPedido status) {
		// Returns true when at least one order points to the given status.
		return verificaExistencia(new AtsCriterionFactory().igual("status", status).criterios());
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPorCodigo(String codigo) {
		Criteria criteria = criaCriterio();
		criteria.add(Restrictions.eq("codigo", codigo));
		// Returns null when no order has this code; Hibernate's uniqueResult throws if two orders
		// share it.
		return (Pojo) criteria.uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<PedidoRepresentacao> listaDadosGestaoPedido(GestaoPedidoFilter filtro) {

		AtsHqlBuilder hql = new AtsHqlBuilder();

		StringBuilder sql = new StringBuilder();

		// Se não faturado é marcado, sql modifica para retornar lista
		if (NullUtil.booleanNotNull(filtro.getNaoFaturado())) {

			// distinct is needed because the not-invoiced branch appends a left join on items,
			// which yields one row per item.
			sql.append("SELECT distinct(pojo) FROM PedidoRepresentacao pojo ");

		} else {

			sql.append("SELECT pojo FROM PedidoRepresentacao pojo ");
		}

		// The not-invoiced and commission-margin flags only take effect in the final branch, not
		// when a code or proposal number is given.
		if (!NullUtil.isEmpty(filtro.getCodigoPedido())) {

			hql.igualOpcional("pojo.codigo", filtro.getCodigoPedido());

		} else if (!NullUtil.isEmpty(filtro.getNumeroProposta())) {

			hql.igualOpcional("pojo.proposta.numeroProposta", filtro.getNumeroProposta());

		} else {

			hql.periodoOpcional("pojo.data", filtro.getPeriodo())
					.igualOpcional("pojo.clienteFinal", filtro.getCliente())
					.igualOpcional("pojo.fornecedor", filtro.getFornecedor())
					.igualOpcional("pojo.condicaoPagamento", filtro.getCondicaoPagamento())
					.igualOpcional("pojo.moeda", filtro.getMoeda()).igualOpcional("pojo.status", filtro.getStatus())
					.dentre("pojo.condicaoPagamento.cliente", filtro.getBancoLeasing());

			// Se margem de comissão não informado é marcado, foi passado direto o SQL
			// necessario
			if (NullUtil.booleanNotNull(filtro.getMargemComissaoInformada())) {
				// Keeps orders whose calculated commission margin is null or zero. The fragment
				// has no parameters, so null is passed.
				hql.adicionaHQL(
						" pojo.valorTotalMargemComissaoCalc IS NULL OR pojo.valorTotalMargemComissaoCalc = 0.0",
						null);
			}

			if (NullUtil.booleanNotNull(filtro.getNaoFaturado())) {

				// The join goes into sql before the WHERE is appended below, so it ends up in the
				// from part. The item conditions keep delivered items that are not yet authorized
				// for invoicing.
				sql.append(" LEFT JOIN pojo.itens item ");
				hql.adicionaHQL(
						" (pojo.valorTotalMargemComissaoCalc IS NOT NULL AND pojo.valorTotalMargemComissaoCalc > 0.0)  "
								+ "AND (item.entregueDia IS NOT NULL) AND (item.autorizacaoFaturamento IS NULL OR item.autorizacaoFaturamento = false)",
						null);

			}

		}

		// Applied on every path, including code and proposal lookups.
		hql.dentre("pojo.filial", filtro.getFiliais());

		sql.append(" WHERE ").append(hql.toHQL());

		sql.append(" ORDER BY pojo.codigo ");

		Query query = getSession().createQuery(sql.toString());

		Map<String, Object> params = hql.getParams();

		// getParams may return null, so binding is guarded; otherwise each named parameter the
		// builder collected is bound by name.
		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}

		return query.list();
	}

	/**
	 * Busca lista para calculo de paginador
	 */
	@Override
	public int listaSizeDados() {
		Criteria cri = criaCriterio();

		// Counts every row the base criteria selects, with no filter applied. Hibernate returns
		// the row count as a Long, which is narrowed to int.
		return ((Long) cri.setProjection(Projections.rowCount()).uniqueResult()).intValue();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaObjeto(Long id) {
		Criteria cri = criaCriterio();

		cri.add(Restrictions.eq("id", id));

		// FlushMode.MANUAL stops the session from flushing pending changes before this query runs.
		return (Pojo) cri.setFlushMode(FlushMode.MANUAL).uniqueResult();
	}

	/**
	 * @return the acessoService
	 */
	public AcessoService<Permissao> getAcessoService() {
		// Fails fast with ConfigurationException when the service was never injected.
		if (this.acessoService == null)
			throw new ConfigurationException("O Acesso Service não foi configurado corretamente.");
		return acessoService;
	}

	/**
	 * @param acessoService the acessoService to set
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
