/*
 * Extends the Long-keyed DAO with the sync lookups that UtilityProtheusBOImpl forwards to
 * unchanged. An implementation of this type must be the DAO that GenericBO holds, or the BO's cast
 * fails.
 */
package com.ats.protheus.sync.dao;

import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;

/**
 * Interface que contém a assinatura dos métodos específicos de algumas buscas no Protheus.
 * 
 */
public interface UtilityProtheusDAO<Pojo extends PersistentImpl> extends DAO<Pojo, Long> {
  
  List<Pojo> genericBuscaItensSincronizar(Date timestamp, Class<?> classe);

	/**
	 * Overload that takes a field name and a parent class, which the BO passes through as
	 * received.
	 */
	List<Pojo> genericBuscaItensSincronizar(Date timestamp, Class<?> classe, String parameterName, Class<?> classePai);
	
  /**
   * Returns untyped Object[] rows; the implementation defines the column order that callers read.
   */
  List<Object[]> buscaMovimentacaoBancaria(Class<?> classe);
  
  PlanoFinanceira buscaPlanoFinanceira(DocumentoReceber documento);

  List<Pojo> buscaNotasEntradaMercadoriaSincronizar(Date timestamp);

  List<Pojo> buscaItensNotaEntradaMercadoriaSincronizar(Date timestamp);

  List<Pojo> buscaItensCupomSincronizar(Date timestamp);
  
}
