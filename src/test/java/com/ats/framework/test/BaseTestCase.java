/*
 * Base of the integration tests that need the application's Spring beans: the context is built
 * once per set of configuration files (getConfigLocations) and shared by the tests, which reach
 * the beans through applicationContext and log through logger.
 */
package com.ats.framework.test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public abstract class BaseTestCase extends TestCase {

	/** Contextos já criados, por conjunto de arquivos de configuração. */
	private static final Map<String, ApplicationContext> CONTEXTOS = new HashMap<String, ApplicationContext>();

	/** Log da classe de teste. */
	protected final Logger logger = Logger.getLogger(getClass());

	/** Contexto Spring da aplicação. */
	protected ApplicationContext applicationContext;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		String[] locais = getConfigLocations();
		String chave = Arrays.toString(locais);
		synchronized (CONTEXTOS) {
			applicationContext = CONTEXTOS.get(chave);
			if (applicationContext == null) {
				applicationContext = new ClassPathXmlApplicationContext(locais);
				CONTEXTOS.put(chave, applicationContext);
			}
		}
	}

	/**
	 * @return os arquivos de configuração Spring do contexto dos testes
	 */
	protected String[] getConfigLocations() {
		return new String[] { "classpath:applicationContext-test.xml" };
	}

}
