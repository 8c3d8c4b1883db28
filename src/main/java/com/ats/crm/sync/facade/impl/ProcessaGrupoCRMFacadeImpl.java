/*
 * Converts ERP Grupo records into GrupoCRM entities for sending, copying id, version and name.
 * Listing and receiving come from the base class.
 */
package com.ats.crm.sync.facade.impl;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.crm.sync.exception.SyncCRMException;
import com.ats.crm.sync.pojo.entity.GrupoCRM;

public class ProcessaGrupoCRMFacadeImpl<Entity extends GrupoCRM, Pojo extends Grupo>
    extends ProcessaEntityCRMFacadeImpl<Entity, Pojo> {

  @Override
  public Entity converteCRM(Pojo pojo) {
    Entity entity = (Entity) new GrupoCRM();
    entity.setIdERP(pojo.getId());
    entity.setVersionERP(pojo.getVersion());
    entity.setNome(pojo.getNome());
    return entity;
  }

  /**
   * Always throws, so groups cannot be deleted through this converter.
   */
  @Override
  public Entity converteDeletadoCRM(Long id) {
    throw new SyncCRMException("A entidade \"" + getClass().getName() + "\"não esta preparada para ser deletada no ERP.");
  }
}
