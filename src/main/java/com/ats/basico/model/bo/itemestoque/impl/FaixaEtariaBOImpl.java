/*
 * Business object for age ranges: a name may not repeat another range's; lookup by code.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.FaixaEtariaBO;
import com.ats.basico.model.dao.itemestoque.FaixaEtariaDAO;
import com.ats.basico.model.pojo.itemestoque.FaixaEtaria;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ValidationDSL;

public class FaixaEtariaBOImpl<Pojo extends FaixaEtaria> extends GenericBO<Pojo, Long> implements FaixaEtariaBO<Pojo> {

	private static final long serialVersionUID = 4017283604722196043L;

	/**
	 * Lookups list the age ranges with the code as key and the name as shown value, through the
	 * lookup fields that GenericBO keeps.
	 */
	public FaixaEtariaBOImpl() {
		setCampoLookupChave("codigo");
		setCampoLookupValor("nome");
	}

	@Override
	public boolean valida(Pojo pojo) {
		// The first valida() stops at an empty name, so the DAO's repetition query only runs for a
		// range that has a name; the parent rules run only after both checks pass.
		new ValidationDSL().naoVazio("Descrição", pojo.getNome()).valida()
				.falso("Já existe uma faixa etária cadastrada com esta descrição.", getFaixaEtariaDAO().isDescricaoFaixaEtariaRepetida(pojo))
				.valida();
		return super.valida(pojo);
	}

	@Override
	public Pojo buscaPeloCodigo(String codigoFaixa) {
		return getFaixaEtariaDAO().buscaPeloCodigo(codigoFaixa);
	}

	@SuppressWarnings("unchecked")
	private FaixaEtariaDAO<Pojo> getFaixaEtariaDAO() {
		// Unchecked cast: the DAO configured for this BO must be a FaixaEtariaDAO, or the first
		// lookup fails with a ClassCastException.
		return (FaixaEtariaDAO<Pojo>) getDao();
	}

}
