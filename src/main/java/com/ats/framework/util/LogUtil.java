/*
 * Logging helpers. The dump methods write a description and an object to a logger only when its
 * level is on: a DOM node as its XML, text as it is, anything else as the XML that XStream gives.
 * logNextSQLException logs the chain of SQLException objects that a batch failure hangs on the
 * cause of an exception.
 */
package com.ats.framework.util;

import com.thoughtworks.xstream.XStream;

import java.sql.SQLException;

import org.w3c.dom.Node;

public class LogUtil {

	private LogUtil() {
	}

	public static void debugDumpXML(final org.slf4j.Logger logger, final String descricao, final Object objeto) {
		if (logger.isDebugEnabled()) {
			logger.debug(descricao + ": " + dump(objeto));
		}
	}

	public static void debugDumpXML(final org.apache.log4j.Logger logger, final String descricao, final Object objeto) {
		if (logger.isDebugEnabled()) {
			logger.debug(descricao + ": " + dump(objeto));
		}
	}

	public static void traceDumpXML(final org.slf4j.Logger logger, final String descricao, final Object objeto) {
		if (logger.isTraceEnabled()) {
			logger.trace(descricao + ": " + dump(objeto));
		}
	}

	public static void traceDumpXML(final org.apache.log4j.Logger logger, final String descricao, final Object objeto) {
		if (logger.isTraceEnabled()) {
			logger.trace(descricao + ": " + dump(objeto));
		}
	}

	/**
	 * The object as XML, for log messages.
	 */
	public static String toString(final Object objeto) {
		return dump(objeto);
	}

	/**
	 * Logs at error level each SQLException chained by getNextException under the first
	 * SQLException found among the causes of the exception.
	 */
	public static void logNextSQLException(final org.apache.log4j.Logger logger, final String descricao, final Throwable erro) {
		for (Throwable t = erro; t != null; t = t.getCause()) {
			if (t instanceof SQLException) {
				for (SQLException proxima = ((SQLException) t).getNextException(); proxima != null; proxima = proxima.getNextException()) {
					logger.error(descricao, proxima);
				}
				return;
			}
		}
	}

	private static String dump(final Object objeto) {
		if (objeto == null || objeto instanceof String || objeto instanceof Number || objeto instanceof Boolean) {
			return String.valueOf(objeto);
		}
		if (objeto instanceof Node) {
			return XMLUtil.toString((Node) objeto);
		}
		try {
			return new XStream().toXML(objeto);
		} catch (RuntimeException e) {
			// Objects XStream cannot walk, such as uninitialized proxies, are logged as text.
			return String.valueOf(objeto);
		}
	}

}
