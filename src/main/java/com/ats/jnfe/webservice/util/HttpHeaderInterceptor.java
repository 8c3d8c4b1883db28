/*
 * CXF interceptor that runs in the POST_LOGICAL phase. It adds a Cookie HTTP header to each
 * message it handles when the system property cookiesWebserviceNFe is set and non-empty. Any
 * exception raised while doing this is rethrown as a CXF Fault.
 */
package com.ats.jnfe.webservice.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;
import org.apache.cxf.phase.Phase;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpHeaderInterceptor extends AbstractPhaseInterceptor<Message> {

	private static Logger logger = LoggerFactory.getLogger(HttpHeaderInterceptor.class);

	public HttpHeaderInterceptor() {
		super(Phase.POST_LOGICAL);
	}
	

	public void handleMessage(Message message) throws Fault {
		logger.warn("Entrando em handleMessage({})", message);
		Map<String, List> headers = (Map<String, List>) message.get(Message.PROTOCOL_HEADERS);
		// The protocol header map may be absent, so a new one is created and stored on the message
		// to carry the Cookie entry.
		if (headers == null) {
			headers = new HashMap<String, List>();
			message.put(Message.PROTOCOL_HEADERS, headers);
		}

		try {
			String cookiesWebserviceNFe = System.getProperty("cookiesWebserviceNFe");
			if (cookiesWebserviceNFe != null && !cookiesWebserviceNFe.isEmpty()) {
				logger.warn("Cookies definidos para o webservice");
				// Replaces any existing Cookie header with a one-element list holding the whole
				// property string.
				headers.put("Cookie", Collections.singletonList(cookiesWebserviceNFe));
			}
		} catch (Exception ce) {
			throw new Fault(ce);
		}
	}

}
