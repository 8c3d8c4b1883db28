/*
 * Change of the carrier prices that hold for any date: the prices come from the price table BO and
 * each one given is saved back through it.
 */
package com.ats.telefonia.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.telefonia.facade.AlteracaoPrecosOperadoraFacade;
import com.ats.telefonia.model.bo.TabelaPrecoItemTelefoniaBO;
import com.ats.telefoniapojo.model.pojo.TabelaPrecoItemTelefonia;
import com.ats.telefoniapojo.model.pojo.filter.AlteracaoPrecosOperadoraFilter;

import java.io.Serializable;
import java.util.List;

/**
 * The price table BO must be set through the setter before any call. Without it, every method
 * throws a ConfigurationException.
 */
public class AlteracaoPrecosOperadoraFacadeImpl implements AlteracaoPrecosOperadoraFacade, Serializable {

	private static final long serialVersionUID = 1L;

	private TabelaPrecoItemTelefoniaBO<TabelaPrecoItemTelefonia> tabelaPrecoItemTelefoniaBO;

	@Override
	public List<TabelaPrecoItemTelefonia> lista(AlteracaoPrecosOperadoraFilter filtro) {
		// The filter goes unchanged to the BO, which picks the prices.
		return getTabelaPrecoItemTelefoniaBO().listaPrecosOperadora(filtro);
	}

	@Override
	public void salva(List<TabelaPrecoItemTelefonia> precos) {
		// A null list is treated as empty, so nothing is saved. Otherwise every price given is
		// passed to altera in list order, whether it changed or not.
		for (TabelaPrecoItemTelefonia preco : NullUtil.listNotNull(precos)) {
			getTabelaPrecoItemTelefoniaBO().altera(preco);
		}
	}

	public TabelaPrecoItemTelefoniaBO<TabelaPrecoItemTelefonia> getTabelaPrecoItemTelefoniaBO() {
		if (tabelaPrecoItemTelefoniaBO == null) {
			throw new ConfigurationException("BO de tabelas de preço de telefonia não informado.");
		}
		return tabelaPrecoItemTelefoniaBO;
	}

	public void setTabelaPrecoItemTelefoniaBO(TabelaPrecoItemTelefoniaBO<TabelaPrecoItemTelefonia> tabelaPrecoItemTelefoniaBO) {
		this.tabelaPrecoItemTelefoniaBO = tabelaPrecoItemTelefoniaBO;
	}
}
