/*
 * Serves sync history queries by reusing the DAO held by GenericBO, cast to
 * HistoricoSyncProtheusDAO. Both query methods pass their arguments through unchanged, so the DAO
 * decides ordering, limits and results.
 */
package com.ats.protheus.sync.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.protheus.sync.bo.HistoricoSyncProtheusBO;
import com.ats.protheus.sync.dao.HistoricoSyncProtheusDAO;
import com.ats.protheus.sync.pojo.HistoricoSyncProtheus;
import com.ats.protheus.sync.pojo.enumeration.AcaoSync;

import java.util.List;

/**
 * Implementação dos métodos específicos da interface {@link com.ats.protheus.sync.bo.HistoricoSyncProtheusBO HistoricoSyncProtheusBO}.
 * 
 */
public class HistoricoSyncProtheusBOImpl<Pojo extends HistoricoSyncProtheus> extends GenericBO<Pojo, Long> implements HistoricoSyncProtheusBO<Pojo> {
  
  private static final long serialVersionUID = -7557519362229195916L;

  @Override
  public List<Pojo> listaLog(int max) {
    // max is forwarded as given; whether exactly that many rows come back depends on the DAO.
    return getHistoricoDao().listaLog(max);
  }
  
  @Override
  public Pojo buscaUltimoRegistroConhecido(Class<?> classePojo, AcaoSync acaoSync) {
    return getHistoricoDao().buscaUltimoRegistroConhecido(classePojo, acaoSync);
  }
  
  /**
   * The DAO configured on GenericBO must implement HistoricoSyncProtheusDAO, otherwise every call
   * here fails with ClassCastException.
   */
  @SuppressWarnings("unchecked")
  public HistoricoSyncProtheusDAO<Pojo> getHistoricoDao() {
    return (HistoricoSyncProtheusDAO<Pojo>) super.getDao();
  }
  
}
