/*
 * Implements the sync history facade by passing the latest-record lookup to the configured BO.
 */
package com.ats.crm.sync.facade.impl;

import com.ats.crm.sync.bo.HistoricoSyncCRMBO;
import com.ats.crm.sync.facade.HistoricoSyncCRMCadastroFacade;
import com.ats.crm.sync.pojo.HistoricoSyncCRM;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class HistoricoSyncCRMCadastroFacadeImpl<Pojo extends HistoricoSyncCRM> extends GenericCadastroFacade<Pojo> implements HistoricoSyncCRMCadastroFacade<Pojo>{
	
	private static final long serialVersionUID = 6995610449919891934L;

	@Override
	public Pojo buscaUltimoRegistroConhecido(Long idERP, Class<?> classeEntity) {
		return getHistoricoSyncBo().buscaUltimoRegistroConhecido(idERP, classeEntity);
	}
	
	@SuppressWarnings("unchecked")
	private HistoricoSyncCRMBO<Pojo> getHistoricoSyncBo(){
		return (HistoricoSyncCRMBO<Pojo>)this.getBo();
	}

}
