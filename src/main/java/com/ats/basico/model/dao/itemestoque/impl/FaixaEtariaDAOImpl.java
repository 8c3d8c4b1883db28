/*
 * Looks up age-range records by code and checks whether another record already uses a given name.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.FaixaEtariaDAO;
import com.ats.basico.model.pojo.itemestoque.FaixaEtaria;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.collection.CollectionUtil;

public class FaixaEtariaDAOImpl<Pojo extends FaixaEtaria> extends HibernateGenericDAO<Pojo, Long> implements FaixaEtariaDAO<Pojo> {

	private static final long serialVersionUID = -4650828119386482562L;

	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		// When several records share the code, only the first one listed is returned.
		return CollectionUtil.primeiro(listaPorCampo("codigo", codigo));
	}

	@Override
	public boolean isDescricaoFaixaEtariaRepetida(Pojo pojo) {
		// Matches records with the same name but another id. diferenteOpcional lets a record
		// without an id match any record of that name.
		AtsCriterionFactory criterion = new AtsCriterionFactory()
				.conjuncao()
				.igual("nome", pojo.getNome())
				.diferenteOpcional("id", pojo.getId());
		return verificaExistencia(criterion.criterios());
	}
}
