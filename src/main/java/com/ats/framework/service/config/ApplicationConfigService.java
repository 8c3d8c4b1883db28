/*
 * Where this installation of the application keeps its configuration (the folder with the tenant
 * configurations and shared data files) and the name it is deployed under.
 */
package com.ats.framework.service.config;

import java.io.File;

public interface ApplicationConfigService {

	/**
	 * @return a pasta de configuração da aplicação
	 */
	File getApplicationConfigPath();

	/**
	 * @return o nome da aplicação (o contexto web em que foi publicada)
	 */
	String getApplicationName();

}
