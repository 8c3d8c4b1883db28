/*
 * Client for a remote sync web service, generic over the entity type it sends and receives. It
 * needs an injected RestTemplate, a base URL and a ParametroSincronizacaoMagento. Every call
 * builds headers through montaHeaders and resets the template's converters to a single Jackson
 * converter. It then targets a URL made of the base address, the entity segment and an action.
 * Read and delete calls log client errors and return null or nothing. Posting, configuration and
 * lock calls turn status errors into MagentoSyncException through traduzExcecao.
 */
package com.ats.magentosync.webservice.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ParameterException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.magentosync.config.ParametroSincronizacaoMagento;
import com.ats.magentosync.exception.MagentoSyncException;
import com.ats.magentosync.model.MagentoSyncRequestBody;
import com.ats.magentosync.model.MagentoSyncResponseBody;
import com.ats.magentosync.model.auxiliar.TokenAutorizacao;
import com.ats.magentosync.model.entity.AbstractEntityMagentoWebService;
import com.ats.magentosync.model.entity.VendaMagentoSync;
import com.ats.magentosync.webservice.MagentoSyncWebService;
import com.google.common.collect.ImmutableMap;

import java.io.Serializable;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ObjectUtils;
import org.apache.http.client.utils.URIBuilder;
import org.codehaus.jackson.type.TypeReference;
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
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestTemplate;

public class MagentoSyncWebServiceImpl<Entity extends AbstractEntityMagentoWebService>
		implements MagentoSyncWebService<Entity> {
	
	private static final Logger logger = LoggerFactory.getLogger(MagentoSyncWebServiceImpl.class);

	/**
	 * Read through getUrlMagentoSyncWebService, which throws ConfigurationException while it is
	 * null, so every request fails until the setter is called.
	 */
	private String urlMagentoSyncWebService;
	/**
	 * Names the remote resource; treated as an empty string when unset.
	 */
	private String urlEntity;
	private RestTemplate restTemplate;
	/**
	 * Supplies the access key for headers, the e-commerce type used in some paths, and the blocked
	 * flag and timestamp set on a 402 reply.
	 */
	private ParametroSincronizacaoMagento parametro;

	@SuppressWarnings("unchecked")
	@Override
	public Entity get(final Long empresaId) {
		// A null or zero id returns null without any request.
		if (empresaId == null || empresaId == 0L) {
			return null;
		}

		try {
			final HttpHeaders headers = montaHeaders();

			final List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
			messageConverters.add(new MappingJacksonHttpMessageConverter());

			final HttpEntity<?> httpEntity = new HttpEntity<>(headers);

			getRestTemplate().setMessageConverters(messageConverters);

			// The JSON is read as the abstract base type and cast unchecked to Entity; because of
			// erasure the cast is not checked here, so a mismatch surfaces only where the caller
			// uses the value.
			return (Entity) getRestTemplate().exchange(
					getUrlMagentoSyncWebService() + "/" + getUrlEntity() + "/" + empresaId,
					HttpMethod.GET, httpEntity, AbstractEntityMagentoWebService.class).getBody();

		} catch (HttpClientErrorException e) {
			// On a 403, a new authorization token is requested before the error is logged and null
			// returned; the original call is not retried.
			if (e.getStatusCode().equals(HttpStatus.FORBIDDEN)) {
				atualizaTokenAutorizacao();
			}

			logger.error("Erro ao receber dados do MagentoSyncWebService.", e);
			return null;
		}
	}

	@Override
	public List<Entity> getAll() {
		try {
			final HttpHeaders headers = montaHeaders();

			final List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
			messageConverters.add(new MappingJacksonHttpMessageConverter());

			final HttpEntity<?> httpEntity = new HttpEntity<>(headers);

			getRestTemplate().setMessageConverters(messageConverters);

			// Read as a raw List; the unchecked conversion to List<Entity> is not verified at
			// runtime.
			return getRestTemplate().exchange(
					getUrlMagentoSyncWebService() + "/" + getUrlEntity(),
					HttpMethod.GET, httpEntity, List.class).getBody();

		} catch (HttpClientErrorException e) {
			if (e.getStatusCode().equals(HttpStatus.FORBIDDEN)) {
				atualizaTokenAutorizacao();
			}

			logger.error("Erro ao receber dados do MagentoSyncWebService.", e);
			return null;
		}
	}

	@Override
	public void postAll(final List<Entity> entitys) {
		// A null or empty batch sends nothing.
		if (NullUtil.isEmpty(entitys)) {
			return;
		}

		try {
			final HttpHeaders headers = montaHeaders();
			configuraMessageConverters();

			final MagentoSyncRequestBody<Entity> body = new MagentoSyncRequestBody<>(1, entitys);
			final HttpEntity<?> httpEntity = new HttpEntity<>(body, headers);

			// The path is base/entity/<e-commerce type in lower case>/sincroniza; for example, a
			// type constant named ABC gives .../abc/sincroniza.
			getRestTemplate().postForEntity(
					getUrlMagentoSyncWebService() + "/" + getUrlEntity() + "/"
							+ getParametro().getTipoEcommerce().name().toLowerCase() + "/sincroniza",
					httpEntity, MagentoSyncResponseBody.class);

		} catch (HttpStatusCodeException e) {
			// Both 4xx and 5xx replies reach this block; a 403 first requests a new authorization
			// token.
			if (HttpStatus.FORBIDDEN == e.getStatusCode()) {
				atualizaTokenAutorizacao();
			}

			// A 402 marks the parameter as blocked and stamps the current time; anyone holding the
			// same parameter instance sees this state, and the error is still thrown afterwards.
			if (HttpStatus.PAYMENT_REQUIRED == e.getStatusCode()) {
				getParametro().setBloqueado(true);
				getParametro().setTimestampLimiteExcedido(new Date());
			}

			// Always rethrows, as a MagentoSyncException that carries the server's message when
			// one can be parsed.
			throw traduzExcecao(e);
		}
	}

	/**
	 * PUT shortcut through executaRequisicao; caminho is a path relative to the base URL.
	 */
	protected <T> T put(String caminho, Object entity, Class<T> tipoRetorno) {
		return executaRequisicao(HttpMethod.PUT, caminho, entity, tipoRetorno);
	}
	
	/**
	 * Unlike the other calls, it builds the URL with montaUrlGestor and catches only 4xx errors. A
	 * reply whose JSON has a mensagem field becomes a ValidationException; otherwise the original
	 * exception is rethrown, and 5xx errors pass through untouched.
	 */
	protected <T> T executaRequisicao(HttpMethod metodo, String caminho, Object entity, Class<T> tipoRetorno) {
		try {
			final HttpHeaders headers = montaHeaders();
			configuraMessageConverters();

			final HttpEntity<?> httpEntity = new HttpEntity<>(entity, headers);

			// Returns only the deserialized body; error statuses are thrown by the template before
			// this point.
			ResponseEntity<T> result = getRestTemplate().exchange(montaUrlGestor(caminho), metodo,
					httpEntity, tipoRetorno);
			return result.getBody();
			
		} catch (HttpClientErrorException e) {
			// Em caso de erros da API REST, tenta extrair a mensagem e devolver
			// isso para o usuário.
			String mensagemErro = extraiMensagemRequisicao(e);
			if (mensagemErro != null) {
				throw new ValidationException(mensagemErro, e);
			} else {
				throw e;
			}
		}
	}

	/**
	 * Decodes the response bytes as UTF-8 JSON and returns its mensagem field. A non-JSON body or
	 * a non-string value is logged at debug level and yields null, as does a missing field; null
	 * makes executaRequisicao rethrow the original error.
	 */
	private String extraiMensagemRequisicao(HttpClientErrorException e) {
		String mensagemErro = null;
		try {
			String corpoMensagem = new String(e.getResponseBodyAsByteArray(), "UTF-8");
			@SuppressWarnings("unchecked")
			Map<?, ?> jsonMensagem = JSONUtil.fromJSON(corpoMensagem, Map.class);
			logger.debug("JSON da mensagem: {}", jsonMensagem);
			mensagemErro = (String) jsonMensagem.get("mensagem");
		} catch (Exception e2) {
			logger.debug("Problemas ao extrair o corpo da mensagem.", e2);
		}
		return mensagemErro;
	}

	@Override
	public void deleteAll(final List<Entity> idsEntitys) {
		if (NullUtil.isEmpty(idsEntitys)) {
			return;
		}

		try {
			final HttpHeaders headers = montaHeaders();
			configuraMessageConverters();

			final HttpEntity<?> httpEntity = new HttpEntity<>(idsEntitys, headers);

			// Posts the list as the JSON body to .../excluivarios; the reply is read as a List and
			// discarded.
			getRestTemplate().postForObject(
					getUrlMagentoSyncWebService() + "/" + getUrlEntity() + "/excluivarios",
					httpEntity, List.class);

		} catch (HttpClientErrorException e) {
			if (e.getStatusCode().equals(HttpStatus.FORBIDDEN)) {
				atualizaTokenAutorizacao();
			}

			// Client errors are only logged, so the caller is not told of a failed delete; 5xx
			// errors are not caught and propagate.
			logger.error("Erro ao enviar dados de exclusao para o MagentoSyncWebService.", e);
		}
	}

	@Override
	public Date getLastVersion() {
		try {
			final HttpHeaders headers = montaHeaders();
			configuraMessageConverters();

			final HttpEntity<?> httpEntity = new HttpEntity<>(headers);
			// GET to base/entity/<type in lower case>/lastVersion/; the Jackson converter builds
			// the Date from the body, and a 4xx reply yields null after the same 403 handling as
			// get.
			final ResponseEntity<Date> retorno = getRestTemplate().exchange(
					getUrlMagentoSyncWebService() + "/" + getUrlEntity() + "/"
							+ getParametro().getTipoEcommerce().name().toLowerCase() + "/lastVersion/",
					HttpMethod.GET, httpEntity, Date.class);

			return retorno.getBody();

		} catch (HttpClientErrorException e) {
			if (e.getStatusCode().equals(HttpStatus.FORBIDDEN)) {
				atualizaTokenAutorizacao();
			}

			logger.error("Erro ao receber o version do MagentoSyncWebService.", e);
			return null;
		}
	}

	@Override
	public List<VendaMagentoSync> listaVendas() {
		try {
			List<VendaMagentoSync> listVendaMagentoSync = null;
			final HttpHeaders headers = montaHeaders();
			configuraMessageConverters();
			final HttpEntity<?> httpEntity = new HttpEntity<>(headers);
			// The reply is mapped onto VendaListWebServiceImpl, whose public field holds the sales
			// list.
			final ResponseEntity<VendaListWebServiceImpl> result = getRestTemplate().exchange(
					getUrlMagentoSyncWebService() + "/" + getUrlEntity(),
					HttpMethod.GET, httpEntity, VendaListWebServiceImpl.class);

			// Only an exact 200 yields the list; any other status that reaches here returns null.
			if(result.getStatusCode().equals(HttpStatus.OK)) {
				listVendaMagentoSync = result.getBody().listVendaMagentoSync;
			}
			
			return listVendaMagentoSync;

		} catch (Exception e) {
			// Every failure is wrapped in MagentoSyncException, including status errors and
			// configuration errors from the getters.
			throw new MagentoSyncException("Falha ao listar vendas do Magento.", e);
		}
	}

	/**
	 * Called after a 403 reply; performs the token request through getTokenAutorizacao.
	 */
	private void atualizaTokenAutorizacao() {
		try {
			getTokenAutorizacao();
		} catch (Exception e) {
			logger.error("Erro ao atualizar o token de autorizacao.", e);
		}
	}

	private String getTokenAutorizacao() {
		configuraMessageConverters();

		final TokenAutorizacao retorno = getRestTemplate().exchange(
				getUrlMagentoSyncWebService() + "/autorizacao/chaveautorizacao",
				HttpMethod.GET, new HttpEntity<Object>(getAuthorizationHeader()), TokenAutorizacao.class).getBody();

		// A null reply body gives an empty string instead of null.
		return retorno != null ? retorno.getToken() : "";
	}

	private HttpHeaders getAuthorizationHeader() {
		return montaHeaders();
	}

	/**
	 * Replaces, rather than appends to, the template's converter list, so bodies are written and
	 * replies read as JSON regardless of how the template was set up.
	 */
	private void configuraMessageConverters() {
		final List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
		messageConverters.add(new MappingJacksonHttpMessageConverter());
		getRestTemplate().setMessageConverters(messageConverters);
	}

	/**
	 * Credentials are tenantId:chaveAcesso, Base64-encoded from the platform-default bytes; for
	 * example, tenant 7 and key abc give "7:abc", which is sent as "Basic NzphYmM=".
	 */
	private HttpHeaders montaHeaders() {
		final String chave = TenantUtil.getTenantId() + ":" + parametro.getChaveAcesso();
		String b64 = Base64.getEncoder().encodeToString(chave.getBytes());

		final HttpHeaders headers = new HttpHeaders();
		headers.add("Content-Type", "application/json");
		// getAuthorization returns an empty string, never null, so the Authorization header is
		// always added.
		if (getAuthorization() != null) {
			headers.add("Authorization", new StringBuilder("Basic ").append(b64).toString());
		}

		return headers;
	}

	/**
	 * Appends the parts, joined by "/", to the base URL's own path and normalizes the URI,
	 * removing "." and ".." segments. For example, a base path /api with part lock/novo gives
	 * /api/lock/novo. A malformed base URL becomes a ParameterException.
	 */
	private String montaUrlGestor(String... partesCaminho) {
		try {
			URIBuilder uriBuilder = new URIBuilder(getUrlMagentoSyncWebService());
			uriBuilder.setPath(uriBuilder.getPath() + "/" + StringUtil.join(partesCaminho, "/"));
			return uriBuilder.build().normalize().toString();
		} catch (URISyntaxException e) {
			throw new ParameterException("Erro ao montar a URL.", e);
		}
	}
	
	/**
	 * Only tested for null in montaHeaders; the returned text itself is never sent.
	 */
	public String getAuthorization() {
		// TODO: ver que authorization deve ser utilizado.
		return "";
	}

	/**
	 * Parses the error body as a JSON object and uses its mensagem field, falling back to message.
	 * If parsing fails or neither key is present, a generic message is used. The original
	 * exception is kept as the cause in every case, and the result is returned, not thrown, so
	 * callers write throw traduzExcecao(e).
	 */
	private MagentoSyncException traduzExcecao(HttpStatusCodeException e) {
		String corpoResposta = null;

		try {
			corpoResposta = e.getResponseBodyAsString();

			Map<String, Object> jsonRetornado = JSONUtil.fromJSON(corpoResposta, new TypeReference<Map<String, Object>>() {
			});

			logger.warn("JSON da resposta: {}", jsonRetornado);
			
			Object mensagem = ObjectUtils.defaultIfNull(jsonRetornado.get("mensagem"), jsonRetornado.get("message"));
			if (mensagem != null) {
				return new MagentoSyncException(mensagem.toString(), e);
			}
		} catch (Exception e2) {
			// Se houver problemas ao traduzir, deixa passar.
			logger.debug("Problema ao converter o corpo da resposta", e2);
			logger.warn("Corpo da resposta que causou o erro: {}", corpoResposta);
		}

		return new MagentoSyncException("Erro desconhecido ao comunicar com o webservice.", e);
	}

	public String getUrlEntity() {
		if (urlEntity == null) {
			urlEntity = "";
		}

		return urlEntity;
	}

	public void setUrlEntity(String urlEntity) {
		this.urlEntity = urlEntity;
	}

	public RestTemplate getRestTemplate() {
		return restTemplate;
	}

	public void setRestTemplate(RestTemplate restTemplate) {
		this.restTemplate = restTemplate;
	}

	public String getUrlMagentoSyncWebService() {
		if (urlMagentoSyncWebService == null) {
			throw new ConfigurationException("URL do MagentoSyncWebService n\u00e3o informada.");
		}

		return urlMagentoSyncWebService;
	}
	
	public void setUrlMagentoSyncWebService(String urlWSResulthGestor) {
		this.urlMagentoSyncWebService = urlWSResulthGestor;
	}

	/**
	 * Throws ConfigurationException when unset; postAll, getLastVersion and the 402 handling read
	 * the parameter through here.
	 */
	public ParametroSincronizacaoMagento getParametro() {
		if(parametro == null) {
			throw new ConfigurationException("Parametro do Magento WebService n\u00e3o configurado.");
		}

		return parametro;
	}
	
	public void setParametro(ParametroSincronizacaoMagento parametro) {
		this.parametro = parametro;
	}
	
	@Override
	public boolean configura() {
		try {
			final HttpHeaders headers = montaHeaders();
			
			// Sends the username, access key, URL and the four dimension values; null dimensions
			// remain null elements in the array.
			ConfiguracaoBody body = 
					new ConfiguracaoBody(parametro.getUsername(), parametro.getChaveAcesso(), parametro.getUrl(), 
										new String[] {parametro.getDimensao1(), parametro.getDimensao2(), parametro.getDimensao3(), parametro.getDimensao4()});
			
			final HttpEntity<?> httpEntity = new HttpEntity<>(body, headers);
			
			configuraMessageConverters();
	
			ResponseEntity<MagentoSyncResponseBody> result = getRestTemplate().postForEntity(
					getUrlMagentoSyncWebService() + "/" + getUrlEntity(), httpEntity, MagentoSyncResponseBody.class);

			// Only an exact 200 counts as success; other 2xx codes return false, and status errors
			// are thrown via traduzExcecao.
			if(result.getStatusCode() == HttpStatus.OK) {
				return true;
			}
			
			return false;
			
		} catch (HttpStatusCodeException e) {
			throw traduzExcecao(e);
		}
	}


	@Override
	public long criaLock(String motivo) {
		// An empty reason is rejected through ValidationDSL before any request is made.
		new ValidationDSL().naoVazio("motivo", motivo).validaParametros();
		
		ResponseEntity<LockResponse> res = postLock("novo", ImmutableMap.of("motivo", motivo));
		// The Long lockId is unboxed to the long result, so a reply without it throws
		// NullPointerException.
		return res.getBody().getLockId();
	}

	@Override
	public void lockHeartBeat(long lockId) {
		// Posts the id to lock/heartbeat between criaLock and liberaLock; the reply is ignored,
		// and status errors are thrown via traduzExcecao.
		postLock("heartbeat", ImmutableMap.of("lockId", lockId));
	}

	@Override
	public void liberaLock(long lockId) {
		// Ids of zero or below only log a warning, so an id that was never obtained does not reach
		// the server.
		if (lockId <= 0) {
			logger.warn("lockId maior que zero.");
			return;
		}
		postLock("libera", ImmutableMap.of("lockId", lockId));
	}

	/**
	 * Lock paths hang off the base URL directly, without the entity segment, as base/lock/<acao>.
	 * The map body is written as a JSON object such as {"motivo": "..."} or {"lockId": 5}.
	 */
	private ResponseEntity<LockResponse> postLock(String acao, Object body) {
		try {
			final HttpHeaders headers = montaHeaders();
			final HttpEntity<?> httpEntity = new HttpEntity<>(body, headers);
			configuraMessageConverters();
			
			return getRestTemplate().postForEntity(
					getUrlMagentoSyncWebService() + "/lock/" + acao, 
					httpEntity, LockResponse.class);
		} catch (HttpStatusCodeException e) {
			throw traduzExcecao(e);
		}
	}
	
	/**
	 * Lock reply body: the new id plus the message inherited from ResponseMessage.
	 */
	public static class LockResponse extends ResponseMessage {

		private Long lockId;

		public Long getLockId() {
			return lockId;
		}

		public void setLockId(Long lockId) {
			this.lockId = lockId;
		}
		
	}
	
	/**
	 * Base reply shape holding an optional message text from the server.
	 */
	public static class ResponseMessage {
	
	    private String message;
		
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		@Override
		public String toString() {
			return "ResponseError [message=" + message + "]";
		}
		
	}

	/**
	 * GET to entity/addProductAttributeSet. Any exception, including configuration errors, is
	 * logged and printed but never thrown, so callers cannot tell whether it succeeded.
	 */
	@Override
	public void gravaProductAttributeSet() {
		try {
			final HttpHeaders headers = montaHeaders();
			final HttpEntity<?> httpEntity = new HttpEntity<>(headers);
			configuraMessageConverters();
			getRestTemplate().exchange(getUrlMagentoSyncWebService() + "/" + getUrlEntity() + "/addProductAttributeSet", HttpMethod.GET, httpEntity, Object.class);
			
		} catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * JSON body posted by configura with the API credentials, URL and dimension values; as an
	 * inner class, each instance is bound to an enclosing client.
	 */
	class ConfiguracaoBody implements Serializable {
		
		private static final long serialVersionUID = -3549917679663882891L;
		private String usuarioApi;
		private String chaveApi;
		private String urlApi;
		private String version;
		private String[] dimensoes;
	
		/**
		 * Leaves the credentials and dimensions null; only version is set.
		 */
		public ConfiguracaoBody() {
			this.version = "2018-08-03";
		}
		
		public ConfiguracaoBody(String usuarioApi, String chaveApi, String urlApi, String[] dimensoes) {
			this.usuarioApi = usuarioApi;
			this.chaveApi = chaveApi;
			this.urlApi = urlApi;
			this.version = "2018-08-03";
			this.dimensoes = dimensoes;
		}
		
		public String getUsuarioApi() {
			return usuarioApi;
		}
		
		public String getChaveApi() {
			return chaveApi;
		}
		
		public String getUrlApi() {
			return urlApi;
		}
		
		public String getVersion() {
			return version;
		}
		
		public void setUsuarioApi(String usuarioApi) {
			this.usuarioApi = usuarioApi;
		}
	
		public void setChaveApi(String chaveApi) {
			this.chaveApi = chaveApi;
		}
	
		public void setUrlApi(String urlApi) {
			this.urlApi = urlApi;
		}

		public String[] getDimensoes() {
			return dimensoes;
		}

		public void setDimensoes(String[] dimensoes) {
			this.dimensoes = dimensoes;
		}
		
	}

}
