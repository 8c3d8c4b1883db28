/*
 * Maps enum constants to lowercase hyphenated JSON keys, and builds a lookup from those keys back
 * to constants.
 */
package com.ats.editorrelatorio.util;

import com.google.common.base.Function;

import java.util.HashMap;
import java.util.Map;

public class EnumJsonUtil {

	private EnumJsonUtil() {
		super();
	}

	/**
	 * A constant named ITEM_PEDIDO gives the key item-pedido.
	 */
	public static final <E extends Enum<E>> String chaveJson(E valor) {
		String chaveJava = valor.name();
		return chaveJava.toLowerCase().replace("_", "-");
	}

	/**
	 * The table is built once per call; an unknown key gives null, and when two constants share a
	 * key the later one wins.
	 */
	public static final <E extends Enum<E>> Function<String, E> funcaoChaveParaEnum(final Class<E> tipoEnum) {
		final Map<String, E> chaveParaEnum = new HashMap<>();
		for (E valor : tipoEnum.getEnumConstants()) {
			chaveParaEnum.put(chaveJson(valor), valor);
		}
		return new Function<String, E>() {
			@Override
			public E apply(String input) {
				return chaveParaEnum.get(input);
			}
		};
	}

}
