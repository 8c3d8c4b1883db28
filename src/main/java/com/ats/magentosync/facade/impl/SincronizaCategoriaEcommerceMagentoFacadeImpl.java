/*
 * Sends changed e-commerce categories to Magento. sincroniza takes a named lock and reads the last
 * synced version date. It asks the category BO for every category changed since that date, signals
 * the lock again, and uploads the list in pages under the same lock id. The lock is released
 * whatever happens. The BO must be injected through the setter before sincroniza runs, or the
 * getter throws.
 */
package com.ats.magentosync.facade.impl;

import com.ats.basico.model.bo.itemestoque.CategoriaEcommerceBO;
import com.ats.basico.model.pojo.itemestoque.CategoriaEcommerce;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.magentosync.model.entity.CategoriaEcommerceMagentoSync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SincronizaCategoriaEcommerceMagentoFacadeImpl<Entity extends CategoriaEcommerceMagentoSync> extends SincronizadorMagentoFacadeImpl<Entity> {

	private static final Logger logger = LoggerFactory.getLogger(SincronizaCategoriaEcommerceMagentoFacadeImpl.class);

	private CategoriaEcommerceBO<CategoriaEcommerce> categoriaEcommerceBO;

	@Override
	public Integer sequencia() {
		return 3;
	}

	@Override
	public void sincroniza() {
		// Starts at 0 so the finally block can still call liberaLock if criaLock itself throws; in
		// that case liberaLock receives 0.
		long lockId = 0L;
		try {
			lockId = criaLock("Sincronização de categoria ecommerce.");
			final Date lastVersion = getLastVersion();
			logger.info("Sincronizando categoria ecommerce para o Magento.");
			// Unchecked cast: generics are erased, so it cannot fail at this point.
			final List<Entity> categoriasEcommerce = (List<Entity>) this.listaCategoriasEcommerce(lastVersion);
			this.heartBeat(lockId);

			if (!NullUtil.isEmpty(categoriasEcommerce)) {
				logger.debug("Enviando categorias ecommerce");
				this.postAllPaginado(lockId, categoriasEcommerce);
			}
		} finally {
			this.liberaLock(lockId);
		}
	}

	private List<CategoriaEcommerceMagentoSync> listaCategoriasEcommerce(final Date lastVersion) {
		logger.debug("Listando categorias ecommerce");
		final Collection<CategoriaEcommerceMagentoSync> categoriasEcommerce = this.getCategoriaEcommerceBO().listaCategoriaEcommerceSincronizacaoMagento(lastVersion);
		// Copies the BO's Collection into a List; a null collection would throw
		// NullPointerException here, while an empty one makes sincroniza skip the upload.
		return new ArrayList<>(categoriasEcommerce);
	}

	public CategoriaEcommerceBO<CategoriaEcommerce> getCategoriaEcommerceBO() {
		if (this.categoriaEcommerceBO == null) {
			throw new ConfigurationException("BO de categoria ecommerce não informado.");
		}
		return this.categoriaEcommerceBO;
	}

	public void setCategoriaEcommerceBO(final CategoriaEcommerceBO<CategoriaEcommerce> categoriaEcommerceBO) {
		this.categoriaEcommerceBO = categoriaEcommerceBO;
	}
}
