/*
 * Reports every JSF view that is created or restored to New Relic, then delegates to the wrapped
 * handler. The view id without its query string becomes the transaction name, the request context
 * path the product name, and the login from the acessoService bean the user name.
 */
package com.ats.framework.view.navigation;

import com.ats.framework.service.acesso.AcessoCadastroService;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;
import com.newrelic.api.agent.NewRelic;

import javax.faces.application.ViewHandler;
import javax.faces.application.ViewHandlerWrapper;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

/**
 * Implementa um wrapper para {@link ViewHandler} para integração com o New
 * Relic.
 */
public class NewRelicViewHandler extends ViewHandlerWrapper {

	private final ViewHandler original;

	/**
	 * Cria um {@link ViewHandler} que dá integração com o New Relic.
	 * 
	 * @param original
	 *            {@link ViewHandler} original a ser envelopado
	 */
	public NewRelicViewHandler(ViewHandler original) {
		this.original = original;
	}

	@Override
	public ViewHandler getWrapped() {
		return original;
	}

	@Override
	public UIViewRoot createView(FacesContext context, String viewId) {
		// Reporting runs before delegation, so the names are set even if building the view fails
		// afterwards.
		processaViewId(context, viewId);
		return super.createView(context, viewId);
	}

	/**
	 * Processa o viewId e o armazena no New Relic.
	 */
	private void processaViewId(FacesContext ctx, String viewId) {
		// For example, "/cadastro/Lista.xhtml?id=3" is reported as "/cadastro/Lista.xhtml".
		String profilerTransaction = viewId.replaceAll("\\?.*$", "");
		NewRelic.setTransactionName(null, profilerTransaction);
		NewRelic.setProductName(ctx.getExternalContext().getRequestContextPath());
		// The acessoService bean is looked up through an EL expression on every call, so it must
		// resolve from the current FacesContext.
		NewRelic.setUserName(getAcesso(ctx).getLoginUsuario());
	}

	/**
	 * Retorna o bean {@code acessoService}, a partir do contexto.
	 */
	private AcessoCadastroService<PermissaoAcessoCadastro> getAcesso(FacesContext ctx) {
		return (AcessoCadastroService<PermissaoAcessoCadastro>) ctx.getApplication().evaluateExpressionGet(ctx,
				"#{acessoService}", AcessoCadastroService.class);
	}

	@Override
	public UIViewRoot restoreView(FacesContext context, String viewId) {
		processaViewId(context, viewId);
		return super.restoreView(context, viewId);
	}

}
