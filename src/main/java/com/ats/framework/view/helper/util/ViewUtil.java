/*
 * Utilities of the JSF screens: the texts of a view, the request map, the flash scope and the
 * session id of the current request, reloading the current view, sending a file as the response,
 * sorting combo items and resolving the class that a bean declares for a type parameter.
 *
 * The texts of a view come from the resource bundle "view.<nomeView>" (the file
 * view/<nomeView>.properties on the classpath) in the locale of the current view; a view without a
 * bundle has no texts.
 */
package com.ats.framework.view.helper.util;

import com.ats.framework.util.MessageUtil;
import com.ats.framework.util.SelectItemUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.context.Flash;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.util.StreamUtils;

/**
 * Utilitários das telas.
 */
public final class ViewUtil {

	/**
	 * Prefixo do nome dos pacotes de recursos das views.
	 */
	public static final String PREFIXO_RECURSO_VIEW = "view.";

	/**
	 * Recursos já lidos, por idioma e nome da view.
	 */
	private static final Map<String, Map<String, Object>> recursos = new ConcurrentHashMap<String, Map<String, Object>>();

	private ViewUtil() {
	}

	/**
	 * @param nomeView Nome da view.
	 * @return Textos da view, por chave; vazio para uma view sem textos.
	 */
	public static Map<String, Object> getViewResource(String nomeView) {
		if (nomeView == null) {
			return Collections.emptyMap();
		}
		Locale locale = MessageUtil.getLocale();
		String chave = locale + "/" + nomeView;
		Map<String, Object> recurso = recursos.get(chave);
		if (recurso == null) {
			recurso = carregaRecurso(nomeView, locale);
			recursos.put(chave, recurso);
		}
		return recurso;
	}

	private static Map<String, Object> carregaRecurso(String nomeView, Locale locale) {
		try {
			ResourceBundle bundle = MessageUtil.getResourceBundle(PREFIXO_RECURSO_VIEW + nomeView, locale);
			Map<String, Object> mapa = new HashMap<String, Object>();
			for (Enumeration<String> chaves = bundle.getKeys(); chaves.hasMoreElements();) {
				String chave = chaves.nextElement();
				mapa.put(chave, bundle.getObject(chave));
			}
			return Collections.unmodifiableMap(mapa);
		} catch (MissingResourceException e) {
			return Collections.emptyMap();
		}
	}

	/**
	 * @return Atributos da requisição corrente.
	 */
	public static Map<String, Object> getRequestMap() {
		return FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
	}

	/**
	 * @return Escopo flash, cujos valores chegam à próxima requisição.
	 */
	public static Flash getFlash() {
		return FacesContext.getCurrentInstance().getExternalContext().getFlash();
	}

	/**
	 * @return Identificador da sessão HTTP corrente, ou null fora de uma requisição JSF.
	 */
	public static String getSessionId() {
		FacesContext contexto = FacesContext.getCurrentInstance();
		if (contexto == null) {
			return null;
		}
		Object request = contexto.getExternalContext().getRequest();
		if (request instanceof HttpServletRequest) {
			HttpSession sessao = ((HttpServletRequest) request).getSession(false);
			return sessao == null ? null : sessao.getId();
		}
		Object sessao = contexto.getExternalContext().getSession(false);
		return sessao instanceof HttpSession ? ((HttpSession) sessao).getId() : null;
	}

	/**
	 * Recria a view corrente, para que ela seja exibida de novo sem o estado dos componentes.
	 */
	public static void recarregaView() {
		FacesContext contexto = FacesContext.getCurrentInstance();
		String viewId = contexto.getViewRoot().getViewId();
		UIViewRoot novaView = contexto.getApplication().getViewHandler().createView(contexto, viewId);
		contexto.setViewRoot(novaView);
		contexto.renderResponse();
	}

	/**
	 * Envia o conteúdo como arquivo anexo na resposta e encerra a resposta.
	 * 
	 * @param in Conteúdo do arquivo; é fechado ao final.
	 * @param nomeArquivo Nome do arquivo.
	 * @param mime Tipo do conteúdo.
	 */
	public static void retornaDownload(InputStream in, String nomeArquivo, String mime) throws IOException {
		FacesContext contexto = FacesContext.getCurrentInstance();
		HttpServletResponse response = (HttpServletResponse) contexto.getExternalContext().getResponse();
		response.setContentType(mime);
		response.setHeader("Content-disposition", cabecalhoAnexo(nomeArquivo));
		OutputStream out = response.getOutputStream();
		try {
			StreamUtils.copy(in, out);
		} finally {
			in.close();
		}
		out.flush();
		contexto.responseComplete();
	}

	/**
	 * Valor do cabeçalho Content-disposition de um arquivo anexo: o nome entre aspas, com "_" no lugar dos caracteres
	 * fora do ASCII, e o nome inteiro codificado em UTF-8.
	 */
	public static String cabecalhoAnexo(String nomeArquivo) throws UnsupportedEncodingException {
		String nomeCodificado = URLEncoder.encode(nomeArquivo, "UTF-8").replace("+", "%20").replace("*", "%2A");
		String nomeAscii = nomeArquivo.replaceAll("[^\\x20-\\x7E]|[\"\\\\]", "_");
		return "attachment; filename=\"" + nomeAscii + "\"; filename*=UTF-8''" + nomeCodificado;
	}

	/**
	 * Ordena os itens pela descrição.
	 */
	public static void ordena(List<SelectItem> itens) {
		SelectItemUtil.ordenaOrdemAlfabeticaDescricao(itens);
	}

	/**
	 * Resolve a classe que uma classe declara para um parâmetro de tipo de uma de suas
	 * superclasses; uma variável de tipo vale o argumento que as subclasses lhe dão ou, sem ele, o
	 * seu limite superior (o da classe concreta, não o de uma superclasse intermediária).
	 * 
	 * @param classe Classe concreta.
	 * @param superclasse Superclasse genérica que declara o parâmetro.
	 * @param indice Posição do parâmetro.
	 * @return A classe, ou null se não puder ser determinada.
	 */
	public static Class<?> classeParametroTipo(Class<?> classe, Class<?> superclasse, int indice) {
		Type tipo = null;
		Map<Type, Type> argumentos = new HashMap<Type, Type>();
		Class<?> atual = classe;
		while (atual != null && !superclasse.equals(atual)) {
			Type superTipo = atual.getGenericSuperclass();
			if (superTipo instanceof ParameterizedType) {
				Type[] valores = ((ParameterizedType) superTipo).getActualTypeArguments();
				if (superclasse.equals(((ParameterizedType) superTipo).getRawType())) {
					tipo = valores[indice];
					break;
				}
				TypeVariable<?>[] variaveis = atual.getSuperclass().getTypeParameters();
				for (int i = 0; i < variaveis.length; i++) {
					argumentos.put(variaveis[i], valores[i]);
				}
			}
			atual = atual.getSuperclass();
		}
		while (tipo instanceof TypeVariable) {
			tipo = argumentos.containsKey(tipo) ? argumentos.get(tipo) : ((TypeVariable<?>) tipo).getBounds()[0];
		}
		if (tipo instanceof ParameterizedType) {
			tipo = ((ParameterizedType) tipo).getRawType();
		}
		return tipo instanceof Class ? (Class<?>) tipo : null;
	}
}
