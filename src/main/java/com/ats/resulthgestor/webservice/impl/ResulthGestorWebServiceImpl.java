/*
 * Generic REST client that syncs one kind of entity with the Gestor web service. Every URL is the
 * base URL, a slash, the entity path segment and an action suffix such as /grava, /gravavarios or
 * /excluivarios. Each request first builds a Basic Authorization header from the authentication
 * token in the shared ParametroSincronizacaoGestor, then swaps the shared RestTemplate's
 * converters for a single Jackson converter. On an HTTP client error the public operations log it
 * and return null or nothing; on 403 they first fetch a fresh token using the system token and
 * store it in the parametro for the next call, without retrying the failed one. The protected put
 * and executaRequisicao rethrow errors instead, turning an API error message into a
 * ValidationException.
 */
package com.ats.resulthgestor.webservice.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ParameterException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.resulthgestor.config.ParametroSincronizacaoGestor;
import com.ats.resulthgestor.model.auxiliar.TokenAutorizacao;
import com.ats.resulthgestor.model.entity.AbstractEntityGestor;
import com.ats.resulthgestor.webservice.ResulthGestorWebService;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.client.utils.URIBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;


public class ResulthGestorWebServiceImpl<Entity extends AbstractEntityGestor> implements ResulthGestorWebService<Entity> {

    /** Constante que define a base logger. */
    private static final Logger logger = LoggerFactory.getLogger(ResulthGestorWebServiceImpl.class);

    /**
     * Base address of the service, read through its getter, which fills in a default when unset,
     * so the field itself may stay null until first use.
     */
    private String urlWSResulthGestor;
    /**
     * Path segment for this entity kind, placed between the base address and the action suffix;
     * the getter reads null as an empty string.
     */
    private String urlEntity;
    /**
     * Shared by every call, and each request overwrites its converter list before use, so all
     * callers end up with the same single Jackson converter.
     */
    private RestTemplate restTemplate;
    /**
     * Holds both the system token used to request authorization and the current authentication
     * token sent in every header; it is updated in place after a 403.
     */
    private ParametroSincronizacaoGestor parametro;

    @Override
    public Entity get(Long idEntityERP) {
	// A null or zero id returns null without any request, so an id of 0 is never sent.
	if (idEntityERP == null || idEntityERP == 0L) {
	    return null;
	}
	try {
	    HttpHeaders headers = montaHeaders();
	    List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();

	    messageConverters.add(new MappingJacksonHttpMessageConverter());

	    HttpEntity<?> httpEntity = new HttpEntity<Object>(headers);
	    getRestTemplate().setMessageConverters(messageConverters);

	    // Id 42 requests base/entity/42; the body is read as AbstractEntityGestor and cast to
	    // Entity, and with erasure that cast is not checked at this point.
	    @SuppressWarnings("unchecked")
	    Entity entity = (Entity) getRestTemplate()
		    .exchange(new StringBuilder(getUrlWSResulthGestor()).append("/").append(getUrlEntity()).append("/")
			    .append(idEntityERP).toString(), HttpMethod.GET, httpEntity, AbstractEntityGestor.class)
		    .getBody();

	    return entity;
	} catch (HttpClientErrorException e) {
	    // On 403 the token is refreshed so the next call can succeed, but this call still logs and
	    // returns null.
	    if (e.getStatusCode().equals(HttpStatus.FORBIDDEN)) {
		atualizaTokenAutorizacao();
	    }
	    logger.error("Erro ao receber dados do Gestor.", e);
	    return null;
	}
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Entity> getAll() {
	try {
	    HttpHeaders headers = montaHeaders();
	    List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();

	    messageConverters.add(new MappingJacksonHttpMessageConverter());

	    HttpEntity<?> httpEntity = new HttpEntity<Object>(headers);
	    getRestTemplate().setMessageConverters(messageConverters);

	    // The body is read as a raw List and assigned to List<Entity> through an unchecked cast,
	    // so no element is type-checked here.
	    return getRestTemplate()
		    .exchange(
			    new StringBuilder(getUrlWSResulthGestor()).append("/").append(getUrlEntity())
				    .toString(), HttpMethod.GET, httpEntity, List.class).getBody();

	} catch (HttpClientErrorException e) {
	    if (e.getStatusCode().equals(HttpStatus.FORBIDDEN)) {
		atualizaTokenAutorizacao();
	    }
	    logger.error("Erro ao receber dados do Gestor.", e);
	    return null;
	}
    }

    @Override
    public void post(Entity entity) {
	// A null entity is ignored and no request is made.
	if (entity == null) {
	    return;
	}
	try {
	    HttpHeaders headers = montaHeaders();
	    configuraMessageConverters();
	    HttpEntity<?> httpEntity = new HttpEntity<Object>(entity, headers);
	    // Posts the single entity to the /grava action; the response is parsed as
	    // AbstractEntityGestor and then discarded.
	    getRestTemplate().postForObject(
		    new StringBuilder(getUrlWSResulthGestor()).append("/").append(getUrlEntity()).append("/grava")
			    .toString(), httpEntity, AbstractEntityGestor.class);
	} catch (HttpClientErrorException e) {
	    if (e.getStatusCode().equals(HttpStatus.FORBIDDEN)) {
		atualizaTokenAutorizacao();
	    }
	    logger.error("Erro ao enviar dados para o Gestor.", e);
	}
    }

    @Override
    public void postAll(List<Entity> entitys) {
	// A null or empty list sends nothing.
	if (NullUtil.isEmpty(entitys)) {
	    return;
	}
	try {
	    HttpHeaders headers = montaHeaders();
	    configuraMessageConverters();
	    HttpEntity<?> httpEntity = new HttpEntity<Object>(entitys, headers);
	    // Sends the whole list as one body to /gravavarios; the returned array is discarded.
	    getRestTemplate().postForObject(
		    new StringBuilder(getUrlWSResulthGestor()).append("/").append(getUrlEntity())
			    .append("/gravavarios").toString(), httpEntity, AbstractEntityGestor[].class);
	} catch (HttpClientErrorException e) {
	    if (e.getStatusCode().equals(HttpStatus.FORBIDDEN)) {
		atualizaTokenAutorizacao();
	    }
	    logger.error("Erro ao enviar dados para o Gestor.", e);
	}
    }

    /**
     * Metodo responsavel por executar o metodo PUT.
     * 
     * @param caminho
     * @param entity
     */
    protected <T> T put(String caminho, Object entity, Class<T> tipoRetorno) {
	// A thin wrapper, so errors surface as described for executaRequisicao rather than being
	// logged.
	return executaRequisicao(HttpMethod.PUT, caminho, entity, tipoRetorno);
    }

    /**
     * Metodo responsavel por executar uma requisicao tratando as exceptions.
     * 
     * @param metodo
     * @param caminho
     * @param entity
     */
    protected <T> T executaRequisicao(HttpMethod metodo, String caminho, Object entity, Class<T> tipoRetorno) {

	try {

	    HttpHeaders headers = montaHeaders();
	    configuraMessageConverters();
	    HttpEntity<?> httpEntity = new HttpEntity<Object>(entity, headers);

	    // Unlike the public operations, the URL comes from montaUrlGestor, and a 403 here does not
	    // trigger a token refresh.
	    ResponseEntity<T> result = getRestTemplate().exchange(montaUrlGestor(caminho), metodo, httpEntity,
		    tipoRetorno);

	    return result.getBody();
	} catch (HttpClientErrorException e) {
	    // conseguiu conectar, porem retornou um erro da API.
	    String mensagemErro = extraiMensagemBoss(e);
	    // If the error body carries an erro text, it becomes a ValidationException with that
	    // message; otherwise the original client error is rethrown unchanged. Example: a 400 with
	    // body {"erro":"X"} raises ValidationException("X").
	    if (mensagemErro != null) {
		throw new ValidationException(mensagemErro, e);
	    } else {
		throw e;
	    }
	}
    }

    /**
     * Metdo responsavel por extrair a mensagem do Boss.
     * 
     * @param e
     */
    @SuppressWarnings("unchecked")
    private String extraiMensagemBoss(HttpClientErrorException e) {
	// Decodes the error body as UTF-8 JSON and reads its erro key. Any failure, such as a non-JSON
	// body or a non-string value, is logged at debug level and yields null.
	String mensagemErro = null;
	try {
	    String corpoMensagem = new String(e.getResponseBodyAsByteArray(), "UTF-8");
	    Map<?, ?> jsonMensagem = JSONUtil.fromJSON(corpoMensagem, Map.class);
	    logger.debug("JSON da mensagem: {}", jsonMensagem);
	    mensagemErro = (String) jsonMensagem.get("erro");
	} catch (Exception ex) {
	    logger.debug("Problemas ao extrair o corpo da mensagem.", ex);
	}
	return mensagemErro;
    }

    @Override
    public void delete(Entity idEntity) {
    }

    @Override
    public void deleteAll(List<Entity> idsEntitys) {
	// The ids go in a POST body to /excluivarios, not in an HTTP DELETE, and a null or empty list
	// sends nothing.
	if (NullUtil.isEmpty(idsEntitys)) {
	    return;
	}
	try {
	    HttpHeaders headers = montaHeaders();
	    configuraMessageConverters();
	    HttpEntity<?> httpEntity = new HttpEntity<Object>(idsEntitys, headers);
	    getRestTemplate().postForObject(
		    new StringBuilder(getUrlWSResulthGestor()).append("/").append(getUrlEntity())
			    .append("/excluivarios").toString(), httpEntity, List.class);
	} catch (HttpClientErrorException e) {
	    if (e.getStatusCode().equals(HttpStatus.FORBIDDEN)) {
		atualizaTokenAutorizacao();
	    }
	    logger.error("Erro ao enviar dados de exclusao para o Gestor.", e);
	}
    }

    @Override
    public Date ultimoVersion(String token) {

	// Without a token no request is made and null is returned.
	if (NullUtil.isEmpty(token)) {
	    return null;
	}

	try {
	    HttpHeaders headers = montaHeaders();
	    configuraMessageConverters();
	    HttpEntity<?> httpEntity = new HttpEntity<Object>(headers);

	    // Requests base/entity/ultimoversion/{token} and lets the Jackson converter map the body
	    // to a Date.
	    ResponseEntity<Date> retorno = getRestTemplate().exchange(
		    new StringBuilder(getUrlWSResulthGestor()).append("/").append(getUrlEntity())
			    .append("/ultimoversion/").append(token).toString(), HttpMethod.GET, httpEntity,
		    Date.class);

	    return retorno.getBody();

	} catch (HttpClientErrorException e) {
	    if (e.getStatusCode().equals(HttpStatus.FORBIDDEN)) {
		atualizaTokenAutorizacao();
	    }
	    logger.error("Erro ao receber o version do Gestor.", e);
	    return null;
	}
    }

    /**
     * Atualiza o token junto ao gestor.
     */
    private void atualizaTokenAutorizacao() {
	// Stores the new token in the shared parametro so montaHeaders sends it on later calls; a
	// failure here is logged, so the caller still logs its own error.
	try {
	    String token = getTokenAutorizacao();
	    if (token != null) {
		getParametro().setTokenAutenticacao(token);
	    }
	} catch (Exception e) {
	    logger.error("Erro ao atualizar o token de autorizacao.", e);
	}
    }

    private String getTokenAutorizacao() {
	configuraMessageConverters();
	// Built without montaHeaders, so it carries no Authorization header; the system token goes as
	// a query parameter, and a null response yields an empty string rather than null.
	TokenAutorizacao retorno = getRestTemplate()
		.getForObject(
			new StringBuilder(getUrlWSResulthGestor()).append("/autorizacao/chaveautorizacao?token=")
				.append(getParametro().getTokenSistema()).toString(), TokenAutorizacao.class);
	return retorno != null ? retorno.getToken() : "";
    }

    /**
     * Metodo responsavel por configurar o messageConverter.
     */
    private void configuraMessageConverters() {
	// Replaces the converter list rather than adding to it, so JSON is the only format the
	// template reads and writes.
	List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
	messageConverters.add(new MappingJacksonHttpMessageConverter());
	getRestTemplate().setMessageConverters(messageConverters);
    }

    /**
     * Monta o headers para Autorizacao.
     * 
     * @return
     */
    private HttpHeaders montaHeaders() {
	HttpHeaders headers = new HttpHeaders();
	// The header value is "Basic " followed by the Base64 of the raw authentication token, not of
	// a user:password pair.
	headers.add("Authorization", new StringBuilder("Basic ").append(getAuthorization()).toString());
	return headers;
    }

    /**
     * Metodo responsavel por gerar a URL do boss.
     * 
     * @param partesCaminho
     * @return
     */
    private String montaUrlGestor(String... partesCaminho) {

	try {
	    StringBuilder url = new StringBuilder(getUrlWSResulthGestor()).append("/").append(StringUtil
		    .join(partesCaminho, "/"));
	    // Appends the parts, joined by slashes, to the base URL's own path, then normalizes to
	    // drop dot segments; for example, base path /ws with parts a and b gives /ws/a/b.
	    URIBuilder uriBuilder = new URIBuilder(getUrlWSResulthGestor());
	    uriBuilder.setPath(new StringBuilder(uriBuilder.getPath()).append("/")
		    .append(StringUtil.join(partesCaminho, "/")).toString());
	    return uriBuilder.build().normalize().toString();
	} catch (URISyntaxException e) {
	    // A malformed base URL surfaces as a ParameterException.
	    throw new ParameterException("Erro ao montar a URL.", e);
	}
    }

    public String getAuthorization() {
	try {
	    // With no authentication token set, null is returned and the header is built from that.
	    if (NullUtil.isEmpty(getParametro().getTokenAutenticacao())) {
		return null;
	    }
	    // The encoding exception cannot occur in practice, since every Java platform supports
	    // UTF-8.
	    return java.util.Base64.getEncoder().encodeToString(getParametro().getTokenAutenticacao().getBytes("UTF-8"));
	} catch (UnsupportedEncodingException e) {
	    throw new ValidationException("Erro ao encriptar o token de autorizacao.");
	}
    }

    /**
     * @return the urlEntity
     */
    public String getUrlEntity() {
	// Lazily replaces null with an empty string, so URL building never appends the text null.
	if (this.urlEntity == null) {
	    this.urlEntity = "";
	}
	return urlEntity;
    }

    /**
     * @param urlEntity the urlEntity to set
     */
    public void setUrlEntity(String urlEntity) {
	this.urlEntity = urlEntity;
    }

    /**
     * @return the restTemplate
     */
    public RestTemplate getRestTemplate() {
	return restTemplate;
    }

    /**
     * @param restTemplate the restTemplate to set
     */
    public void setRestTemplate(RestTemplate restTemplate) {
	this.restTemplate = restTemplate;
    }

    /**
     * @return the urlWSResulthGestor
     */
    public String getUrlWSResulthGestor() {
	if (this.urlWSResulthGestor == null) {
	    // With no configured address, falls back to a built-in local default and keeps it for
	    // later calls.
	    this.urlWSResulthGestor = "http://localhost:8080/ResulthGestorWebService/";
	}
	return urlWSResulthGestor;
    }

    /**
     * @param urlWSResulthGestor the urlWSResulthGestor to set
     */
    public void setUrlWSResulthGestor(String urlWSResulthGestor) {
	this.urlWSResulthGestor = urlWSResulthGestor;
    }

    /**
     * @return the parametro
     */
    public ParametroSincronizacaoGestor getParametro() {
	if (this.parametro == null) {
	    // Fails fast when the parametro is not set; because every header build reads it, no
	    // authenticated request or token refresh can run without it.
	    throw new ConfigurationException("Parametro do gestor não configurado.");
	}
	return parametro;
    }

    /**
     * @param parametro the parametro to set
     */
    public void setParametro(ParametroSincronizacaoGestor parametro) {
	this.parametro = parametro;
    }

}
