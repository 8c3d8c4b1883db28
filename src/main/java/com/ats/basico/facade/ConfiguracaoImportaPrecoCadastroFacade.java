/*
 * Registration facade for the price-import spreadsheet configurations: saves a configuration
 * and loads one by its key.
 */
package com.ats.basico.facade;

import com.ats.basico.service.planilha.config.impl.ConfigImportaPrecoPlanilha;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ConfiguracaoImportaPrecoCadastroFacade extends CadastroFacade<ConfigImportaPrecoPlanilha> {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void salva(ConfigImportaPrecoPlanilha config);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	ConfigImportaPrecoPlanilha carrega(String chave);

}
