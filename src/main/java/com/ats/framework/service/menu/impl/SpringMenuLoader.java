/*
 * Menu source of the Spring contexts: the menu items are the AtsMenuItem beans (each possibly
 * with nested items) of the context and its parents, read once; requerCarregamento answers true
 * only before that first reading.
 */
package com.ats.framework.service.menu.impl;

import com.ats.framework.service.menu.MenuLoader;

import java.util.ArrayList;
import java.util.Collection;

import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SpringMenuLoader implements MenuLoader, ApplicationContextAware {

	private ApplicationContext applicationContext;

	private volatile boolean carregado;

	@Override
	public Collection<AtsMenuItem> getItens() {
		Collection<AtsMenuItem> itens = new ArrayList<AtsMenuItem>(
				BeanFactoryUtils.beansOfTypeIncludingAncestors(applicationContext, AtsMenuItem.class).values());
		carregado = true;
		return itens;
	}

	@Override
	public boolean requerCarregamento() {
		return !carregado;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}

}
