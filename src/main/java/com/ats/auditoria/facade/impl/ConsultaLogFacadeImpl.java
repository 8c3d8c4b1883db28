/*
 * The log query screen over the audit business object; failures reach the screen as
 * FacadeException with translated messages.
 */
package com.ats.auditoria.facade.impl;

import com.ats.auditoria.facade.ConsultaLogFacade;
import com.ats.auditoria.model.bo.AuditoriaBO;
import com.ats.auditoria.model.pojo.auxiliar.DadoRevisao;
import com.ats.auditoria.model.pojo.auxiliar.LinhaLog;
import com.ats.auditoria.model.pojo.filtro.ConsultaLogFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.FiltroPreservadoFacadeImpl;
import com.ats.framework.util.collection.Paginator;

/**
 * Each screen action (listing, opening a line, stepping to the revision before or after) makes one
 * call to the injected AuditoriaBO and returns its result unchanged. Anything thrown, Errors
 * included, is passed to traduz and what that returns is thrown instead. A facade used before
 * setAuditoriaBO fails inside the try, so that failure also goes through traduz.
 */
public class ConsultaLogFacadeImpl extends FiltroPreservadoFacadeImpl implements ConsultaLogFacade {

	private static final long serialVersionUID = 1913577108069416493L;

	private AuditoriaBO auditoriaBO;

	@Override
	public Paginator<LinhaLog> listaDados(ConsultaLogFilter filtro) {
		try {
			return getAuditoriaBO().listaLinhas(filtro);
		}
		catch (Throwable e) {
			// Catching Throwable also routes the ConfigurationException from getAuditoriaBO and
			// any Error through traduz.
			throw traduz(e);
		}
	}

	@Override
	public DadoRevisao busca(LinhaLog linha) {
		try {
			return getAuditoriaBO().busca(linha);
		}
		catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public DadoRevisao revisaoAnterior(DadoRevisao revisao) {
		try {
			return getAuditoriaBO().revisaoAnterior(revisao);
		}
		catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public DadoRevisao proximaRevisao(DadoRevisao revisao) {
		try {
			return getAuditoriaBO().proximaRevisao(revisao);
		}
		catch (Throwable e) {
			throw traduz(e);
		}
	}

	/**
	 * Checked on every call rather than at wiring, so a missing BO shows only when the screen
	 * first queries.
	 */
	public AuditoriaBO getAuditoriaBO() {
		if (auditoriaBO == null) {
			throw new ConfigurationException("BO de auditoria não informado.");
		}
		return auditoriaBO;
	}

	public void setAuditoriaBO(AuditoriaBO auditoriaBO) {
		this.auditoriaBO = auditoriaBO;
	}

}
