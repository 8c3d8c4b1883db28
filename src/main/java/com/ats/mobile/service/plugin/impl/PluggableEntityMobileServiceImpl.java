/*
 * Keeps a registry of entity mobile service plugins, keyed by the TipoEntidadeSync that each
 * plugin reports through getTypeEntity, and hands them out by type. registerBean fills the
 * registry and getService reads it. Both reject bad input by throwing rather than returning null.
 * The backing map is created lazily on first use and is not synchronized.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.PluggableBeanSupport;
import com.ats.mobile.model.pojo.enumeration.TipoEntidadeSync;
import com.ats.mobile.model.sync.entity.AbstractEntityMobile;
import com.ats.mobile.service.plugin.EntityMobileServiceFactory;
import com.ats.mobile.service.plugin.EntityMobileServicePlugin;

import java.util.HashMap;
import java.util.Map;

public class PluggableEntityMobileServiceImpl<Entity extends AbstractEntityMobile, Service extends EntityMobileServicePlugin<Entity>>
        implements PluggableBeanSupport<Service>, EntityMobileServiceFactory<Entity, Service> {

    /**
     * Starts null and is created by getServices on first access, so read and write it only through
     * that method.
     */
    private Map<TipoEntidadeSync, Service> services;

    @Override
    public void registerBean(Service bean) {
        // The plugin's own type is the map key, so a plugin with no type cannot be registered.
        if (bean.getTypeEntity() == null) {
            throw new ConfigurationException("Tipo de entidade n\u00e3o foi informado");
        }
        // A second plugin for a type already present throws rather than replacing the first one.
        if (this.getServices().containsKey(bean.getTypeEntity())) {
            throw new ConfigurationException("J\u00e1 foi configurado um servi\u00e7o com essa chave.");
        }
        this.getServices().put(bean.getTypeEntity(), bean);
    }

    @Override
    public Service getService(TipoEntidadeSync tipo) {
        if (tipo == null) {
            throw new IllegalAccessError("Tipo do servi\u00f5 n\u00e3o foi informado.");
        }
        // An unregistered type fails here instead of letting get return null to the caller.
        if (!this.getServices().containsKey(tipo)) {
            throw new IllegalAccessError("Servi\u00e7o n\u00e3o encontrado para: " + tipo.name());
        }
        return this.getServices().get(tipo);
    }

    private Map<TipoEntidadeSync, Service> getServices() {
        if (services == null) {
            this.services = new HashMap<>();
        }
        return services;
    }
}
