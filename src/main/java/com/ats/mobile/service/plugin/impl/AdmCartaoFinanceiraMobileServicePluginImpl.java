/*
 * Maps an AdmCartaoFinanceira record to its mobile form, copying id, version, codigo and apelido.
 * parsePojo is not overridden, so addEntity for this plugin ends in the base class's
 * UnsupportedOperationException.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.mobile.model.sync.entity.AdmCartaoFinanceiraMobile;

public class AdmCartaoFinanceiraMobileServicePluginImpl
		extends AbstractEntityMobileServicePluginImpl<AdmCartaoFinanceira, AdmCartaoFinanceiraMobile> {

	@Override
	protected AdmCartaoFinanceiraMobile parseMobile(AdmCartaoFinanceira pojo) {
		// A null pojo gives null, which getListaEntities drops.
		if (pojo == null) {
			return null;
		}
		
		AdmCartaoFinanceiraMobile mobile = new AdmCartaoFinanceiraMobile();
		
		mobile.setId(pojo.getId());
		mobile.setVersion(pojo.getVersion());
		
		mobile.setCodigo(pojo.getCodigo());
		mobile.setApelido(pojo.getApelido());
		
		return mobile;
	}

}
