/*
 * Reads the chat server's internal connection settings and each queue's attendant list from system
 * properties on the chat server's admin REST API, keyed by environment. Every read goes through
 * propriedadesOpenFire, which fills a missing property from PADROES_OPENFIRE and writes that
 * default back to the server, so the first read creates it. gruposAtendentes sits on top of it and
 * turns a queue's property text into separate group and user lists. The REST client is built once,
 * on first use, from the admin login, password and URL given by ChatConfigService.
 */
package com.ats.chat.service.impl;

import com.ats.chat.service.ChatConfigRemotoService;
import com.ats.chat.service.ChatConfigService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.igniterealtime.restclient.RestApiClient;
import org.igniterealtime.restclient.entity.AuthenticationToken;
import org.igniterealtime.restclient.entity.SystemProperty;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChatConfigRemotoServiceImpl implements ChatConfigRemotoService {

	private static final Logger logger = LoggerFactory.getLogger(ChatConfigRemotoServiceImpl.class);

	/**
	 * Full property key is environment then partial key, e.g. environment "homolog" and partial
	 * "interno.porta" give "ats.chat.homolog.interno.porta".
	 */
	private static final MessageFormat FORMATO_CHAVE = new MessageFormat( "ats.chat.{0}.{1}" );

	private static final String INTERNO_DOMINIO = "interno.dominio";
	private static final String INTERNO_HOST = "interno.host";
	private static final String INTERNO_PORTA = "interno.porta";
	private static final String INTERNO_USUARIO = "interno.usuario";
	private static final String INTERNO_SENHA = "interno.senha";

	/**
	 * Partial key for a queue's attendants, e.g. queue "vendas" gives "fila.vendas", which
	 * chaveCompleta then prefixes.
	 */
	private static final MessageFormat FORMATO_FILA = new MessageFormat("fila.{0}");

	/**
	 * Values written to the server when the matching property is missing; keys without an entry
	 * here have no default.
	 */
	private static final Map<String, String> PADROES_OPENFIRE = new MapBuilder()
			.put(INTERNO_DOMINIO, "chat.example")
			.put(INTERNO_HOST, "chat.example")
			.put(INTERNO_PORTA, "5222")
			.put(INTERNO_USUARIO, "chatclient")
			.put(INTERNO_SENHA, "CHANGE_ME")
			.getMap();

	// Serviço de informações sobre o ambiente ATS
	private ChatConfigService chatConfigService;

	// Cliente REST
	private RestApiClient restApiClient;

	// Cache para as informações de configuração do servidor chat.
	private LoadingCache<String, String> propriedadesOpenFire = CacheBuilder.newBuilder()
			.expireAfterWrite(1, TimeUnit.MINUTES).build(
					new CacheLoader<String, String>() {
						// Loads one property by partial key. Any REST failure is logged and
						// rethrown, failing the lookup without caching or writing a default.
						// The result is cached for one minute after being written, so changes made
						// on the server show up within about a minute.
						@Override
						public String load(String chaveParcial) throws Exception {
							SystemProperty prop = null;
							try {
								prop = getRestApiClient().getSystemProperty( chaveCompleta( chaveParcial));
							} catch(Exception e) {
								logger.warn(
										new StringBuilder()
										.append("Problema ao ler a partir do OpenFire a propriedade ")
										.append(chaveParcial)
										.toString(),
										e);
								throw e;
							}
							// With no value from the server, a default from PADROES_OPENFIRE is
							// created on the server and used; if that write throws, the exception
							// propagates out of the loader.
							if(prop == null) {
								String valorDefault = PADROES_OPENFIRE.get( chaveParcial );
								if(valorDefault != null) {
									logger.info(
											"Setando um valor default para a propriedade {} do OpenFire.",
											chaveParcial);
									prop = setPropriedade(chaveParcial, valorDefault);
								}
							}
							// Guava loaders may not return null, so a property with neither a
							// server value nor a default is cached as the empty string.
							return (prop == null ? "" : prop.getValue());
						}
						
					});

	// Cache para as informações dos grupos e usuários de atendentes de cada fila
	private LoadingCache<String, ConfGrupoAtendentes> gruposAtendentes = CacheBuilder.newBuilder()
			.expireAfterWrite(10, TimeUnit.SECONDS)
			.build(new CacheLoader<String, ConfGrupoAtendentes>() {
				@Override
				public ConfGrupoAtendentes load(String nomeFila) throws Exception {
					// Queue property text. When NullUtil.isEmpty reports it empty, a fixed default
					// group name is used instead and also written to the server.
					String chaveFila = FORMATO_FILA.format( new Object[] { nomeFila } );
					String valor = propriedadesOpenFire.getUnchecked(chaveFila);
					if( NullUtil.isEmpty(valor) ) {
						logger.info("Setando um valor default para a propriedade da fila {}.", nomeFila);
						valor = "Suporte-MOC";
						setPropriedade(chaveFila, valor);
					}
					// Entries are split on runs of line breaks, commas or semicolons. Entries
					// containing '@' are users, the others are group names, and blank ones are
					// skipped. E.g. " Grp1, user1@host\nGrp2 " gives groups [Grp1, Grp2] and users
					// [user1@host].
					String[] partes = valor.trim().split("[\\n\\r,;]+");
					List<String> listaGrupos = new ArrayList<>(partes.length);
					List<String> listaUsuarios = new ArrayList<>(partes.length);
					for( String parte : partes ) {
						parte = parte.trim();
						if( ! parte.isEmpty() ) {
							if( parte.contains("@") ) {
								listaUsuarios.add(parte);
							} else {
								listaGrupos.add(parte);
							}
						}
					}
					final String[] grupos = listaGrupos.toArray( new String[listaGrupos.size()] );
					final String[] usuarios = listaUsuarios.toArray( new String[listaUsuarios.size()] );
					// The same arrays are returned on every call until the entry expires, ten
					// seconds after it was loaded.
					return new ConfGrupoAtendentes() {
						@Override
						public String[] getGrupos() {
							return grupos;
						}

						@Override
						public String[] getUsuarios() {
							return usuarios;
						}
						
					};
				}
			});

	private String chaveCompleta(String chaveParcial) {
		return FORMATO_CHAVE.format( new Object[]{ getChatConfigService().getAmbiente(), chaveParcial });
	}

	/**
	 * Creates the property on the server under the full key and returns the local object, so the
	 * caller uses the value without reading it back.
	 */
	private SystemProperty setPropriedade(String chaveParcial, String valor) {
		logger.debug("Entrando em setPropriedade({})", chaveParcial);
		SystemProperty prop = new SystemProperty(chaveCompleta(chaveParcial), valor);
		getRestApiClient().createSystemProperty(prop);
		return prop;
	}

	@Override
	public String getDominioInterno() {
		return propriedadesOpenFire.getUnchecked(INTERNO_DOMINIO);
	}

	@Override
	public String getHostInterno() {
		return propriedadesOpenFire.getUnchecked(INTERNO_HOST);
	}

	@Override
	public Integer getPortaInterna() {
		// Throws NumberFormatException if the cached value is not a whole number.
		return Integer.parseInt(propriedadesOpenFire.getUnchecked(INTERNO_PORTA));
	}

	@Override
	public String getLoginInterno() {
		return propriedadesOpenFire.getUnchecked(INTERNO_USUARIO);
	}

	@Override
	public String getSenhaInterna() {
		return propriedadesOpenFire.getUnchecked(INTERNO_SENHA);
	}

	@Override
	public ConfGrupoAtendentes getGruposAtendentes(String fila) {
		return gruposAtendentes.getUnchecked(fila);
	}

	/**
	 * Built on the first call and reused afterwards.
	 */
	private RestApiClient getRestApiClient() {
		if(restApiClient == null) {
			restApiClient = criaClient();
		}
		return restApiClient;
	}

	private RestApiClient criaClient() {
		AuthenticationToken authenticationToken = new AuthenticationToken(
				getChatConfigService().getLoginAdmin(),
				getChatConfigService().getSenhaAdmin());
		URL url = getChatConfigService().getEnderecoAdmin();
		// The base URL keeps only protocol and host, so any path in the admin URL is dropped. The
		// port is passed separately, and URL.getPort gives -1 when the URL states none.
		return new RestApiClient(
				new StringBuilder()
				.append(url.getProtocol())
				.append("://")
				.append(url.getHost())
				.toString(),
			url.getPort(),
			authenticationToken);
	}

	/**
	 * Throws ConfigurationException when not injected; every key build and every client creation
	 * passes through here.
	 */
	public ChatConfigService getChatConfigService() {
		if(chatConfigService == null) {
			throw new ConfigurationException("Serviço de configuração de chat não informado.");
		}
		return chatConfigService;
	}

	@Resource(name="chatConfigService")
	public void setChatConfigService(ChatConfigService chatConfigService) {
		this.chatConfigService = chatConfigService;
	}

}
