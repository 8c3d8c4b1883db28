/*
 * Plain stand-in for the SMS gateway, an outside service that cannot be had here: no gateway is
 * called; each message is accepted and written to the log with its number, in place of being
 * delivered to the phone.
 */
package com.ats.message.service.impl;

import com.ats.message.service.SmsService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmsServiceImpl implements SmsService {

	private static final Logger logger = LoggerFactory.getLogger(SmsServiceImpl.class);

	@Override
	public void envia(String celular, String mensagem) {
		logger.info("SMS para {} (sem gateway nesta instalação; mensagem registrada apenas no log): {}", celular, mensagem);
	}

}
