/*
 * Renders FreeMarker templates loaded by name from the configured folder of the classpath
 * (templates/ by default), in UTF-8.
 */
package com.ats.framework.service.template.impl;

import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.service.template.TemplateService;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.Map;

import freemarker.template.Configuration;
import freemarker.template.TemplateException;

public class FreemarkerTemplateService implements TemplateService, Serializable {

	private static final long serialVersionUID = 7786167155466683040L;

	/**
	 * Classpath folder, resolved against this class, where template names are looked up. It is
	 * read only when the configuration is first built, so changing it after the first render has
	 * no effect on this instance.
	 */
	private String pastaTemplates = "/templates";

	/**
	 * Transient and built lazily, so an instance that was serialized and read back rebuilds it on
	 * its first render.
	 */
	private transient Configuration configuracao;

	/**
	 * Synchronized so that concurrent first calls build and keep a single configuration.
	 */
	private synchronized Configuration getConfiguracao() {
		if (configuracao == null) {
			configuracao = new Configuration(Configuration.VERSION_2_3_23);
			configuracao.setClassForTemplateLoading(FreemarkerTemplateService.class, pastaTemplates);
			configuracao.setDefaultEncoding("UTF-8");
		}
		return configuracao;
	}

	@Override
	public String processaTemplate(String nomeTemplate, Map<String, Object> parametros) {
		try {
			StringWriter saida = new StringWriter();
			// A failure while loading the template, or any other IOException, is reported as "not
			// found". An error raised while the template runs gets the processing message instead.
			getConfiguracao().getTemplate(nomeTemplate).process(parametros, saida);
			return saida.toString();
		} catch (IOException e) {
			throw new RuntimeIOException("Template não encontrado: " + nomeTemplate, e);
		} catch (TemplateException e) {
			throw new RuntimeIOException("Erro ao processar o template " + nomeTemplate, e);
		}
	}

	public String getPastaTemplates() {
		return pastaTemplates;
	}

	public void setPastaTemplates(String pastaTemplates) {
		this.pastaTemplates = pastaTemplates;
	}

}
