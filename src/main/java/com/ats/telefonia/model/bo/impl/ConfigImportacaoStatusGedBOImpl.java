/*
 * Business object of the layout of the contract status spreadsheet; persistence through the generic
 * DAO. As the configuration facade of its screen it reads the stored layout (a new empty one while
 * none was stored) and saves the one given over it.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.telefonia.model.bo.ConfigImportacaoStatusGedBO;
import com.ats.telefoniapojo.model.pojo.ConfigImportacaoStatusGed;

import java.util.ArrayList;
import java.util.List;

public class ConfigImportacaoStatusGedBOImpl<Pojo extends ConfigImportacaoStatusGed> extends GenericBO<Pojo, Long> implements ConfigImportacaoStatusGedBO<Pojo> {

	private static final long serialVersionUID = 1L;

	@Override
	public ConfigImportacaoStatusGed carrega() {
		List<Pojo> gravados = new ArrayList<Pojo>(NullUtil.collectionNotNull(buscaTodos()));
		return gravados.isEmpty() ? new ConfigImportacaoStatusGed() : gravados.get(0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void salva(ConfigImportacaoStatusGed configuracoes) {
		List<Pojo> gravados = new ArrayList<Pojo>(NullUtil.collectionNotNull(buscaTodos()));
		if (configuracoes.getId() == null && !gravados.isEmpty()) {
			configuracoes.setId(gravados.get(0).getId());
			configuracoes.setVersion(gravados.get(0).getVersion());
			desanexa(gravados.get(0));
		}
		if (configuracoes.getId() == null) {
			inclui((Pojo) configuracoes);
		} else {
			altera((Pojo) configuracoes);
		}
	}
}
