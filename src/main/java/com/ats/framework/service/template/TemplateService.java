/*
 * Renders a named template (for example mail/aviso.ftl) with the given parameters into text.
 */
package com.ats.framework.service.template;

import java.util.Map;

public interface TemplateService {

	/**
	 * @param nomeTemplate caminho do template
	 * @param parametros valores disponíveis no template
	 * @return o texto gerado
	 */
	String processaTemplate(String nomeTemplate, Map<String, Object> parametros);

}
