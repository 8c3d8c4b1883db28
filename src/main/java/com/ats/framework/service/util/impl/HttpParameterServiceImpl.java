/*
 * Parameters of the current HTTP request, through the JSF context when there is one and otherwise
 * through Spring's request holder. A value set with setParameter is kept as a request attribute
 * and read before the parameters sent by the browser.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.service.util.HttpParameterService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class HttpParameterServiceImpl implements HttpParameterService, Serializable {

	private static final long serialVersionUID = 2741530003596154036L;

	/** Prefixo dos atributos que guardam os parâmetros definidos na requisição. */
	private static final String PREFIXO = HttpParameterServiceImpl.class.getName() + ".";

	@Override
	public String getParameter(String nome) {
		Map<String, Object> escopo = getRequestScope();
		// A value stored by setParameter takes precedence. After setParameter("id", "5"),
		// getParameter("id") returns "5" even if the URL carried id=7. toString covers a
		// non-String value put under the prefixed key.
		Object definido = escopo.get(PREFIXO + nome);
		if (definido != null) {
			return definido.toString();
		}
		// Inside JSF only the faces parameter map is consulted. For a parameter sent several
		// times, both paths give the first value.
		FacesContext faces = FacesContext.getCurrentInstance();
		if (faces != null) {
			return faces.getExternalContext().getRequestParameterMap().get(nome);
		}
		HttpServletRequest requisicao = getRequest();
		// Outside any request there is no source at all, so the answer is null.
		return requisicao == null ? null : requisicao.getParameter(nome);
	}

	@Override
	public void setParameter(String nome, String valor) {
		// Outside a request the scope is a throwaway HashMap, so the value is lost and a later
		// getParameter will not see it.
		getRequestScope().put(PREFIXO + nome, valor);
	}

	@Override
	public Map<String, Object> getRequestScope() {
		FacesContext faces = FacesContext.getCurrentInstance();
		if (faces != null) {
			return faces.getExternalContext().getRequestMap();
		}
		final HttpServletRequest requisicao = getRequest();
		if (requisicao == null) {
			// A new empty map on every call, so nothing written to it is kept.
			return new HashMap<String, Object>();
		}
		// A live view: puts and removes go straight to the servlet request's attributes.
		return new AtributosRequisicao(requisicao);
	}

	private static HttpServletRequest getRequest() {
		RequestAttributes atributos = RequestContextHolder.getRequestAttributes();
		// Spring binds the attributes to the current thread. Only the servlet variant holds an
		// HttpServletRequest; any other kind gives null.
		return atributos instanceof ServletRequestAttributes ? ((ServletRequestAttributes) atributos).getRequest() : null;
	}

	/**
	 * The attributes of a servlet request seen as a map.
	 */
	private static class AtributosRequisicao extends java.util.AbstractMap<String, Object> {

		private final HttpServletRequest requisicao;

		AtributosRequisicao(HttpServletRequest requisicao) {
			this.requisicao = requisicao;
		}

		@Override
		public Object get(Object chave) {
			// String.valueOf turns a null key into the attribute name "null" instead of failing.
			return requisicao.getAttribute(String.valueOf(chave));
		}

		@Override
		public Object put(String chave, Object valor) {
			// Reads the old value first so put can return it, as the Map contract requires.
			Object anterior = requisicao.getAttribute(chave);
			requisicao.setAttribute(chave, valor);
			return anterior;
		}

		@Override
		public Object remove(Object chave) {
			Object anterior = requisicao.getAttribute(String.valueOf(chave));
			requisicao.removeAttribute(String.valueOf(chave));
			return anterior;
		}

		@Override
		public java.util.Set<Map.Entry<String, Object>> entrySet() {
			// A snapshot taken at call time, in the request's own order. AbstractMap's size,
			// containsKey and iteration rely on it, and setValue on these entries does not reach
			// the request.
			java.util.Set<Map.Entry<String, Object>> entradas = new java.util.LinkedHashSet<Map.Entry<String, Object>>();
			for (java.util.Enumeration<String> nomes = requisicao.getAttributeNames(); nomes.hasMoreElements();) {
				String nome = nomes.nextElement();
				entradas.add(new java.util.AbstractMap.SimpleEntry<String, Object>(nome, requisicao.getAttribute(nome)));
			}
			return entradas;
		}

	}

}
