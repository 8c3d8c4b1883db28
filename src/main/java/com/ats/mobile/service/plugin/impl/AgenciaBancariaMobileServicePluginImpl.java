/*
 * Maps an AgenciaBancaria to its mobile form with id, version, codigo, nome and dv. parsePojo is
 * not overridden, so importing through addEntity throws.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.mobile.model.sync.entity.banco.AgenciaBancariaMobile;

public class AgenciaBancariaMobileServicePluginImpl
		extends AbstractEntityMobileServicePluginImpl<AgenciaBancaria, AgenciaBancariaMobile> {

	@Override
	protected AgenciaBancariaMobile parseMobile(AgenciaBancaria pojo) {
		if (pojo == null) {
			return null;
		}
		
		AgenciaBancariaMobile mobile = new AgenciaBancariaMobile();
		
		mobile.setId(pojo.getId());
		mobile.setVersion(pojo.getVersion());
		
		mobile.setCodigo(pojo.getCodigo());
		mobile.setNome(pojo.getNome());
		mobile.setDv(pojo.getDv());
		
		// The bank goes through PersistentUtil.nullOrId instead of being copied as an object.
		mobile.setBanco(PersistentUtil.nullOrId(pojo.getBanco()));
		
		return mobile;
	}

}
