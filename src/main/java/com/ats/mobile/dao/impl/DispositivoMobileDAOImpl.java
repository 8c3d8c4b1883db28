/*
 * Looks up mobile devices by token or by device id, and says whether a device id has an active
 * record, each time through a Hibernate criteria on the device's mapped properties.
 */
package com.ats.mobile.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.mobile.dao.DispositivoMobileDAO;
import com.ats.mobile.model.pojo.DispositivoMobile;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class DispositivoMobileDAOImpl<Pojo extends DispositivoMobile> extends HibernateGenericDAO<Pojo, Long>
    implements DispositivoMobileDAO<Pojo> {

  private static final long serialVersionUID = 5601491441849017022L;

  @SuppressWarnings("unchecked")
  public Pojo buscaPeloToken(String token) {
    // setMaxResults(1) keeps uniqueResult from failing when several rows share a value; null comes
    // back when none match.
    return (Pojo) criaCriterio().add(Restrictions.eq("token", token)).setMaxResults(1).uniqueResult();
  }

  @SuppressWarnings("unchecked")
  public Pojo buscaPeloDeviceId(String device) {
    return (Pojo) criaCriterio().add(Restrictions.eq("deviceId", device)).setMaxResults(1).uniqueResult();
  }

  public boolean dispositivoAutorizado(String device) {
    // Any count above zero authorizes, so duplicate active rows for one device still give true.
    if (((Long) criaCriterio().add(Restrictions.eq("deviceId", device)).add(Restrictions.eq("ativo", true))
        .setProjection(Projections.count("id")).uniqueResult()) > 0) {
      return true;
    }
    return false;
  }

}
