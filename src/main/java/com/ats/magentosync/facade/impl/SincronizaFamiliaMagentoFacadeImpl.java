/*
 * Sends families changed since the last synced version to Magento. sincroniza holds a named lock
 * for the whole run. It lists the families from the injected BO and signals the lock again once
 * the query returns. A non-empty list is then uploaded in pages under the lock id, and the lock is
 * always released in finally.
 */
package com.ats.magentosync.facade.impl;

import com.ats.basico.model.bo.itemestoque.FamiliaBO;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.magentosync.model.entity.FamiliaMagentoSync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SincronizaFamiliaMagentoFacadeImpl<Entity extends FamiliaMagentoSync> extends SincronizadorMagentoFacadeImpl<Entity> {

	private static final Logger logger = LoggerFactory.getLogger(SincronizaFamiliaMagentoFacadeImpl.class);

	private FamiliaBO<Familia> familiaBO;

	@Override
	public Integer sequencia() {
		return 0;
	}

	@Override
	public void sincroniza() {
		// Initialized to 0 so liberaLock still runs, with 0, when criaLock throws.
		long lockId = 0L;
		try {
			lockId = this.criaLock("Sincronização de família.");
			final Date lastVersion = this.getLastVersion();
			logger.info("Sincronizando família para o Magento.");
			final List<Entity> secoes = (List<Entity>) this.listaFamilias(lastVersion);
			this.heartBeat(lockId);

			if (!NullUtil.isEmpty(secoes)) {
				logger.debug("Enviando marcas");
				this.postAllPaginado(lockId, secoes);
			}
		} finally {
			this.liberaLock(lockId);
		}
	}

	private List<FamiliaMagentoSync> listaFamilias(final Date lastVersion) {
		logger.debug("Listando famílias");
		final Collection<FamiliaMagentoSync> familias = this.getFamiliaBO().listaFamiliaSincronizacaoMagento(lastVersion);
		// Copying the BO's Collection into an ArrayList gives postAllPaginado a List; an empty
		// result makes sincroniza skip the upload.
		return new ArrayList<>(familias);
	}

	public FamiliaBO<Familia> getFamiliaBO() {
		if (this.familiaBO == null) {
			throw new ConfigurationException("BO de família não informado.");
		}
		return this.familiaBO;
	}

	public void setFamiliaBO(final FamiliaBO<Familia> familiaBO) {
		this.familiaBO = familiaBO;
	}
}
