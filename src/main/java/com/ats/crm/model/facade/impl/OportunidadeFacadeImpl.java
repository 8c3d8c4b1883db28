/*
 * Search facade for opportunities. It asks the injected BO for the filtered list, passes each
 * opportunity's items and person, and each item's item and grade, to PersistentUtil.inicializa,
 * then wraps the list in a Paginator. setOportunidadeBO must be called before listing, or the
 * getter throws a ConfigurationException.
 */
package com.ats.crm.model.facade.impl;

import com.ats.crm.model.bo.OportunidadeBO;
import com.ats.crm.model.pojo.ItemOportunidade;
import com.ats.crm.model.pojo.Oportunidade;
import com.ats.crm.model.pojo.filtro.OportunidadeFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.List;

public class OportunidadeFacadeImpl<Pojo extends Oportunidade, Filter extends OportunidadeFilter> implements
		PesquisaSemLuceneFacade<Pojo, Filter> {

	private static final long serialVersionUID = -662208380685755754L;
	/**
	 * Set only through setOportunidadeBO; it stays null until then.
	 */
	private OportunidadeBO<Pojo> oportunidadeBO;

	@Override
	public Paginator<Pojo> listaDados(Filter filtro) {
		List<Pojo> list = getOportunidadeBO().listaOportunidade(filtro);
		// TODO Existe a possibilidade não criar os itens?
		for (Pojo pojo : NullUtil.listNotNull(list)) {
			// The item collection is passed to inicializa before the loop below iterates over it.
			PersistentUtil.inicializa(pojo.getItens());
			PersistentUtil.inicializa(pojo.getPessoa());
			for (ItemOportunidade itemOP : NullUtil.listNotNull(pojo.getItens())) {
				// item and grade are LAZY many-to-one associations on ItemOportunidade, so each
				// one is passed to inicializa separately.
				PersistentUtil.inicializa(itemOP.getItem());
				PersistentUtil.inicializa(itemOP.getGrade());
			}
		}
		// The full filtered list, not a single page of it, is handed to PaginatorUtil.
		return PaginatorUtil.paginate(list);
	}

	public Paginator<Pojo> listaDados(String stringPesquisa) {
		return null;
	}

	/**
	 * @return the oportunidadeBO
	 */
	public OportunidadeBO<Pojo> getOportunidadeBO() {
		// Fails fast when no BO was injected, instead of returning null to the caller.
		if (oportunidadeBO == null) {
			throw new ConfigurationException("OportunidadeBO não foi configurado.");
		}
		return oportunidadeBO;
	}

	/**
	 * @param oportunidadeBO
	 *            the oportunidadeBO to set
	 */
	public void setOportunidadeBO(OportunidadeBO<Pojo> oportunidadeBO) {
		this.oportunidadeBO = oportunidadeBO;
	}

}
