/*
 * Rewrite result that proxies the current request to a fixed target URL using the url-rewrite
 * library's RequestProxy. It is created per match with the chosen target.
 */
package com.ats.chat.view;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.tuckey.web.filters.urlrewrite.RequestProxy;
import org.tuckey.web.filters.urlrewrite.extend.RewriteMatch;

public class ProxyRewriteMatch extends RewriteMatch {

	private final String target;

	public ProxyRewriteMatch(final String target) {
		this.target = target;
	}

	@Override
	public boolean execute(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {
		RequestProxy.execute(target, request, response);
		// Returns true to report that the request has been handled by the proxy.
		return true;
	}

}
