/*
 * Chooses the service of an object by the object's class (servicos: class to service); a class
 * without its own entry uses the service of its nearest superclass. No service answers null.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.ServiceFactory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ServiceFactoryImpl<Objeto, Service> implements ServiceFactory<Objeto, Service>, Serializable {

	private static final long serialVersionUID = 2986356958606478624L;

	private Map<Class<?>, Service> servicos = new HashMap<Class<?>, Service>();

	@Override
	public Service getResponsavel(Objeto objeto) {
		if (objeto == null) {
			return null;
		}
		for (Class<?> c = PersistentUtil.deproxy(objeto, Object.class).getClass(); c != null; c = c.getSuperclass()) {
			Service servico = servicos.get(c);
			if (servico != null) {
				return servico;
			}
		}
		return null;
	}

	public Map<Class<?>, Service> getServicos() {
		return servicos;
	}

	public void setServicos(Map<Class<?>, Service> servicos) {
		this.servicos = servicos;
	}

}
