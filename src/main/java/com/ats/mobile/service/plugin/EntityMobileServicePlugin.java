/*
 * Contract for one sync entity type: list mobile entities from a version and a last id, fetch or
 * delete one by id, and save one from its JSON text.
 */
package com.ats.mobile.service.plugin;

import com.ats.mobile.model.pojo.enumeration.TipoEntidadeSync;
import com.ats.mobile.model.sync.entity.AbstractEntityMobile;

import java.util.Date;
import java.util.List;

public interface EntityMobileServicePlugin<Entity extends AbstractEntityMobile> {
	
	public TipoEntidadeSync getTypeEntity();
	
	public List<Entity> getListaEntities(Date version, Long lastId, int limit);
	
	public Entity getEntity(Long id);
	
	public Entity addEntity(String jsonEntity);
	
	public Boolean deleteEntity(Long id);
	
}
