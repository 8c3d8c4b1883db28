/*
 * Sends stock figures to Magento for the configured branches and price table. sincroniza reads the
 * last synced version date and asks the stock-movement BO for stock changed since then. That query
 * is filtered by the ids of the branches in the parameter and by the price table id. A non-empty
 * result is uploaded in pages. Unlike the other facades here, it takes no lock and passes no lock
 * id to postAllPaginado.
 */
package com.ats.magentosync.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.magentosync.model.entity.EstoqueMagentoSync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SincronizaEstoqueMagentoFacadeImpl<Entity extends EstoqueMagentoSync, E> extends SincronizadorMagentoFacadeImpl<Entity> {

	private static final Logger logger = LoggerFactory.getLogger(SincronizaEstoqueMagentoFacadeImpl.class);

	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;

	@Override
	public Integer sequencia() {
		// 7 is the highest sequence among the facades shown.
		return 7;
	}

	@Override
	public void sincroniza() {
		final Date lastVersion = this.getLastVersion();
		logger.info("Sincronizando estoque para o Magento.");

		final List<Entity> estoque = (List<Entity>) this.listaEstoque(lastVersion);

		if (!NullUtil.isEmpty(estoque)) {
			logger.debug("Enviando estoque");
			this.postAllPaginado(estoque);
		}
	}

	private List<EstoqueMagentoSync> listaEstoque(final Date lastVersion) {
		// Requires parametro and its price table to be set; branch ids come from idsFiliais, so a
		// null branch collection becomes an empty id list.
		return this.getMovimentoEstoqueBO().listaEstoqueSincronizacaoMagento(lastVersion, this.idsFiliais(this.parametro.getEstoqueFiliais()), this.parametro.getTabelaPreco().getId());
	}
	
	private List<Long> idsFiliais(final Collection<Filial> estoqueFiliais) {
		// Returns a new list in iteration order, keeping duplicates; for example, branches with
		// ids 1 and 4 give [1, 4], and null gives [].
		final ArrayList<Long> idsFiliais = new ArrayList<>();
		if ((estoqueFiliais != null)) {
			for (final Filial filiais : estoqueFiliais) {
				idsFiliais.add(filiais.getId());
			}
			return idsFiliais;
		} else {
			return idsFiliais;
		}
	}
	
	public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
		if (this.movimentoEstoqueBO == null) {
			throw new ConfigurationException("BO de movimento estoque não informado.");
		}
		return this.movimentoEstoqueBO;
	}

	public void setMovimentoEstoqueBO(final MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
		this.movimentoEstoqueBO = movimentoEstoqueBO;
	}
}
