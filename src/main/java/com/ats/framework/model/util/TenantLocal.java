/*
 * Like a ThreadLocal, but keyed by the tenant of the running thread: every thread working for the
 * same tenant sees the same value. initialValue gives a tenant's value the first time it is read;
 * the value of a removed tenant is dropped.
 */
package com.ats.framework.model.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class TenantLocal<T> implements TenantUtil.TenantRemovalListener {

	private final ConcurrentMap<String, T> valores = new ConcurrentHashMap<String, T>();

	public TenantLocal() {
		TenantUtil.Manager.registraListener(this);
	}

	/**
	 * The value of the current tenant, created by initialValue on first use; a thread without a
	 * tenant throws.
	 */
	public T get() {
		String tenantId = TenantUtil.getTenantRequerido();
		T valor = valores.get(tenantId);
		if (valor == null) {
			synchronized (valores) {
				valor = valores.get(tenantId);
				if (valor == null) {
					valor = initialValue();
					if (valor != null) {
						valores.put(tenantId, valor);
					}
				}
			}
		}
		return valor;
	}

	/**
	 * Sets the value of the current tenant; null removes it, so the next get calls initialValue.
	 */
	public void set(final T valor) {
		String tenantId = TenantUtil.getTenantRequerido();
		if (valor == null) {
			valores.remove(tenantId);
		} else {
			valores.put(tenantId, valor);
		}
	}

	public void remove() {
		valores.remove(TenantUtil.getTenantRequerido());
	}

	protected T initialValue() {
		return null;
	}

	@Override
	public void inquilinoRemovido(final String tenantId) {
		valores.remove(tenantId);
	}

}
