/*
 * Business contract of the registered screens (views) of the system, on which permissions are
 * granted; initialize registers the screens declared in the JSF configuration that are not yet
 * stored.
 */
package com.ats.framework.model.bo.acesso;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.ViewSistema;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ViewSistemaBO<Pojo extends ViewSistema> extends BO<Pojo> {

	/**
	 * Cadastra as views ainda não gravadas (uma vez por inquilino).
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void initialize();

}
