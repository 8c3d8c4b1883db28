/*
 * Chooses the service responsible for handling an object, for example the billing service of a
 * payment form, among the services configured for each kind of object.
 */
package com.ats.framework.service.util;

public interface ServiceFactory<Objeto, Service> {

	/**
	 * @return o serviço responsável pelo objeto, ou null se nenhum foi configurado para ele
	 */
	Service getResponsavel(Objeto objeto);

}
