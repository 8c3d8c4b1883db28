/*
 * Runs lookups around a ReducaoZ record. One finds the previous record of the same impressora. The
 * other two find the lowest and highest coo of CupomFiscal rows for that impressora on the
 * record's movement date. The two coo queries differ only in min versus max.
 */
package com.ats.protheus.sync.dao.impl;

import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.protheus.sync.dao.ReducaoZProtheusDAO;

import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class ReducaoZProtheusDAOImpl<Pojo extends ReducaoZ> extends HibernateGenericDAO<Pojo, Long> implements ReducaoZProtheusDAO<Pojo> {

    private static final long serialVersionUID = -4349897830578914070L;

    @Override
    public ReducaoZ buscaReducaoZAnterior(Pojo pojo) {
        // Keeps only records of the same impressora with a strictly earlier version, then takes
        // the highest id among them. The result is the latest earlier record only while ids grow
        // with version. Null is returned when none exists.
        return (ReducaoZ)criaCriterio()
            .add(Restrictions.isNotNull("id"))
            .add(Restrictions.eq("impressora", pojo.getImpressora()))
            .add(Restrictions.lt("version", pojo.getVersion()))
            .addOrder(Order.desc("id"))
            .setMaxResults(1)
            .uniqueResult();
    }

    @Override
    public String buscaCooInicial(Pojo pojo) {
        StringBuilder hql = new StringBuilder();
        hql.append("SELECT min(cf.coo) FROM CupomFiscal cf ");
        // Casting to date drops the time of day, so a coupon at 23:59 on the movement date still
        // matches.
        hql.append("WHERE cast(cf.dataHoraCupom as date) = :data");
        hql.append("  AND cf.impressora = :impressora");
        
        Query query = getSession().createQuery(hql.toString());
        query.setParameter("data", pojo.getRegistro().getDataMovimento());
        query.setParameter("impressora", pojo.getImpressora());
        
        // An aggregate over no rows yields null, which is passed through as null. A coo of 123
        // becomes "123" with no padding.
        Integer cooInicial = (Integer)query.uniqueResult();
        return cooInicial == null ? null : String.valueOf(cooInicial);
    }

    @Override
    public String buscaCooFinal(Pojo pojo) {
        StringBuilder hql = new StringBuilder();
        hql.append("SELECT max(cf.coo) FROM CupomFiscal cf ");
        hql.append("WHERE cast(cf.dataHoraCupom as date) = :data");
        hql.append("  AND cf.impressora = :impressora");
        
        Query query = getSession().createQuery(hql.toString());
        query.setParameter("data", pojo.getRegistro().getDataMovimento());
        query.setParameter("impressora", pojo.getImpressora());
        
        // Same null handling as buscaCooInicial, applied to the maximum coo.
        Integer cooFinal = (Integer)query.uniqueResult();
        return cooFinal == null ? null : String.valueOf(cooFinal);
    }
    
}
