/*
 * City filter of an address block on a screen: holds the chosen city, loaded again with its state
 * and country through FiltragemCidadeFacade when it is chosen.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.FiltragemCidadeFacade;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.view.bean.FiltragemCidadeBean;
import com.ats.framework.exception.ConfigurationException;

import java.io.Serializable;

public class FiltragemCidadeBeanImpl implements FiltragemCidadeBean, Serializable {

	private static final long serialVersionUID = -2903326150212834176L;

	private Cidade cidade;

	private FiltragemCidadeFacade filtragemCidadeFacade;

	@Override
	public Cidade getCidade() {
		return cidade;
	}

	@Override
	public void setCidade(Cidade cidade) {
		this.cidade = cidade == null ? null : getFiltragemCidadeFacade().retornaCidade(cidade);
	}

	public FiltragemCidadeFacade getFiltragemCidadeFacade() {
		if (filtragemCidadeFacade == null) {
			throw new ConfigurationException("Fachada de filtragem de cidades não informada.");
		}
		return filtragemCidadeFacade;
	}

	public void setFiltragemCidadeFacade(FiltragemCidadeFacade filtragemCidadeFacade) {
		this.filtragemCidadeFacade = filtragemCidadeFacade;
	}

}
