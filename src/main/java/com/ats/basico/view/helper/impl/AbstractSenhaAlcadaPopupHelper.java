/*
 * Popup in which a superior authorizes an operation by typing his own login and password (senha
 * alçada). confirmar checks the credentials through the user BO and that the user is one of those who
 * may authorize in the logged branch (from the per-branch billing settings); then it builds a
 * released Liberacao for the logged branch, requested by the logged user and answered by the
 * authorizer, and hands it to efetuaLiberacao, which each screen implements. Wrong or missing
 * credentials, or a user who may not authorize there, are reported through the message service and
 * leave the popup open.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.config.ParametroPorFilialFatura;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.model.pojo.liberacao.StatusLiberacao;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

import java.util.Date;

public abstract class AbstractSenhaAlcadaPopupHelper extends AbstractPopupHelper {

	private static final long serialVersionUID = -4734722208962233506L;

	private String login;

	private String senha;

	private String justificativa;

	public abstract UsuarioBO<Usuario> getUsuarioBO();

	public abstract ParametroPorFilialFatura getParametroPorFilialFatura();

	public abstract MessageService getMsgService();

	public abstract AcessoService<Permissao> getAcessoService();

	/**
	 * Executa a operação autorizada.
	 * 
	 * @return a navegação da tela
	 */
	public abstract String efetuaLiberacao(Liberacao liberacao);

	/**
	 * Evento: confirmar a senha alçada.
	 */
	public String confirmar() {
		try {
			new ValidationDSL().naoVazio("Usuário", getLogin()).naoVazio("Senha", getSenha()).valida();
			Usuario autorizador = getUsuarioBO().checaLogIn(getLogin(), getSenha());
			if (autorizador == null) {
				throw new ValidationException("Usuário ou senha inválidos.");
			}
			if (!NullUtil.collectionNotNull(getParametroPorFilialFatura().getUsuarioLiberacaoRemota(getAcessoService().getFilial())).contains(autorizador)) {
				throw new ValidationException("Usuário sem permissão de liberação nesta filial.");
			}
			return efetuaLiberacao(criaLiberacao(autorizador));
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	private Liberacao criaLiberacao(Usuario autorizador) {
		Date agora = new Date();
		Liberacao liberacao = new Liberacao();
		liberacao.setFilial(getAcessoService().getFilial());
		liberacao.setUsuarioSolicitacao(getAcessoService().getUsuario());
		liberacao.setUsuarioResposta(autorizador);
		liberacao.setDataHoraSolicitacao(agora);
		liberacao.setDataHoraResposta(agora);
		liberacao.setJustificativaSolicitacao(getJustificativa());
		liberacao.setStatus(StatusLiberacao.LIBERADA);
		return liberacao;
	}

	@Override
	public String ocultar() {
		// A senha digitada não fica guardada depois que o popup fecha.
		login = null;
		senha = null;
		justificativa = null;
		return super.ocultar();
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

	public String getJustificativa() {
		return justificativa;
	}

	public void setJustificativa(String justificativa) {
		this.justificativa = justificativa;
	}
}
