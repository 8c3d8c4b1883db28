/*
 * Base class for sending entities to the Resulth Gestor over JMS and for receiving from it, using
 * the JmsTemplate supplied through JmsGatewaySupport. A subclass only decides how an entity
 * becomes a Map. Sending and receiving both use a queue named exactly after the current tenant id.
 */
package com.ats.resulthgestor.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.resulthgestor.model.entity.AbstractEntityGestor;
import com.ats.resulthgestor.service.ResulthGestorJMSService;

import java.util.Map;

import javax.jms.Destination;
import javax.jms.Message;

import org.apache.activemq.command.ActiveMQQueue;
import org.apache.log4j.Logger;
import org.springframework.jms.JmsException;
import org.springframework.jms.core.support.JmsGatewaySupport;

/**
 * Prove a disponibilidade de envio e recepção de mensagens via JMS
 *
 * @param <Entity>
 */
public abstract class ResulthGestorJMSServiceImpl<Entity extends AbstractEntityGestor> extends JmsGatewaySupport implements ResulthGestorJMSService<Entity> {

	private static final Logger logger = Logger.getLogger(ResulthGestorJMSServiceImpl.class);
	private MessageService messageService;

	@Override
	public void enviaMensagem(Entity entidade) {
		logger.debug("enviaMensagem via JMS para o Resulth Gestor");
		Destination destination = new ActiveMQQueue(TenantUtil.getTenantRequerido());
		// The subclass's map goes to convertAndSend, which turns it into a message with the
		// template's configured converter.
		Map map = preencheMapEntidade(entidade);
		try {
			getJmsTemplate().convertAndSend(destination, map);
		} catch (JmsException e) {
			// Send failures go to MessageService.exception instead of being thrown from here.
			getMessageService().exception(e);
		}
	}

	public abstract Map preencheMapEntidade(Entity entidade);

	@Override
	public Message recebeMensagem() {
		logger.debug("recebeMensagem via JMS do Resulth Gestor");
		Destination destination = new ActiveMQQueue(TenantUtil.getTenantRequerido());
		
		try {
			// receive returns the received Message itself. It returns
			// null when nothing arrives within the receive timeout.
			return getJmsTemplate().receive(destination);
		} catch (JmsException e) {
			getMessageService().exception(e);
		}
		// Reached after a JMS failure if MessageService.exception returns normally.
		return null;
	}

	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("Message Service não informado.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

}
