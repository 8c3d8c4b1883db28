/*
 * Makes two GET calls to the remote gestor service, each sending a token as a query parameter and
 * reading a JSON Boolean back. An empty token short-circuits to false, the base URL and entity
 * path take lazy defaults, and the RestTemplate is injected by setter.
 */
package com.ats.resulthgestor.webservice.impl;

import com.ats.framework.util.NullUtil;
import com.ats.resulthgestor.webservice.ConfiguracaoGestorWebService;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class ConfiguracaoGestorWebServiceImpl implements ConfiguracaoGestorWebService{
    
    private String urlWSResulthGestor;
    private String urlEntity;
    private RestTemplate restTemplate;
    
    @Override
    public boolean liberaRemotoGestor(String token) {
        // When NullUtil.isEmpty reports the token empty, false is returned and no request is made.
        if(NullUtil.isEmpty(token)){
            return false;
        }
        List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
        messageConverters.add(new MappingJacksonHttpMessageConverter());
        // Every call replaces the template's whole converter list with a single Jackson converter,
        // so converters configured elsewhere are dropped from then on.
        getRestTemplate().setMessageConverters(messageConverters);
        // The URL is built as base, "/", entity path, "/", then the endpoint and token. The
        // possibly null Boolean body goes through NullUtil.booleanNotNull to give a primitive.
        return NullUtil.booleanNotNull(getRestTemplate().getForObject(URI.create(getUrlWSResulthGestor() + "/" + getUrlEntity()+ "/"+"liberaremotamente?token="+encodeToken(token)), Boolean.class));
    }
    
    @Override
    public boolean produtoEstoqueMinimoGestor(String token) {
        if(NullUtil.isEmpty(token)){
            return false;
        }
        List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
        messageConverters.add(new MappingJacksonHttpMessageConverter());
        getRestTemplate().setMessageConverters(messageConverters);
        return NullUtil.booleanNotNull(getRestTemplate().getForObject(URI.create(getUrlWSResulthGestor() + "/" + getUrlEntity()+ "/"+"produtoemestoqueminimo?token="+encodeToken(token)), Boolean.class));
    }

    private static String encodeToken(String token) {
        try {
            return URLEncoder.encode(token, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * When no URL was injected, the default is stored in the field on first read and reused
     * afterwards.
     */
    public String getUrlWSResulthGestor() {
        if(urlWSResulthGestor == null){
            urlWSResulthGestor = "http://localhost:8080/ResulthGestorWebService/";
        }
        return urlWSResulthGestor;
    }

    public String getUrlEntity() {
        if(urlEntity == null){
            urlEntity = "";
        }
        return urlEntity;
    }

    /**
     * There is no default here, so both calls fail if setRestTemplate never ran.
     */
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
