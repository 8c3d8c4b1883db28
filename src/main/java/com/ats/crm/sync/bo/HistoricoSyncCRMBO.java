/*
 * Business contract for the sync history, generic over subtypes of HistoricoSyncCRM. Its queries
 * match HistoricoSyncCRMDAO one to one, and the implementation shown forwards each call unchanged
 * to that DAO.
 */
package com.ats.crm.sync.bo;

import com.ats.crm.sync.pojo.HistoricoSyncCRM;
import com.ats.crm.sync.pojo.auxiliar.ContatoPessoaAux;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;

/**
 * Interface de negocio para ...HistoricoSyncCRM
 */
public interface HistoricoSyncCRMBO<Pojo extends HistoricoSyncCRM> extends BO<Pojo> {

	/**
	 * maxReturn caps how many log entries come back; the DAO orders them by highest version first,
	 * then highest id.
	 */
	List<Pojo> listaLog(int maxReturn);

	/**
	 * Buscar o ultimo envio com sucesso da classe indicada, com id menor ou igual ao informado
	 */
	Pojo buscaUltimoRegistroConhecido(Long id, Class<?> classe);

	/**
	 * Realizar BuscaItensSincronizar pela simples data da versao
	 */
	List<PersistentImpl> genericBuscaItensSincronizar(Date versionSyncCrm, Class<?> classePojo);

	/**
	 * Busca os contatos de clientes alterados apos a versao informada
	 */
	@Deprecated
	List<ContatoPessoaAux> buscaContatoSincronizar(Date versionSyncCrm, Class<?> classePojo);

}
