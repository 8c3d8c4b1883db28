/*
 * Sets browser caching headers on every response that passes through it, allowing public caching
 * for one calendar day, and then hands the request down the chain. When debug logging is on, it
 * also logs the requested URI and the time spent in the rest of the chain.
 */
package com.ats.framework.view.filter;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class CacheExpirationFilter implements Filter {
	private final static Logger logger = Logger.getLogger(CacheExpirationFilter.class);

	FilterConfig config = null;

	ServletContext servletContext = null;
	
	String paginaLogin; 

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		config = filterConfig;
		servletContext = config.getServletContext();
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		
		Date tempoInicio = null;

		if (logger.isInfoEnabled()) {
			logger.debug(new StringBuilder("Entrando em doFilter(").append(request).append(", ").append(response).append(", ").append(chain).append(")").toString());
			tempoInicio = new Date();
		}

		if (logger.isDebugEnabled()) {
			// The cast assumes an HTTP request, and it only happens when debug logging is enabled.
			HttpServletRequest httpRequest = (HttpServletRequest) request;
			String uri = httpRequest.getRequestURI();
			logger.debug(new StringBuilder("Pedido arquivo ").append(uri).toString());
		}

		HttpServletResponse httpResponse = (HttpServletResponse) response;

		// cal is one calendar day ahead of now. Adding DATE keeps the same wall-clock time, so
		// across a daylight-saving change the span is 23 or 25 hours instead of 24.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 1);
		// The second Calendar is read slightly later and integer division truncates, so a normal
		// day gives 86399 or 86400 seconds and a 23-hour day gives about 82800.
		int seconds = (int) ((cal.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000);
		
		httpResponse.setHeader("Cache-Control", new StringBuilder("PUBLIC, max-age=").append(seconds).append(", must-revalidate").toString());
		// Expires is taken from the same instant as max-age, so the two headers agree.
		httpResponse.setDateHeader("Expires", cal.getTimeInMillis());
		
		// The headers are set before the chain runs because once downstream code commits the
		// response, header changes no longer reach the client.
		chain.doFilter(request, response);
		
		if (logger.isDebugEnabled()) {
			Date tempoFim = new Date();
			logger.debug(new StringBuilder("Saindo de doFilter(). Tempo total: ").append(tempoFim.getTime() - tempoInicio.getTime()).append(" ms.").toString());
		}

	}

	@Override
	public void destroy() {
	}

}
