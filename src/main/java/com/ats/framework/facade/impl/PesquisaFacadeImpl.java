/*
 * Text search facade over a BO with text search (GenericBO and its subclasses).
 */
package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaFacade;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

public class PesquisaFacadeImpl<Pojo extends Persistent> extends FiltroPreservadoFacadeImpl implements PesquisaFacade<Pojo> {

	private static final long serialVersionUID = -1049693012264880633L;

	private GenericBO<Pojo, ?> bo;

	@Override
	public Paginator<Pojo> busca(SearchFilter filtro) {
		try {
			return getBo().busca(filtro);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	public GenericBO<Pojo, ?> getBo() {
		if (bo == null) {
			throw new ConfigurationException("BO não informado para " + getClass().getName());
		}
		return bo;
	}

	public void setBo(GenericBO<Pojo, ?> bo) {
		this.bo = bo;
	}

}
