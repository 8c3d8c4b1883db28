/*
 * One step of the e-commerce sync: sincroniza sends (or receives) its kind of data, and sequencia
 * orders the steps.
 */
package com.ats.magentosync.facade;

import com.ats.magentosync.model.entity.AbstractEntityMagentoWebService;

public interface SincronizadorResulthMagentoFacade<Entity extends AbstractEntityMagentoWebService> {

	public void sincroniza();

	public Integer sequencia();

}
