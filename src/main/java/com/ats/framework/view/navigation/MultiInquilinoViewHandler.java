/*
 * Lets one JSF application serve several tenants by carrying a tenant code in page URLs of the
 * form "/app/{code}/...". Incoming view ids lose that prefix before the wrapped handler sees them,
 * and the code is handed to TenantUtil.setTenantId. Outgoing action URLs get the prefix back,
 * using TenantUtil.getTenantRequerido. The two directions mirror each other, so deriveViewId,
 * createView and restoreView turn a URL built by getActionURL back into the plain view id.
 * Resource URLs pass through untouched.
 */
package com.ats.framework.view.navigation;

import com.ats.framework.model.util.TenantUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.application.ViewHandler;
import javax.faces.application.ViewHandlerWrapper;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementa um wrapper para {@link ViewHandler} para adicionar um código de
 * inquilino à URL das páginas, para suprir a necessidade de um sistema
 * multi-inquilinos.
 */
public class MultiInquilinoViewHandler extends ViewHandlerWrapper {

	private static final Logger logger = LoggerFactory.getLogger(MultiInquilinoViewHandler.class);

	/**
	 * Both directions share this prefix: it is matched at the start of incoming ids and inserted
	 * after the context path in outgoing URLs.
	 */
	private static final String PREFIXO_CAMINHO = "/app/";

	/** Expressão regular para capturar o código do inquilino na URL da página */
	private static final Pattern REGEX_INQUILINO = Pattern.compile("^" + PREFIXO_CAMINHO + "(\\w+)(/.*)$");

	private final ViewHandler original;

	/**
	 * Cria um {@link ViewHandler} que dá suporte ao roteamento por código de
	 * inquilino.
	 * 
	 * @param original
	 *            {@link ViewHandler} original a ser envelopado
	 */
	public MultiInquilinoViewHandler(ViewHandler original) {
		this.original = original;
	}

	@Override
	public ViewHandler getWrapped() {
		return original;
	}

	@Override
	public String deriveLogicalViewId(FacesContext context, String input) {
		logger.debug("Entrando em deriveLogicalViewId({}, {})", context, input);
		// The id is converted before delegation, so the wrapped handler only resolves the plain
		// view id, while the tenant is recorded as a side effect.
		String convertido = inquilinoParaViewId(input);
		return super.deriveLogicalViewId(context, convertido);
	}

	@Override
	public String deriveViewId(FacesContext context, String input) {
		logger.debug("Entrando em deriveViewId({}, {})", context, input);
		String convertido = inquilinoParaViewId(input);
		return super.deriveViewId(context, convertido);
	}

	@Override
	public String getActionURL(FacesContext context, String viewId) {
		logger.debug("Entrando em getActionURL({}, {})", context, viewId);
		String actionURL = super.getActionURL(context, viewId);
		// Here the order is reversed: the wrapped handler builds the URL first, and the tenant
		// prefix is inserted into its result.
		return viewIdParaInquilino(context, actionURL);
	}

	@Override
	public String getResourceURL(FacesContext context, String path) {
		logger.debug("Entrando em getResourceURL({}, {})", context, path);
		// Resource URLs carry no tenant code, so they are returned as the wrapped handler built
		// them.
		return super.getResourceURL(context, path);
	}

	@Override
	public UIViewRoot createView(FacesContext context, String viewId) {
		logger.debug("Entrando em createView({}, {})", context, viewId);
		String convertido = inquilinoParaViewId(viewId);
		return super.createView(context, convertido);
	}

	@Override
	public UIViewRoot restoreView(FacesContext context, String viewId) {
		logger.debug("Entrando em restoreView({}, {})", context, viewId);
		String convertido = inquilinoParaViewId(viewId);
		return super.restoreView(context, convertido);
	}

	/**
	 * Determina se existe alguma URL multi-inquilino no caminho passado.
	 *
	 * <p>
	 * Caminhos que não contêm o prefixo do inquilino são retornados sem
	 * alteração.
	 *
	 * @param caminho
	 *            - caminho que pode conter alguma referência ao inquilino.
	 * @return o {@link String} contendo a URL, sem a URL do inquilino, se for o
	 *         caso
	 */
	private String inquilinoParaViewId(String caminho) {

		// The group \w+ accepts only letters, digits and underscore, and the rest must begin with
		// a slash. "/app/acme/cadastro/Lista.xhtml" yields tenant "acme" and view id
		// "/cadastro/Lista.xhtml", while "/app/acme" alone does not match.
		final Matcher mat = REGEX_INQUILINO.matcher(caminho);
		if (!mat.find()) {

			// Não tem o contexto do inquilino na URL, retorna sem mexer.
			return caminho;
		}

		String tenantId = mat.group(1);
		String viewId = mat.group(2);

		if (logger.isDebugEnabled()) {
			logger.debug("View ID {} convertido para {}, inquilino {}", caminho, viewId, tenantId);
		}

		TenantUtil.setTenantId(tenantId);

		return viewId;
	}

	/**
	 * Adiciona o código do inquilino requerido ao caminho passado.
	 *
	 * <p>
	 * Para {@code viewId} como "/contexto/Lista.xhtml", o retorno seria
	 * "/contexto/app/{inquilino}/Lista.xhtml".
	 *
	 * @param context
	 *            - Faces context atual
	 * @param viewId
	 *            - URL.
	 * @return o {@link String} contendo a URL.
	 */
	private String viewIdParaInquilino(FacesContext context, String viewId) {

		String contextPath = context.getExternalContext().getRequestContextPath();
		/*
		 * Não deve converter ao ver que no caminho já existe o 'app'.
		 */
		if (viewId.startsWith(contextPath + PREFIXO_CAMINHO)) {
			// A URL that already holds the prefix is returned as is, so converting twice never
			// produces "/app/x/app/x/".
			return viewId;
		}

		// The URL must start with the context path: with "/contexto" and
		// "/contexto/Lista.xhtml?a=1", the suffix is "/Lista.xhtml?a=1".
		String sufixo = viewId.substring(contextPath.length());

		String tenantId = TenantUtil.getTenantRequerido();
		String convertido = contextPath + PREFIXO_CAMINHO + tenantId + sufixo;
		// The query string is dropped for the profiler name, so
		// "/contexto/app/acme/Lista.xhtml?a=1" is reported as "/contexto/app/acme/Lista.xhtml".
		String profilerTransaction = convertido.replaceAll("\\?.*$", "");
		logger.debug("Transaction: {}", profilerTransaction);

		((HttpServletRequest) context.getExternalContext().getRequest())
				.setAttribute("com.newrelic.agent.TRANSACTION_NAME", profilerTransaction);

		logger.debug("URL {} convertida para {}", viewId, convertido);
		return convertido;
	}

}
