/*
 * Sends sub groups changed since the last version to Magento, using the same lock, list, heartbeat
 * and paged-post sequence as the other synchronizers in this package. listaSubGrupos is the only
 * step specific to sub groups.
 */
package com.ats.magentosync.facade.impl;

import com.ats.basico.model.bo.SubGrupoBO;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.magentosync.model.entity.SubGrupoMagentoSync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SincronizaSubGrupoMagentoFacadeImpl<Entity extends SubGrupoMagentoSync> extends SincronizadorMagentoFacadeImpl<Entity> {

	private static final Logger logger = LoggerFactory.getLogger(SincronizaSubGrupoMagentoFacadeImpl.class);

	private SubGrupoBO<SubGrupo> subGrupoBO;

	@Override
	public Integer sequencia() {
		// Fixed value 2, between the section value (-1) and the grid type value (4).
		return 2;
	}

	@Override
	public void sincroniza() {
		// Starting at 0 lets the finally block call liberaLock even if criaLock throws.
		long lockId = 0;
		try {
			lockId = criaLock("Sincronização de sub grupos.");

			Date lastVersion = getLastVersion();

			logger.info("Sincronizando sub grupos para o Magento.");

			List<Entity> subGrupos = (List<Entity>) listaSubGrupos(lastVersion);

			heartBeat(lockId);
			// A null or empty list skips the post; the lock is released either way.
			if (!NullUtil.isEmpty(subGrupos)) {
				logger.debug("Enviando sub grupos");
				postAllPaginado(lockId, subGrupos);
			}

		} finally {
			liberaLock(lockId);
		}
	}

	private List<SubGrupoMagentoSync> listaSubGrupos(Date lastVersion) {
		logger.debug("Listando sub grupos");
		Collection<SubGrupoMagentoSync> subGrupos = getSubGrupoBO().listaSubGruposSincronizacaoMagento(lastVersion);
		// Copies the BO collection into an ArrayList so it can be cast and posted as a List.
		return new ArrayList<SubGrupoMagentoSync>(subGrupos);
	}

	/**
	 * Throws ConfigurationException while no BO is set, so a missing injection fails at the first
	 * listing.
	 */
	public SubGrupoBO<SubGrupo> getSubGrupoBO() {
		if (subGrupoBO == null) {
			throw new ConfigurationException("BO de sub grupos não informado.");
		}
		return subGrupoBO;
	}

	public void setSubGrupoBO(SubGrupoBO<SubGrupo> subGrupoBO) {
		this.subGrupoBO = subGrupoBO;
	}

}
