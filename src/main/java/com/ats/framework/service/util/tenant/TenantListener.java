/*
 * Called by TenantConfigService after a tenant is initialized (its database migrated), on a thread
 * bound to that tenant; registered through TenantConfigService.registerBean.
 */
package com.ats.framework.service.util.tenant;

public interface TenantListener {

	/**
	 * Executado após a inicialização de cada inquilino, no contexto desse inquilino.
	 */
	void aposInicializarTenant();

}
