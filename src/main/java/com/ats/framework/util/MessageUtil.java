/*
 * Texts shared by the validations and the resource bundles of the screens. mensagemCampoVazio is
 * the message of a required field left empty; the bundle of a class is named after the class and
 * read in the locale of the current JSF view, or in Brazilian Portuguese outside a request.
 */
package com.ats.framework.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;

public class MessageUtil {

	public static final Locale LOCALE_PADRAO = new Locale("pt", "BR");

	private MessageUtil() {
	}

	public static String mensagemCampoVazio(final String campo) {
		return MessageFormat.format("O preenchimento do campo \"{0}\" é obrigatório.", campo);
	}

	public static String getResourceName(final Class<?> classe) {
		return classe.getName();
	}

	public static ResourceBundle getResourceBundle(final String nome, final Locale locale) {
		return ResourceBundle.getBundle(nome, locale);
	}

	public static Locale getLocale() {
		FacesContext ctx = FacesContext.getCurrentInstance();
		if (ctx != null && ctx.getViewRoot() != null && ctx.getViewRoot().getLocale() != null) {
			return ctx.getViewRoot().getLocale();
		}
		return LOCALE_PADRAO;
	}

}
