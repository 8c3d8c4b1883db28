/*
 * Enumeration helpers. descreve gives the text shown for a constant: its own description when it
 * is Descritivel, else the entry named after the constant in the resource bundle named after the
 * enum class, else a description made from the constant's name ("CARTAO_CREDITO" gives "Cartao
 * credito"). criaLookupReverso maps the values of a field of the constants back to the constants.
 */
package com.ats.framework.util;

import com.ats.framework.model.pojo.Descritivel;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class EnumUtil {

	private EnumUtil() {
	}

	public static String descreve(final Enum<?> constante) {
		return descreve(constante, "");
	}

	/**
	 * The constants of the enum with their descriptions, in declaration order; sufixo is added to
	 * the name of each constant to form its key in the bundle.
	 */
	public static <E extends Enum<E>> Map<Enum<?>, String> descricoes(final Class<E> classe, final String sufixo) {
		Map<Enum<?>, String> mapa = new LinkedHashMap<Enum<?>, String>();
		for (E constante : classe.getEnumConstants()) {
			mapa.put(constante, descreve(constante, sufixo));
		}
		return mapa;
	}

	/**
	 * Each value of the field, read from every constant, mapped to the first constant that holds
	 * it; a null value is a key too.
	 */
	@SuppressWarnings("unchecked")
	public static <K, E extends Enum<E>> Map<K, E> criaLookupReverso(final Class<E> classe, final String nomeCampo) {
		Map<K, E> mapa = new HashMap<K, E>();
		try {
			Field campo = classe.getDeclaredField(nomeCampo);
			campo.setAccessible(true);
			for (E constante : classe.getEnumConstants()) {
				K chave = (K) campo.get(constante);
				if (!mapa.containsKey(chave)) {
					mapa.put(chave, constante);
				}
			}
		} catch (NoSuchFieldException | IllegalAccessException e) {
			throw new IllegalArgumentException("Campo " + nomeCampo + " não pode ser lido em " + classe.getName() + ".", e);
		}
		return mapa;
	}

	private static String descreve(final Enum<?> constante, final String sufixo) {
		if (constante == null) {
			return null;
		}
		if (constante instanceof Descritivel) {
			return ((Descritivel) constante).getDescricao();
		}
		Class<?> classe = constante.getDeclaringClass();
		try {
			ResourceBundle bundle = MessageUtil.getResourceBundle(MessageUtil.getResourceName(classe), MessageUtil.getLocale());
			return bundle.getString(constante.name() + NullUtil.stringNotNull(sufixo));
		} catch (MissingResourceException e) {
			return ValidationUtil.descricaoDefault(constante.name().toLowerCase().replace('_', ' '));
		}
	}

}
