/*
 * Reads the parameters of a URL query string ("a=1&b=x%20y") into a map, decoding them as UTF-8;
 * a parameter given twice keeps its first value, and a null query gives an empty map.
 */
package com.ats.framework.util;

import com.ats.framework.exception.RuntimeIOException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class URLUtil {

	private URLUtil() {
	}

	public static Map<String, String> simpleDecodeQueryString(final String query) {
		Map<String, String> parametros = new LinkedHashMap<String, String>();
		if (NullUtil.isEmpty(query)) {
			return parametros;
		}
		try {
			for (String par : query.split("&")) {
				if (par.isEmpty()) {
					continue;
				}
				int igual = par.indexOf('=');
				String nome = URLDecoder.decode(igual < 0 ? par : par.substring(0, igual), "UTF-8");
				String valor = igual < 0 ? "" : URLDecoder.decode(par.substring(igual + 1), "UTF-8");
				if (!parametros.containsKey(nome)) {
					parametros.put(nome, valor);
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeIOException("Codificação UTF-8 indisponível.", e);
		}
		return parametros;
	}

}
