/*
 * Base of the facades of the service order consultations: they read through the consultation DAO,
 * page the rows read and report failures with the messages for the user; the criteria of the screen
 * can be kept per user (FiltroPreservadoFacadeImpl).
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.FiltroPreservadoFacadeImpl;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.ordemservico.model.dao.ConsultaOrdemServicoDAO;

import java.util.Collection;

/**
 * Fachada base das consultas da ordem de serviço.
 */
public abstract class ConsultaOrdemServicoFacadeImpl extends FiltroPreservadoFacadeImpl {

	private static final long serialVersionUID = 5125419711574932412L;

	private ConsultaOrdemServicoDAO consultaDAO;

	protected <T> Paginator<T> pagina(Collection<?> dados) {
		return PaginatorUtil.paginate(dados);
	}

	public ConsultaOrdemServicoDAO getConsultaDAO() {
		if (consultaDAO == null) {
			throw new ConfigurationException("DAO de consultas da ordem de serviço não informado.");
		}
		return consultaDAO;
	}

	public void setConsultaDAO(ConsultaOrdemServicoDAO consultaDAO) {
		this.consultaDAO = consultaDAO;
	}

}
