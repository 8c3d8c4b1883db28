/*
 * Adds one query to the generic Gestor client for sales-trend entities: a GET to
 * base/entity/configuracaometasfiliais/{token} returning TendenciaFilterResulthGestor items. It
 * repeats the base class pattern by hand, with a Basic header from getAuthorization and a single
 * Jackson converter set on the shared RestTemplate. Unlike the inherited operations it catches
 * nothing, so HTTP errors reach the caller and a 403 does not refresh the token.
 */
package com.ats.resulthgestor.webservice.impl;

import com.ats.framework.util.NullUtil;
import com.ats.resulthgestor.model.auxiliar.TendenciaFilterResulthGestor;
import com.ats.resulthgestor.model.entity.TendenciaVendasResulthGestor;
import com.ats.resulthgestor.webservice.TendenciaResulthGestorWebService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

/**
 * Classe implementadora do WebService de tendência de vendas para o Gestor.
 *
 */
public class TendenciaResulthGestorWebServiceImpl<Entity extends TendenciaVendasResulthGestor>
	extends ResulthGestorWebServiceImpl<Entity> implements TendenciaResulthGestorWebService<Entity> {

    @Override
    public List<TendenciaFilterResulthGestor> configuracaoTendencia(String token) {

	// A null or empty token returns null with no request.
	if (NullUtil.isEmpty(token)) {
	    return null;
	}

	HttpHeaders headers = new HttpHeaders();
	headers.add("Authorization", new StringBuilder("Basic ").append(getAuthorization()).toString());
	List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
	messageConverters.add(new MappingJacksonHttpMessageConverter());
	getRestTemplate().setMessageConverters(messageConverters);
	HttpEntity<?> httpEntity = new HttpEntity<Object>(headers);
	ResponseEntity<TendenciaFilterResulthGestor[]> responseEntity = getRestTemplate().exchange(
		new StringBuilder(getUrlWSResulthGestor()).append("/").append(getUrlEntity())
			.append("/configuracaometasfiliais/").append(token).toString(), HttpMethod.GET, httpEntity,
		TendenciaFilterResulthGestor[].class);

	// The JSON array is returned as a fixed-size list view backed by that array, so callers cannot
	// add or remove elements.
	return Arrays.asList(responseEntity.getBody());
    }

}
