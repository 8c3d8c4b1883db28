/*
 * Receives heartbeats and only logs them at debug level with the required tenant; nothing is
 * stored or returned.
 */
package com.ats.framework.facade.webservice.impl;

import com.ats.framework.facade.webservice.HeartbeatRestFacade;
import com.ats.framework.model.util.TenantUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HeartbeatRestFacadeImpl implements HeartbeatRestFacade {

	private static final Logger logger = LoggerFactory.getLogger(HeartbeatRestFacadeImpl.class);

	@Override
	public void recebe(Heartbeat heartbeat) {
		// The tenant lookup runs even when debug is off, because arguments are evaluated first.
		logger.debug("Recebido heartbeat de {}, {}", TenantUtil.getTenantRequerido(), heartbeat);
	}

}
