/*
 * Access of the current user, over a SessaoService. logIn checks the login and password through
 * the UsuarioBO and starts the session; selecionaFilial accepts only a branch of the user and
 * keeps, with it, the licence validated for it by the SenhaAtsAcessoService (a refused licence
 * ends the selection with its ValidationException). permiteAcesso answers from that licence.
 * Managers may do everything; other users what their permission for the view grants.
 */
package com.ats.framework.service.acesso.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SenhaAtsAcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.util.NullUtil;
import com.ats.senha.pojo.auxiliar.SenhaSistema;
import com.ats.senha.pojo.enumeration.TipoSistema;
import com.ats.ura.pojo.auxiliar.ClienteURA;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Holds no user state of its own: every session read and write goes through the injected
 * SessaoService. The three collaborators are set through setters and fetched through getters that
 * throw ConfigurationException while unset. A session is built in steps: logIn or logInWebService
 * starts it for a user, then selecionaFilial stores the branch together with its licence.
 * permiteAcesso and the permission checks only read what those steps stored. Permission answers
 * come from one place, permissaoView, which temPermissao and possuiPermissaoInclusao both read.
 */
public class AcessoServiceImpl implements AcessoService<Permissao>, Serializable {

	private static final long serialVersionUID = 2960460209102937546L;

	/** Atributo de sessão com o cliente do atendimento (URA). */
	public static final String ATRIBUTO_CLIENTE_URA = "sessao.clienteURA";

	private SessaoService sessaoService;

	private UsuarioBO<Usuario> usuarioBO;

	private SenhaAtsAcessoService senhaAtsAcessoService;

	/** Nome da imagem da marca do sistema nos relatórios. */
	private String classeLogotipo = "";

	/** Nome do sistema exibido nos relatórios. */
	private String nomeSistema;

	/* ------------------------------------------------------------------ sessão */

	@Override
	public boolean logIn(String login, String senha) {
		// checaLogIn yields null for a rejected login, and that case throws instead of returning
		// false, so a caller never sees false from logIn.
		Usuario usuario = getUsuarioBO().checaLogIn(login, senha);
		if (usuario == null) {
			throw new ValidationException("Usuário ou senha inválida.");
		}
		// The login is recorded only after the session has been started, so a failure in
		// iniciaSessaoUsuario leaves no login recorded.
		getSessaoService().iniciaSessaoUsuario(usuario);
		getUsuarioBO().registraLogin(usuario.getLogin());
		return true;
	}

	@Override
	public boolean logInWebService(Usuario usuario) {
		// A null or blocked user is refused with false rather than an exception, unlike logIn.
		if (usuario == null || NullUtil.booleanNotNull(usuario.getBloqueado())) {
			return false;
		}
		getSessaoService().iniciaSessaoUsuario(usuario);
		getUsuarioBO().registraLogin(usuario.getLogin());
		return true;
	}

	@Override
	public void logOff() {
		// The user is read from the session before it is finalized, because the user comes from
		// that session. With no user logged in, only the session is finalized.
		Usuario usuario = getUsuario();
		if (usuario != null) {
			getUsuarioBO().registraLogoff(usuario);
		}
		getSessaoService().finalizaSessaoUsuario();
	}

	@Override
	public boolean selecionaFilial(Filial filial) {
		Usuario usuario = getUsuario();
		if (usuario == null || filial == null) {
			return false;
		}
		// A manager may pick any branch. Other users may pick only one found in their branch list
		// by contains, which compares with Filial.equals.
		if (!NullUtil.booleanNotNull(usuario.getGerente()) && !NullUtil.collectionNotNull(usuario.getFiliais()).contains(filial)) {
			return false;
		}
		// The licence is validated before anything is stored. If validaAcesso throws, the session
		// keeps its previous branch and licence, and in this method the branch and its licence are
		// only ever written together.
		SenhaSistema licenca = getSenhaAtsAcessoService().validaAcesso(filial);
		getSessaoService().setFilial(filial);
		getSessaoService().setLicencaUso(licenca);
		return true;
	}

	@Override
	public boolean logado() {
		return getUsuario() != null;
	}

	@Override
	public Usuario getUsuario() {
		return getSessaoService().getUsuario();
	}

	@Override
	public Long getIdUsuario() {
		Usuario usuario = getUsuario();
		return usuario == null ? null : usuario.getId();
	}

	@Override
	public String getLoginUsuario() {
		Usuario usuario = getUsuario();
		return usuario == null ? null : usuario.getLogin();
	}

	@Override
	public Filial getFilial() {
		return getSessaoService().getFilial();
	}

	@Override
	public Date getDataAcesso() {
		return getSessaoService().getDataAcesso();
	}

	@Override
	public SenhaSistema getLicencaUso() {
		return getSessaoService().getLicencaUso();
	}

	@Override
	public boolean permiteAcesso(TipoSistema sistema) {
		// A null system is refused before the licence service is asked. Otherwise the stored
		// licence is passed as it is, even when none has been stored.
		return sistema != null && getSenhaAtsAcessoService().temAcesso(getLicencaUso(), sistema.getSigla());
	}

	@Override
	public ClienteURA getClienteURA() {
		// The attribute is cast without a check: a null attribute gives null, while a value of
		// another class throws ClassCastException.
		return (ClienteURA) getSessaoService().getAtributo(ATRIBUTO_CLIENTE_URA);
	}

	@Override
	public Boolean getDeveSalvarFiltroUsuario(Long idUsuario) {
		// A null id answers false without calling the BO.
		return idUsuario != null && NullUtil.booleanNotNull(getUsuarioBO().getDeveSalvarFiltroUsuario(idUsuario));
	}

	/* ------------------------------------------------------------------ permissões */

	@Override
	public Boolean getUsuarioGerente() {
		Usuario usuario = getUsuario();
		// This is never null, since with no user logged in it answers false; that lets
		// permissaoView unbox it directly.
		return usuario != null && NullUtil.booleanNotNull(usuario.getGerente());
	}

	/**
	 * A manager gets a permission that grants everything; other users their permission for the
	 * view, or null.
	 */
	@Override
	public Permissao permissaoView(String nomeView) {
		if (!logado()) {
			return null;
		}
		if (getUsuarioGerente()) {
			// A fresh Permissao granting all five actions is built on each call, so a caller
			// changing it affects no other caller and no stored permission.
			Permissao total = new Permissao();
			total.setPodeConsultar(true);
			total.setPodeIncluir(true);
			total.setPodeAlterar(true);
			total.setPodeExcluir(true);
			total.setPodeImprimir(true);
			return total;
		}
		Map<String, Permissao> permissoes = getSessaoService().getPermissoes();
		// The lookup is by exact view name. An unknown name, a null name or a missing map all give
		// null, which temPermissao and possuiPermissaoInclusao turn into false.
		return permissoes == null || nomeView == null ? null : permissoes.get(nomeView);
	}

	@Override
	public Boolean temPermissao(String nomeView) {
		Permissao permissao = permissaoView(nomeView);
		return permissao != null && NullUtil.booleanNotNull(permissao.getPodeConsultar());
	}

	@Override
	public Boolean possuiPermissaoInclusao(String nomeView) {
		Permissao permissao = permissaoView(nomeView);
		return permissao != null && NullUtil.booleanNotNull(permissao.getPodeIncluir());
	}

	/* ------------------------------------------------------------------ configuração */

	@Override
	public String getClasseLogotipo() {
		return NullUtil.stringNotNull(classeLogotipo);
	}

	public void setClasseLogotipo(String classeLogotipo) {
		this.classeLogotipo = classeLogotipo;
	}

	@Override
	public String nomeSistema() {
		return nomeSistema;
	}

	public void setNomeSistema(String nomeSistema) {
		this.nomeSistema = nomeSistema;
	}

	public SessaoService getSessaoService() {
		if (sessaoService == null) {
			// Reaching an unset collaborator fails here with a named ConfigurationException
			// instead of a NullPointerException at the call site; the other two getters follow the
			// same rule.
			throw new ConfigurationException("Serviço de sessão não informado.");
		}
		return sessaoService;
	}

	public void setSessaoService(SessaoService sessaoService) {
		this.sessaoService = sessaoService;
	}

	public UsuarioBO<Usuario> getUsuarioBO() {
		if (usuarioBO == null) {
			throw new ConfigurationException("BO de usuários não informado.");
		}
		return usuarioBO;
	}

	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

	public SenhaAtsAcessoService getSenhaAtsAcessoService() {
		if (senhaAtsAcessoService == null) {
			throw new ConfigurationException("Serviço de licença de uso não informado.");
		}
		return senhaAtsAcessoService;
	}

	public void setSenhaAtsAcessoService(SenhaAtsAcessoService senhaAtsAcessoService) {
		this.senhaAtsAcessoService = senhaAtsAcessoService;
	}

}
