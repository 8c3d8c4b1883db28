/*
 * Hibernate data access of the requests of goods.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.estoque.model.dao.SolicitacaoRemessaDAO;
import com.ats.estoque.model.pojo.DespachoMercadoria;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.enumeration.StatusDespacho;
import com.ats.estoque.model.pojo.filtro.DespachoMercadoriaFilter;
import com.ats.estoque.model.pojo.filtro.ListagemSolicitacaoMercadoriaFilter;
import com.ats.estoque.model.pojo.filtro.SolicitacaoMercadoriaFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Query;

public class SolicitacaoRemessaDAOImpl<Pojo extends SolicitacaoRemessa> extends HibernateGenericDAO<Pojo, Long> implements SolicitacaoRemessaDAO<Pojo> {

	private static final long serialVersionUID = 453768657554621466L;

	@Override
	public int maiorCodigo() {
		// The highest request code, or 0 when there are no requests. intValue narrows the
		// aggregate to an int.
		Number maior = (Number) getSessao().createQuery("select max(s.codigo) from SolicitacaoRemessa s").uniqueResult();
		return maior == null ? 0 : maior.intValue();
	}

	@Override
	public boolean vinculadaAPedido(SolicitacaoRemessa solicitacao) {
		// A null request or one with no id returns false without querying.
		if (solicitacao == null || solicitacao.getId() == null) {
			return false;
		}
		Number total = (Number) getSessao().createQuery("select count(docto.id) from DoctoPedidoDevolucao docto join docto.solicitacoes solicitacao"
				+ " where solicitacao.id = :id").setParameter("id", solicitacao.getId()).uniqueResult();
		return total != null && total.longValue() > 0;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Pojo> listaAcompanhamento(ListagemSolicitacaoMercadoriaFilter filtro) {
		// Joining the items lets item-level filters apply. "distinct" undoes the one-row-per-item
		// repetition, and "where 1 = 1" lets every optional clause begin with " and".
		StringBuilder hql = new StringBuilder("select distinct sol from SolicitacaoRemessa sol join sol.itens item where 1 = 1");
		Map<String, Object> params = new HashMap<String, Object>();
		// A null, zero or negative code means no code filter.
		if (filtro.getCodSolicitacao() != null && filtro.getCodSolicitacao() > 0) {
			hql.append(" and sol.codigo = :codigo");
			params.put("codigo", filtro.getCodSolicitacao());
		}
		if (filtro.getFilialLogada() != null) {
			// A distribution centre sees requests it sent and requests sent to it. Any other
			// branch sees only those it sent. Both forms bind the same :filial once.
			if (filtro.isLogadoNoCentroDeDistribuicao()) {
				hql.append(" and (sol.filialDestino = :filial or sol.filialOrigem = :filial)");
			} else {
				hql.append(" and sol.filialOrigem = :filial");
			}
			params.put("filial", filtro.getFilialLogada());
		}
		// The branch list narrows the origin further. It is combined with AND, not OR, with the
		// logged-branch clause above.
		if (filtro.getFiliais() != null && filtro.getFiliais().length > 0) {
			hql.append(" and sol.filialOrigem in (:filiais)");
			params.put("filiais", Arrays.asList(filtro.getFiliais()));
		}
		if (filtro.getItem() != null) {
			hql.append(" and item.item = :item");
			params.put("item", filtro.getItem());
		}
		if (filtro.getPeriodo() != null && filtro.getPeriodo().getDataInicio() != null) {
			hql.append(" and sol.dataSolicitacao >= :inicio");
			params.put("inicio", filtro.getPeriodo().getDataInicio());
		}
		if (filtro.getPeriodo() != null && filtro.getPeriodo().getDataFinal() != null) {
			hql.append(" and sol.dataSolicitacao < :fim");
			params.put("fim", DateUtil.acrescentaDias(filtro.getPeriodo().getDataFinal(), 1));
		}
		// The status is free text, trimmed and upper-cased, then matched by prefix, so "Aprovada"
		// and "APROVADO" both hit "APROVAD". Null, empty or unknown text adds no clause.
		String status = filtro.getStatus() == null ? "" : filtro.getStatus().trim().toUpperCase();
		// Status conditions test items, so a request appears when any one of its items is in that
		// state. For example, a request with one pending item and one transferred item shows under
		// both PENDENTE and TRANSFERIDO.
		if (status.startsWith("PENDENTE")) {
			hql.append(" and item.reserva is null and item.transferenciaEstoqueItem is null and coalesce(item.reprovado, false) = false");
		} else if (status.startsWith("APROVAD")) {
			// Approved means reserved or with an approved quantity, not yet transferred and not
			// refused.
			hql.append(" and (item.reserva is not null or item.quantidadeAprovada > 0) and item.transferenciaEstoqueItem is null and coalesce(item.reprovado, false) = false");
		} else if (status.startsWith("REPROVAD")) {
			hql.append(" and item.reprovado = true");
		} else if (status.startsWith("TRANSFERID") || status.startsWith("DESPACHAD")) {
			hql.append(" and item.transferenciaEstoqueItem is not null");
		}
		hql.append(" order by sol.codigo desc");
		return preenche(getSessao().createQuery(hql.toString()), params).list();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<SolicitacaoRemessaItem> listaItensAprovados(DespachoMercadoriaFilter filtro) {
		// Only items with an approved quantity above zero that are not refused are listed.
		// coalesce treats a null refusal flag as not refused.
		StringBuilder hql = new StringBuilder("select item from SolicitacaoRemessaItem item join item.solicitacaoRemessa sol")
				.append(" where item.quantidadeAprovada > 0 and coalesce(item.reprovado, false) = false");
		Map<String, Object> params = new HashMap<String, Object>();
		if (filtro.getFilialDestino() != null) {
			hql.append(" and sol.filialDestino = :destino");
			params.put("destino", filtro.getFilialDestino());
		}
		if (filtro.getFiliais() != null && filtro.getFiliais().length > 0) {
			hql.append(" and sol.filialOrigem in (:filiais)");
			params.put("filiais", Arrays.asList(filtro.getFiliais()));
		}
		if (filtro.getCodigoSolicitacao() != null && filtro.getCodigoSolicitacao() > 0) {
			hql.append(" and sol.codigo = :codigo");
			params.put("codigo", filtro.getCodigoSolicitacao());
		}
		if (filtro.getProduto() != null) {
			hql.append(" and item.item = :produto");
			params.put("produto", filtro.getProduto());
		}
		if (filtro.getPeriodo() != null && filtro.getPeriodo().getDataInicio() != null) {
			hql.append(" and sol.dataSolicitacao >= :inicio");
			params.put("inicio", filtro.getPeriodo().getDataInicio());
		}
		if (filtro.getPeriodo() != null && filtro.getPeriodo().getDataFinal() != null) {
			hql.append(" and sol.dataSolicitacao < :fim");
			params.put("fim", DateUtil.acrescentaDias(filtro.getPeriodo().getDataFinal(), 1));
		}
		// The "already dispatched" test is built once and reused, negated for open and as is for
		// finished.
		String despachado = "exists (select di.id from DespachoMercadoriaItem di where di.solicitacaoRemessaItem = item)";
		// A positive dispatch code wins over the status. It restricts the result to items of that
		// dispatch, and the status filter is then ignored.
		if (filtro.getCodigoDespacho() != null && filtro.getCodigoDespacho() > 0) {
			hql.append(" and exists (select di.id from DespachoMercadoriaItem di where di.solicitacaoRemessaItem = item and di.despachoMercadoria.codigo = :despacho)");
			params.put("despacho", filtro.getCodigoDespacho());
		} else if (filtro.getStatusDespacho() == StatusDespacho.ABERTO) {
			hql.append(" and not ").append(despachado);
		} else if (filtro.getStatusDespacho() == StatusDespacho.FINALIZADO) {
			hql.append(" and ").append(despachado);
		}
		// Lines are grouped by request code and kept in id order within each request.
		hql.append(" order by sol.codigo, item.id");
		return preenche(getSessao().createQuery(hql.toString()), params).list();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<SolicitacaoRemessaItem> listaItensPorIds(Collection<Long> ids) {
		if (NullUtil.isEmpty(ids)) {
			return new ArrayList<SolicitacaoRemessaItem>();
		}
		return getSessao().createQuery("select item from SolicitacaoRemessaItem item where item.id in (:ids) order by item.id")
				.setParameterList("ids", ids).list();
	}

	@Override
	public int maiorCodigoDespacho() {
		// The highest dispatch code, or 0 when there are no dispatches.
		Number maior = (Number) getSessao().createQuery("select max(d.codigo) from DespachoMercadoria d").uniqueResult();
		return maior == null ? 0 : maior.intValue();
	}

	@Override
	public boolean despachoRecebido(DespachoMercadoria despacho) {
		// despacho must not be null. The count is of receptions whose despachos collection holds
		// this dispatch id.
		Number total = (Number) getSessao().createQuery("select count(r.id) from RecepcaoMercadoria r join r.despachos d where d.id = :id")
				.setParameter("id", despacho.getId()).uniqueResult();
		return total != null && total.longValue() > 0;
	}

	/**
	 * Binds every collected parameter, using setParameterList for collections so that "in (:x)"
	 * expands. Each name in the map must appear in the HQL.
	 */
	private static Query preenche(Query query, Map<String, Object> params) {
		for (Map.Entry<String, Object> param : params.entrySet()) {
			if (param.getValue() instanceof Collection) {
				query.setParameterList(param.getKey(), (Collection<?>) param.getValue());
			} else {
				query.setParameter(param.getKey(), param.getValue());
			}
		}
		return query;
	}

	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		// The base filters are applied first, and the specific ones are added only for a
		// SolicitacaoMercadoriaFilter.
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		if (!(filtro instanceof SolicitacaoMercadoriaFilter)) {
			return;
		}
		SolicitacaoMercadoriaFilter filter = (SolicitacaoMercadoriaFilter) filtro;
		// A code made only of digits, after trimming, becomes an exact code match and skips every
		// other filter: " 123 " becomes 123. A code with other characters is ignored. A digit
		// string beyond the int range makes Integer.valueOf throw NumberFormatException.
		if (!StringUtils.isBlank(filter.getCodigo()) && StringUtil.contemSomenteDigitos(filter.getCodigo().trim())) {
			hqlBuilder.igual("pojo.codigo", Integer.valueOf(filter.getCodigo().trim()));
			return;
		}
		hqlBuilder.periodoDataHoraOpcional("pojo.dataSolicitacao", filter.getPeriodo())
				.igualOpcional("pojo.filialOrigem", filter.getFilialOrigem())
				.igualOpcional("pojo.filialDestino", filter.getFilialDestino())
				.igualOpcional("pojo.usuario", filter.getUsuario());
		// The product is tested with an exists subquery, so a request with several matching items
		// is still listed once.
		if (filter.getProduto() != null) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("produtoSolicitado", filter.getProduto());
			hqlBuilder.adicionaHQL("exists (select itemSol.id from SolicitacaoRemessaItem itemSol"
					+ " where itemSol.solicitacaoRemessa = pojo and itemSol.item = :produtoSolicitado)", params);
		}
	}

}
