/*
 * The services as the carrier's statements name them: all are listed through the BO, and each one of
 * the collection given is saved back with the plan it was tied to.
 */
package com.ats.telefonia.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.NullUtil;
import com.ats.telefonia.facade.ServicoExtratoOperadoraFacade;
import com.ats.telefoniapojo.model.pojo.ServicoExtratoOperadora;

import java.io.Serializable;
import java.util.Collection;

public class ServicoExtratoOperadoraFacadeImpl<Pojo extends ServicoExtratoOperadora> implements ServicoExtratoOperadoraFacade<Pojo>, Serializable {

	private static final long serialVersionUID = 1L;

	private BO<Pojo> bo;

	@Override
	public Collection<Pojo> buscaTodos() {
		return getBo().buscaTodos();
	}

	@Override
	public void alteraColecaoServicosExtrato(Collection<Pojo> colecao) {
		for (Pojo pojo : NullUtil.collectionNotNull(colecao)) {
			getBo().altera(pojo);
		}
	}

	public BO<Pojo> getBo() {
		if (bo == null) {
			throw new ConfigurationException("BO não informado.");
		}
		return bo;
	}

	public void setBo(BO<Pojo> bo) {
		this.bo = bo;
	}
}
