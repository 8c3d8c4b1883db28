/*
 * A service that other beans plug into: each plug-in bean registers itself (usually at start-up)
 * and the service calls it at the right moment.
 */
package com.ats.framework.service.util;

public interface PluggableBeanSupport<Service> {

	/**
	 * Registra um bean que passa a ser acionado pelo serviço.
	 */
	void registerBean(Service bean);

}
