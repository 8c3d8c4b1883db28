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

	/**
	 * Every helper is static, so the class is never instantiated; the nested mock interfaces and
	 * the two delegating contexts are the state it hands out.
	 */
	private FacesMockUtil() {
	}

	/**
	 * Expectativas que ligam o contexto JSF simulado ao contexto externo simulado.
	 * @param facesContext Contexto JSF simulado.
	 * @param externalContext Contexto externo simulado.
	 * @return Expectativas a registrar na mockery.
	 */
	public static Expectations expectExternalContext(final FacesContextMock facesContext, final ExternalContextMock externalContext) {
		// The expectations are only returned, so the caller must still pass them to
		// mockery.checking. allowing accepts any number of calls, none included, so a test that
		// never reads the external context does not fail. The FacesContextMock then hands back the
		// ExternalContextMock itself, and FacesContextDelegado wraps it in an
		// ExternalContextDelegado each time it is asked.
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
		// A new delegate is built on each call and replaces whatever context the thread held
		// before; from then on FacesContext.getCurrentInstance on this thread returns it, until
		// cleanup or another registration.
		FacesContextDelegado.instala(new FacesContextDelegado(facesContext));
	}

	/**
	 * Retira o contexto JSF corrente da thread.
	 */
	public static void cleanup() {
		// Passing null clears the thread's current context; BaseTestCase.setUp calls this before
		// each integration test, and calling it when nothing is installed just leaves the thread
		// without a context.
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
		// Attributes keep the original objects while parameters hold their text, as a request's
		// parameters do: an entry "id" to 7 gives attribute Integer 7 and parameter "7".
		final Map<String, Object> atributos = new HashMap<String, Object>();
		final Map<String, String> parametros = new HashMap<String, String>();
		// A null map gives a request with no attributes and no parameters; keys go through
		// String.valueOf, so a key 1 is read back as "1".
		if (valores != null) {
			for (Object entrada : valores.entrySet()) {
				Map.Entry par = (Map.Entry) entrada;
				String nome = String.valueOf(par.getKey());
				atributos.put(nome, par.getValue());
				// A null value stays null instead of becoming the text "null" that String.valueOf
				// would give.
				parametros.put(nome, par.getValue() == null ? null : String.valueOf(par.getValue()));
			}
		}
		// jMock needs distinct names for two mocks of one type in the same mockery, so the name
		// carries the identity hash of this call's map, letting a second call make a second
		// request mock instead of clashing on the default name.
		final HttpServletRequest request = mockery.mock(HttpServletRequest.class, "request-" + System.identityHashCode(atributos));
		mockery.checking(new Expectations() {
			{
				// getRequestMap answers the live attribute map, so values put through it and
				// through request.setAttribute land in the same place and are read back by both.
				allowing(externalContext).getRequest();
				will(returnValue(request));
				allowing(externalContext).getRequestMap();
				will(returnValue(atributos));
				allowing(externalContext).getRequestParameterMap();
				will(returnValue(parametros));

				// Both lookups answer null for a name not in the map, as a servlet request does
				// for a missing attribute or parameter.
				allowing(request).getAttribute(with(any(String.class)));
				will(leMapa(atributos));
				allowing(request).getParameter(with(any(String.class)));
				will(leMapa(parametros));
				// setAttribute and removeAttribute share one action: removeAttribute has a single
				// argument, which gravaMapa sees as a null value and turns into a removal.
				allowing(request).setAttribute(with(any(String.class)), with(any(Object.class)));
				will(gravaMapa(atributos));
				allowing(request).removeAttribute(with(any(String.class)));
				will(gravaMapa(atributos));
				// The names are the map's keys at the time of the call, so an attribute written
				// earlier in the test is listed too.
				allowing(request).getAttributeNames();
				will(enumeracao(atributos));
				allowing(request).getParameterNames();
				will(enumeracao(parametros));
				// Answering null states that the request has no query string.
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
		// With no stream given, getResponse on the external context answers null, because the
		// response proxy is handed out only when a body stream exists.
		registerRequest(valores, mensagens, null);
	}

	/**
	 * As registerRequest, with the body of the request's response (a file downloaded) written to the stream.
	 */
	public static void registerRequest(final Map<String, Object> valores, final List<FacesMessage> mensagens, final OutputStream corpo) {
		// Only getOutputStream is answered; each call wraps the same stream in a new
		// ServletOutputStream that passes every byte on, so what the code writes to the response
		// ends up in corpo. Every other response method answers its empty value.
		final HttpServletResponse response = proxy(HttpServletResponse.class, (objeto, metodo, args) -> metodo.getName().equals("getOutputStream") ? new ServletOutputStream() {
			@Override
			public void write(int b) throws IOException {
				corpo.write(b);
			}
		} : vazio(metodo));
		// setAttribute writes into the caller's own map, so after the request the test can read
		// what the code stored. getAttribute and getParameter read that same map, so a value meant
		// as a parameter must be a String, or the proxy fails with ClassCastException when
		// getParameter returns it.
		final HttpServletRequest request = proxy(HttpServletRequest.class, (objeto, metodo, args) -> {
			if (metodo.getName().equals("setAttribute")) {
				valores.put((String) args[0], args[1]);
			}
			return metodo.getName().equals("getAttribute") || metodo.getName().equals("getParameter") ? valores.get(args[0]) : vazio(metodo);
		});
		// The request map and the parameter map are the same caller's map, unlike
		// expectParametersAttributes which keeps two. Any other call gets vazio, so getSessionMap
		// answers a new empty map each time and nothing written to it is kept between calls.
		final ExternalContextMock externo = proxy(ExternalContextMock.class,
				(objeto, metodo, args) -> metodo.getName().equals("getRequest") ? request : metodo.getName().equals("getResponse") && corpo != null ? response
						: metodo.getName().equals("getRequestMap") || metodo.getName().equals("getRequestParameterMap") ? valores : vazio(metodo));
		// Messages are added whatever their client id, and the name test matches both getMessages
		// overloads, so getMessages(clientId) also iterates every message added; getMessageList is
		// not matched and answers vazio, which is null for a List.
		registerFacesContext(proxy(FacesContextMock.class, (objeto, metodo, args) -> {
			if (metodo.getName().equals("addMessage")) {
				mensagens.add((FacesMessage) args[1]);
			}
			// getExternalContext answers the proxy, which FacesContextDelegado then wraps, so code
			// under test sees a real ExternalContext.
			return metodo.getName().equals("getExternalContext") ? externo : metodo.getName().equals("getMessages") ? mensagens.iterator() : vazio(metodo);
		}));
	}

	/**
	 * The cast holds because the proxy is built to implement exactly the requested interface; the
	 * loader of this class must see that interface.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> tipo, InvocationHandler tratador) {
		return (T) Proxy.newProxyInstance(FacesMockUtil.class.getClassLoader(), new Class<?>[] { tipo }, tratador);
	}

	/**
	 * The empty value follows the return type: isSecure gives false, getRequestContentLength 0,
	 * getSessionMap a new empty HashMap, and getRequestURI or any void method null.
	 */
	private static Object vazio(Method metodo) {
		Class<?> tipo = metodo.getReturnType();
		return tipo == boolean.class ? Boolean.FALSE : tipo == int.class ? 0 : tipo == long.class ? 0L : tipo == Map.class ? new HashMap<Object, Object>() : null;
	}

	/**
	 * The first argument is used as the key, so the same action serves getAttribute and
	 * getParameter over their own maps.
	 */
	private static Action leMapa(final Map<String, ?> mapa) {
		return new Action() {
			@Override
			public Object invoke(Invocation invocation) {
				// A key not in the map gives null, so the code under test meets an absent name as
				// it would on a real request.
				return mapa.get(invocation.getParameter(0));
			}

			// jMock uses this text when it describes the expectation in a failure message.
			@Override
			public void describeTo(Description description) {
				description.appendText("lê o valor do mapa");
			}
		};
	}

	/**
	 * A null value removes the name, which matches the servlet rule that setAttribute with null
	 * acts as removeAttribute; both calls are void, so the action answers null.
	 */
	private static Action gravaMapa(final Map<String, Object> mapa) {
		return new Action() {
			@Override
			public Object invoke(Invocation invocation) {
				String nome = (String) invocation.getParameter(0);
				// removeAttribute carries one argument only, so a missing second argument counts
				// as null.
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

	/**
	 * Each call builds a new enumeration over the map's current keys.
	 */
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

		/**
		 * FacesContext and ExternalContext are abstract classes that jMock cannot mock directly,
		 * so these interfaces repeat their public signatures; a test sets expectations on them and
		 * the delegates forward each call.
		 */
		void addMessage(String clientId, javax.faces.application.FacesMessage message);

		javax.faces.application.Application getApplication();

		Map<Object, Object> getAttributes();

		java.util.Iterator<String> getClientIdsWithMessages();

		javax.faces.event.PhaseId getCurrentPhaseId();

		javax.el.ELContext getELContext();

		javax.faces.context.ExceptionHandler getExceptionHandler();

		/**
		 * The return type is the mock interface rather than ExternalContext, so one mock can hand
		 * back the other, as expectExternalContext does.
		 */
		ExternalContextMock getExternalContext();

		javax.faces.application.FacesMessage.Severity getMaximumSeverity();

		java.util.List<javax.faces.application.FacesMessage> getMessageList();

		java.util.List<javax.faces.application.FacesMessage> getMessageList(String clientId);

		java.util.Iterator<javax.faces.application.FacesMessage> getMessages();

		java.util.Iterator<javax.faces.application.FacesMessage> getMessages(String clientId);

		javax.faces.context.PartialViewContext getPartialViewContext();

		javax.faces.render.RenderKit getRenderKit();

		boolean getRenderResponse();

		boolean getResponseComplete();

		javax.faces.context.ResponseStream getResponseStream();

		javax.faces.context.ResponseWriter getResponseWriter();

		javax.faces.component.UIViewRoot getViewRoot();

		boolean isPostback();

		boolean isProcessingEvents();

		/**
		 * isProjectStage is a call of its own here, so a test that reads the stage needs an
		 * expectation for it.
		 */
		boolean isProjectStage(javax.faces.application.ProjectStage stage);

		boolean isReleased();

		boolean isValidationFailed();

		void release();

		void renderResponse();

		void responseComplete();

		void setCurrentPhaseId(javax.faces.event.PhaseId currentPhaseId);

		void setExceptionHandler(javax.faces.context.ExceptionHandler exceptionHandler);

		void setProcessingEvents(boolean processingEvents);

		void setResponseStream(javax.faces.context.ResponseStream responseStream);

		void setResponseWriter(javax.faces.context.ResponseWriter responseWriter);

		void setViewRoot(javax.faces.component.UIViewRoot root);

		void validationFailed();
	}

	/**
	 * Contexto externo simulável: os métodos públicos de {@link ExternalContext}.
	 */
	public interface ExternalContextMock {

		/**
		 * The signatures follow ExternalContext one to one, so ExternalContextDelegado can forward
		 * each call unchanged.
		 */
		void addResponseCookie(String name, String value, Map<String, Object> properties);

		void addResponseHeader(String name, String value);

		void dispatch(String path) throws java.io.IOException;

		String encodeActionURL(String url);

		String encodeBookmarkableURL(String baseUrl, Map<String, java.util.List<String>> parameters);

		String encodeNamespace(String name);

		String encodePartialActionURL(String url);

		String encodeRedirectURL(String baseUrl, Map<String, java.util.List<String>> parameters);

		String encodeResourceURL(String url);

		Map<String, Object> getApplicationMap();

		String getAuthType();

		Object getContext();

		String getContextName();

		javax.faces.context.Flash getFlash();

		String getInitParameter(String name);

		/**
		 * The raw Map matches the raw type of the method it mirrors.
		 */
		java.util.Map getInitParameterMap();

		String getMimeType(String file);

		String getRealPath(String path);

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

		java.net.URL getResource(String path) throws java.net.MalformedURLException;

		java.io.InputStream getResourceAsStream(String path);

		java.util.Set<String> getResourcePaths(String path);

		Object getResponse();

		int getResponseBufferSize();

		String getResponseCharacterEncoding();

		String getResponseContentType();

		java.io.OutputStream getResponseOutputStream() throws java.io.IOException;

		java.io.Writer getResponseOutputWriter() throws java.io.IOException;

		Object getSession(boolean create);

		Map<String, Object> getSessionMap();

		int getSessionMaxInactiveInterval();

		java.security.Principal getUserPrincipal();

		void invalidateSession();

		boolean isResponseCommitted();

		boolean isSecure();

		boolean isUserInRole(String role);

		void log(String message);

		void log(String message, Throwable exception);

		void redirect(String url) throws java.io.IOException;

		void responseFlushBuffer() throws java.io.IOException;

		void responseReset();

		void responseSendError(int statusCode, String message) throws java.io.IOException;

		void setRequest(Object request);

		void setRequestCharacterEncoding(String encoding) throws java.io.UnsupportedEncodingException;

		void setResponse(Object response);

		void setResponseBufferSize(int size);

		void setResponseCharacterEncoding(String encoding);

		void setResponseContentLength(int length);

		void setResponseContentType(String contentType);

		void setResponseHeader(String name, String value);

		void setResponseStatus(int statusCode);

		void setSessionMaxInactiveInterval(int interval);
	}

	/**
	 * Contexto JSF que repassa as chamadas ao contexto simulado.
	 */
	private static final class FacesContextDelegado extends FacesContext {

		/**
		 * The mock receives every call made on this context, including those FacesContext would
		 * answer with a body of its own.
		 */
		private final FacesContextMock mock;

		FacesContextDelegado(FacesContextMock mock) {
			this.mock = mock;
		}

		/**
		 * setCurrentInstance is protected in FacesContext, so only a subclass can reach it; this
		 * static method lets the outer helpers install or clear the thread's context.
		 */
		static void instala(FacesContext contexto) {
			setCurrentInstance(contexto);
		}

		/**
		 * The clientId is passed on unchanged, so a jMock expectation can check which component
		 * the message was meant for.
		 */
		@Override
		public void addMessage(String clientId, javax.faces.application.FacesMessage message) {
			mock.addMessage(clientId, message);
		}

		@Override
		public javax.faces.application.Application getApplication() {
			return mock.getApplication();
		}

		@Override
		public Map<Object, Object> getAttributes() {
			// Overridden as well, so the attributes come from the mock rather than from
			// FacesContext's own body.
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
			// A new ExternalContextDelegado is made on each call, so two calls give distinct
			// objects over the same mock; a null from the mock is passed on as null instead of
			// being wrapped.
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
		public java.util.List<javax.faces.application.FacesMessage> getMessageList(String clientId) {
			return mock.getMessageList(clientId);
		}

		@Override
		public java.util.Iterator<javax.faces.application.FacesMessage> getMessages() {
			// Under registerRequest this iterates the list of messages collected so far.
			return mock.getMessages();
		}

		@Override
		public java.util.Iterator<javax.faces.application.FacesMessage> getMessages(String clientId) {
			return mock.getMessages(clientId);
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
			// A jMock mock answers only what the test allowed, so a bean that checks for a
			// postback needs this call among the expectations.
			return mock.isPostback();
		}

		@Override
		public boolean isProcessingEvents() {
			return mock.isProcessingEvents();
		}

		@Override
		public boolean isProjectStage(javax.faces.application.ProjectStage stage) {
			return mock.isProjectStage(stage);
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
			// The call goes to the mock; nothing here marks the context as released or removes it
			// from the thread.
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
		public void setCurrentPhaseId(javax.faces.event.PhaseId currentPhaseId) {
			mock.setCurrentPhaseId(currentPhaseId);
		}

		@Override
		public void setExceptionHandler(javax.faces.context.ExceptionHandler exceptionHandler) {
			mock.setExceptionHandler(exceptionHandler);
		}

		@Override
		public void setProcessingEvents(boolean processingEvents) {
			mock.setProcessingEvents(processingEvents);
		}

		@Override
		public void setResponseStream(javax.faces.context.ResponseStream responseStream) {
			mock.setResponseStream(responseStream);
		}

		@Override
		public void setResponseWriter(javax.faces.context.ResponseWriter responseWriter) {
			mock.setResponseWriter(responseWriter);
		}

		@Override
		public void setViewRoot(javax.faces.component.UIViewRoot root) {
			// The view root is only passed on; a later getViewRoot answers whatever the mock is
			// told to return, not the root set here.
			mock.setViewRoot(root);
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

		/**
		 * This wraps the mock handed out by FacesContextDelegado.getExternalContext and forwards
		 * each call without changing arguments or results.
		 */
		private final ExternalContextMock mock;

		ExternalContextDelegado(ExternalContextMock mock) {
			this.mock = mock;
		}

		@Override
		public void addResponseCookie(String name, String value, Map<String, Object> properties) {
			mock.addResponseCookie(name, value, properties);
		}

		@Override
		public void addResponseHeader(String name, String value) {
			mock.addResponseHeader(name, value);
		}

		@Override
		public void dispatch(String path) throws java.io.IOException {
			mock.dispatch(path);
		}

		@Override
		public String encodeActionURL(String url) {
			return mock.encodeActionURL(url);
		}

		@Override
		public String encodeBookmarkableURL(String baseUrl, Map<String, java.util.List<String>> parameters) {
			return mock.encodeBookmarkableURL(baseUrl, parameters);
		}

		@Override
		public String encodeNamespace(String name) {
			return mock.encodeNamespace(name);
		}

		@Override
		public String encodePartialActionURL(String url) {
			return mock.encodePartialActionURL(url);
		}

		@Override
		public String encodeRedirectURL(String baseUrl, Map<String, java.util.List<String>> parameters) {
			return mock.encodeRedirectURL(baseUrl, parameters);
		}

		@Override
		public String encodeResourceURL(String url) {
			return mock.encodeResourceURL(url);
		}

		@Override
		public Map<String, Object> getApplicationMap() {
			// Under registerRequest this answers a new empty map each time, since vazio covers any
			// method returning Map.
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
		public String getInitParameter(String name) {
			return mock.getInitParameter(name);
		}

		@Override
		public java.util.Map getInitParameterMap() {
			// The raw return type mirrors ExternalContext's own signature.
			return mock.getInitParameterMap();
		}

		@Override
		public String getMimeType(String file) {
			return mock.getMimeType(file);
		}

		@Override
		public String getRealPath(String path) {
			return mock.getRealPath(path);
		}

		@Override
		public String getRemoteUser() {
			return mock.getRemoteUser();
		}

		@Override
		public Object getRequest() {
			// The object answered is the jMock request of expectParametersAttributes or the
			// request proxy of registerRequest, so code that casts it to HttpServletRequest works
			// with both.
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
			// With expectParametersAttributes this is the live attribute map shared with the
			// request mock.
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
		public java.net.URL getResource(String path) throws java.net.MalformedURLException {
			return mock.getResource(path);
		}

		@Override
		public java.io.InputStream getResourceAsStream(String path) {
			return mock.getResourceAsStream(path);
		}

		@Override
		public java.util.Set<String> getResourcePaths(String path) {
			return mock.getResourcePaths(path);
		}

		@Override
		public Object getResponse() {
			// Under registerRequest this is the response proxy only when a body stream was given,
			// else null.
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
		public Object getSession(boolean create) {
			// The create flag reaches the mock unchanged, so an expectation can tell a lookup from
			// a creation.
			return mock.getSession(create);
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
		public boolean isUserInRole(String role) {
			return mock.isUserInRole(role);
		}

		@Override
		public void log(String message) {
			mock.log(message);
		}

		@Override
		public void log(String message, Throwable exception) {
			mock.log(message, exception);
		}

		@Override
		public void redirect(String url) throws java.io.IOException {
			// A redirect only reaches the mock, so a test can check the URL through an expectation
			// without any real response.
			mock.redirect(url);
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
		public void responseSendError(int statusCode, String message) throws java.io.IOException {
			// Status and message reach the mock unchanged, so an expectation can check the error
			// code sent.
			mock.responseSendError(statusCode, message);
		}

		@Override
		public void setRequest(Object request) {
			mock.setRequest(request);
		}

		@Override
		public void setRequestCharacterEncoding(String encoding) throws java.io.UnsupportedEncodingException {
			mock.setRequestCharacterEncoding(encoding);
		}

		@Override
		public void setResponse(Object response) {
			mock.setResponse(response);
		}

		@Override
		public void setResponseBufferSize(int size) {
			mock.setResponseBufferSize(size);
		}

		@Override
		public void setResponseCharacterEncoding(String encoding) {
			mock.setResponseCharacterEncoding(encoding);
		}

		@Override
		public void setResponseContentLength(int length) {
			mock.setResponseContentLength(length);
		}

		@Override
		public void setResponseContentType(String contentType) {
			mock.setResponseContentType(contentType);
		}

		@Override
		public void setResponseHeader(String name, String value) {
			mock.setResponseHeader(name, value);
		}

		@Override
		public void setResponseStatus(int statusCode) {
			mock.setResponseStatus(statusCode);
		}

		@Override
		public void setSessionMaxInactiveInterval(int interval) {
			// The interval is only forwarded; a later read gives whatever the mock answers.
			mock.setSessionMaxInactiveInterval(interval);
		}
	}
}
