/*
 * Lazily builds a single Spring application context, shared through a static field, from nine
 * classpath XML files. Right after creation it asks the context for the transportKeyStore and
 * securityHandler beans, and at debug level it dumps all system properties to an owner-only temp
 * file. Callers such as the client frame get every bean through getContext.
 */
package com.ats.jnfe.swing;

import com.ats.framework.exception.ConfigurationException;
import com.ats.jnfe.applet.server.ComandoNFeSourceWebservice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class NFeContext {

	private static final Logger logger = LoggerFactory.getLogger(NFeContext.class);

	/**
	 * Null until the first getContext call; assigned before the follow-up steps run, so the nested
	 * getContext calls they make return it instead of rebuilding it.
	 */
	private static ApplicationContext context;

	public static ApplicationContext getContext() {
		if (context == null) {
			context = new FileSystemXmlApplicationContext(
					"classpath:/META-INF/spring-jnfe-base.xml",
					"classpath:/META-INF/spring-jnfe-custom.xml",
					"classpath:/META-INF/applet/applet-client-context.xml",
					"classpath:/META-INF/applet/applet-client-security-context.xml",
					"classpath:/META-INF/applet/applet-common-context.xml",
					"classpath:/META-INF/spring-jnfe-webservice-client.xml",
					"classpath:/META-INF/jnfe-config-context-test.xml",
					"classpath:/META-INF/spring-dialog.xml",
					"classpath:/META-INF/spring-jnfe-view-swing.xml");
			// Asking for these two beans right away makes any error in building them surface
			// during the first getContext call.
			inicializaCertificados();
			try {
				if (logger.isDebugEnabled()) {
					File arquivo = File.createTempFile("jnfe-props", ".txt");
					// Clearing read and write access for everyone and then granting it back to the
					// owner only restricts the dump, which holds every system property, to the
					// current user.
					arquivo.setReadable(false, false);
					arquivo.setReadable(true, true);
					arquivo.setWritable(false, false);
					arquivo.setWritable(true, true);
					PrintStream out = new PrintStream(new FileOutputStream(arquivo));
					Properties props = System.getProperties();
					props.list(out);
					out.flush();
					out.close();
					logger.debug("Propriedades listadas em " + arquivo.getAbsolutePath());
				}
			} catch (Exception e) {
				logger.error("Erro ao listar as propriedades: " + e);
			}
		}
		return context;
	}

	public static void inicializaCertificados() {
		inicializaBeans("transportKeyStore", "securityHandler");
	}

	/**
	 * Each bean is fetched by name in the order given; a null result aborts with
	 * ConfigurationException naming that bean.
	 */
	private static void inicializaBeans(String... beans) {
		for (String nome : beans) {
			Object bean = getContext().getBean(nome);
			if (bean == null) {
				throw new ConfigurationException(MessageFormat.format(
						"Bean '{0}' não encontrado.",
						nome));
			}
		}
	}

	/**
	 * Standalone check: sets the server property, builds the context and sends a null command to
	 * the comandoAppletNFeClientSource bean.
	 */
	public static void main(String[] args) {
		System.setProperty("ats.webapp", "example.com");
		NFeContext.getContext();
		inicializaCertificados();
		ComandoNFeSourceWebservice ws = getContext().getBean("comandoAppletNFeClientSource", ComandoNFeSourceWebservice.class);
		ws.aceitaComando(null);
	}
}
