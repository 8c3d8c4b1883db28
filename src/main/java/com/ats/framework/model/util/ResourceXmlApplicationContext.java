/*
 * Spring application context read from XML resources given as Resource objects, such as the base
 * files and the files of one tenant; the parent context lends it the shared beans. It is refreshed
 * when built.
 */
package com.ats.framework.model.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.AbstractXmlApplicationContext;
import org.springframework.core.io.Resource;

public class ResourceXmlApplicationContext extends AbstractXmlApplicationContext {

	private final Resource[] recursos;

	public ResourceXmlApplicationContext(final Resource[] recursos, final ApplicationContext pai) {
		super(pai);
		this.recursos = recursos.clone();
		refresh();
	}

	@Override
	protected Resource[] getConfigResources() {
		return recursos;
	}

}
