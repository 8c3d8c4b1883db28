/*
 * Hooks into Hibernate entity events. After every insert, update or delete of a supported class,
 * it marks the current tenant as having pending Resulth Gestor sync. The entity itself is ignored,
 * so any change to a listed class triggers a full pass over all sync facades on the next run.
 */
package com.ats.resulthgestor.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.service.util.HibernateEventListenerPlugin;
import com.ats.resulthgestor.service.SincronizaResulthGestorService;

import java.util.List;

public class SincronizaGestorEventListenerServiceImpl implements HibernateEventListenerPlugin {
	
	private List<Class<?>> classesSuportadas;
	private SincronizaResulthGestorService service;
	
	@Override
	public List<Class<?>> getClassesSuportadas() {
		return classesSuportadas;
	}

	@Override
	public void aposInclusao(Persistent entidade) {
		// Only sets the flag; the scheduled sincroniza run does the actual work.
		getService().setaSincronizacaoPendente(true);
	}

	@Override
	public void aposAlteracao(Persistent entidade) {
		getService().setaSincronizacaoPendente(true);
	}

	@Override
	public void aposExclusao(Persistent entidade) {
		getService().setaSincronizacaoPendente(true);
	}

	public void setClassesSuportadas(List<Class<?>> classesSuportadas) {
		this.classesSuportadas = classesSuportadas;
	}
	
	public SincronizaResulthGestorService getService() {
		if (service == null) {
			throw new ConfigurationException("Servico de sincronizacao com o gestor não informado.");
		}
		return this.service;
	}

	public void setService(SincronizaResulthGestorService service) {
		this.service = service;
	}
}
