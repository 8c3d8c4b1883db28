package com.ats.resulthgestor.service;

import com.ats.resulthgestor.model.entity.AbstractEntityGestor;

import javax.jms.Message;

/**
 * Disponibilidade de recepcao e envio de mensagens via JMS
 * 
 * @param <Entity>
 */
public interface ResulthGestorJMSService<Entity extends AbstractEntityGestor> {

	/**
	 * Envia uma mensagem via JMS para o resulth gestor.
	 * 
	 * @param entidade
	 */
	public void enviaMensagem(Entity entidade);

	/**
	 * Recebe uma mensagem via JMS do Resulth Gestor.
	 * 
	 * @return Message
	 */
	public Message recebeMensagem();

}
