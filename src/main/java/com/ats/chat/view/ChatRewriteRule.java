/*
 * Routes BOSH requests arriving at this web application to the local XMPP HTTP-binding endpoint
 * through the URL-rewrite filter.
 */
package com.ats.chat.view;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tuckey.web.filters.urlrewrite.extend.RewriteMatch;
import org.tuckey.web.filters.urlrewrite.extend.RewriteRule;

public class ChatRewriteRule extends RewriteRule {

	private static final Logger logger = LoggerFactory.getLogger(ChatRewriteRule.class);

	/**
	 * Matches "/bosh" exactly or "/bosh/" followed by anything. For example "/bosh/abc" matches
	 * and "/boshx" does not.
	 */
	private static final Pattern REGEX_BOSH = Pattern.compile("^/bosh(|/.*)$");

	@Override
	public RewriteMatch matches(HttpServletRequest request, HttpServletResponse response) {
		String servletPath = request.getServletPath();
		Matcher mat = REGEX_BOSH.matcher(servletPath);
		if (!mat.find()) {
			// Returning null leaves the request to the filter's other rules.
			return null;
		}
		// Every matching path goes to this same fixed address; the part after "/bosh" is not
		// appended.
		String target = "http://localhost:7070/http-bind/";
		logger.info("Repassando {} para {}", servletPath, target);
		return new ProxyRewriteMatch(target);
	}

}
