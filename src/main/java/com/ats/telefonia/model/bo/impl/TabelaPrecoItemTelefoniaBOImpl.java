/*
 * Business object of the carriers' telephony price tables; lookups go to the DAO.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.telefonia.model.bo.TabelaPrecoItemTelefoniaBO;
import com.ats.telefonia.model.dao.TabelaPrecoItemTelefoniaDAO;
import com.ats.telefoniapojo.model.pojo.TabelaPrecoItemTelefonia;
import com.ats.telefoniapojo.model.pojo.auxiliar.PrecoAuxiliar;
import com.ats.telefoniapojo.model.pojo.filter.AlteracaoPrecosOperadoraFilter;

import java.util.List;

public class TabelaPrecoItemTelefoniaBOImpl<Pojo extends TabelaPrecoItemTelefonia> extends GenericBO<Pojo, Long> implements TabelaPrecoItemTelefoniaBO<Pojo> {

	private static final long serialVersionUID = 1L;

	/**
	 * The DAO returns a primitive double that is boxed here, so the result is never null; zero
	 * means no price was found.
	 */
	@Override
	public Double buscaPrecoTelefonia(PrecoAuxiliar preco) {
		return getTabelaPrecoItemTelefoniaDAO().buscaPrecoTelefonia(preco);
	}

	/**
	 * Filtering and the rules on service, active plan and default start date all stay in the DAO.
	 */
	@Override
	public List<Pojo> listaPrecosOperadora(AlteracaoPrecosOperadoraFilter filtro) {
		return getTabelaPrecoItemTelefoniaDAO().listaPrecosOperadora(filtro);
	}

	/**
	 * The cast assumes the configured DAO implements TabelaPrecoItemTelefoniaDAO; any other DAO
	 * raises ClassCastException on the first call.
	 */
	protected TabelaPrecoItemTelefoniaDAO<Pojo> getTabelaPrecoItemTelefoniaDAO() {
		return (TabelaPrecoItemTelefoniaDAO<Pojo>) getDao();
	}
}
