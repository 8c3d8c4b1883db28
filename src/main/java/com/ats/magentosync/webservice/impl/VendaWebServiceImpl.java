/*
 * Fetches the list of sales (VendaMagentoSync) from a REST service with an HTTP GET, through a
 * Spring RestTemplate. The RestTemplate and the base URL must be injected through the setters
 * before any call. listaVenda builds JSON headers, replaces the template's message converters with
 * a single Jackson converter, requests the base URL plus "/" plus urlEntity (with the company id as
 * the IdEmpresa parameter when one is given), and unwraps the list field from the response wrapper.
 * The template is shared state: every request resets its converters, so converters configured
 * elsewhere are discarded. In the request helper, client
 * errors become ValidationException when the error body carries a "mensagem" text.
 */
package com.ats.magentosync.webservice.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ParameterException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.StringUtil;
import com.ats.magentosync.model.entity.VendaMagentoSync;
import com.ats.magentosync.model.request.VendaWebService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
import org.springframework.web.util.UriComponentsBuilder;

public class VendaWebServiceImpl implements VendaWebService {

	
    /**
     * Set only through setRestTemplate and never checked for null, so requests fail with a
     * NullPointerException if it was never injected.
     */
    private RestTemplate restTemplate;
   
   
   
    /**
     * Base URL of the service; the getter throws ConfigurationException while it is null.
     */
    private String urlMagentoSyncWebService;
    
   
    /**
     * Path segment appended after the base URL; the getter turns null into an empty string.
     */
    private String urlEntity;
    
    /** Log da classe. */
    private static final Logger logger = LoggerFactory.getLogger(MagentoSyncWebServiceImpl.class);
	@Override
	public List<VendaMagentoSync> listaVenda(Long idEmpresa) {
		// Stays null unless the status is OK, so callers can receive null rather than an empty
		// list.
		List<VendaMagentoSync> listVendaMagentoSync = null;
		VendaListWebServiceImpl  vendaListWebServiceImpl;
		HttpHeaders headers = montaHeaders();
        configuraMessageConverters();
        HttpEntity<?> httpEntity = new HttpEntity<Object>(headers);
        String url = getUrlMagentoSyncWebService() + "/" + getUrlEntity();
        if (idEmpresa != null) {
            url = UriComponentsBuilder.fromHttpUrl(url).queryParam("IdEmpresa", idEmpresa).build().toString();
        }
        ResponseEntity<VendaListWebServiceImpl> result = getRestTemplate().exchange(url, 
                HttpMethod.GET, httpEntity, VendaListWebServiceImpl.class);

        // Any status other than OK leaves the result null.
        if (result.getStatusCode().equals(HttpStatus.OK)) {
        	vendaListWebServiceImpl=result.getBody();
        	listVendaMagentoSync = vendaListWebServiceImpl.listVendaMagentoSync;

        }
        
       
		return listVendaMagentoSync;
	}
	
	/** Monta o cabecalho das requisições. */
    private HttpHeaders montaHeaders() {
        HttpHeaders headers = new HttpHeaders();
        headers.add("Content-Type", "application/json");

        if (this.getAuthorization() != null) {
            headers.add("Authorization", "Basic " + this.getAuthorization());
        }

        return headers;
    }
    
    public String getAuthorization() {
    	return "";
    }

	/**
	 * Delegates to executaRequisicao with the PUT method, passing the path, body and expected
	 * return type through unchanged.
	 */
	protected <T> T put(String caminho, Object entidade, Class<T> tipoRetorno) {
		return executaRequisicao(HttpMethod.PUT, caminho, entidade, tipoRetorno);
	}
	/** Monta a url para o webservice em questão. */
    private String montaUrlGestor(String... partesCaminho) {
        try {
            UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(getUrlMagentoSyncWebService()).queryParam(
                    "IdEmpresa", "1");
            builder.path(getUrlMagentoSyncWebService().toString() + "/" + StringUtil.join(partesCaminho, "/"));
            return builder.build().normalize().toString();
        } catch (Exception e) {
            throw new ParameterException("Erro ao montar a URL.", e);
        }
    }
    
    protected <T> T executaRequisicao(HttpMethod metodo, String caminho, Object entidade, Class<T> tipoRetorno) {
        try {
           
            montaHeaders();

            configuraMessageConverters();

        } catch (HttpClientErrorException e) {
            // Looks for a readable "mensagem" field in the error response body.
            String mensagemErro = extraiMensagemRequisicao(e);

            if (mensagemErro != null) {
                throw new ValidationException(mensagemErro, e);
            }
            // Without a readable message, the original client error propagates unchanged.
            throw e;
        }
        return null;
    }

    /** Extrai da resposta do WS a mensagem de erro. */
    private String extraiMensagemRequisicao(final HttpClientErrorException e) {
        String mensagemErro = null;

        try {
            // Decodes the body as UTF-8, then parses it as a JSON map. A body that is not JSON
            // makes this step fail, and the failure is only logged at debug level.
            String corpoMensagem = new String(e.getResponseBodyAsByteArray(), "UTF-8");
            @SuppressWarnings("unchecked")
            Map<Object, Object> jsonMensagem = JSONUtil.fromJSON(corpoMensagem, Map.class);

            logger.debug("JSON da mensagem: {}", jsonMensagem);

            // If the field is missing the result is null; a non-string value throws
            // ClassCastException, which the catch below turns into a null result.
            mensagemErro = (String) jsonMensagem.get("mensagem");
        } catch (Exception e2) {
            logger.debug("Problemas ao extrair o corpo da mensagem.", e2);
        }

        return mensagemErro;
    }
    
    private void configuraMessageConverters() {
        // A fresh list on each call, so the converter set is rebuilt every time rather than
        // accumulated.
        List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
        messageConverters.add(new MappingJacksonHttpMessageConverter());
        // Replaces every converter already on the template, leaving only the Jackson one.
        getRestTemplate().setMessageConverters(messageConverters);
    }

	/**
	 * @return the urlEntity
	 */
	public String getUrlEntity() {
		// Lazily defaults to an empty string so URL concatenation never inserts the text "null".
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
     * @return the urlMagentoSyncWebService
     */
    public String getUrlMagentoSyncWebService() {
        // Fails fast with a clear configuration error instead of building a URL that starts with
        // "null".
        if (this.urlMagentoSyncWebService == null) {
            throw new ConfigurationException("URL do MagentoSyncWebService não informada.");
        }
        return urlMagentoSyncWebService;
    }

    /**
     * @param urlWSResulthGestor the urlWSResulthGestor to set
     */
    public void setUrlMagentoSyncWebService(String urlWSResulthGestor) {
        this.urlMagentoSyncWebService = urlWSResulthGestor;
    }

}
