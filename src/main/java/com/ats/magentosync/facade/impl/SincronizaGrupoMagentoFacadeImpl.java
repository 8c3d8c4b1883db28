/*
 * Uploads product groups changed since the last synced version to Magento. sincroniza wraps the
 * whole run in a lock. The injected GrupoBO lists the groups, the lock receives a heartbeat, and a
 * non-empty list is sent in pages with the lock id. The finally block releases the lock even when
 * the listing or upload throws.
 */
package com.ats.magentosync.facade.impl;

import com.ats.basico.model.bo.GrupoBO;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.magentosync.model.entity.GrupoMagentoSync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SincronizaGrupoMagentoFacadeImpl<Entity extends GrupoMagentoSync> extends SincronizadorMagentoFacadeImpl<Entity> {

	private static final Logger logger = LoggerFactory.getLogger(SincronizaGrupoMagentoFacadeImpl.class);

	private GrupoBO<Grupo> grupoBO;

	@Override
	public Integer sequencia() {
		// 1 places groups right after família (0) among the facades shown.
		return 1;
	}

	@Override
	public void sincroniza() {
		long lockId = 0L;
		try {
			lockId = this.criaLock("Sincronização de grupos.");
			final Date lastVersion = this.getLastVersion();
			logger.info("Sincronizando grupos para o Magento.");
			final List<Entity> grupos = (List<Entity>) this.listaGrupos(lastVersion);
			this.heartBeat(lockId);

			if (!NullUtil.isEmpty(grupos)) {
				logger.debug("Enviando grupos");
				this.postAllPaginado(lockId, grupos);
			}
		} finally {
			this.liberaLock(lockId);
		}
	}

	private List<GrupoMagentoSync> listaGrupos(final Date lastVersion) {
		logger.debug("Listando grupos");
		final Collection<GrupoMagentoSync> grupos = this.getGrupoBO().listaGruposSincronizacaoMagento(lastVersion);
		// Copies into an ArrayList so the result is a List; an empty result makes sincroniza skip
		// the upload.
		return new ArrayList<>(grupos);
	}

	public GrupoBO<Grupo> getGrupoBO() {
		if (this.grupoBO == null) {
			throw new ConfigurationException("BO de grupos não informado.");
		}
		return this.grupoBO;
	}

	public void setGrupoBO(final GrupoBO<Grupo> grupoBO) {
		this.grupoBO = grupoBO;
	}
}
