/*
 * Resolves the plugin that handles a TipoEntidadeSync; import and export look up every type
 * through it.
 */
package com.ats.mobile.service.plugin;

import com.ats.mobile.model.pojo.enumeration.TipoEntidadeSync;
import com.ats.mobile.model.sync.entity.AbstractEntityMobile;

public interface EntityMobileServiceFactory<Entity extends AbstractEntityMobile, 
	Service extends EntityMobileServicePlugin<Entity>> {

	public Service getService(TipoEntidadeSync tipe);
	
}
