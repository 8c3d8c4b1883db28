/*
 * Verba values over the generic business rules.
 */
package com.ats.verba.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.operadora.model.pojo.VerbaTelefonia;
import com.ats.verba.model.bo.ValorVerbaTelefoniaBO;
import com.ats.verba.model.dao.ValorVerbaTelefoniaDAO;
import com.ats.verba.model.pojo.ValorVerbaTelefonia;

public class ValorVerbaTelefoniaBOImpl<Pojo extends ValorVerbaTelefonia> extends GenericBO<Pojo, Long> implements ValorVerbaTelefoniaBO<Pojo> {

	private static final long serialVersionUID = -1457396418203645230L;

	@Override
	public Pojo busca(String chave, VerbaTelefonia verba) {
		// Works only when the DAO wired into this BO implements ValorVerbaTelefoniaDAO, since any
		// other DAO makes this cast fail. The unique constraint on chave and verba_id leaves at
		// most one stored row for a key and a verba.
		return ((ValorVerbaTelefoniaDAO<Pojo>) getDao()).busca(chave, verba);
	}
}
