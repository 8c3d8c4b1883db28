/*
 * Uploads grades changed since the last synced version to Magento. The run holds a named lock from
 * creation until the finally block. The grade list is fetched through the injected GradeBO, and
 * the lock gets a heartbeat once the query returns. A non-empty list is then posted in pages under
 * the same lock id.
 */
package com.ats.magentosync.facade.impl;

import com.ats.basico.model.bo.itemestoque.GradeBO;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.magentosync.model.entity.GradeMagentoSync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SincronizaGradeMagentoFacadeImpl<Entity extends GradeMagentoSync> extends SincronizadorMagentoFacadeImpl<Entity> {

	private static final Logger logger = LoggerFactory.getLogger(SincronizaGradeMagentoFacadeImpl.class);

	private GradeBO<Grade> gradeBO;

	@Override
	public Integer sequencia() {
		return 5;
	}

	@Override
	public void sincroniza() {
		long lockId = 0L;
		try {
			lockId = this.criaLock("Sincronização de Grades.");
			final Date lastVersion = this.getLastVersion();
			logger.info("Sincronizando Grades para o Magento.");
			final List<Entity> tipoGrades = (List<Entity>) this.listaGrades(lastVersion);
			// Signals the lock again after the query, before the paginated upload starts.
			this.heartBeat(lockId);

			if (!NullUtil.isEmpty(tipoGrades)) {
				logger.debug("Enviando grades");
				this.postAllPaginado(lockId, tipoGrades);
			}
		} finally {
			this.liberaLock(lockId);
		}
	}

	private List<GradeMagentoSync> listaGrades(final Date lastVersion) {
		logger.debug("Listando tipo grades");
		final Collection<GradeMagentoSync> tipoGrades = this.getGradeBO().listaGradesMagento(lastVersion);
		// An empty result means no post at all; the lock is still released in finally.
		return new ArrayList<>(tipoGrades);
	}

	public GradeBO<Grade> getGradeBO() {
		if (this.gradeBO == null) {
			throw new ConfigurationException("BO de sub grupos não informado.");
		}
		return this.gradeBO;
	}

	public void setGradeBO(final GradeBO<Grade> gradeBO) {
		this.gradeBO = gradeBO;
	}
}
