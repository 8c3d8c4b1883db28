/*
 * Converts segment pojos into SegmentoCRM entities carrying ERP id, version and name, and writes
 * incoming CRM entities back through the injected SegmentoBO as an insert or an update. Deletion
 * conversion is refused. gravaEntidade needs setSegmentoBO to have been called first.
 */
package com.ats.crm.sync.facade.impl;

import com.ats.basico.model.bo.SegmentoBO;
import com.ats.basico.model.pojo.Segmento;
import com.ats.crm.sync.exception.SyncCRMException;
import com.ats.crm.sync.pojo.entity.SegmentoCRM;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;

public class ProcessaSegmentoCRMFacadeImpl<Entity extends SegmentoCRM, Pojo extends Segmento> extends ProcessaEntityCRMFacadeImpl<Entity, Pojo> {

	private SegmentoBO<Pojo> segmentoBO;

	@Override
	public Entity converteCRM(final Pojo pojo) {
		final Entity entity = (Entity) new SegmentoCRM();

		entity.setIdERP(pojo.getId());
		entity.setVersionERP(pojo.getVersion());
		entity.setNome(pojo.getNome());

		return entity;
	}

	@Override
	public Entity converteDeletadoCRM(final Long id) {
		// Always throws, so a CRM-side deletion can never be turned into an entity for this type.
		throw new SyncCRMException("A entidade \"" + getClass().getName() + "\"não esta preparada para ser deletada no ERP.");
	}

	@Override
	public Pojo gravaEntidade(final Entity entity) {
		Pojo pojo = null;

		if (entity.getIdERP() != null) {
			pojo = getSegmentoBO().buscaPeloId(entity.getIdERP());
		}

		// Falls back to a new Segmento when idERP is null or the lookup finds nothing, so the code
		// below always has a pojo.
		pojo = (Pojo) NullUtil.coalesce(new Segmento[] { pojo, new Segmento() });

		pojo.setNome(entity.getNome());

		// Only nome is copied from the CRM entity. A record without an id is created active, while
		// an existing one keeps its other fields and is altered.
		if (pojo.getId() == null) {
			pojo.setAtivo(true);
			getSegmentoBO().inclui(pojo);
		} else {
			getSegmentoBO().altera(pojo);
		}

		return pojo;
	}

	public SegmentoBO<Pojo> getSegmentoBO() {
		if (segmentoBO == null) {
			throw new ConfigurationException("SegmentoBO não foi configurado.");
		}
		return segmentoBO;
	}

	public void setSegmentoBO(final SegmentoBO<Pojo> segmentoBO) {
		this.segmentoBO = segmentoBO;
	}
}
