/*
 * Source of the items of the menu, possibly nested and spread over several definitions.
 */
package com.ats.framework.service.menu;

import com.ats.framework.service.menu.impl.AtsMenuItem;

import java.util.Collection;

public interface MenuLoader {

	/**
	 * @return todos os itens de menu definidos
	 */
	Collection<AtsMenuItem> getItens();

	/**
	 * @return true quando os itens mudaram desde a última leitura
	 */
	boolean requerCarregamento();

}
