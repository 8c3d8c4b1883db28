/*
 * Maps a Banco to BancoMobile with id, version, codigo and nome. With no parsePojo override,
 * addEntity throws UnsupportedOperationException.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.basico.model.pojo.Banco;
import com.ats.mobile.model.sync.entity.banco.BancoMobile;

public class BancoMobileServicePluginImpl
		extends AbstractEntityMobileServicePluginImpl<Banco, BancoMobile> {

	@Override
	protected BancoMobile parseMobile(Banco pojo) {
		if (pojo == null) {
			return null;
		}
		
		BancoMobile mobile = new BancoMobile();
		
		mobile.setId(pojo.getId());
		mobile.setVersion(pojo.getVersion());
		
		mobile.setCodigo(pojo.getCodigo());
		mobile.setNome(pojo.getNome());
		
		return mobile;
	}

}
