/*
 * Stand-in for org.pentaho.di.core.KettleEnvironment (Pentaho Data Integration, a whole ETL engine
 * that no registry here serves): the engine is not rebuilt, so init has no plugins to load and
 * only records that the environment was started.
 */
package org.pentaho.di.core;

import org.pentaho.di.core.exception.KettleException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class KettleEnvironment {

	private static final Logger logger = LoggerFactory.getLogger(KettleEnvironment.class);

	private static volatile boolean inicializado;

	private KettleEnvironment() {
	}

	public static void init() throws KettleException {
		if (!inicializado) {
			inicializado = true;
			logger.info("Ambiente Kettle substituto iniciado: os passos das transformações não são executados.");
		}
	}
}
