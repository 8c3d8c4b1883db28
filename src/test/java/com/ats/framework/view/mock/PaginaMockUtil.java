/*
 * Test support for the pages (src/main/webapp/*.xhtml) whose screens need what the web can't give here (the branch
 * behind the licence): a page is rendered as Facelets renders it, against the screens' beans as the previous step
 * left them. The tests of c:if are read as the view is built, the preRenderView listeners run, and then, in the
 * page's order, each component's rendered is read, and only a rendered one has its expressions read: its attributes,
 * its text, each row of a table with the table's var, the property behind an input (which the form's submission
 * writes) and the method of a command. The EL is the one that jetty:run brings; facesContext.postback, param,
 * requestScope and sessionScope are the request's, any other name a bean of the Spring context. An expression that
 * fails makes the rendering fail, as the page answers HTTP 500.
 */
package com.ats.framework.view.mock;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.el.ArrayELResolver;
import javax.el.BeanELResolver;
import javax.el.CompositeELResolver;
import javax.el.ELContext;
import javax.el.ELException;
import javax.el.ELResolver;
import javax.el.ExpressionFactory;
import javax.el.FunctionMapper;
import javax.el.ListELResolver;
import javax.el.MapELResolver;
import javax.el.ValueExpression;
import javax.el.VariableMapper;
import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.context.ApplicationContext;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class PaginaMockUtil {

	/** Attributes that hold a method, not a value. */
	private static final List<String> METODOS = java.util.Arrays.asList("action", "actionListener", "listener", "validator", "valueChangeListener");

	private PaginaMockUtil() {
	}

	/**
	 * Renders the page.
	 * @param contexto the Spring context whose beans the page names
	 * @param pagina the view, as under src/main/webapp ("documentofiscal/notaFiscalPedido.xhtml")
	 * @param postback whether the request is a postback (a forward from a POST is one)
	 * @param parametros the request's parameters
	 * @param atributos the request's attributes
	 * @param sessao the session's attributes
	 * @return the value of each rendered component with an id, by its id; a table gives its rows
	 */
	public static Map<String, Object> renderiza(final ApplicationContext contexto, String pagina, boolean postback, Map<String, ?> parametros,
			Map<String, Object> atributos, Map<String, Object> sessao) {
		Element raiz;
		try {
			raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("src/main/webapp", pagina)).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalStateException(pagina, e);
		}
		final Map<String, Object> implicitos = new HashMap<String, Object>();
		implicitos.put("facesContext", java.util.Collections.singletonMap("postback", postback));
		implicitos.put("param", parametros);
		implicitos.put("requestScope", atributos);
		implicitos.put("sessionScope", sessao);
		final Map<String, Object> variaveis = new HashMap<String, Object>();
		final CompositeELResolver resolver = new CompositeELResolver();
		resolver.add(new ELResolver() {
			@Override
			public Object getValue(ELContext el, Object base, Object nome) {
				if (base != null) {
					return null;
				}
				el.setPropertyResolved(true);
				if (variaveis.containsKey(nome)) {
					return variaveis.get(nome);
				}
				if (implicitos.containsKey(nome)) {
					return implicitos.get(nome);
				}
				if (contexto.containsBean((String) nome)) {
					return contexto.getBean((String) nome);
				}
				return atributos.get(nome);
			}

			@Override
			public Class<?> getType(ELContext el, Object base, Object nome) {
				return null;
			}

			@Override
			public void setValue(ELContext el, Object base, Object nome, Object valor) {
			}

			@Override
			public boolean isReadOnly(ELContext el, Object base, Object nome) {
				if (base == null) {
					el.setPropertyResolved(true);
				}
				return true;
			}

			@Override
			public java.util.Iterator<java.beans.FeatureDescriptor> getFeatureDescriptors(ELContext el, Object base) {
				return null;
			}

			@Override
			public Class<?> getCommonPropertyType(ELContext el, Object base) {
				return base == null ? String.class : null;
			}
		});
		resolver.add(new MapELResolver());
		resolver.add(new ListELResolver());
		resolver.add(new ArrayELResolver());
		resolver.add(new BeanELResolver());
		final ELContext el = new ELContext() {
			@Override
			public ELResolver getELResolver() {
				return resolver;
			}

			@Override
			public FunctionMapper getFunctionMapper() {
				return null;
			}

			@Override
			public VariableMapper getVariableMapper() {
				return null;
			}
		};
		Pagina renderizacao = new Pagina(ExpressionFactory.newInstance(), el, variaveis);
		// the view built: its preRenderView listeners run before it is rendered
		renderizacao.construida(raiz);
		for (String ouvinte : renderizacao.ouvintes) {
			renderizacao.fabrica.createMethodExpression(el, ouvinte, Object.class, new Class<?>[0]).invoke(el, new Object[0]);
		}
		renderizacao.renderiza(raiz);
		return renderizacao.valores;
	}

	private static class Pagina {

		private final ExpressionFactory fabrica;
		private final ELContext el;
		private final Map<String, Object> variaveis;
		private final List<String> ouvintes = new ArrayList<String>();
		/** A component in a table's row keeps the value of the last row. */
		private final Map<String, Object> valores = new LinkedHashMap<String, Object>();

		Pagina(ExpressionFactory fabrica, ELContext el, Map<String, Object> variaveis) {
			this.fabrica = fabrica;
			this.el = el;
			this.variaveis = variaveis;
		}

		private Object valor(Element elemento, String expressao) {
			try {
				return fabrica.createValueExpression(el, expressao, Object.class).getValue(el);
			} catch (ELException e) {
				throw new AssertionError("<" + elemento.getTagName() + " " + expressao + ">: " + e.getMessage(), e);
			}
		}

		private boolean verdadeiro(Element elemento, String atributo) {
			return !elemento.hasAttribute(atributo) || Boolean.TRUE.equals(fabrica.coerceToType(valor(elemento, elemento.getAttribute(atributo)), Boolean.class));
		}

		void construida(Element elemento) {
			if (elemento.getTagName().equals("c:if") && !verdadeiro(elemento, "test")) {
				return;
			}
			if (elemento.getTagName().equals("f:event") && "preRenderView".equals(elemento.getAttribute("type"))) {
				ouvintes.add(elemento.getAttribute("listener"));
			}
			for (Node filho = elemento.getFirstChild(); filho != null; filho = filho.getNextSibling()) {
				if (filho instanceof Element) {
					construida((Element) filho);
				}
			}
		}

		void renderiza(Element elemento) {
			String tag = elemento.getTagName();
			if (tag.equals("c:if") && !verdadeiro(elemento, "test") || !verdadeiro(elemento, "rendered") || tag.equals("f:event")
					|| tag.equals("f:setPropertyActionListener")) {
				return;
			}
			for (int i = 0; i < elemento.getAttributes().getLength(); i++) {
				Node atributo = elemento.getAttributes().item(i);
				String texto = atributo.getNodeValue();
				if (!texto.contains("#{") || atributo.getNodeName().equals("rendered") || tag.equals("c:if")) {
					continue;
				}
				if (METODOS.contains(atributo.getNodeName())) {
					// the command's method, found as the click would find it
					try {
						fabrica.createMethodExpression(el, texto, Object.class, new Class<?>[0]).getMethodInfo(el);
					} catch (ELException e) {
						throw new AssertionError("<" + tag + " " + texto + ">: " + e.getMessage(), e);
					}
					continue;
				}
				Object valor = valor(elemento, texto);
				if (atributo.getNodeName().equals("value") && (tag.startsWith("h:input") || tag.startsWith("h:select"))) {
					ValueExpression campo = fabrica.createValueExpression(el, texto, Object.class);
					if (campo.isReadOnly(el)) {
						throw new AssertionError("<" + tag + " " + texto + ">: the form's submission can't write it");
					}
				}
				if (atributo.getNodeName().equals("value") && elemento.hasAttribute("id") && !tag.equals("h:dataTable")) {
					valores.put(elemento.getAttribute("id"), valor);
				}
				if (tag.equals("h:dataTable") && atributo.getNodeName().equals("value")) {
					tabela(elemento, valor);
					return;
				}
			}
			for (Node filho = elemento.getFirstChild(); filho != null; filho = filho.getNextSibling()) {
				if (filho instanceof Element) {
					renderiza((Element) filho);
				} else if (filho.getNodeType() == Node.TEXT_NODE && filho.getNodeValue().contains("#{")) {
					valor(elemento, filho.getNodeValue().trim());
				}
			}
		}

		private void tabela(Element tabela, Object valor) {
			List<Object> linhasDaTabela = new ArrayList<Object>();
			if (valor instanceof Collection) {
				linhasDaTabela.addAll((Collection<?>) valor);
			} else if (valor instanceof Object[]) {
				linhasDaTabela.addAll(java.util.Arrays.asList((Object[]) valor));
			} else if (valor != null) {
				linhasDaTabela.add(valor);
			}
			if (tabela.hasAttribute("id")) {
				valores.put(tabela.getAttribute("id"), linhasDaTabela);
			}
			String var = tabela.getAttribute("var");
			Object anterior = variaveis.get(var);
			try {
				for (Object linha : linhasDaTabela) {
					variaveis.put(var, linha);
					for (Node coluna = tabela.getFirstChild(); coluna != null; coluna = coluna.getNextSibling()) {
						if (coluna instanceof Element) {
							renderiza((Element) coluna);
						}
					}
				}
			} finally {
				variaveis.put(var, anterior);
			}
		}
	}
}
