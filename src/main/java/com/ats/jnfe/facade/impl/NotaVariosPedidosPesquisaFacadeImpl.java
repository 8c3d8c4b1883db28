/*
 * Search of the screen of the notes of several orders (ConsultaNFeVariosPedidosBeanImpl): the
 * exit documents of the branch of the filter that cover more than one order, narrowed by number,
 * access key, order code, customer and emission period; the latest emission first.
 */
package com.ats.jnfe.facade.impl;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.filtro.NotaVariosPedidosFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.facade.impl.FiltroPreservadoFacadeImpl;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.transaction.annotation.Transactional;

/**
 * Works like the NF-e management search. The difference is that the root is DocumentoSaida,
 * restricted to documents whose pedidos collection has more than one element. Joins are added only
 * when a filter field needs them.
 */
public class NotaVariosPedidosPesquisaFacadeImpl extends FiltroPreservadoFacadeImpl implements PesquisaSemLuceneFacade<DocumentoFiscal, NotaVariosPedidosFilter> {

	private static final long serialVersionUID = -2419664512330853216L;

	/**
	 * Required by listaDados; getSessionFactory throws ConfigurationException while this is unset.
	 */
	private SessionFactory sessionFactory;

	/**
	 * The transaction is needed because getSession with allowCreate false only returns a session
	 * already bound by it. Every filled filter narrows the result; an empty filter lists every
	 * exit document with two or more orders.
	 */
	@Override
	@Transactional(readOnly = true)
	public Paginator<DocumentoFiscal> listaDados(NotaVariosPedidosFilter filtro) {
		// sizeGt("pedidos", 1) becomes a size test on the collection. A document with exactly one
		// order, or none, is never returned.
		Criteria crit = SessionFactoryUtils.getSession(getSessionFactory(), false).createCriteria(DocumentoSaida.class).add(Restrictions.sizeGt("pedidos", 1));
		if (filtro.getFilial() != null) {
			crit.add(Restrictions.eq("filial", filtro.getFilial()));
		}
		if (!NullUtil.isEmpty(filtro.getNumero())) {
			crit.add(Restrictions.eq("numero", filtro.getNumero().trim()));
		}
		if (!NullUtil.isEmpty(filtro.getChaveAcesso())) {
			// The alias on the electronic note is created only here. A key search therefore drops
			// documents without a note, while other searches keep them.
			crit.createAlias("notaFiscalEletronica", "nfe").add(Restrictions.eq("nfe.chaveAcesso", filtro.getChaveAcesso().trim()));
		}
		if (!NullUtil.isEmpty(filtro.getCodigoPedido())) {
			// The order code is trimmed and parsed as an Integer. Input such as "12a" makes
			// Integer.valueOf throw NumberFormatException. The join to pedidos makes the document
			// match when any one of its orders has that code.
			crit.createAlias("pedidos", "ped").add(Restrictions.eq("ped.codigoPedido", Integer.valueOf(filtro.getCodigoPedido().trim())));
		}
		if (filtro.getCliente() != null) {
			// Compares the document's person with the chosen customer entity, not with a name or
			// code.
			crit.add(Restrictions.eq("pessoa", filtro.getCliente()));
		}
		// The start bound is inclusive on the truncated start date. The end bound is a strict
		// less-than on incrementaDia of the truncated final date.
		if (filtro.getEmissao() != null && filtro.getEmissao().getDataInicio() != null) {
			crit.add(Restrictions.ge("dataEmissao", DateUtil.somenteData(filtro.getEmissao().getDataInicio())));
		}
		if (filtro.getEmissao() != null && filtro.getEmissao().getDataFinal() != null) {
			crit.add(Restrictions.lt("dataEmissao", DateUtil.incrementaDia(DateUtil.somenteData(filtro.getEmissao().getDataFinal()))));
		}
		// Joining pedidos returns one row per matching order, so the same document can come back
		// more than once. DISTINCT_ROOT_ENTITY folds those rows into one document each before
		// paging. The id breaks ties on equal emission dates.
		crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).addOrder(Order.desc("dataEmissao")).addOrder(Order.desc("id"));
		// The full list is loaded and then paged in memory.
		return PaginatorUtil.paginate(crit.list());
	}

	/**
	 * Throws ConfigurationException when no factory was set.
	 */
	public SessionFactory getSessionFactory() {
		if (sessionFactory == null) {
			throw new ConfigurationException("Fábrica de sessões não informada.");
		}
		return sessionFactory;
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}
}
