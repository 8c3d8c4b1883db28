/*
 * Converts ERP Familia records into FamiliaCRM entities for sending, copying id, version and name.
 * The base class provides listing and receiving.
 */
package com.ats.crm.sync.facade.impl;

import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.crm.sync.exception.SyncCRMException;
import com.ats.crm.sync.pojo.entity.FamiliaCRM;

public class ProcessaFamiliaCRMFacadeImpl<Entity extends FamiliaCRM, Pojo extends Familia>
    extends ProcessaEntityCRMFacadeImpl<Entity, Pojo> {

  @Override
  public Entity converteCRM(Pojo pojo) {
    Entity entity = (Entity) new FamiliaCRM();
    entity.setIdERP(pojo.getId());
    entity.setVersionERP(pojo.getVersion());
    entity.setNome(pojo.getNome());
    return entity;
  }

  /**
   * Always throws, so families cannot be deleted through this converter.
   */
  @Override
  public Entity converteDeletadoCRM(Long id) {
    throw new SyncCRMException("A entidade \"" + getClass().getName() + "\"não esta preparada para ser deletada no ERP.");
  }
}
