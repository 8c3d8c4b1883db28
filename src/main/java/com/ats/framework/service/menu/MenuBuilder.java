/*
 * Builds the menu tree of the system from the items given by a MenuLoader and finds the item of a
 * view.
 */
package com.ats.framework.service.menu;

import com.ats.framework.service.menu.impl.AtsMenuItem;

import java.util.Collection;

public interface MenuBuilder {

	/**
	 * @return os itens de primeiro nível, cada um com seus filhos ordenados
	 */
	Collection<AtsMenuItem> getItens();

	/**
	 * @return o item cuja view (ou ação) tem o nome informado, ou null
	 */
	AtsMenuItem getItemView(String nomeView);

	/**
	 * @return true quando o menu precisa ser montado de novo
	 */
	boolean requerCarregamento();

}
