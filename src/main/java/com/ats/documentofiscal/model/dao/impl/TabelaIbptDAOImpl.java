/*
 * Data access of the IBPT table. The synchronization with the ECF reads the rows of a state in a
 * window over (version truncated to the second, id) that starts after the last pair synchronized,
 * as the tax synchronization of the products does, ordered by version and id so that pages follow
 * one another. The last import of a state is its row with the latest import date, the highest id
 * breaking ties.
 */
package com.ats.documentofiscal.model.dao.impl;

import com.ats.basico.model.pojo.Estado;
import com.ats.documentofiscal.model.dao.TabelaIbptDAO;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.util.NullUtil;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class TabelaIbptDAOImpl<Pojo extends TabelaIBPT> extends HibernateGenericDAO<Pojo, Long> implements TabelaIbptDAO<Pojo> {

	private static final long serialVersionUID = 5064710592183377412L;

	/**
	 * The window after the last (version, id) pair. For example, with :version 10:00:05 and :id
	 * 42, a row at 10:00:05.700 with id 43 is in, one with id 40 is out, and any row at 10:00:06
	 * is in. Truncating the stored version to the second lets rows that differ from :version only
	 * below a second be decided by id. The text starts with a space and has no select, so callers
	 * prefix one and may append an order.
	 */
	private static final String JANELA_SINCRONIZACAO = " from TabelaIBPT tab                                       \n"
			+ "where tab.estado = :estado                                                 \n"
			+ "  and ((date_trunc('second', tab.version) > :version)                      \n"
			+ "    or (date_trunc('second', tab.version) = :version and tab.id > :id))    \n";

	/**
	 * Unlike the window, this looks across every state and ignores ids, so only rows of a later
	 * second count.
	 */
	@Override
	public boolean existeAlteradoApos(Date version) {
		Query query = getSessao().createQuery("select count(tab.id) from TabelaIBPT tab where date_trunc('second', tab.version) > :version")
				.setParameter("version", version);
		return NullUtil.longNotNull((Long) query.uniqueResult()) > 0;
	}

	@Override
	public boolean existeParaSincronizar(Date version, Long ultimoIdSincronizado, Estado estado) {
		return NullUtil.longNotNull(totalParaSincronizar(version, ultimoIdSincronizado, estado)) > 0;
	}

	@Override
	public Long totalParaSincronizar(Date version, Long ultimoIdSincronizado, Estado estado) {
		// A null state gives zero without querying, so existeParaSincronizar then returns false.
		if (estado == null)
			return 0L;
		// The count uses the same window as the list, so it is the number of rows the pages will
		// cover.
		Query query = getSessao().createQuery("select count(tab.id)" + JANELA_SINCRONIZACAO);
		parametrosJanela(query, version, ultimoIdSincronizado, estado);
		return NullUtil.longNotNull((Long) query.uniqueResult());
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Pojo> listaParaSincronizar(Date version, Long ultimoIdSincronizado, Estado estado, int posicaoInicial, int tamanhoPagina) {
		if (estado == null)
			return new java.util.ArrayList<Pojo>();
		// Rows are ordered by the window's own keys, so the last row of a page holds the (version,
		// id) pair that starts the next window. setFirstResult and setMaxResults slice one page
		// out of that order.
		Query query = getSessao().createQuery("select tab" + JANELA_SINCRONIZACAO + "order by date_trunc('second', tab.version), tab.id");
		parametrosJanela(query, version, ultimoIdSincronizado, estado);
		query.setFirstResult(posicaoInicial).setMaxResults(tamanhoPagina);
		return NullUtil.listNotNull(query.list());
	}

	/**
	 * Shared by the count and the list so that both bind the same three parameters.
	 */
	private void parametrosJanela(Query query, Date version, Long ultimoIdSincronizado, Estado estado) {
		query.setParameter("estado", estado)
				.setParameter("version", version)
				.setParameter("id", NullUtil.longNotNull(ultimoIdSincronizado));
	}

	/**
	 * The latest version over all states, not truncated. It is null on an empty table, since max
	 * over no rows is null.
	 */
	@Override
	public Date maxVersion() {
		return (Date) criaCriterio().setProjection(Projections.max("version")).uniqueResult();
	}

	@Override
	public boolean existeDoEstado(Estado estado) {
		// A null state gives false without querying.
		if (estado == null)
			return false;
		return verificaExistencia(Restrictions.eq("estado", estado));
	}

	@Override
	@SuppressWarnings("unchecked")
	public Pojo ultimaImportacao(Estado estado) {
		// With a null state, the latest import over all states is returned. The result is null
		// when there are no rows.
		StringBuilder hql = new StringBuilder("select tab from TabelaIBPT tab ");
		if (estado != null)
			hql.append("where tab.estado = :estado ");
		hql.append("order by tab.dataImportacao desc, tab.id desc");
		Query query = getSessao().createQuery(hql.toString()).setMaxResults(1);
		if (estado != null)
			query.setParameter("estado", estado);
		List<Pojo> lista = query.list();
		return lista.isEmpty() ? null : lista.get(0);
	}

	/**
	 * The state is reached through the branch's address and its city. Because these are inner
	 * joins, the result is null when the branch, its address or its city is missing.
	 */
	@Override
	public Estado estadoDaFilial(Long idFilial) {
		return (Estado) getSessao().createQuery("select cid.estado from Filial fil join fil.endereco ende join ende.cidade cid where fil.id = :id")
				.setParameter("id", idFilial).uniqueResult();
	}
}
