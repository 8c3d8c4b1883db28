/*
 * Answers the Protheus sync lookups by forwarding each call unchanged to the DAO kept by
 * GenericBO, seen as a UtilityProtheusDAO. No method adds validation, caching or transformation.
 * Timestamps, classes and documents reach the DAO exactly as given, and the lists, rows and plan
 * come back exactly as the DAO builds them, including any null or empty result.
 */
package com.ats.protheus.sync.bo.impl;

import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.protheus.sync.bo.UtilityProtheusBO;
import com.ats.protheus.sync.dao.UtilityProtheusDAO;

import java.util.Date;
import java.util.List;

/**
 * Implementação dos métodos específicos de algumas buscas no Protheus da interface {@link com.ats.protheus.sync.bo.UtilityProtheusBO UtilityProtheusBO}.
 * 
 */
public class UtilityProtheusBOImpl<Pojo extends PersistentImpl> extends GenericBO<Pojo, Long> implements UtilityProtheusBO<Pojo> {

  private static final long serialVersionUID = -4635575656483847973L;

  @Override
  public List<Pojo> genericBuscaItensSincronizar(Date timestamp, Class<?> classe) {
    return getUtilityProtheusDao().genericBuscaItensSincronizar(timestamp, classe);
  }

  /**
   * The field name is passed through as parameterName; the two overloads differ only in which DAO
   * overload they reach.
   */
  @Override
	public List<Pojo> genericBuscaItensSincronizar(Date timestamp, Class<?> classe, String parameterName, Class<?> classePai) {
		return getUtilityProtheusDao().genericBuscaItensSincronizar(timestamp, classe, parameterName, classePai);
	}

	/**
	 * Unlike the other lookups, this one takes no timestamp and returns untyped rows instead of
	 * POJOs.
	 */
	@Override
  public List<Object[]> buscaMovimentacaoBancaria(Class<?> classe) {
    return getUtilityProtheusDao().buscaMovimentacaoBancaria(classe);
  }

  @Override
  public PlanoFinanceira buscaPlanoFinanceira(DocumentoReceber documento) {
    return getUtilityProtheusDao().buscaPlanoFinanceira(documento);
  }

  @Override
  public List<Pojo> buscaNotasEntradaMercadoriaSincronizar(Date timestamp) {
    return getUtilityProtheusDao().buscaNotasEntradaMercadoriaSincronizar(timestamp);
  }

  @Override
  public List<Pojo> buscaItensNotaEntradaMercadoriaSincronizar(Date timestamp) {
    return getUtilityProtheusDao().buscaItensNotaEntradaMercadoriaSincronizar(timestamp);
  }

  @Override
  public List<Pojo> buscaItensCupomSincronizar(Date timestamp) {
    return getUtilityProtheusDao().buscaItensCupomSincronizar(timestamp);
  }

  /**
   * The DAO configured on GenericBO must implement UtilityProtheusDAO, or every method in this
   * class throws ClassCastException.
   */
  @SuppressWarnings("unchecked")
  public UtilityProtheusDAO<Pojo> getUtilityProtheusDao() {
    return (UtilityProtheusDAO<Pojo>) super.getDao();
  }

}
