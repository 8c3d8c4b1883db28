/*
 * Configuration service whose settings make up a configuration object (Pojo): each setting has a
 * typed getter and setter in the sub-interface, kept as a stored parameter by the implementation.
 * carrega fills a new configuration object from the settings; salva writes its values back.
 */
package com.ats.framework.service.config;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PojoConfigurationService<Pojo> {

	/**
	 * @return um objeto de configuração com os valores de todas as configurações
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo carrega();

	/**
	 * Grava cada propriedade do objeto na configuração de mesmo nome.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void salva(Pojo pojo);

}
