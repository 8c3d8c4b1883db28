/*
 * Builds TemplateContext views over plain maps: of wraps a map directly and writes through to it,
 * while deriva layers a child map over a parent context, so lookups try the child first and writes
 * never touch the parent.
 */
package com.ats.editorrelatorio.util;

import com.ats.editorrelatorio.pojo.auxiliar.TemplateContext;
import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.Set;

public class TemplateContextUtil {

	private TemplateContextUtil() {
		super();
	}

	public static TemplateContext of(final Map<String, Object> mapa) {
		return new TemplateContext() {

			@Override
			public Object get(String nome) {
				return mapa.get(nome);
			}

			@Override
			public boolean tem(String nome) {
				return mapa.containsKey(nome);
			}

			@Override
			public void set(String nome, Object valor) {
				mapa.put(nome, valor);
			}

			@Override
			public Set<String> nomes() {
				return mapa.keySet();
			}

		};
	}

	/**
	 * Guava's ImmutableMap rejects null keys and values, and set on this context throws because
	 * the map cannot be changed.
	 */
	public static TemplateContext of(String k, Object v) {
		return TemplateContextUtil.of(ImmutableMap.of(k, v));
	}

	/**
	 * Equal keys make ImmutableMap.of throw, so k1 and k2 must differ.
	 */
	public static TemplateContext of(String k1, Object v1, String k2, Object v2) {
		return TemplateContextUtil.of(ImmutableMap.of(k1, v1, k2, v2));
	}

	public static TemplateContext deriva(final TemplateContext pai, final Map<String, Object> filho) {
		return new TemplateContext() {

			@Override
			public boolean tem(String nome) {
				return filho.containsKey(nome) || pai.tem(nome);
			}

			@Override
			public void set(String nome, Object valor) {
				filho.put(nome, valor);
			}

			@Override
			public Set<String> nomes() {
				throw new UnsupportedOperationException("TemplateContextUtil.deriva(...).new TemplateContext() {...}.nomes() não implementado.");
			}

			@Override
			public Object get(String nome) {
				// Using containsKey rather than a null check lets a child entry holding null hide
				// the parent's value.
				return (filho.containsKey(nome) ? filho.get(nome) : pai.get(nome));
			}

		};
	}

}
