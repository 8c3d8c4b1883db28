/*
 * Maps a Cidade to CidadeMobile with id, version and nome, and passes estado through
 * PersistentUtil.nullOrId. With no parsePojo override, import through addEntity throws.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.basico.model.pojo.Cidade;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.mobile.model.sync.entity.geo.CidadeMobile;

public class CidadeMobileServicePluginImpl
		extends AbstractEntityMobileServicePluginImpl<Cidade, CidadeMobile> {

	@Override
	protected CidadeMobile parseMobile(Cidade pojo) {
		if (pojo == null) {
			return null;
		}
		
		CidadeMobile mobile = new CidadeMobile();
		
		mobile.setId(pojo.getId());
		mobile.setVersion(pojo.getVersion());
		
		mobile.setNome(pojo.getNome());
		mobile.setEstado(PersistentUtil.nullOrId(pojo.getEstado()));
		
		return mobile;
	}

}
