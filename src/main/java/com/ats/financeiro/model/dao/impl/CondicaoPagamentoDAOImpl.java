/*
 * Queries payment conditions, mainly for ECF synchronization. The sync pair filters on version
 * newer than the last synchronization date, one listing the rows and the other counting them.
 * marcaComoSincronizadoECF then flags a batch of ids. Other methods check use by payments, list
 * the clients referenced by conditions, compute the next code and load conditions by ids.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.financeiro.model.dao.CondicaoPagamentoDAO;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class CondicaoPagamentoDAOImpl<Pojo extends CondicaoPagamento> extends HibernateGenericDAO<Pojo, Long> implements CondicaoPagamentoDAO<Pojo> {

	private static final long serialVersionUID = -6563312480370232005L;

	/**
	 * Busca as condições de pagamento alteradas após a data de sincronização.
	 * @param version  data de sincronização
	 * @return Collection<Pojo>
	 */
	public Collection<CondicaoPagamento> getCondPagParaSincronizacaoECF(Date version) {
		Criteria criteria = criaCriterio();

		AtsCriterionFactory crit = new AtsCriterionFactory()
			.maior("version", version);
		crit.preenche(criteria);
		List<Pojo> lista = new ArrayList<>(criteria.list());

		return (Collection<CondicaoPagamento>) (Collection) lista;
	}

	public Boolean verificaCondicaoPagamentoJaUtilizada(CondicaoPagamento cond){

		// Counts Pagamento rows pointing to this condition; any count above zero means it is in
		// use.
		String hqlPagamento = "select Count(p.id) from Pagamento p where (p.condicaoPagamento = :param1)";

		Query qPagamento = this.getSession().createQuery(hqlPagamento);

		qPagamento.setEntity("param1", cond);

		if((Long) qPagamento.uniqueResult() > 0){
			return true;
		}else {
			return false;
		}
	}

	@Override
	public Collection<ChaveValor> listaChaveValorAtivos(String campoChave, String campoValor) {
		return listaChaveValor(campoChave, campoValor, new Criterion[]{Restrictions.eq("ativo", true)});
	}

	public List<Cliente> listaClientesLeasingCondicaoPagamento() {
		// The alias is an inner join, so only conditions with a client contribute, and the
		// distinct projection returns each client once.
		Criteria cri = criaCriterio().createAlias("cliente", "cliente");
		cri.setProjection(Projections.distinct(Projections.property("cliente")));
		return cri.list();
	}

	public int proximoCodigo() {
		Number max = (Number) criaCriterio()
				.setProjection(Projections.max("codigo"))
				.uniqueResult();
		// The next code is the highest codigo plus one, or 1 when no row exists. For example, a
		// maximum of 41 gives 42.
		return max == null ? 1 : max.intValue() + 1;
	}

	@Override
	public List<Pojo> buscaCondicaoPagamentoPeloIds(Long[] ids) {
		// Matching ids are loaded in one IN query, and DISTINCT_ROOT_ENTITY keeps each condition
		// once.
		Criteria criteria = criaCriterio()
				.add(new AtsCriterionFactory().dentre("id", ids).criterio())
				.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		return NullUtil.listNotNull(criteria.list());
	}

	public void marcaComoSincronizadoECF(Collection<Long> ids) {
		// An empty id collection returns before any statement is built.
		if (NullUtil.isEmpty(ids)) {
			return;
		}

		String hql =
				"UPDATE CondicaoPagamento SET sincronizadoECF = true \n " +
				"WHERE id in :ids                                   \n";

		// executeUpdate runs the bulk update directly in the database. Entities already loaded in
		// this session keep the sincronizadoECF value they were loaded with.
		getSessao().createSQLQuery(hql).setParameterList("ids", ids).executeUpdate();
	}

	@Override
	public Integer quantidadeASincronizarECF(Date version) {
		// The filter matches getCondPagParaSincronizacaoECF, so the count equals that list's size.
		Criteria criteria = criaCriterio();

		AtsCriterionFactory crit = new AtsCriterionFactory()
				.maior("version", version);
		crit.preenche(criteria);

		criteria.setProjection(Projections.rowCount());
		return ((Long) criteria.uniqueResult()).intValue();
	}
}
