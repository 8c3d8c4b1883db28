/*
 * Posts a batch of minimum-stock entities to the remote emitenotificacao endpoint with a Basic
 * Authorization header, using the URL, credentials and RestTemplate inherited from
 * ResulthGestorWebServiceImpl.
 */
package com.ats.resulthgestor.webservice.impl;

import com.ats.framework.util.NullUtil;
import com.ats.resulthgestor.model.entity.AbstractEntityGestor;
import com.ats.resulthgestor.model.entity.EstoqueMinimoResulthGestor;
import com.ats.resulthgestor.webservice.EstoqueMinimoResulthGestorWebService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

public class EstoqueMinimoResulthGestorWebServiceImpl<Entity extends EstoqueMinimoResulthGestor> extends
        ResulthGestorWebServiceImpl<Entity> implements EstoqueMinimoResulthGestorWebService<Entity>{

    @Override
    public void emiteNotificacao(List<Entity> entidades) {
        // A null or empty list sends nothing.
        if(NullUtil.isEmpty(entidades)) {
            return;
        }
        HttpHeaders headers = new HttpHeaders();
        // The inherited getAuthorization value is sent after the "Basic " prefix.
        headers.add("Authorization", "Basic " + getAuthorization());

        List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
        messageConverters.add(new MappingJacksonHttpMessageConverter());
        getRestTemplate().setMessageConverters(messageConverters);

        HttpEntity<?> httpEntity = new HttpEntity<Object>(entidades, headers);
        // The URL joins base, entity path and "/emitenotificacao" with no separator added between
        // base and entity. The reply is read as an AbstractEntityGestor array and then discarded.
        getRestTemplate().postForObject(getUrlWSResulthGestor()+getUrlEntity()+"/emitenotificacao", httpEntity, AbstractEntityGestor[].class);
    }
}
