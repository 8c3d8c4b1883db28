/*
 * Looks up a ConfigPlanilhaVerbasTelefonia import profile by key through an injected
 * SimpleLookupFacade and returns the result unchanged. setFacade must run before
 * getPerfilImportacao, since getFacade throws ConfigurationException while the field is null.
 */
package com.ats.verba.view.dwr;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.operadora.model.pojo.ConfigPlanilhaVerbasTelefonia;

import org.apache.log4j.Logger;

public class ConfigPlanilhaVerbasTelefoniaDWR {
	
	private static final Logger logger = Logger.getLogger(ConfigPlanilhaVerbasTelefoniaDWR.class);
	
	/**
	 * Injected through setFacade and null until then.
	 */
	private SimpleLookupFacade<ConfigPlanilhaVerbasTelefonia> facade;
	
	/**
	 * 
	 * Retorna o perfil de importação de planilha de verbas de telefonia a partir de sua chave.
	 * 
	 * @param chave chave do perfil.
	 * @return perfil.
	 */
	public ConfigPlanilhaVerbasTelefonia getPerfilImportacao(String chave) {
		
		// The guard skips building the message string when debug logging is off.
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em getPerfilImportacao(").append(chave).append(")").toString());
		}
		
		ConfigPlanilhaVerbasTelefonia perfil = getFacade().lookupPorChave(chave);
		
		return perfil;
	}
	
	public SimpleLookupFacade<ConfigPlanilhaVerbasTelefonia> getFacade() {
		
		// Failing with ConfigurationException names the missing wiring instead of raising a
		// NullPointerException at the lookup call.
		if (facade == null) {
			throw new ConfigurationException("Fachada de lookup não informada.");
		}
		
		return this.facade;
	}
	
	public void setFacade(SimpleLookupFacade<ConfigPlanilhaVerbasTelefonia> facade) {
		this.facade = facade;
	}
}
