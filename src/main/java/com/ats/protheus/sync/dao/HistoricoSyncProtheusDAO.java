/*
 * Extends the generic Long-keyed DAO with two history queries, which HistoricoSyncProtheusBOImpl
 * reaches by casting its configured DAO to this type.
 */
package com.ats.protheus.sync.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.protheus.sync.pojo.HistoricoSyncProtheus;
import com.ats.protheus.sync.pojo.enumeration.AcaoSync;

import java.util.List;

/**
 * Interface com a assinatura dos métodos específicos de acesso ao banco de dados de histórico de sincronizações.
 * 
 */
public interface HistoricoSyncProtheusDAO<Pojo extends HistoricoSyncProtheus> extends DAO<Pojo, Long> {
  
  /**
   * Retorna os registros mais recentes armazenados na base de dados.
   * 
   * @param max
   *          Melhor esforço para ser a quantidade de linhas retornadas.
   * @return Lista de POJOs de registros mais recentes.
   */
  List<Pojo> listaLog(int max);
  
  /**
   * Finds the latest history entry for the given POJO class and sync action, matching the BO
   * contract of the same name.
   */
  Pojo buscaUltimoRegistroConhecido(Class<?> classePojo, AcaoSync acaoSync);
  
}
