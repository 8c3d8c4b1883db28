/*
 * Sends grid types to Magento in pages while holding a lock. The records come from the grid BO's
 * listaDimensoes for the last version, and the lock is refreshed by heartBeat and released in
 * finally.
 */
package com.ats.magentosync.facade.impl;

import com.ats.basico.model.bo.itemestoque.GradeBO;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.magentosync.model.entity.TipoGradeMagentoSync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SincronizaTipoGradeMagentoFacadeImpl<Entity extends TipoGradeMagentoSync> extends SincronizadorMagentoFacadeImpl<Entity> {

	private static final Logger logger = LoggerFactory.getLogger(SincronizaTipoGradeMagentoFacadeImpl.class);

	private GradeBO<Grade> gradeBO;

	@Override
	public Integer sequencia() {
		// Fixed value 4; the product synchronizer returns 6.
		return 4;
	}

	@Override
	public void sincroniza() {
		// Starting at 0 lets the finally block call liberaLock even if criaLock throws.
		long lockId = 0;
		try {
			lockId = criaLock("Sincronização de TipoGrade.");

			Date lastVersion = getLastVersion();

			logger.info("Sincronizando TipoGrade para o Magento.");

			List<Entity> tipoGrades = (List<Entity>) listaTipoGrades(lastVersion);

			// Refreshes the lock between the listing and the paged post.
			heartBeat(lockId);
			if (!NullUtil.isEmpty(tipoGrades)) {
				logger.debug("Enviando tipo grades");
				postAllPaginado(lockId, tipoGrades);
			}

		} finally {
			liberaLock(lockId);
		}
	}

	private List<TipoGradeMagentoSync> listaTipoGrades(Date lastVersion) {
		logger.debug("Listando tipo grades");
		// Grid types come from listaDimensoes, which returns TipoGradeMagentoSync records for the
		// given version.
		Collection<TipoGradeMagentoSync> tipoGrades = getGradeBO().listaDimensoes(lastVersion);
		return new ArrayList<TipoGradeMagentoSync>(tipoGrades);
	}

	/**
	 * Throws ConfigurationException while no grid BO is set.
	 */
	public GradeBO<Grade> getGradeBO() {
		if (gradeBO == null) {
			throw new ConfigurationException("BO de grades não informado.");
		}
		return gradeBO;
	}

	public void setGradeBO(GradeBO<Grade> gradeBO) {
		this.gradeBO = gradeBO;
	}

}
