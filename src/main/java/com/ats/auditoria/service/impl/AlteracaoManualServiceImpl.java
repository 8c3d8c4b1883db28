/*
 * Situation of records as the audit log tells it, read through the audit business object.
 */
package com.ats.auditoria.service.impl;

import com.ats.auditoria.model.bo.AuditoriaBO;
import com.ats.auditoria.model.pojo.auxiliar.AlteracaoManual;
import com.ats.auditoria.service.AlteracaoManualService;
import com.ats.framework.exception.ConfigurationException;

import java.io.Serializable;

/**
 * Passes the records to AuditoriaBO.situacao unchanged and returns its flags. The BO comes from
 * setAuditoriaBO; calling situacao before that throws ConfigurationException from getAuditoriaBO.
 */
public class AlteracaoManualServiceImpl implements AlteracaoManualService, Serializable {

	private static final long serialVersionUID = -7870452990426125787L;

	private AuditoriaBO auditoriaBO;

	@Override
	public AlteracaoManual situacao(Object[] objetos) {
		return getAuditoriaBO().situacao(objetos);
	}

	public AuditoriaBO getAuditoriaBO() {
		// Checked on each call, so a missing BO shows only when situacao is first used.
		if (auditoriaBO == null) {
			throw new ConfigurationException("BO de auditoria não informado.");
		}
		return auditoriaBO;
	}

	public void setAuditoriaBO(AuditoriaBO auditoriaBO) {
		this.auditoriaBO = auditoriaBO;
	}

}
