/*
 * Builds SubGrupoCRM entities from subgroup pojos using their ERP id, version and name. Converting
 * a deletion always throws, and gravaEntidade is not overridden here.
 */
package com.ats.crm.sync.facade.impl;

import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.crm.sync.exception.SyncCRMException;
import com.ats.crm.sync.pojo.entity.SubGrupoCRM;

public class ProcessaSubGrupoCRMFacadeImpl<Entity extends SubGrupoCRM, Pojo extends SubGrupo> extends ProcessaEntityCRMFacadeImpl<Entity, Pojo> {

	@Override
	public Entity converteCRM(final Pojo pojo) {
		final Entity entity = (Entity) new SubGrupoCRM();

		entity.setIdERP(pojo.getId());
		entity.setVersionERP(pojo.getVersion());
		entity.setNome(pojo.getNome());

		return entity;
	}

	@Override
	public Entity converteDeletadoCRM(final Long id) {
		throw new SyncCRMException("A entidade \"" + getClass().getName() + "\"não esta preparada para ser deletada no ERP.");
	}
}
