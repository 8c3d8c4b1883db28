/*
 * Uploads suppliers changed since the last synced version to Magento, in the same lock-protected
 * sequence as the other catalog facades. That sequence is: take a lock, read the last version,
 * list from the supplier BO, heartbeat, post in pages, release. -2 places this step right after
 * marca (-3) among the facades shown.
 */
package com.ats.magentosync.facade.impl;

import com.ats.basico.model.bo.FornecedorBO;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.magentosync.model.entity.FornecedorMagentoSync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SincronizaFornecedorMagentoFacadeImpl<Entity extends FornecedorMagentoSync> extends SincronizadorMagentoFacadeImpl<Entity> {

	private static final Logger logger = LoggerFactory.getLogger(SincronizaFornecedorMagentoFacadeImpl.class);

	private FornecedorBO<Fornecedor> fornecedorBO;

	@Override
	public Integer sequencia() {
		return -2;
	}

	@Override
	public void sincroniza() {
		// Initialized to 0 so the finally block calls liberaLock with 0 if criaLock throws.
		long lockId = 0L;
		try {
			lockId = this.criaLock("Sincronização de fornecedor.");
			final Date lastVersion = this.getLastVersion();
			logger.info("Sincronizando fornecedores para o Magento.");
			final List<Entity> fornecedores = (List<Entity>) this.listaFornecedores(lastVersion);
			this.heartBeat(lockId);

			if (!NullUtil.isEmpty(fornecedores)) {
				logger.debug("Enviando marcas");
				this.postAllPaginado(lockId, fornecedores);
			}
		} finally {
			this.liberaLock(lockId);
		}
	}

	private List<FornecedorMagentoSync> listaFornecedores(final Date lastVersion) {
		logger.debug("Listando fornecedores");
		final Collection<FornecedorMagentoSync> fornecedores = this.getFornecedorBO().listaFornecedoresSincronizacaoMagento(lastVersion);
		// Copies the BO's Collection into a List; an empty result skips the upload, but the lock
		// is still released.
		return new ArrayList<>(fornecedores);
	}

	public FornecedorBO<Fornecedor> getFornecedorBO() {
		// Fails with ConfigurationException when the BO was never injected, so missing wiring
		// surfaces at the first sync instead of as a NullPointerException.
		if (this.fornecedorBO == null) {
			throw new ConfigurationException("BO de fornecedor não informado.");
		}
		return this.fornecedorBO;
	}

	public void setFornecedorBO(final FornecedorBO<Fornecedor> fornecedorBO) {
		this.fornecedorBO = fornecedorBO;
	}
}
