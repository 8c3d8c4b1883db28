/*
 * CalendarHelper of the calendar dialogs, whose bean reads the cells of the month from its filter
 * each time the page renders them: refreshing keeps the user on the page, which then shows the
 * month, branches and types just submitted in the filter.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.CalendarHelper;

import java.io.Serializable;

/**
 * Helper de calendário.
 *
 * @param <Bean> Backing bean do diálogo.
 * @param <Dado> Tipo do dado de cada célula do calendário.
 */
public class CalendarHelperImpl<Bean extends DialogoBean, Dado> implements CalendarHelper<Bean, Dado>, Serializable {

	private static final long serialVersionUID = -6019832518465290744L;

	private Bean bean;

	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}

	public Bean getBean() {
		return bean;
	}

	@Override
	public String atualizar() {
		return null;
	}
}
