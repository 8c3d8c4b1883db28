/*
 * Registration facade of the price-import spreadsheet configurations: a configuration without an
 * id is included, one with an id is altered (with the stored version when it brings none), and a
 * configuration is loaded by its id in text (the key that the configuration screen receives).
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ConfiguracaoImportaPrecoCadastroFacade;
import com.ats.basico.service.planilha.config.impl.ConfigImportaPrecoPlanilha;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class ConfiguracaoImportaPrecoCadastroFacadeImpl extends GenericCadastroFacade<ConfigImportaPrecoPlanilha> implements
		ConfiguracaoImportaPrecoCadastroFacade {

	private static final long serialVersionUID = 4180527960412231571L;

	@Override
	public void salva(ConfigImportaPrecoPlanilha config) {
		if (config.getId() == null) {
			inclui(config);
		} else {
			if (config.getVersion() == null) {
				// The page sends the configuration's id alone (its bean lives one request): the
				// alteration takes the stored configuration's version.
				ConfigImportaPrecoPlanilha gravado = carrega(String.valueOf(config.getId()));
				config.setVersion(gravado.getVersion());
				getBo().desanexa(gravado);
			}
			altera(config);
		}
	}

	@Override
	public ConfigImportaPrecoPlanilha carrega(String chave) {
		ConfigImportaPrecoPlanilha config = (ConfigImportaPrecoPlanilha) buscaPeloId(Long.valueOf(chave.trim()));
		if (config == null) {
			throw new ValidationException("A configuração de importação " + chave + " não foi encontrada.");
		}
		return config;
	}

}
