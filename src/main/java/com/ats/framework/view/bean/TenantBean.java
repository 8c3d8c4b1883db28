/*
 * Exposes data of the tenant (inquilino) served by the current request.
 */
package com.ats.framework.view.bean;

/**
 * Dados do inquilino corrente.
 */
public interface TenantBean {

	/**
	 * @return URL base das páginas do inquilino, a partir do contexto da aplicação, como
	 *         "/contexto/app/inquilino".
	 */
	String getBaseUrl();
}
