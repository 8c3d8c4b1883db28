/*
 * Configuration folder and name of this installation. The name is the web context the
 * application runs under (or the configured one, outside a web container). The folder is the
 * configured one, else the system property ats.config.path, else the folder .<name> in the user's
 * home.
 */
package com.ats.framework.service.config.impl;

import com.ats.framework.service.config.ApplicationConfigService;

import java.io.File;
import java.io.Serializable;

import javax.servlet.ServletContext;

import org.springframework.web.context.ServletContextAware;

public class ApplicationConfigServiceImpl implements ApplicationConfigService, ServletContextAware, Serializable {

	private static final long serialVersionUID = -4937930493719357281L;

	/** Propriedade do sistema com a pasta de configuração. */
	public static final String PROPRIEDADE_PASTA = "ats.config.path";

	private String applicationName = "ats";

	private File applicationConfigPath;

	@Override
	public File getApplicationConfigPath() {
		if (applicationConfigPath != null) {
			return applicationConfigPath;
		}
		String pasta = System.getProperty(PROPRIEDADE_PASTA);
		if (pasta != null && !pasta.trim().isEmpty()) {
			return new File(pasta.trim());
		}
		return new File(System.getProperty("user.home"), "." + getApplicationName());
	}

	public void setApplicationConfigPath(File applicationConfigPath) {
		this.applicationConfigPath = applicationConfigPath;
	}

	@Override
	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	/**
	 * Takes the web context name ("/erp" gives "erp"); the root context keeps the configured name.
	 */
	@Override
	public void setServletContext(ServletContext servletContext) {
		String contexto = servletContext.getContextPath();
		if (contexto != null && contexto.replace("/", "").length() > 0) {
			applicationName = contexto.replace("/", "");
		}
	}

}
