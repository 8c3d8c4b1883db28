/*
 * Base for per-type sync plugins, which read Pojo records through SyncMobileSupportService and
 * turn each into a mobile Entity with the subclass's parseMobile. Imported JSON is written back
 * through the injected GenericBO. Setter-injected fields are checked only when used: the getters
 * throw ConfigurationException when a required one is missing. addEntity works only in subclasses
 * that override parsePojo, since the base version throws.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.NullUtil;
import com.ats.mobile.model.pojo.enumeration.TipoEntidadeSync;
import com.ats.mobile.model.sync.entity.AbstractEntityMobile;
import com.ats.mobile.service.SyncMobileSupportService;
import com.ats.mobile.service.plugin.EntityMobileServicePlugin;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * @param <Pojo> Pojo Principal do Plugin
 * @param <Entity> Entity mobile principal do Plugin
 * 
 */
public abstract class AbstractEntityMobileServicePluginImpl<Pojo extends PersistentImpl, Entity extends AbstractEntityMobile> 
	implements EntityMobileServicePlugin<Entity> {
	
	/**
	 * Typed to PersistentImpl so getPersistent can load any related persistent class, not only
	 * Pojo.
	 */
	private SyncMobileSupportService<PersistentImpl> syncSupportService;
	
	private BO<Pojo> bo;
	
	private TipoEntidadeSync typeEntity;
	
	/**
	 * Holds the runtime class of the bean given to setBeanPojo; queries and addEntity's new
	 * instances both use it.
	 */
	private Class<? super Pojo> classPojo;
	
	/**
	 * Extra classes passed as the filhas argument of every query.
	 */
	private List<Class<?>> classSpecificPojo;
	
	private Class<? super Entity> classEntity;
	
	private Boolean enableExclusion;

	@Override
	final public List<Entity> getListaEntities(Date version, Long lastId, int limit) {
		List<Entity> lista = new ArrayList<Entity>();
		// Pojos that parseMobile maps to null are dropped, so the result can be shorter than the
		// query returned.
		for (Pojo pojo : NullUtil.collectionNotNull(getListaPojos(version, lastId, limit))) {
			Entity entity = parseMobile(pojo);
			if (entity != null) {
				lista.add(entity);
			}
		}
		return lista;
	}
	
	protected List<Pojo> getListaPojos(Date version, Long lastId, int limit) {
		return (List<Pojo>) (List) getSyncSupportService().buscaPeloVersion(
				version, lastId, limit, getClassPojo(), getClassSpecificPojo());
	}

	@Override
	final public Entity getEntity(Long id) {
		// Only an id that is positive after NullUtil.longNotNull reaches the lookup; any other id
		// gives null.
		if (NullUtil.longNotNull(id) > 0L) {
			Pojo pojo = getPojo(id);
			if (pojo != null) {
				return parseMobile(pojo);
			}
		}
		return null;
	}
	
	protected Pojo getPojo(Long id) {
		return (Pojo) getSyncSupportService().buscaPeloId(id, getClassPojo(), getClassSpecificPojo());
	}
	
	@Override
	public Entity addEntity(String jsonEntity) {
		Entity entity = (Entity) JSONUtil.fromJSON(jsonEntity, getClassEntity());
		Pojo pojo = null;
        // With an id, the existing record is loaded so the import updates it. Without one, or when
        // no record has that id, a new instance of the pojo class is made, which needs an
        // accessible no-argument constructor.
        if (entity.getId() != null) {
        	pojo = getPojo(entity.getId());
        }
        if (pojo == null) {
        	try {
        		pojo = (Pojo) getClassPojo().newInstance();
        	} catch (Exception e) {
        		throw new RuntimeException("Falha ao criar o pojo");
        	}
        }
        
        // parsePojo copies the entity onto the pojo before save, and the returned entity is
        // rebuilt from the pojo after save and flush rather than taken from the input JSON.
        parsePojo(pojo, entity);
        save(pojo);
        
        return parseMobile(pojo);
	}
	
	protected void save(Pojo pojo) {
		if (pojo == null) {
			throw new ValidationException("Registro não foi informado.");
		}
		// An id that is null or not positive means inclui, any other id altera; flush runs right
		// after either call.
		if (NullUtil.longNotNull(pojo.getId()) <= 0) {
			getBo().inclui(pojo);
		} else {
			getBo().altera(pojo);
		}
		((FlushingBO<?>) getBo()).flush();
	}
	
	@Override
	public Boolean deleteEntity(Long id) {
		// Deletes are refused before any lookup unless the exclusion flag is on.
		if (!getEnableExclusion()) {
			throw new ValidationException("Não é permitido realizar exclusões dessa entidade.");
		}
		if (NullUtil.longNotNull(id) <= 0) {
			throw new ValidationException("Não foi informado o ID do item a ser excluido.");
		}
		Pojo pojo = getPojo(id);
		// An id with no matching record still returns TRUE, so callers cannot tell a delete from a
		// miss.
		if (pojo != null) {
			getBo().exclui(pojo);
			((FlushingBO<?>) getBo()).flush();
		}
		return Boolean.TRUE;
	}
	
	/**
	 * Helper for subclasses to resolve a referenced record by id and class; an id that is not
	 * positive returns null without a query, and no filhas are passed.
	 */
	protected <T extends PersistentImpl> T getPersistent(Long id, Class<T> classe) {
		if (NullUtil.longNotNull(id) <= 0) {
			return null;
		}
		return (T) getSyncSupportService().buscaPeloId(id, classe, null);
	}
	
	/**
	 * The default rejects import; addEntity calls this on every save, so a plugin that accepts
	 * imported JSON must override it.
	 */
	protected void parsePojo(Pojo pojo, Entity entity) {
		throw new UnsupportedOperationException("Este método não é suportado para esta entidade.");
	}
	
	protected abstract Entity parseMobile(Pojo pojo);
	
	@Override
	public TipoEntidadeSync getTypeEntity() {
		if (typeEntity == null) {
			throw new ConfigurationException("Não foi informado o tipo de entidade");
		}
		return typeEntity;
	}
	
	public void setTypeEntity(TipoEntidadeSync typeEntity) {
		this.typeEntity = typeEntity;
	}

	protected Class<? super Pojo> getClassPojo() {
		if (classPojo == null) {
			throw new ConfigurationException("Não foi informado a classe do pojo");
		}
		return classPojo;
	}

	public void setBeanPojo(Pojo pojo) {
		// Keeps only the bean's class, not the bean.
		this.classPojo = (Class<? super Pojo>) pojo.getClass();
	}

	protected Class<? super Entity> getClassEntity() {
		if (classEntity == null) {
			throw new ConfigurationException("Não foi informado a classe da entity");
		}
		return classEntity;
	}

	public void setClassEntity(Class<? super Entity> classEntity) {
		this.classEntity = classEntity;
	}

	protected Boolean getEnableExclusion() {
		return NullUtil.booleanNotNull(enableExclusion);
	}

	public void setEnableExclusion(Boolean enableExclusion) {
		this.enableExclusion = enableExclusion;
	}

	protected List<Class<?>> getClassSpecificPojo() {
		if (classSpecificPojo == null) {
			// Created on first use so queries never get a null filhas list; it stays empty if
			// nothing is configured.
			classSpecificPojo = new ArrayList<Class<?>>();
		}
		return classSpecificPojo;
	}
	
	public void setBeansSpecificPojo(List<Pojo> beansSpecificPojo) {
		// Appends each bean's runtime class, so a second call adds to the first list instead of
		// replacing it.
		for (Pojo pojo : NullUtil.listNotNull(beansSpecificPojo)) {
			getClassSpecificPojo().add(pojo.getClass());
		}
	}
	
	public SyncMobileSupportService<PersistentImpl> getSyncSupportService() {
		if (syncSupportService == null) {
			throw new ConfigurationException("SyncMobileSupportService não foi configurado.");
		}
		return syncSupportService;
	}
	
	public void setSyncSupportService(SyncMobileSupportService<PersistentImpl> syncSupportService) {
		this.syncSupportService = syncSupportService;
	}

	public BO<Pojo> getBo() {
		if (bo == null) {
			throw new ConfigurationException("BO não foi configurado.");
		}
		return bo;
	}
	
	public void setBo(BO<Pojo> bo) {
		this.bo = bo;
	}
	
}
