/*
 * Test support for code that reads the JSF context. The jMock mockery mocks interfaces only, so the
 * contexts are mocked through two interfaces with the public methods of FacesContext and
 * ExternalContext (FacesContextMock.getExternalContext gives the ExternalContextMock).
 * registerFacesContext installs, as the current FacesContext of the thread, a context that hands
 * every call to the FacesContextMock, and whose external context hands every call to the
 * ExternalContextMock; cleanup removes it. expectExternalContext links the two mocks, and
 * expectParametersAttributes makes the external context answer a request whose attributes and
 * parameters come from a map; registerRequest installs such a request's context without a mockery,
 * keeping the messages added.
 */
package com.ats.framework.view.mock;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hamcrest.Description;
import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Action;
import org.jmock.api.Invocation;

/**
 * Utilitários de teste para o contexto JSF.
 */
public final class FacesMockUtil {

	private FacesMockUtil() {
	}

	/**
	 * Expectativas que ligam o contexto JSF simulado ao contexto externo simulado.
	 * @param facesContext Contexto JSF simulado.
	 * @param externalContext Contexto externo simulado.
	 * @return Expectativas a registrar na mockery.
	 */
	public static Expectations expectExternalContext(final FacesContextMock facesContext, final ExternalContextMock externalContext) {
		return new Expectations() {
			{
				allowing(facesContext).getExternalContext();
				will(returnValue(externalContext));
			}
		};
	}

	/**
	 * Instala como contexto JSF corrente da thread um contexto que repassa as chamadas ao
	 * contexto simulado.
	 * @param facesContext Contexto JSF simulado.
	 */
	public static void registerFacesContext(FacesContextMock facesContext) {
		FacesContextDelegado.instala(new FacesContextDelegado(facesContext));
	}

	/**
	 * Retira o contexto JSF corrente da thread.
	 */
	public static void cleanup() {
		FacesContextDelegado.instala(null);
	}

	/**
	 * Faz o contexto externo simulado responder uma requisição cujos atributos e parâmetros vêm
	 * do mapa dado; atributos gravados durante o teste passam a ser lidos do mesmo mapa.
	 * @param mockery Mockery do teste.
	 * @param externalContext Contexto externo simulado.
	 * @param valores Atributos e parâmetros da requisição, por nome.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void expectParametersAttributes(Mockery mockery, final ExternalContextMock externalContext, Map valores) {
		final Map<String, Object> atributos = new HashMap<String, Object>();
		final Map<String, String> parametros = new HashMap<String, String>();
		if (valores != null) {
			for (Object entrada : valores.entrySet()) {
				Map.Entry par = (Map.Entry) entrada;
				String nome = String.valueOf(par.getKey());
				atributos.put(nome, par.getValue());
				parametros.put(nome, par.getValue() == null ? null : String.valueOf(par.getValue()));
			}
		}
		final HttpServletRequest request = mockery.mock(HttpServletRequest.class, "request-" + System.identityHashCode(atributos));
		mockery.checking(new Expectations() {
			{
				allowing(externalContext).getRequest();
				will(returnValue(request));
				allowing(externalContext).getRequestMap();
				will(returnValue(atributos));
				allowing(externalContext).getRequestParameterMap();
				will(returnValue(parametros));

				allowing(request).getAttribute(with(any(String.class)));
				will(leMapa(atributos));
				allowing(request).getParameter(with(any(String.class)));
				will(leMapa(parametros));
				allowing(request).setAttribute(with(any(String.class)), with(any(Object.class)));
				will(gravaMapa(atributos));
				allowing(request).removeAttribute(with(any(String.class)));
				will(gravaMapa(atributos));
				allowing(request).getAttributeNames();
				will(enumeracao(atributos));
				allowing(request).getParameterNames();
				will(enumeracao(parametros));
				allowing(request).getQueryString();
				will(returnValue(null));
			}
		});
	}

	/**
	 * Installs, as the current FacesContext of the thread, the context of a page request: its attributes and parameters
	 * come from the map (attributes written during the request are read from it too) and the messages added go to the
	 * list; every other call answers its type's empty value.
	 * @param valores Atributos e parâmetros da requisição, por nome.
	 * @param mensagens Lista que recebe as mensagens da requisição.
	 */
	public static void registerRequest(final Map<String, Object> valores, final List<FacesMessage> mensagens) {
		registerRequest(valores, mensagens, null);
	}

	/**
	 * As registerRequest, with the body of the request's response (a file downloaded) written to the stream.
	 */
	public static void registerRequest(final Map<String, Object> valores, final List<FacesMessage> mensagens, final OutputStream corpo) {
		final HttpServletResponse response = proxy(HttpServletResponse.class, (objeto, metodo, args) -> metodo.getName().equals("getOutputStream") ? new ServletOutputStream() {
			@Override
			public void write(int b) throws IOException {
				corpo.write(b);
			}
		} : vazio(metodo));
		final HttpServletRequest request = proxy(HttpServletRequest.class, (objeto, metodo, args) -> {
			if (metodo.getName().equals("setAttribute")) {
				valores.put((String) args[0], args[1]);
			}
			return metodo.getName().equals("getAttribute") || metodo.getName().equals("getParameter") ? valores.get(args[0]) : vazio(metodo);
		});
		final ExternalContextMock externo = proxy(ExternalContextMock.class,
				(objeto, metodo, args) -> metodo.getName().equals("getRequest") ? request : metodo.getName().equals("getResponse") && corpo != null ? response
						: metodo.getName().equals("getRequestMap") || metodo.getName().equals("getRequestParameterMap") ? valores : vazio(metodo));
		registerFacesContext(proxy(FacesContextMock.class, (objeto, metodo, args) -> {
			if (metodo.getName().equals("addMessage")) {
				mensagens.add((FacesMessage) args[1]);
			}
			return metodo.getName().equals("getExternalContext") ? externo : metodo.getName().equals("getMessages") ? mensagens.iterator() : vazio(metodo);
		}));
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> tipo, InvocationHandler tratador) {
		return (T) Proxy.newProxyInstance(FacesMockUtil.class.getClassLoader(), new Class<?>[] { tipo }, tratador);
	}

	private static Object vazio(Method metodo) {
		Class<?> tipo = metodo.getReturnType();
		return tipo == boolean.class ? Boolean.FALSE : tipo == int.class ? 0 : tipo == long.class ? 0L : tipo == Map.class ? new HashMap<Object, Object>() : null;
	}

	private static Action leMapa(final Map<String, ?> mapa) {
		return new Action() {
			@Override
			public Object invoke(Invocation invocation) {
				return mapa.get(invocation.getParameter(0));
			}

			@Override
			public void describeTo(Description description) {
				description.appendText("lê o valor do mapa");
			}
		};
	}

	private static Action gravaMapa(final Map<String, Object> mapa) {
		return new Action() {
			@Override
			public Object invoke(Invocation invocation) {
				String nome = (String) invocation.getParameter(0);
				Object valor = invocation.getParameterCount() > 1 ? invocation.getParameter(1) : null;
				if (valor == null) {
					mapa.remove(nome);
				} else {
					mapa.put(nome, valor);
				}
				return null;
			}

			@Override
			public void describeTo(Description description) {
				description.appendText("grava o valor no mapa");
			}
		};
	}

	private static Action enumeracao(final Map<String, ?> mapa) {
		return new Action() {
			@Override
			public Enumeration<String> invoke(Invocation invocation) {
				return Collections.enumeration(mapa.keySet());
			}

			@Override
			public void describeTo(Description description) {
				description.appendText("enumera as chaves do mapa");
			}
		};
	}

	/**
	 * Contexto JSF simulável: os métodos públicos de {@link FacesContext}.
	 */
	public interface FacesContextMock {

		void addMessage(String p0, javax.faces.application.FacesMessage p1);

		javax.faces.application.Application getApplication();

		Map<Object, Object> getAttributes();

		java.util.Iterator<String> getClientIdsWithMessages();

		javax.faces.event.PhaseId getCurrentPhaseId();

		javax.el.ELContext getELContext();

		javax.faces.context.ExceptionHandler getExceptionHandler();

		ExternalContextMock getExternalContext();

		javax.faces.application.FacesMessage.Severity getMaximumSeverity();

		java.util.List<javax.faces.application.FacesMessage> getMessageList();

		java.util.List<javax.faces.application.FacesMessage> getMessageList(String p0);

		java.util.Iterator<javax.faces.application.FacesMessage> getMessages();

		java.util.Iterator<javax.faces.application.FacesMessage> getMessages(String p0);

		javax.faces.context.PartialViewContext getPartialViewContext();

		javax.faces.render.RenderKit getRenderKit();

		boolean getRenderResponse();

		boolean getResponseComplete();

		javax.faces.context.ResponseStream getResponseStream();

		javax.faces.context.ResponseWriter getResponseWriter();

		javax.faces.component.UIViewRoot getViewRoot();

		boolean isPostback();

		boolean isProcessingEvents();

		boolean isProjectStage(javax.faces.application.ProjectStage p0);

		boolean isReleased();

		boolean isValidationFailed();

		void release();

		void renderResponse();

		void responseComplete();

		void setCurrentPhaseId(javax.faces.event.PhaseId p0);

		void setExceptionHandler(javax.faces.context.ExceptionHandler p0);

		void setProcessingEvents(boolean p0);

		void setResponseStream(javax.faces.context.ResponseStream p0);

		void setResponseWriter(javax.faces.context.ResponseWriter p0);

		void setViewRoot(javax.faces.component.UIViewRoot p0);

		void validationFailed();
	}

	/**
	 * Contexto externo simulável: os métodos públicos de {@link ExternalContext}.
	 */
	public interface ExternalContextMock {

		void addResponseCookie(String p0, String p1, Map<String, Object> p2);

		void addResponseHeader(String p0, String p1);

		void dispatch(String p0) throws java.io.IOException;

		String encodeActionURL(String p0);

		String encodeBookmarkableURL(String p0, Map<String, java.util.List<String>> p1);

		String encodeNamespace(String p0);

		String encodePartialActionURL(String p0);

		String encodeRedirectURL(String p0, Map<String, java.util.List<String>> p1);

		String encodeResourceURL(String p0);

		Map<String, Object> getApplicationMap();

		String getAuthType();

		Object getContext();

		String getContextName();

		javax.faces.context.Flash getFlash();

		String getInitParameter(String p0);

		java.util.Map getInitParameterMap();

		String getMimeType(String p0);

		String getRealPath(String p0);

		String getRemoteUser();

		Object getRequest();

		String getRequestCharacterEncoding();

		int getRequestContentLength();

		String getRequestContentType();

		String getRequestContextPath();

		Map<String, Object> getRequestCookieMap();

		Map<String, String> getRequestHeaderMap();

		Map<String, String[]> getRequestHeaderValuesMap();

		java.util.Locale getRequestLocale();

		java.util.Iterator<java.util.Locale> getRequestLocales();

		Map<String, Object> getRequestMap();

		Map<String, String> getRequestParameterMap();

		java.util.Iterator<String> getRequestParameterNames();

		Map<String, String[]> getRequestParameterValuesMap();

		String getRequestPathInfo();

		String getRequestScheme();

		String getRequestServerName();

		int getRequestServerPort();

		String getRequestServletPath();

		java.net.URL getResource(String p0) throws java.net.MalformedURLException;

		java.io.InputStream getResourceAsStream(String p0);

		java.util.Set<String> getResourcePaths(String p0);

		Object getResponse();

		int getResponseBufferSize();

		String getResponseCharacterEncoding();

		String getResponseContentType();

		java.io.OutputStream getResponseOutputStream() throws java.io.IOException;

		java.io.Writer getResponseOutputWriter() throws java.io.IOException;

		Object getSession(boolean p0);

		Map<String, Object> getSessionMap();

		int getSessionMaxInactiveInterval();

		java.security.Principal getUserPrincipal();

		void invalidateSession();

		boolean isResponseCommitted();

		boolean isSecure();

		boolean isUserInRole(String p0);

		void log(String p0);

		void log(String p0, Throwable p1);

		void redirect(String p0) throws java.io.IOException;

		void responseFlushBuffer() throws java.io.IOException;

		void responseReset();

		void responseSendError(int p0, String p1) throws java.io.IOException;

		void setRequest(Object p0);

		void setRequestCharacterEncoding(String p0) throws java.io.UnsupportedEncodingException;

		void setResponse(Object p0);

		void setResponseBufferSize(int p0);

		void setResponseCharacterEncoding(String p0);

		void setResponseContentLength(int p0);

		void setResponseContentType(String p0);

		void setResponseHeader(String p0, String p1);

		void setResponseStatus(int p0);

		void setSessionMaxInactiveInterval(int p0);
	}

	/**
	 * Contexto JSF que repassa as chamadas ao contexto simulado.
	 */
	private static final class FacesContextDelegado extends FacesContext {

		private final FacesContextMock mock;

		FacesContextDelegado(FacesContextMock mock) {
			this.mock = mock;
		}

		static void instala(FacesContext contexto) {
			setCurrentInstance(contexto);
		}

		@Override
		public void addMessage(String p0, javax.faces.application.FacesMessage p1) {
			mock.addMessage(p0, p1);
		}

		@Override
		public javax.faces.application.Application getApplication() {
			return mock.getApplication();
		}

		@Override
		public Map<Object, Object> getAttributes() {
			return mock.getAttributes();
		}

		@Override
		public java.util.Iterator<String> getClientIdsWithMessages() {
			return mock.getClientIdsWithMessages();
		}

		@Override
		public javax.faces.event.PhaseId getCurrentPhaseId() {
			return mock.getCurrentPhaseId();
		}

		@Override
		public javax.el.ELContext getELContext() {
			return mock.getELContext();
		}

		@Override
		public javax.faces.context.ExceptionHandler getExceptionHandler() {
			return mock.getExceptionHandler();
		}

		@Override
		public javax.faces.context.ExternalContext getExternalContext() {
			ExternalContextMock externo = mock.getExternalContext();
			return externo == null ? null : new ExternalContextDelegado(externo);
		}

		@Override
		public javax.faces.application.FacesMessage.Severity getMaximumSeverity() {
			return mock.getMaximumSeverity();
		}

		@Override
		public java.util.List<javax.faces.application.FacesMessage> getMessageList() {
			return mock.getMessageList();
		}

		@Override
		public java.util.List<javax.faces.application.FacesMessage> getMessageList(String p0) {
			return mock.getMessageList(p0);
		}

		@Override
		public java.util.Iterator<javax.faces.application.FacesMessage> getMessages() {
			return mock.getMessages();
		}

		@Override
		public java.util.Iterator<javax.faces.application.FacesMessage> getMessages(String p0) {
			return mock.getMessages(p0);
		}

		@Override
		public javax.faces.context.PartialViewContext getPartialViewContext() {
			return mock.getPartialViewContext();
		}

		@Override
		public javax.faces.render.RenderKit getRenderKit() {
			return mock.getRenderKit();
		}

		@Override
		public boolean getRenderResponse() {
			return mock.getRenderResponse();
		}

		@Override
		public boolean getResponseComplete() {
			return mock.getResponseComplete();
		}

		@Override
		public javax.faces.context.ResponseStream getResponseStream() {
			return mock.getResponseStream();
		}

		@Override
		public javax.faces.context.ResponseWriter getResponseWriter() {
			return mock.getResponseWriter();
		}

		@Override
		public javax.faces.component.UIViewRoot getViewRoot() {
			return mock.getViewRoot();
		}

		@Override
		public boolean isPostback() {
			return mock.isPostback();
		}

		@Override
		public boolean isProcessingEvents() {
			return mock.isProcessingEvents();
		}

		@Override
		public boolean isProjectStage(javax.faces.application.ProjectStage p0) {
			return mock.isProjectStage(p0);
		}

		@Override
		public boolean isReleased() {
			return mock.isReleased();
		}

		@Override
		public boolean isValidationFailed() {
			return mock.isValidationFailed();
		}

		@Override
		public void release() {
			mock.release();
		}

		@Override
		public void renderResponse() {
			mock.renderResponse();
		}

		@Override
		public void responseComplete() {
			mock.responseComplete();
		}

		@Override
		public void setCurrentPhaseId(javax.faces.event.PhaseId p0) {
			mock.setCurrentPhaseId(p0);
		}

		@Override
		public void setExceptionHandler(javax.faces.context.ExceptionHandler p0) {
			mock.setExceptionHandler(p0);
		}

		@Override
		public void setProcessingEvents(boolean p0) {
			mock.setProcessingEvents(p0);
		}

		@Override
		public void setResponseStream(javax.faces.context.ResponseStream p0) {
			mock.setResponseStream(p0);
		}

		@Override
		public void setResponseWriter(javax.faces.context.ResponseWriter p0) {
			mock.setResponseWriter(p0);
		}

		@Override
		public void setViewRoot(javax.faces.component.UIViewRoot p0) {
			mock.setViewRoot(p0);
		}

		@Override
		public void validationFailed() {
			mock.validationFailed();
		}
	}

	/**
	 * Contexto externo que repassa as chamadas ao contexto externo simulado.
	 */
	private static final class ExternalContextDelegado extends ExternalContext {

		private final ExternalContextMock mock;

		ExternalContextDelegado(ExternalContextMock mock) {
			this.mock = mock;
		}

		@Override
		public void addResponseCookie(String p0, String p1, Map<String, Object> p2) {
			mock.addResponseCookie(p0, p1, p2);
		}

		@Override
		public void addResponseHeader(String p0, String p1) {
			mock.addResponseHeader(p0, p1);
		}

		@Override
		public void dispatch(String p0) throws java.io.IOException {
			mock.dispatch(p0);
		}

		@Override
		public String encodeActionURL(String p0) {
			return mock.encodeActionURL(p0);
		}

		@Override
		public String encodeBookmarkableURL(String p0, Map<String, java.util.List<String>> p1) {
			return mock.encodeBookmarkableURL(p0, p1);
		}

		@Override
		public String encodeNamespace(String p0) {
			return mock.encodeNamespace(p0);
		}

		@Override
		public String encodePartialActionURL(String p0) {
			return mock.encodePartialActionURL(p0);
		}

		@Override
		public String encodeRedirectURL(String p0, Map<String, java.util.List<String>> p1) {
			return mock.encodeRedirectURL(p0, p1);
		}

		@Override
		public String encodeResourceURL(String p0) {
			return mock.encodeResourceURL(p0);
		}

		@Override
		public Map<String, Object> getApplicationMap() {
			return mock.getApplicationMap();
		}

		@Override
		public String getAuthType() {
			return mock.getAuthType();
		}

		@Override
		public Object getContext() {
			return mock.getContext();
		}

		@Override
		public String getContextName() {
			return mock.getContextName();
		}

		@Override
		public javax.faces.context.Flash getFlash() {
			return mock.getFlash();
		}

		@Override
		public String getInitParameter(String p0) {
			return mock.getInitParameter(p0);
		}

		@Override
		public java.util.Map getInitParameterMap() {
			return mock.getInitParameterMap();
		}

		@Override
		public String getMimeType(String p0) {
			return mock.getMimeType(p0);
		}

		@Override
		public String getRealPath(String p0) {
			return mock.getRealPath(p0);
		}

		@Override
		public String getRemoteUser() {
			return mock.getRemoteUser();
		}

		@Override
		public Object getRequest() {
			return mock.getRequest();
		}

		@Override
		public String getRequestCharacterEncoding() {
			return mock.getRequestCharacterEncoding();
		}

		@Override
		public int getRequestContentLength() {
			return mock.getRequestContentLength();
		}

		@Override
		public String getRequestContentType() {
			return mock.getRequestContentType();
		}

		@Override
		public String getRequestContextPath() {
			return mock.getRequestContextPath();
		}

		@Override
		public Map<String, Object> getRequestCookieMap() {
			return mock.getRequestCookieMap();
		}

		@Override
		public Map<String, String> getRequestHeaderMap() {
			return mock.getRequestHeaderMap();
		}

		@Override
		public Map<String, String[]> getRequestHeaderValuesMap() {
			return mock.getRequestHeaderValuesMap();
		}

		@Override
		public java.util.Locale getRequestLocale() {
			return mock.getRequestLocale();
		}

		@Override
		public java.util.Iterator<java.util.Locale> getRequestLocales() {
			return mock.getRequestLocales();
		}

		@Override
		public Map<String, Object> getRequestMap() {
			return mock.getRequestMap();
		}

		@Override
		public Map<String, String> getRequestParameterMap() {
			return mock.getRequestParameterMap();
		}

		@Override
		public java.util.Iterator<String> getRequestParameterNames() {
			return mock.getRequestParameterNames();
		}

		@Override
		public Map<String, String[]> getRequestParameterValuesMap() {
			return mock.getRequestParameterValuesMap();
		}

		@Override
		public String getRequestPathInfo() {
			return mock.getRequestPathInfo();
		}

		@Override
		public String getRequestScheme() {
			return mock.getRequestScheme();
		}

		@Override
		public String getRequestServerName() {
			return mock.getRequestServerName();
		}

		@Override
		public int getRequestServerPort() {
			return mock.getRequestServerPort();
		}

		@Override
		public String getRequestServletPath() {
			return mock.getRequestServletPath();
		}

		@Override
		public java.net.URL getResource(String p0) throws java.net.MalformedURLException {
			return mock.getResource(p0);
		}

		@Override
		public java.io.InputStream getResourceAsStream(String p0) {
			return mock.getResourceAsStream(p0);
		}

		@Override
		public java.util.Set<String> getResourcePaths(String p0) {
			return mock.getResourcePaths(p0);
		}

		@Override
		public Object getResponse() {
			return mock.getResponse();
		}

		@Override
		public int getResponseBufferSize() {
			return mock.getResponseBufferSize();
		}

		@Override
		public String getResponseCharacterEncoding() {
			return mock.getResponseCharacterEncoding();
		}

		@Override
		public String getResponseContentType() {
			return mock.getResponseContentType();
		}

		@Override
		public java.io.OutputStream getResponseOutputStream() throws java.io.IOException {
			return mock.getResponseOutputStream();
		}

		@Override
		public java.io.Writer getResponseOutputWriter() throws java.io.IOException {
			return mock.getResponseOutputWriter();
		}

		@Override
		public Object getSession(boolean p0) {
			return mock.getSession(p0);
		}

		@Override
		public Map<String, Object> getSessionMap() {
			return mock.getSessionMap();
		}

		@Override
		public int getSessionMaxInactiveInterval() {
			return mock.getSessionMaxInactiveInterval();
		}

		@Override
		public java.security.Principal getUserPrincipal() {
			return mock.getUserPrincipal();
		}

		@Override
		public void invalidateSession() {
			mock.invalidateSession();
		}

		@Override
		public boolean isResponseCommitted() {
			return mock.isResponseCommitted();
		}

		@Override
		public boolean isSecure() {
			return mock.isSecure();
		}

		@Override
		public boolean isUserInRole(String p0) {
			return mock.isUserInRole(p0);
		}

		@Override
		public void log(String p0) {
			mock.log(p0);
		}

		@Override
		public void log(String p0, Throwable p1) {
			mock.log(p0, p1);
		}

		@Override
		public void redirect(String p0) throws java.io.IOException {
			mock.redirect(p0);
		}

		@Override
		public void responseFlushBuffer() throws java.io.IOException {
			mock.responseFlushBuffer();
		}

		@Override
		public void responseReset() {
			mock.responseReset();
		}

		@Override
		public void responseSendError(int p0, String p1) throws java.io.IOException {
			mock.responseSendError(p0, p1);
		}

		@Override
		public void setRequest(Object p0) {
			mock.setRequest(p0);
		}

		@Override
		public void setRequestCharacterEncoding(String p0) throws java.io.UnsupportedEncodingException {
			mock.setRequestCharacterEncoding(p0);
		}

		@Override
		public void setResponse(Object p0) {
			mock.setResponse(p0);
		}

		@Override
		public void setResponseBufferSize(int p0) {
			mock.setResponseBufferSize(p0);
		}

		@Override
		public void setResponseCharacterEncoding(String p0) {
			mock.setResponseCharacterEncoding(p0);
		}

		@Override
		public void setResponseContentLength(int p0) {
			mock.setResponseContentLength(p0);
		}

		@Override
		public void setResponseContentType(String p0) {
			mock.setResponseContentType(p0);
		}

		@Override
		public void setResponseHeader(String p0, String p1) {
			mock.setResponseHeader(p0, p1);
		}

		@Override
		public void setResponseStatus(int p0) {
			mock.setResponseStatus(p0);
		}

		@Override
		public void setSessionMaxInactiveInterval(int p0) {
			mock.setSessionMaxInactiveInterval(p0);
		}
	}
}
