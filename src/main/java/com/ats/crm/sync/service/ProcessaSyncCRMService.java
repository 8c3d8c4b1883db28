/*
 * The type parameter limits facades to ProcessaEntityCRMFacade over EntityCRM and PersistentImpl,
 * so getEntityFacades returns that exact facade type. Besides the facade list, the interface
 * exposes a running flag and sincronizaManual.
 */
package com.ats.crm.sync.service;

import com.ats.crm.sync.facade.ProcessaEntityCRMFacade;
import com.ats.crm.sync.pojo.entity.EntityCRM;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

/**
 * Realiza o processamento e sincronismo com o CRM de todos os dados e módulos configurados
 * utilizando a classe de controle em Facades (implementações de ProcessaEntityCRMFacade).
 * 
 */
public interface ProcessaSyncCRMService<Facade extends ProcessaEntityCRMFacade<EntityCRM, PersistentImpl>> {
		
	/**
	 * Indica se o sincronismo está em execução no momento.
	 * @return
	 */
	public boolean getEmProcessamento();
	
	public void sincronizaManual();
	
	/**
	 * Retorna todas as façades responsáveis para processar os dados da integração.
	 */
	public List<Facade> getEntityFacades();
}
