/*
 * Implements the deletion lookup by handing it to an injected ExclusaoProtheusDAO. The DAO must be
 * set through the setter before any lookup, because the getter fails fast when it is missing.
 */
package com.ats.protheus.sync.bo.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.protheus.sync.bo.ExclusaoProtheusBO;
import com.ats.protheus.sync.dao.ExclusaoProtheusDAO;

import java.util.Date;
import java.util.List;

/**
 * Implementação dos métodos específicos de exclusão de itens no Protheus da interface 
 * {@link com.ats.protheus.sync.bo.ExclusaoProtheusBO ExclusaoProtheusBO}.
 * 
 */
public class ExclusaoProtheusBOImpl<Pojo extends PersistentImpl> implements ExclusaoProtheusBO<Pojo> {

  /**
   * Stays null until setExclusaoProtheusDAO is called; there is no other source for it.
   */
  private ExclusaoProtheusDAO<Pojo> exclusaoProtheusDAO;
  
  @Override
  public List<Pojo> genericBuscaItensExcluir(Date timestamp, Class<?> classe) {
    // The date and class go straight to the DAO, with no filtering here.
    return getExclusaoProtheusDAO().genericBuscaItensSincronizar(timestamp, classe);
  }

  /**
   * Throws ConfigurationException rather than returning null, so missing wiring shows up as a
   * configuration error at first use instead of a NullPointerException.
   */
  public ExclusaoProtheusDAO<Pojo> getExclusaoProtheusDAO() {
    if(exclusaoProtheusDAO == null) {
      throw new ConfigurationException("ExclusaoProtheusDAO não foi configurado.");
    }
    return exclusaoProtheusDAO;
  }

  public void setExclusaoProtheusDAO(ExclusaoProtheusDAO<Pojo> exclusaoProtheusDAO) {
    this.exclusaoProtheusDAO = exclusaoProtheusDAO;
  }
  
}
