/*
 * Binds the tenant to the thread of every request, for what runs outside the JSF pages (DWR,
 * /lookup, the CXF web services) as MultiInquilinoViewHandler does for the pages: the tenant is the
 * code of the URL /app/{tenant}/..., through which the pages and what they call are reached, or else
 * the tenant of the user logged in on the HTTP session (SessaoUsuario). When the request ends the
 * thread gets its former tenant back, so a pooled thread carries no tenant to the next request.
 */
package com.ats.framework.view.filter;

import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.impl.SessaoUsuario;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class InquilinoFilter implements Filter {

	/** Código do inquilino na URL, como em MultiInquilinoViewHandler. */
	private static final Pattern REGEX_INQUILINO = Pattern.compile("^/app/(\\w+)/");

	/** Atributo da sessão HTTP com os dados do usuário (AbstractSessaoService). */
	private static final String ATRIBUTO_SESSAO = "sessao.usuario";

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		String anterior = TenantUtil.getTenantId();
		String inquilino = inquilino((HttpServletRequest) request);
		if (inquilino != null) {
			TenantUtil.setTenantId(inquilino);
		}
		try {
			chain.doFilter(request, response);
		} finally {
			TenantUtil.setTenantId(anterior);
		}
	}

	private String inquilino(HttpServletRequest request) {
		Matcher mat = REGEX_INQUILINO.matcher(request.getRequestURI().substring(request.getContextPath().length()));
		if (mat.find()) {
			return mat.group(1);
		}
		HttpSession sessao = request.getSession(false);
		Object usuario = sessao == null ? null : sessao.getAttribute(ATRIBUTO_SESSAO);
		return usuario instanceof SessaoUsuario ? ((SessaoUsuario) usuario).getTenantId() : null;
	}

	@Override
	public void destroy() {
	}

}
