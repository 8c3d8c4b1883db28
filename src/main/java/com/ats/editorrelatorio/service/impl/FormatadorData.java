/*
 * Formats dates with the element's mask, or dd/MM/yyyy when the mask is null or empty; a null
 * value gives an empty string. Formatters are cached per mask, and each cache entry holds one
 * SimpleDateFormat per thread.
 */
package com.ats.editorrelatorio.service.impl;

import com.ats.editorrelatorio.service.Formatador;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

public class FormatadorData implements Formatador {

	private static final String MASCARA_PADRAO = "dd/MM/yyyy";

	// SimpleDateFormat não é thread-safe: uma instância por thread para cada máscara
	private final LoadingCache<String, ThreadLocal<DateFormat>> dateFormats = CacheBuilder.newBuilder()
			.expireAfterAccess(10, TimeUnit.SECONDS)
			.build(new CacheLoader<String, ThreadLocal<DateFormat>>() {
				@Override
				public ThreadLocal<DateFormat> load(final String formato) throws Exception {
					// Entries not used for 10 seconds are evicted; a later request for the same
					// mask loads a new ThreadLocal, so each thread then builds a fresh
					// SimpleDateFormat.
					return new ThreadLocal<DateFormat>() {
						@Override
						protected DateFormat initialValue() {
							// An invalid mask makes this constructor throw
							// IllegalArgumentException on the first get in a thread, not when the
							// cache entry is loaded.
							return new SimpleDateFormat(formato);
						}
					};
				}
			});

	public FormatadorData() {
	}

	@Override
	public String formata(Elemento elemento, Object valor) {
		String mascara = elemento.getMascara();
		if (StringUtils.isEmpty(mascara)) {
			mascara = MASCARA_PADRAO;
		}
		// DateFormat.format(Object) accepts a Date or a Number taken as epoch milliseconds; any
		// other type throws IllegalArgumentException.
		return valor == null ? "" : formatador(mascara).format(valor);
	}

	private DateFormat formatador(String mascara) {
		return dateFormats.getUnchecked(mascara).get();
	}

}
