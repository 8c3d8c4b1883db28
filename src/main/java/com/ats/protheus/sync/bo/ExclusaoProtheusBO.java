/*
 * Declares the business contract for fetching persisted items of a given class to be deleted from
 * Protheus, based on a date.
 */
package com.ats.protheus.sync.bo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;

/**
 * Interface que contém a assinatura base dos métodos específicos de exclusão de itens no Protheus.
 * 
 */
public interface ExclusaoProtheusBO<Pojo extends PersistentImpl> {

  List<Pojo> genericBuscaItensExcluir(Date version, Class<?> classe);
  
}
