/*
 * Search of the NF-e management screen (GestaoNFeBeanImpl): the fiscal documents of the branch of
 * the filter that have an electronic note, narrowed by number, access key, status code (or the
 * codes of the chosen statuses), emission period and, for pending notes, those not yet in a final
 * status; the latest emission first.
 */
package com.ats.jnfe.facade.impl;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.filtro.GestaoNFeFilter;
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
 * Each search builds a fresh Hibernate Criteria from the request's current session, adds one
 * restriction per filled filter field, and returns the whole result through PaginatorUtil. The
 * only state kept between calls is the session factory.
 */
public class GestaoNFePesquisaFacadeImpl extends FiltroPreservadoFacadeImpl implements PesquisaSemLuceneFacade<DocumentoFiscal, GestaoNFeFilter> {

	private static final long serialVersionUID = 4270906113826815407L;

	/**
	 * This must be set before listaDados runs. Otherwise getSessionFactory throws
	 * ConfigurationException.
	 */
	private SessionFactory sessionFactory;

	/**
	 * Runs read-only inside a transaction because getSession is called with allowCreate false.
	 * That call fails with IllegalStateException unless a transactional session is already bound
	 * to the thread. All restrictions are joined by AND, so a filter with nothing filled returns
	 * every document that has an electronic note.
	 */
	@Override
	@Transactional(readOnly = true)
	public Paginator<DocumentoFiscal> listaDados(GestaoNFeFilter filtro) {
		// createAlias makes an inner join by default. Documents without a notaFiscalEletronica are
		// therefore never listed, even when no filter field refers to the note.
		Criteria crit = SessionFactoryUtils.getSession(getSessionFactory(), false).createCriteria(DocumentoFiscal.class).createAlias("notaFiscalEletronica", "nfe");
		if (filtro.getFilial() != null) {
			crit.add(Restrictions.eq("filial", filtro.getFilial()));
		}
		if (!NullUtil.isEmpty(filtro.getNumero())) {
			// Number, key and status are trimmed before an exact match. For example, " 123 "
			// matches a stored "123", but "12" does not match it.
			crit.add(Restrictions.eq("numero", filtro.getNumero().trim()));
		}
		if (!NullUtil.isEmpty(filtro.getChaveAcesso())) {
			crit.add(Restrictions.eq("nfe.chaveAcesso", filtro.getChaveAcesso().trim()));
		}
		if (!NullUtil.isEmpty(filtro.getCodigoStatus())) {
			crit.add(Restrictions.eq("nfe.codigoStatus", filtro.getCodigoStatus().trim()));
		}
		// When both a single status code and a list are given, both restrictions apply. A row must
		// then equal the single code and also be in the list.
		if (!NullUtil.isEmpty(filtro.getListaCodigoStatus())) {
			crit.add(Restrictions.in("nfe.codigoStatus", filtro.getListaCodigoStatus()));
		}
		// The start date is compared inclusively (ge) after DateUtil.somenteData. The end date is
		// compared exclusively (lt) against DateUtil.incrementaDia of the truncated final date.
		// Either bound may be missing, which leaves that side open.
		if (filtro.getEmissao() != null && filtro.getEmissao().getDataInicio() != null) {
			crit.add(Restrictions.ge("dataEmissao", DateUtil.somenteData(filtro.getEmissao().getDataInicio())));
		}
		if (filtro.getEmissao() != null && filtro.getEmissao().getDataFinal() != null) {
			crit.add(Restrictions.lt("dataEmissao", DateUtil.incrementaDia(DateUtil.somenteData(filtro.getEmissao().getDataFinal()))));
		}
		// Pending means a status outside the three final ones. Under SQL rules, a NOT IN test is
		// not true for a null statusInterno, so notes with no internal status are left out too.
		if (NullUtil.booleanNotNull(filtro.getNotasPendentes())) {
			crit.add(Restrictions.not(Restrictions.in("nfe.statusInterno",
					new Object[] { StatusInternoNFe.AUTORIZADA, StatusInternoNFe.CANCELADA, StatusInternoNFe.DENEGADA })));
		}
		// The id breaks ties between documents with the same emission, so rows of equal date keep
		// a fixed order from one search to the next.
		crit.addOrder(Order.desc("dataEmissao")).addOrder(Order.desc("id"));
		// crit.list() loads every matching row before PaginatorUtil pages them. Paging does not
		// limit what the database returns.
		return PaginatorUtil.paginate(crit.list());
	}

	/**
	 * Fails fast with a readable message instead of a NullPointerException inside listaDados.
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
