/*
 * Contract to run synchronization, run it on demand for a tenant id, and record a pending flag.
 */
package com.ats.magentosync.service;

public interface SincronizaMagentoService {
	public void sincroniza();
	public void sincronizaManual(String tenantId);
	public void setaSincronizacaoPendente(Boolean possuiSincronizacaoPendente);
}
