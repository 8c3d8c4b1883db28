/*
 * Holds a value for the rest of the request it was created in: get gives the value while the
 * same request is being served, and null in any other request, so a session bean can cache what
 * it computed during one request. Outside a request the value is kept. The request is found
 * through JSF, or through Spring when JSF is not running.
 */
package com.ats.framework.util;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import javax.faces.context.FacesContext;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class RequestReference<T> implements Serializable {

	private static final long serialVersionUID = -7826093522460342009L;

	private final transient T valor;

	private final transient WeakReference<Object> requisicao;

	private final transient boolean foraDeRequisicao;

	public RequestReference(final T valor) {
		this.valor = valor;
		Object atual = requisicaoAtual();
		this.requisicao = new WeakReference<Object>(atual);
		this.foraDeRequisicao = atual == null;
	}

	public T get() {
		if (requisicao == null) {
			// Read back from a serialized session: the request is long gone.
			return null;
		}
		Object atual = requisicaoAtual();
		if (atual == null) {
			return foraDeRequisicao ? valor : null;
		}
		return atual == requisicao.get() ? valor : null;
	}

	private static Object requisicaoAtual() {
		FacesContext ctx = FacesContext.getCurrentInstance();
		if (ctx != null && ctx.getExternalContext() != null) {
			return ctx.getExternalContext().getRequest();
		}
		RequestAttributes atributos = RequestContextHolder.getRequestAttributes();
		if (atributos instanceof ServletRequestAttributes) {
			return ((ServletRequestAttributes) atributos).getRequest();
		}
		return null;
	}

}
