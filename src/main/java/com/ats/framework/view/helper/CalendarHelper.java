/*
 * Helper of a calendar screen: bound to its dialog bean, it rebuilds the calendar's cells from
 * the bean's filter.
 */
package com.ats.framework.view.helper;

/**
 * Helper de calendário.
 * @param <Bean> Backing bean do diálogo.
 * @param <Dado> Tipo do dado de cada célula do calendário.
 */
public interface CalendarHelper<Bean, Dado> {

	/**
	 * Liga o helper ao backing bean do diálogo.
	 */
	void setBean(Bean bean);

	/**
	 * Atualiza o calendário com o filtro do bean.
	 * @return Resultado da navegação (null para permanecer na página).
	 */
	String atualizar();
}
