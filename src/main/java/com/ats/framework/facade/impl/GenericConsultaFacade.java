/*
 * Query facade over a ConsultaBO: runs the whole query (no paging) described by the filter, in the
 * query's own order or by a chosen column.
 */
package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConsultaFacade;
import com.ats.framework.model.bo.ConsultaBO;
import com.ats.framework.model.pojo.ResultFilter;

import java.io.Serializable;

public class GenericConsultaFacade<Filtro, Campo> implements ConsultaFacade<Filtro, Campo>, Serializable {

	private static final long serialVersionUID = -4004049770919813442L;

	private ConsultaBO<Filtro, Campo> bo;

	@Override
	public ResultFilter<Campo> executaConsulta(Filtro filtro) {
		return getBo().executaConsulta(filtro, null, null);
	}

	@Override
	public ResultFilter<Campo> executaConsulta(Filtro filtro, Long idOrdem, Boolean tipoOrdem) {
		return getBo().executaConsulta(filtro, idOrdem, tipoOrdem);
	}

	public ConsultaBO<Filtro, Campo> getBo() {
		if (bo == null) {
			throw new ConfigurationException("BO de consulta não informado para " + getClass().getName());
		}
		return bo;
	}

	public void setBo(ConsultaBO<Filtro, Campo> bo) {
		this.bo = bo;
	}

}
