/*
 * Reads sync history records in two ways. One is a newest-first page of the log. The other is the
 * latest record that did not fail for a given class and action, chosen by its versionSync.
 */
package com.ats.protheus.sync.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.protheus.sync.dao.HistoricoSyncProtheusDAO;
import com.ats.protheus.sync.pojo.HistoricoSyncProtheus;
import com.ats.protheus.sync.pojo.enumeration.AcaoSync;
import com.ats.protheus.sync.pojo.enumeration.StatusSync;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class HistoricoSyncProtheusDAOImpl<Pojo extends HistoricoSyncProtheus> extends HibernateGenericDAO<Pojo, Long> implements HistoricoSyncProtheusDAO<Pojo> {

    private static final long serialVersionUID = 2203406699452967805L;

    @Override
    public List<Pojo> listaLog(int limit) {
        // Descending id order makes the limit keep the most recently inserted rows.
        return criaCriterio()
                .add(Restrictions.isNotNull("id"))
                .addOrder(Order.desc("id"))
                .setMaxResults(limit)
                .list();
    }

    @Override
    public Pojo buscaUltimoRegistroConhecido(Class<?> classe, AcaoSync acao) {
        // classPojo is matched by canonical class name, the same form the other sync queries
        // compare against. Rows with status ERRO are skipped, so a failed attempt is never
        // returned as the latest known record. With no match, uniqueResult gives null.
        Criteria crit = criaCriterio()
                .add(Restrictions.eq("classPojo", classe.getCanonicalName()))
                .add(Restrictions.ne("status", StatusSync.ERRO))
                .add(Restrictions.eq("acao", acao))
                .addOrder(Order.desc("versionSync"))
                .setMaxResults(1);
        return (Pojo) crit.uniqueResult();
    }

}
