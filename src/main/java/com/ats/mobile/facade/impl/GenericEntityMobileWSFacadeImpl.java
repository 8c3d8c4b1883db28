/*
 * Base web-service facade that serves one kind of mobile entity. On every call it looks up the
 * plugin service that the injected factory returns for the configured TipoEntidadeSync. Listing,
 * fetching, deleting and adding all delegate to that service, and only listing validates its
 * input. Subclasses reuse getService for their extra operations. Both the factory and the entity
 * type must be set before any call, or ConfigurationException is thrown.
 */
package com.ats.mobile.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.mobile.exception.SyncMobileException;
import com.ats.mobile.facade.EntityMobileWSFacade;
import com.ats.mobile.model.pojo.enumeration.TipoEntidadeSync;
import com.ats.mobile.model.sync.entity.AbstractEntityMobile;
import com.ats.mobile.service.plugin.EntityMobileServiceFactory;
import com.ats.mobile.service.plugin.EntityMobileServicePlugin;

import java.util.Date;
import java.util.List;

public class GenericEntityMobileWSFacadeImpl<Entity extends AbstractEntityMobile, Service extends EntityMobileServicePlugin<Entity>> implements EntityMobileWSFacade<Entity> {

	private EntityMobileServiceFactory<Entity, Service> entityServiceFactory;
	private TipoEntidadeSync tipoEntidade;

	/**
	 * version is a millisecond timestamp: 1500 becomes a Date 1.5 seconds after the epoch. A value
	 * that is not positive after NullUtil.longNotNull, or any exception while converting it, is
	 * reported as SyncMobileException.
	 */
	public final List<Entity> getListaEntities(final Long version, final Long lastId, final Integer limit) {
		Date data = null;

		try {
			if (NullUtil.longNotNull(version) <= 0L)
				throw new IllegalArgumentException();

			data = new Date(version);
		} catch (final Exception e) {
			throw new SyncMobileException("Version não informado ou está inválido.");
		}

		return getService().getListaEntities(data, lastId, NullUtil.integerNotNull(limit));
	}

	public final Entity getEntity(final Long id) {
		return getService().getEntity(id);
	}

	public Boolean deleteEntity(final Long id) {
		return getService().deleteEntity(id);
	}

	public Entity addEntity(final String jsonEntity) {
		return getService().addEntity(jsonEntity);
	}

	/**
	 * The service is resolved on each call rather than cached, so a changed factory or entity type
	 * takes effect on the next request.
	 */
	protected Service getService() {
		return getEntityServiceFactory().getService(getTipoEntidade());
	}

	public EntityMobileServiceFactory<Entity, Service> getEntityServiceFactory() {
		if (entityServiceFactory == null)
			throw new ConfigurationException("EntityServiceFactory não informado.");

		return entityServiceFactory;
	}

	public void setEntityServiceFactory(final EntityMobileServiceFactory<Entity, Service> entityServiceFactory) {
		this.entityServiceFactory = entityServiceFactory;
	}

	public TipoEntidadeSync getTipoEntidade() {
		if (tipoEntidade == null)
			throw new ConfigurationException("TipoEntidade não informado.");

		return tipoEntidade;
	}

	public void setTipoEntidade(final TipoEntidadeSync tipoEntidade) {
		this.tipoEntidade = tipoEntidade;
	}

}
