/*
 * Declares the data-access lookup that ExclusaoProtheusBOImpl calls to find items of a class for
 * deletion using a timestamp; it does not extend the generic DAO.
 */
package com.ats.protheus.sync.dao;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;

/**
 * Interface que contém a assinatura base dos métodos específicos de exclusão de itens no Protheus.
 * 
 */
public interface ExclusaoProtheusDAO<Pojo extends PersistentImpl> {

  List<Pojo> genericBuscaItensSincronizar(Date timestamp, Class<?> classe);
  
}
