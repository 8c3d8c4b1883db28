/*
 * Uploads brands changed since the last synced version to Magento. sincroniza takes a named lock,
 * reads the last version date and lists brands through the injected MarcaBO. It then sends a
 * heartbeat for the lock and posts a non-empty list in pages under the lock id. The lock is
 * released in finally.
 */
package com.ats.magentosync.facade.impl;

import com.ats.basico.model.bo.MarcaBO;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.magentosync.model.entity.MarcaMagentoSync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SincronizaMarcaMagentoFacadeImpl<Entity extends MarcaMagentoSync> extends SincronizadorMagentoFacadeImpl<Entity> {

	private static final Logger logger = LoggerFactory.getLogger(SincronizaMarcaMagentoFacadeImpl.class);

	private MarcaBO<Marca> marcaBO;

	@Override
	public Integer sequencia() {
		// -3 is the lowest sequence among the facades shown.
		return -3;
	}

	@Override
	public void sincroniza() {
		// Zero until criaLock returns, so if it throws, the finally block calls liberaLock with 0.
		long lockId = 0L;
		try {
			lockId = this.criaLock("Sincronização de marca.");
			final Date lastVersion = this.getLastVersion();
			logger.info("Sincronizando marcas para o Magento.");
			final List<Entity> marcas = (List<Entity>) this.listaMarcas(lastVersion);
			this.heartBeat(lockId);

			if (!NullUtil.isEmpty(marcas)) {
				logger.debug("Enviando marcas");
				this.postAllPaginado(lockId, marcas);
			}
		} finally {
			this.liberaLock(lockId);
		}
	}

	private List<MarcaMagentoSync> listaMarcas(final Date lastVersion) {
		logger.debug("Listando marcas");
		final Collection<MarcaMagentoSync> marcas = this.getMarcaBO().listaMarcaSincronizacaoMagento(lastVersion);
		// A null collection from the BO would throw NullPointerException here; an empty one skips
		// the upload.
		return new ArrayList<>(marcas);
	}

	public MarcaBO<Marca> getMarcaBO() {
		if (this.marcaBO == null) {
			throw new ConfigurationException("BO de marca não informado.");
		}
		return this.marcaBO;
	}

	public void setMarcaBO(final MarcaBO<Marca> marcaBO) {
		this.marcaBO = marcaBO;
	}
}
