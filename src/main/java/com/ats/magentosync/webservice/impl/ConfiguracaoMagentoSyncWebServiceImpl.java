/*
 * Answers two boolean questions with GET requests to a remote service. The URL is built from a
 * base address, an entity path segment, an action name and the token as a query parameter. Both
 * methods return false for a null or empty token without any request. Before each call they
 * replace the injected RestTemplate's converter list with a single Jackson JSON converter, so the
 * template is changed on every request. The base address falls back to a built-in default and the
 * entity segment to an empty string when never set.
 */
package com.ats.magentosync.webservice.impl;

import com.ats.framework.util.NullUtil;
import com.ats.magentosync.webservice.ConfiguracaoMagentoSyncWebService;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class ConfiguracaoMagentoSyncWebServiceImpl implements ConfiguracaoMagentoSyncWebService {

	private String urlWSResulthGestor;
	private String urlEntity;
	/**
	 * Has no default and is not checked, so setRestTemplate must be called before either query.
	 */
	private RestTemplate restTemplate;

	@Override
	public boolean liberaRemotoGestor(final String token) {
		if (NullUtil.isEmpty(token)) {
			return false;
		}

		final List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
		messageConverters.add(new MappingJacksonHttpMessageConverter());

		getRestTemplate().setMessageConverters(messageConverters);
		// The JSON reply is read as a Boolean and passed through NullUtil.booleanNotNull to
		// produce the primitive result.
		return NullUtil.booleanNotNull(getRestTemplate().getForObject(
				URI.create(getUrlWSResulthGestor() + "/" + getUrlEntity() + "/liberaremotamente?token=" + encodeToken(token)), Boolean.class));
	}

	@Override
	public boolean produtoEstoqueMinimoGestor(final String token) {
		if (NullUtil.isEmpty(token)) {
			return false;
		}

		final List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
		messageConverters.add(new MappingJacksonHttpMessageConverter());

		getRestTemplate().setMessageConverters(messageConverters);
		return NullUtil.booleanNotNull(getRestTemplate().getForObject(
				URI.create(getUrlWSResulthGestor() + "/" + getUrlEntity() + "/produtoemestoqueminimo?token=" + encodeToken(token)), Boolean.class));
	}

	private static String encodeToken(final String token) {
		try {
			return URLEncoder.encode(token, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getUrlWSResulthGestor() {
		if (urlWSResulthGestor == null) {
			urlWSResulthGestor = "http://localhost:8080/ResulthGestorWebService/";
		}

		return urlWSResulthGestor;
	}
	
	public String getUrlEntity() {
		// When unset, the segment between the base address and the action name is empty.
		if (urlEntity == null) {
			urlEntity = "";
		}

		return urlEntity;
	}

	public RestTemplate getRestTemplate() {
		return restTemplate;
	}

	public void setUrlWSResulthGestor(String urlWSResulthGestor) {
		this.urlWSResulthGestor = urlWSResulthGestor;
	}
	
	public void setUrlEntity(String urlEntity) {
		this.urlEntity = urlEntity;
	}

	public void setRestTemplate(RestTemplate restTemplate) {
		this.restTemplate = restTemplate;
	}

}
