/*
 * Validates an opportunity and forwards filtered listing to the DAO held by GenericBO, cast to its
 * opportunity-specific interface. Validation runs the header rules first, then the per-item rules,
 * then the generic checks from GenericBO.
 */
package com.ats.crm.model.bo.impl;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.crm.model.bo.OportunidadeBO;
import com.ats.crm.model.dao.OportunidadeDAO;
import com.ats.crm.model.pojo.ItemOportunidade;
import com.ats.crm.model.pojo.Oportunidade;
import com.ats.crm.model.pojo.filtro.OportunidadeFilter;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ValidationDSL;

import java.util.List;

public class OportunidadeBOImpl<Pojo extends Oportunidade> extends GenericBO<Pojo, Long> implements OportunidadeBO<Pojo> {

	private static final long serialVersionUID = -7384881706086224338L;

	@Override
	public boolean valida(Pojo pojo) {
		// Header rules: the name must not be empty, the person must not be null, and the value
		// must be above zero.
		ValidationDSL validation = new ValidationDSL().naoVazio("Nome", pojo.getNome()).naoNulo("Pessoa", pojo.getPessoa())
				.maiorQueZero("Valor", pojo.getValor()).valida();
		// getItens() must not return null, or this loop throws a NullPointerException.
		for (ItemOportunidade item : pojo.getItens()) {
			validation.naoNulo("Item", item.getItem());
			// Only items that are Produto instances must also carry a grade.
			if (item.getItem() instanceof Produto) {
				validation.naoNulo("Grade", item.getGrade());
			}
		}
		validation.valida();
		// The generic validation runs after the rules above, and its result is returned.
		return super.valida(pojo);
	}

	@Override
	public List<Pojo> listaOportunidade(OportunidadeFilter filtro) {
		return getOportunidadeDAO().listaOportunidade(filtro);
	}

	private OportunidadeDAO<Pojo> getOportunidadeDAO() {
		// Unchecked cast: if the configured DAO does not implement OportunidadeDAO, a
		// ClassCastException is thrown here.
		return (OportunidadeDAO<Pojo>) getDao();
	}

}
