/*
 * Sends sections changed since the last version to Magento. sincroniza takes a lock, listaSecoes
 * asks the section BO for the changed records, the inherited postAllPaginado posts them in pages,
 * and the lock is released in finally.
 */
package com.ats.magentosync.facade.impl;

import com.ats.basico.model.bo.itemestoque.SecaoBO;
import com.ats.basico.model.pojo.itemestoque.Secao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.magentosync.model.entity.SecaoMagentoSync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SincronizaSecaoMagentoFacadeImpl<Entity extends SecaoMagentoSync> extends SincronizadorMagentoFacadeImpl<Entity> {

	private static final Logger logger = LoggerFactory.getLogger(SincronizaSecaoMagentoFacadeImpl.class);

	private SecaoBO<Secao> secaoBO;

	@Override
	public Integer sequencia() {
		// Fixed value -1, the lowest among the synchronizers in this package.
		return -1;
	}

	@Override
	public void sincroniza() {
		// Starts at 0 so that liberaLock in finally still runs when criaLock throws.
		long lockId = 0;
		try {
			lockId = criaLock("Sincronização de seção.");

			Date lastVersion = getLastVersion();

			logger.info("Sincronizando seção para o Magento.");

			// Unchecked cast; nothing checks the element types against Entity at runtime.
			List<Entity> secoes = (List<Entity>) listaSecoes(lastVersion);

			heartBeat(lockId);
			if (!NullUtil.isEmpty(secoes)) {
				logger.debug("Enviando marcas");
				postAllPaginado(lockId, secoes);
			}

		} finally {
			liberaLock(lockId);
		}
	}

	private List<SecaoMagentoSync> listaSecoes(Date lastVersion) {
		logger.debug("Listando seções");
		Collection<SecaoMagentoSync> secoes = getSecaoBO().listaSecaoSincronizacaoMagento(lastVersion);
		// Copies the BO collection into an ArrayList, the List type that sincroniza casts and
		// posts.
		return new ArrayList<SecaoMagentoSync>(secoes);
	}

	/**
	 * Throws ConfigurationException while no BO is set.
	 */
	public SecaoBO<Secao> getSecaoBO() {
		if (secaoBO == null) {
			throw new ConfigurationException("BO de seção não informado.");
		}
		return secaoBO;
	}

	public void setSecaoBO(SecaoBO<Secao> secaoBO) {
		this.secaoBO = secaoBO;
	}

}
