/*
 * Lets a bean of the master context stand for a bean of the tenant contexts: behind a Spring AOP
 * proxy (ProxyFactoryBean), every call goes to the bean of that name in the bean factory of the
 * tenant of the running thread, as TenantConfigService.getBeanFactory() gives it (creating and
 * initializing the tenant on first use). The shared DAOs and the transaction manager of the
 * master context reach each tenant's own session factory and data source this way.
 */
package com.ats.framework.service.config.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.config.TenantConfigService;

import org.springframework.aop.TargetSource;

public class TenantBeanTargetSource implements TargetSource {

	private TenantConfigService tenantConfigService;

	/** Nome do bean no contexto do inquilino. */
	private String nomeBean;

	/** Tipo do bean, que o proxy expõe. */
	private Class<?> tipo;

	@Override
	public Class<?> getTargetClass() {
		return tipo;
	}

	/**
	 * The target changes with the tenant of the thread, so the proxy asks for it on every call.
	 */
	@Override
	public boolean isStatic() {
		return false;
	}

	@Override
	public Object getTarget() {
		return getTenantConfigService().getBeanFactory().getBean(getNomeBean(), tipo);
	}

	@Override
	public void releaseTarget(Object target) {
		// The tenant's context keeps its beans; nothing to release.
	}

	public TenantConfigService getTenantConfigService() {
		if (tenantConfigService == null) {
			throw new ConfigurationException("TenantConfigService não informado.");
		}
		return tenantConfigService;
	}

	public void setTenantConfigService(TenantConfigService tenantConfigService) {
		this.tenantConfigService = tenantConfigService;
	}

	public String getNomeBean() {
		if (nomeBean == null) {
			throw new ConfigurationException("Nome do bean do inquilino não informado.");
		}
		return nomeBean;
	}

	public void setNomeBean(String nomeBean) {
		this.nomeBean = nomeBean;
	}

	public void setTipo(Class<?> tipo) {
		this.tipo = tipo;
	}

}
