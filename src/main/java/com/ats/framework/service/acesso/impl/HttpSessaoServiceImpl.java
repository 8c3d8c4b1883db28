/*
 * Session service of the web front end: the attributes live in the HTTP session of the current
 * request, reached through the JSF context when there is one and otherwise through Spring's
 * request holder (servlets, web services). Outside a request there is no session: reads answer
 * null and writes fail with ConfigurationException.
 */
package com.ats.framework.service.acesso.impl;

import com.ats.framework.exception.ConfigurationException;

import javax.faces.context.FacesContext;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public class HttpSessaoServiceImpl extends AbstractSessaoService {

	private static final long serialVersionUID = -6201939419018316212L;

	@Override
	public void setAtributo(String chave, Object atributo) {
		FacesContext faces = FacesContext.getCurrentInstance();
		if (faces != null) {
			faces.getExternalContext().getSessionMap().put(chave, atributo);
			return;
		}
		RequestAttributes requisicao = RequestContextHolder.getRequestAttributes();
		if (requisicao == null) {
			throw new ConfigurationException("Não há sessão HTTP nesta linha de execução para guardar " + chave);
		}
		requisicao.setAttribute(chave, atributo, RequestAttributes.SCOPE_SESSION);
	}

	@Override
	public Object getAtributo(String chave) {
		FacesContext faces = FacesContext.getCurrentInstance();
		if (faces != null) {
			return faces.getExternalContext().getSessionMap().get(chave);
		}
		RequestAttributes requisicao = RequestContextHolder.getRequestAttributes();
		return requisicao == null ? null : requisicao.getAttribute(chave, RequestAttributes.SCOPE_SESSION);
	}

	@Override
	public void removeAtributo(String chave) {
		FacesContext faces = FacesContext.getCurrentInstance();
		if (faces != null) {
			faces.getExternalContext().getSessionMap().remove(chave);
			return;
		}
		RequestAttributes requisicao = RequestContextHolder.getRequestAttributes();
		if (requisicao != null) {
			requisicao.removeAttribute(chave, RequestAttributes.SCOPE_SESSION);
		}
	}

}
