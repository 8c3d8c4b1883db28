/*
 * Gives the logged-in user a chat (XMPP) account, creating or refreshing it through the server's
 * admin REST API the first time it is needed in a web session and caching it in the session under
 * the canonical name of DadosSessaoChat. Every account accessor goes through getUserEntity, which
 * checks that the cached account belongs to the current user before reusing it. Account creation
 * builds an admin client from ChatConfigService, makes sure a group exists for the licence's
 * client, finds or creates a user whose name comes from the client code and user id, then adds
 * that user to the group. The chat window's visibility flag lives under its own session key.
 * Attendance and attachment requests go to ChatBotFactory along with a snapshot of the user's
 * identity.
 */
package com.ats.chat.service.impl;

import com.ats.chat.service.AnexoChat;
import com.ats.chat.service.ChatBotFactory;
import com.ats.chat.service.ChatConfigService;
import com.ats.chat.service.ChatSessionService;
import com.ats.chat.service.UsuarioChat;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.senha.pojo.auxiliar.SenhaSistema;
import com.google.common.net.UrlEscapers;

import java.io.Serializable;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Resource;

import org.apache.cxf.jaxrs.client.ServerWebApplicationException;
import org.elasticsearch.common.collect.MapBuilder;
import org.igniterealtime.restclient.RestApiClient;
import org.igniterealtime.restclient.entity.AuthenticationToken;
import org.igniterealtime.restclient.entity.GroupEntity;
import org.igniterealtime.restclient.entity.UserEntities;
import org.igniterealtime.restclient.entity.UserEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChatSessionServiceImpl implements ChatSessionService {

	private static final Logger logger = LoggerFactory.getLogger( ChatSessionServiceImpl.class );

	/**
	 * Session keys are the nested classes' canonical names, so the chat account and the view state
	 * never share an attribute slot.
	 */
	private static final String CHAVE_ENTIDADE = DadosSessaoChat.class.getCanonicalName();
	private static final String CHAVE_VISAO = VisaoSessaoChat.class.getCanonicalName();


	private AcessoService<Permissao> acessoService;
	private SessaoService sessaoService;
	private ChatConfigService chatConfigService;
	private ChatBotFactory chatBotFactory;


	@Override
	public String getNomeUsuario() {
		// Creates the chat account on first use in the session, so even reading the name can call
		// the chat server.
		return getUserEntity().getUsername();
	}

	@Override
	public String getJid() {
		return new StringBuilder( String.valueOf( getNomeUsuario() ) ).append( "@" ).append(
			getChatConfigService().getDominio() ).toString();
	}

	@Override
	public String getSenhaXmpp() {
		// This is the random password set on the server when the account was created or refreshed,
		// so it changes whenever the session entry is rebuilt.
		return getUserEntity().getPassword();
	}

	@Override
	public String getNick() {
		// The nick comes from the application user, not from the chat account.
		return getAcessoService().getUsuario().getNome();
	}


	@Override
	public boolean isChatPermitido() {
		return false;
	}

	@Override
	public void limpa() {
		// Drops only the cached account. The next accessor call refreshes the server account and
		// gives it a new password.
		limpaChaveEntidade();
	}

	@Override
	public void abreAtendimento() {
		UsuarioChat uc = getUsuarioChat();
		getChatBotFactory().criaAtendimento( uc ).executa();
	}

	@Override
	public void enviaAnexoPara( String destino, AnexoChat anexo ) {
		UsuarioChat uc = getUsuarioChat();
		getChatBotFactory().enviaAnexoPara( uc, destino, anexo ).executa();
	}


	private UsuarioChat getUsuarioChat() {
		// The values are read once here, so the returned UsuarioChat is a fixed snapshot and not a
		// live view of the session.
		final long usuarioId = NullUtil.longNotNull( getUsuarioLogado().getId() );
		final String jid = getJid();
		// getJid has already filled the session entry, so this call reuses the cached account.
		final String nome = getUserEntity().getName();

		UsuarioChat uc = new UsuarioChat() {

			@Override
			public long getUsuarioId() {
				return usuarioId;
			}

			@Override
			public String getNome() {
				return nome;
			}

			@Override
			public String getJid() {
				return jid;
			}

		};

		return uc;
	}

	private UserEntity getUserEntity() {

		DadosSessaoChat dados = (DadosSessaoChat) getSessaoService().getAtributo( CHAVE_ENTIDADE );
		Usuario usuario = getUsuarioLogado();

		if ( dados != null && !dados.getUsuarioId().equals( usuario.getId() ) ) {
			// Os dados de chat da sessão pertencem a outro usuário; refaz o login no chat.
			logger.warn( "Usuário logado, {} difere do usuário do chat, {}; será refeito o login no chat.",
				usuario.getId(), dados.getUsuarioId() );

			limpaChaveEntidade();
			dados = null;
		}


		// A missing session entry and an entry without an account both lead to creation.
		UserEntity entity = dados == null ? null : dados.getUserEntity();

		if ( entity == null ) {
			logger.info( "Criando usuário de chat." );
			entity = criaEntidadeUsuario();

			logger.info( "Criado usuário de chat {}", entity.getUsername() );

			// The entry records its owner's id so that the check above can detect a later change
			// of user.
			DadosSessaoChat sessao = new DadosSessaoChat( usuario, entity );
			getSessaoService().setAtributo( CHAVE_ENTIDADE, sessao );
		}

		return entity;
	}

	private void limpaChaveEntidade() {
		getSessaoService().removeAtributo( CHAVE_ENTIDADE );
	}

	private UserEntity criaEntidadeUsuario() {
		RestApiClient restApiClient = criaClient();


		Usuario usuario = getUsuarioLogado();
		// The licence supplies the client code and company used to name the group and the user.
		SenhaSistema licenca = getAcessoService().getLicencaUso();


		// The group must exist before addUserToGroup. An existing group is reused, and its
		// description is refreshed.
		GroupEntity grupo = criaGrupo( restApiClient, licenca );

		UserEntity usu = criaUsuario( restApiClient, usuario, licenca );

		restApiClient.addUserToGroup( usu.getUsername(), caminho( grupo.getName() ) );

		return usu;
	}

	private Usuario getUsuarioLogado() {
		Usuario usuario = getSessaoService().getUsuario();

		if ( usuario == null ) {
			throw new ValidationException( "Nenhum usuario logado." );
		}

		return usuario;
	}

	private UserEntity criaUsuario( RestApiClient restApiClient, Usuario usuario, SenhaSistema licenca ) {
		// The prefix identifies the account by client code and user id; for example, code "123"
		// and id 45 give "rwb-123-45-". The number pattern 0 suppresses grouping separators.
		// Long.parseLong throws NumberFormatException if the code is not a decimal number.
		String prefixo = MessageFormat.format( "rwb-{0,number,0}-{1,number,0}-",
			Long.parseLong( licenca.getCodigoCliente(), 10 ), usuario.getId() );

		// Every character outside A-Z, a-z and 0-9 becomes an underscore, so "ana.silva" becomes
		// "ana_silva"; in lower case, as the XMPP server keeps the user names and writes the JIDs.
		String sufixo = usuario.getLogin().replaceAll( "[^A-Za-z0-9]", "_" ).toLowerCase();

		return criaUsuario( prefixo, sufixo, usuario.getNome(), restApiClient );
	}

	private GroupEntity criaGrupo( RestApiClient restApiClient, SenhaSistema licenca ) {
		// The group name is the client code and the company name joined by " - ".
		String nome = MessageFormat.format( "{0} - {1}", licenca.getCodigoCliente(), licenca.getEmpresa() );

		String descricao = MessageFormat
			.format( "Nome: {0}\nCPF/CNPJ: {1}", licenca.getEmpresa(), licenca.getCpfCnpj() );

		return criaGrupo( nome, descricao, restApiClient );
	}

	private UserEntity criaUsuario( String prefixo, String sufixo, String nome, RestApiClient restApiClient ) {
		// The lookup uses only the prefix, so an account is found again even after the login (and
		// so the suffix) has changed. The first match wins.
		UserEntity usu = CollectionUtil.primeiro( listaUsuariosIniciadosPor( prefixo, restApiClient ) );

		if ( usu == null ) {
			usu = new UserEntity();
			usu.setUsername( prefixo + sufixo );
			usu.setPassword( geraSenha() );
			usu.setName( nome );

			restApiClient.createUser( usu );

		} else {
			// An existing account keeps its username but gets a new password and the current name,
			// so any previously cached password stops working.
			usu.setPassword( geraSenha() );
			usu.setName( nome );
			restApiClient.updateUser( usu );
		}

		return usu;

	}

	private GroupEntity criaGrupo( String nome, String descricao, RestApiClient restApiClient ) {
		GroupEntity grupo;
		try {
			// A lookup failure from the server is logged and treated as a missing group, so
			// creation is tried next.
			grupo = restApiClient.getGroup( caminho( nome ) );
		} catch ( ServerWebApplicationException e ) {
			logger.warn( "Erro ao buscar o grupo", e );
			grupo = null;
		}


		if ( grupo == null ) {

			grupo = new GroupEntity( nome, descricao );
			restApiClient.createGroup( grupo );

		} else {
			grupo.setDescription( descricao );
			restApiClient.getRestClient().put( "groups/" + caminho( nome ), grupo, new HashMap<String, String>() );

		}

		return grupo;
	}

	/**
	 * The REST client puts the group's name into the request's address as it is, where its spaces
	 * (the name is "code - company") are not allowed: they go percent-encoded.
	 */
	private String caminho( String nomeGrupo ) {
		return UrlEscapers.urlPathSegmentEscaper().escape( nomeGrupo );
	}

	private String geraSenha() {
		return StringUtil.stringAleatorio( 12 );
	}

	private List<UserEntity> listaUsuariosIniciadosPor( String prefixo, RestApiClient restApiClient ) {
		// The server's search result is checked again with startsWith, so only usernames that
		// begin with the prefix are kept. A null user list counts as empty.
		UserEntities usuarios = restApiClient
			.getUsers( new MapBuilder<String, String>().put( "search", prefixo ).map() );
		List<UserEntity> lista = new ArrayList<>();
		for ( UserEntity u : NullUtil.listNotNull( usuarios.getUsers() ) ) {
			if ( u.getUsername().startsWith( prefixo ) ) {
				lista.add( u );
			}
		}

		return lista;
	}

	private RestApiClient criaClient() {
		AuthenticationToken authenticationToken = new AuthenticationToken( getChatConfigService().getLoginAdmin(),
			getChatConfigService().getSenhaAdmin() );

		URL url = getChatConfigService().getEnderecoAdmin();
		// Only the protocol and host form the base URL; any path in the configured address is
		// dropped. The port is passed separately, and URL.getPort returns -1 when none is given.
		RestApiClient restApiClient = new RestApiClient( new StringBuilder( url.getProtocol() )
			.append( "://" ).append( url.getHost() ).toString(), url.getPort(), authenticationToken );

		return restApiClient;
	}


	@Override
	public boolean isChatVisivel() {
		return getVisaoSessaoChat().isChatVisivel();
	}

	@Override
	public void setChatVisivel( boolean visivel ) {
		getVisaoSessaoChat().setChatVisivel( visivel );
	}

	private VisaoSessaoChat getVisaoSessaoChat() {
		VisaoSessaoChat vsc = (VisaoSessaoChat) getSessaoService().getAtributo( CHAVE_VISAO );

		// Created on demand with the chat visible, and stored so that later setChatVisivel calls
		// change this same object.
		if ( vsc == null ) {
			vsc = new VisaoSessaoChat();
			getSessaoService().setAtributo( CHAVE_VISAO, vsc );
		}


		return vsc;
	}


	/**
	 * @return the acessoService
	 */
	public AcessoService<Permissao> getAcessoService() {
		if ( acessoService == null ) {
			throw new ConfigurationException( "Serviço de controle de acesso não informado." );
		}
		return acessoService;
	}

	/**
	 * @param acessoService
	 *            the acessoService to set
	 */
	@Resource( name = "acessoService" )
	public void setAcessoService( AcessoService<Permissao> acessoService ) {
		this.acessoService = acessoService;
	}

	/**
	 * @return the sessaoService
	 */
	public SessaoService getSessaoService() {
		if ( sessaoService == null ) {
			throw new ConfigurationException( "Serviço de sessão não informado." );
		}
		return sessaoService;
	}

	/**
	 * @param sessaoService
	 *            the sessaoService to set
	 */
	@Resource( name = "sessaoService" )
	public void setSessaoService( SessaoService sessaoService ) {
		this.sessaoService = sessaoService;
	}

	/**
	 * @return the chatConfigService
	 */
	public ChatConfigService getChatConfigService() {
		if ( chatConfigService == null ) {
			throw new ConfigurationException( "Serviço de configuração de chat não informado.");
		}
		return chatConfigService;
	}

	/**
	 * @param chatConfigService
	 *            the chatConfigService to set
	 */
	@Resource( name = "chatConfigService" )
	public void setChatConfigService( ChatConfigService chatConfigService ) {
		this.chatConfigService = chatConfigService;
	}

	/**
	 * @return the chatBotFactory
	 */
	public ChatBotFactory getChatBotFactory() {
		if ( chatBotFactory == null ) {
			throw new ConfigurationException( "Fábrica de chatbots não informada.");
		}
		return chatBotFactory;
	}

	/**
	 * @param chatBotFactory
	 *            the chatBotFactory to set
	 */
	@Resource( name = "chatBotFactory" )
	public void setChatBotFactory( ChatBotFactory chatBotFactory ) {
		this.chatBotFactory = chatBotFactory;
	}




	/**
	 * Session value that pairs the chat account with the id of the user it was created for. It is
	 * Serializable so that the session can store it.
	 */
	public static class DadosSessaoChat implements Serializable {
		private static final long serialVersionUID = 6966713002308018219L;

		private UserEntity userEntity;
		private Long usuarioId;

		public DadosSessaoChat() {
		}

		public DadosSessaoChat( Usuario usuario, UserEntity userEntity ) {
			setUsuarioId( usuario.getId() );
			setUserEntity( userEntity );
		}


		public UserEntity getUserEntity() {
			return userEntity;
		}

		public void setUserEntity( UserEntity userEntity ) {
			this.userEntity = userEntity;
		}

		public Long getUsuarioId() {
			return usuarioId;
		}

		public void setUsuarioId( Long usuarioId ) {
			this.usuarioId = usuarioId;
		}

	}


	public static class VisaoSessaoChat implements Serializable {
		private static final long serialVersionUID = 5370796295228663215L;

		/**
		 * A new session starts with the chat visible.
		 */
		private boolean chatVisivel = true;

		public VisaoSessaoChat() {
		}

		public boolean isChatVisivel() {
			return chatVisivel;
		}

		public void setChatVisivel( boolean visivel ) {
			this.chatVisivel = visivel;
		}

	}


}
