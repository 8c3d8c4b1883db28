/*
 * Declares business queries that pick records of a class for sync based on a timestamp, plus bank
 * movement rows and the financial plan of a receivable document; UtilityProtheusBOImpl forwards
 * each call unchanged to UtilityProtheusDAO.
 */
package com.ats.protheus.sync.bo;

import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;

/**
 * Interface que contém a assinatura dos métodos específicos de algumas buscas no Protheus.
 * 
 */
public interface UtilityProtheusBO<Pojo extends PersistentImpl> extends BO<Pojo> {

  List<Pojo> genericBuscaItensSincronizar(Date timestamp, Class<?> classe);

	/**
	 * Overload that also takes a field name and a parent class.
	 */
	List<Pojo> genericBuscaItensSincronizar(Date timestamp, Class<?> classe, String field, Class<?> classePai);
  
  /**
   * Yields untyped Object[] rows, so callers must know the column order the DAO produces.
   */
  List<Object[]> buscaMovimentacaoBancaria(Class<?> classe);
  
  PlanoFinanceira buscaPlanoFinanceira(DocumentoReceber documento);

  List<Pojo> buscaNotasEntradaMercadoriaSincronizar(Date timestamp);

  List<Pojo> buscaItensNotaEntradaMercadoriaSincronizar(Date timestamp);

  List<Pojo> buscaItensCupomSincronizar(Date timestamp);

}
