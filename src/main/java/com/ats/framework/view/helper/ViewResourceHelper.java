/*
 * Gives the texts of a view (title, permission name and labels) to code outside the pages, such
 * as the registration of the views of the system.
 */
package com.ats.framework.view.helper;

import java.util.Map;

/**
 * Acesso aos recursos (textos) das views.
 */
public interface ViewResourceHelper {

	/**
	 * @param nomeView Nome da view (nome do managed bean).
	 * @return Textos da view por chave; vazio quando a view não tem recursos.
	 */
	Map<String, Object> getResource(String nomeView);
}
