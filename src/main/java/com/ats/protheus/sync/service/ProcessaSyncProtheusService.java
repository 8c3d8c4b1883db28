/*
 * Contract for running a sync, either manually or as a data pass, with the facade type bound to
 * ProcessaEntityProtheusFacade over EntityProtheus and PersistentImpl.
 */
package com.ats.protheus.sync.service;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.protheus.sync.facade.ProcessaEntityProtheusFacade;
import com.ats.protheus.sync.pojo.entity.EntityProtheus;

public interface ProcessaSyncProtheusService<Facade extends ProcessaEntityProtheusFacade<EntityProtheus, PersistentImpl>> {

	public void sincronizaManual();

	public void sincronizaDados();

	public Boolean getProcessando();

}
