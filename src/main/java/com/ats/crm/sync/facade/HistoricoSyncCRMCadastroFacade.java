/*
 * Cadastro facade for sync history records that adds a read-only lookup of the latest history
 * entry for an ERP id and a CRM entity class.
 */
package com.ats.crm.sync.facade;

import com.ats.crm.sync.pojo.HistoricoSyncCRM;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface HistoricoSyncCRMCadastroFacade<Pojo extends HistoricoSyncCRM> extends CadastroFacade<Pojo>{

	/**
	 * SUPPORTS joins a running transaction if there is one and otherwise runs without one.
	 */
	@Transactional(readOnly=true, propagation=Propagation.SUPPORTS)
	Pojo buscaUltimoRegistroConhecido(Long idERP, Class<?> classeEntity);
}
