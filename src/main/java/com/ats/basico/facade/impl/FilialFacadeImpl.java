/*
 * Registration facade over branches: lookup by the person code and reload of a branch by its id.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.FilialFacade;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class FilialFacadeImpl<Pojo extends Filial> extends GenericCadastroFacade<Pojo> implements FilialFacade<Pojo> {

	private static final long serialVersionUID = 7254482484009850235L;

	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		return getFilialBO().buscaPeloCodigo(codigo);
	}

	@Override
	public Pojo buscaPeloID(Pojo filial) {
		return filial == null || filial.getId() == null ? null : getFilialBO().buscaPeloId(filial.getId());
	}

	@SuppressWarnings("unchecked")
	private FilialBO<Pojo> getFilialBO() {
		// The generic BO must be a FilialBO.
		return (FilialBO<Pojo>) getBo();
	}

}
