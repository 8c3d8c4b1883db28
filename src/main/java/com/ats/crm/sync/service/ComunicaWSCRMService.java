/*
 * Declares the calls made to the CRM web service within one session. Login comes first, then
 * requests for a module's last sync id, its pending entities, the sending of entities and the
 * confirmation of ids, and logout comes last. The implementation in this document refuses any of
 * the middle calls when no session is open.
 */
package com.ats.crm.sync.service;

import com.ats.crm.sync.pojo.auxiliar.ItemRecebido;
import com.ats.crm.sync.pojo.auxiliar.RespostaSync;
import com.ats.crm.sync.pojo.entity.EntityCRM;
import com.ats.crm.sync.pojo.enumeration.TipoSyncCRM;

import java.util.Collection;
import java.util.List;

/**
 * Realiza a comunicação com o Web service do CRM.
 */
public interface ComunicaWSCRMService {
	
	/**  
	 * Método para realizar acesso (login) ao Web service do CRM.
	 */
	void login();
	
	/**  
	 * Método para sair (logout) da sessão aberta no Web service do CRM.
	 */  
	void logout();
	
	/**
	 * Returns the last sync id the CRM holds for the given module name. The implementation throws
	 * SyncCRMException instead of returning null.
	 */
	Long solicitaUltimoIdSync(String modulo);
	
	/** Método para enviar os objetos para o sistema externo. 
	 * @param entities
	 */
	List<RespostaSync> enviaEntidades(Collection<EntityCRM> entities);
	
	/** Método utilizado para solicitar as entidades recebidas do sistema externo.
	 * @param idSync
	 * @param modulo
	 * @return
	 */
	List<ItemRecebido> recebeEntidades(Long idSync, String modulo);
	
	/**
	 * Método utilizado para enviar os idRetorno das entidades enviadas ao sistema externo.
	 */
	void enviaIdSync(List<RespostaSync> listId, TipoSyncCRM tipo);
}
