/*
 * DAO contract for the sync history, generic over HistoricoSyncCRM subtypes and keyed by Long. It
 * declares the queries that HistoricoSyncCRMBO forwards.
 */
package com.ats.crm.sync.dao;

import com.ats.crm.sync.pojo.HistoricoSyncCRM;
import com.ats.crm.sync.pojo.auxiliar.ContatoPessoaAux;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;

/**
 * Interface DAO para ...HistoricoSyncCRM
 */
public interface HistoricoSyncCRMDAO<Pojo extends HistoricoSyncCRM> extends DAO<Pojo, Long> {

	/**
	 * Returns at most maxReturn history entries.
	 */
	List<Pojo> listaLog(int maxReturn);

	/**
	 * Buscar o ultimo envio com sucesso da classe indicada, com id menor ou igual ao informado
	 */
	Pojo buscaUltimoRegistroConhecido(Long id, Class<?> classe);

	/**
	 * Returns entities of classePojo with a version later than versionSyncCrm, leaving out those
	 * the history shows as received.
	 */
	List<PersistentImpl> genericBuscaItensSincronizar(Date versionSyncCrm, Class<?> classePojo);

	/**
	 * Busca os contatos de clientes alterados apos a versao informada
	 */
	@Deprecated
	List<ContatoPessoaAux> buscaContatoSincronizar(Date versionSync, Class<?> classe);

}
