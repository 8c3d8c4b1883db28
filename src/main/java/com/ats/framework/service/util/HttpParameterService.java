/*
 * Access to the parameters of the current HTTP request: request parameters by name, values set
 * for the rest of the request, and the request scope map.
 */
package com.ats.framework.service.util;

import java.util.Map;

public interface HttpParameterService {

	/**
	 * @return o valor do parâmetro na requisição atual (definido por setParameter ou vindo da URL
	 *         ou do formulário), ou null
	 */
	String getParameter(String nome);

	/**
	 * Define um parâmetro que vale até o fim da requisição atual.
	 */
	void setParameter(String nome, String valor);

	/**
	 * @return os atributos da requisição atual
	 */
	Map<String, Object> getRequestScope();

}
