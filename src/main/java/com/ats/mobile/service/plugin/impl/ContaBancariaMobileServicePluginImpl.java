/*
 * Maps a ContaBancaria to its mobile form with id, version, numero and dv. Without a parsePojo
 * override, import through addEntity throws.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.mobile.model.sync.entity.banco.ContaBancariaMobile;

public class ContaBancariaMobileServicePluginImpl
		extends AbstractEntityMobileServicePluginImpl<ContaBancaria, ContaBancariaMobile> {

	@Override
	protected ContaBancariaMobile parseMobile(ContaBancaria pojo) {
		if (pojo == null) {
			return null;
		}
		
		ContaBancariaMobile mobile = new ContaBancariaMobile();
		
		mobile.setId(pojo.getId());
		mobile.setVersion(pojo.getVersion());
		
		mobile.setNumero(pojo.getNumero());
		mobile.setDv(pojo.getDv());
		// The agency is sent through PersistentUtil.nullOrId rather than as a nested object.
		mobile.setAgenciaBancaria(PersistentUtil.nullOrId(pojo.getAgenciaBancaria()));
		
		return mobile;
	}

}
