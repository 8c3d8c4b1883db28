/*
 * Converts ERP Fabricante records into FabricanteCRM entities for sending, copying id, version and
 * name. The base class handles listing and receiving.
 */
package com.ats.crm.sync.facade.impl;

import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.crm.sync.exception.SyncCRMException;
import com.ats.crm.sync.pojo.entity.FabricanteCRM;

public class ProcessaFabricanteCRMFacadeImpl<Entity extends FabricanteCRM, Pojo extends Fabricante>
    extends ProcessaEntityCRMFacadeImpl<Entity, Pojo> {

  @Override
  public Entity converteCRM(Pojo pojo) {
    Entity entity = (Entity) new FabricanteCRM();
    entity.setIdERP(pojo.getId());
    entity.setVersionERP(pojo.getVersion());
    entity.setNome(pojo.getNome());
    return entity;
  }

  /**
   * Always throws, so manufacturers cannot be deleted through this converter.
   */
  @Override
  public Entity converteDeletadoCRM(Long id) {
    throw new SyncCRMException("A entidade \"" + getClass().getName() + "\"não esta preparada para ser deletada no ERP.");
  }
}
