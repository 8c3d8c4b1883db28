/*
 * Configuration of the tenants (inquilinos): the Spring bean factory and the parameters of the
 * current tenant, the names of all tenants, and running a task once for each of them.
 */
package com.ats.framework.service.config;

import java.util.Map;

import org.springframework.beans.factory.BeanFactory;

public interface TenantConfigService {

	/**
	 * @return a fábrica de beans do inquilino atual (inicializando-o na primeira vez)
	 */
	BeanFactory getBeanFactory();

	/**
	 * @return os parâmetros (inquilino.properties) do inquilino atual
	 */
	Map<String, String> getParametros();

	/**
	 * @return os nomes de todos os inquilinos configurados, em ordem
	 */
	String[] nomesInquilinos();

	/**
	 * Executa a tarefa uma vez no contexto de cada inquilino.
	 */
	void executaParaCadaInquilino(Runnable runnable);

}
