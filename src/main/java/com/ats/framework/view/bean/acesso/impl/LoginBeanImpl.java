/*
 * Backing bean of the login screen and of the session part of the main menu: entrar logs the user
 * in through the access service and opens the main menu; a refusal (wrong login or password,
 * blocked user) stays on the screen with the service's message. selecionarFilial asks the access
 * service for one of the active branches, which validates the branch's licence of use; its refusal
 * is shown as it comes. sair logs the user off and goes back to the login screen. The services are
 * injected by name through the @Resource setters, like the other access beans.
 */
package com.ats.framework.view.bean.acesso.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Resource;

/**
 * Bean da tela de login.
 */
public class LoginBeanImpl implements Serializable {

	private static final long serialVersionUID = -1764393510839227310L;

	/** Tela aberta após o login. */
	private static final String TELA_MENU = "/menu?faces-redirect=true";

	/** Tela de login. */
	private static final String TELA_LOGIN = "/login?faces-redirect=true";

	private String login;

	private String senha;

	/** Id da filial escolhida no menu. */
	private Long filial;

	private AcessoService<?> acessoService;

	private FilialBO<Filial> filialBO;

	private MessageService messageService;

	/**
	 * Autentica o usuário.
	 *
	 * @return a tela do menu, ou null para ficar no login quando recusado
	 */
	public String entrar() {
		try {
			getAcessoService().logIn(login, senha);
			return TELA_MENU;
		} catch (Exception exception) {
			getMessageService().exception(exception);
			return null;
		} finally {
			senha = null;
		}
	}

	/**
	 * Seleciona a filial de trabalho da sessão.
	 *
	 * @return null, para ficar no menu
	 */
	public String selecionarFilial() {
		try {
			if (!getAcessoService().selecionaFilial(filial == null ? null : getFilialBO().buscaPeloId(filial))) {
				getMessageService().error("Usuário não autorizado a acessar a filial.");
			}
		} catch (Exception exception) {
			getMessageService().exception(exception);
		}
		return null;
	}

	/**
	 * @return as filiais ativas, para a escolha no menu
	 */
	public List<Filial> getFiliais() {
		return getFilialBO().listaFiliaisAtivas();
	}

	/**
	 * Encerra a sessão do usuário.
	 *
	 * @return a tela de login
	 */
	public String sair() {
		try {
			getAcessoService().logOff();
		} catch (Exception exception) {
			getMessageService().exception(exception);
		}
		return TELA_LOGIN;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public Long getFilial() {
		return filial;
	}

	public void setFilial(Long filial) {
		this.filial = filial;
	}

	public AcessoService<?> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return acessoService;
	}

	@Resource(name = "acessoService")
	public void setAcessoService(AcessoService<?> acessoService) {
		this.acessoService = acessoService;
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de filiais não informado.");
		}
		return filialBO;
	}

	@Resource(name = "filialBO")
	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("Serviço de mensagens não informado.");
		}
		return messageService;
	}

	@Resource(name = "messageService")
	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

}
