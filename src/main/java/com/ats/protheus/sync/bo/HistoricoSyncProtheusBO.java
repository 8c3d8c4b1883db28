package com.ats.protheus.sync.bo;

import com.ats.framework.model.bo.BO;
import com.ats.protheus.sync.pojo.HistoricoSyncProtheus;
import com.ats.protheus.sync.pojo.enumeration.AcaoSync;

import java.util.List;

/**
 * Interface com a assinatura dos métodos específicos de acesso ao banco de dados de histórico de sincronizações.
 * 
 */
public interface HistoricoSyncProtheusBO<Pojo extends HistoricoSyncProtheus> extends BO<Pojo> {
  
  /**
   * Retorna os registros mais recentes armazenados na base de dados.
   * 
   * @param max
   *          Melhor esforço para ser a quantidade de linhas retornadas.
   * @return Lista de POJOs de registros mais recentes.
   */
  List<Pojo> listaLog(int max);
  
  /**
   * Retorna o último registro de histórico de sincronização de um determinado POJO com uma ação específica.
   * 
   * @param classePojo
   *          Classe do Pojo a ser procurado.
   * @param acaoSync
   *          Ação específica a ser filtrada.
   * @return POJO da classe, com ação específica, mais recente.
   */
  Pojo buscaUltimoRegistroConhecido(Class<?> classePojo, AcaoSync acaoSync);

}
