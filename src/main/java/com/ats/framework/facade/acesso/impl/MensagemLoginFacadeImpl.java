/*
 * Implements the login-message facade by passing both calls unchanged to an injected message BO,
 * so the transaction rules declared on the interface wrap the BO's work.
 */
package com.ats.framework.facade.acesso.impl;

import com.ats.financeiro.model.pojo.MensagemLogin;
import com.ats.financeiro.model.pojo.MensagemLoginUsuario;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.acesso.MensagemLoginFacade;
import com.ats.framework.model.bo.acesso.MensagemLoginUsuarioBO;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.List;

import javax.annotation.Resource;

public class MensagemLoginFacadeImpl implements MensagemLoginFacade {

	private MensagemLoginUsuarioBO<MensagemLoginUsuario> mensagemLoginUsuarioBO;

	@Override
	public List<MensagemLogin> mensagensPendentesUsuario(Usuario usuario) {
		return getMensagemLoginUsuarioBO().mensagensPendentesUsuario(usuario);
	}

	@Override
	public void oculta(Usuario usuario, List<MensagemLogin> mensagens) {
		getMensagemLoginUsuarioBO().oculta(usuario, mensagens);
	}

	/**
	 * Throws ConfigurationException when the BO was never injected, instead of letting a
	 * NullPointerException occur inside a forwarded call.
	 */
	public MensagemLoginUsuarioBO<MensagemLoginUsuario> getMensagemLoginUsuarioBO() {
		if (mensagemLoginUsuarioBO == null) {
			throw new ConfigurationException("BO de mensagem de login de usuário.");
		}
		return mensagemLoginUsuarioBO;
	}

	/**
	 * Injection is by the bean name mensagemLoginUsuarioBO, so a bean with that name must exist in
	 * the container.
	 */
	@Resource(name = "mensagemLoginUsuarioBO")
	public void setMensagemLoginUsuarioBO(MensagemLoginUsuarioBO<MensagemLoginUsuario> mensagemLoginUsuarioBO) {
		this.mensagemLoginUsuarioBO = mensagemLoginUsuarioBO;
	}

}
