/*
 * Search of the stock adjustments from inventory counts, with the checks made before one is
 * changed and the reopening of its counts while it is.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.bo.AcertoInventarioBO;
import com.ats.estoque.model.facade.AcertoInventarioPesquisaFacade;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.ListaMensagens;

public class AcertoInventarioPesquisaFacadeImpl<Pojo extends AcertoInventario> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter> implements AcertoInventarioPesquisaFacade<Pojo> {

	private static final long serialVersionUID = 154940591508573928L;

	@Override
	public void executaValidacoes(Pojo pojo, String alterOuExcluir, ListaMensagens mensagens) {
		getAcertoInventarioBO().executaValidacoes(pojo, alterOuExcluir, mensagens);
	}

	@Override
	public void alteraStatusInventario(Pojo pojo, boolean reabre) {
		getAcertoInventarioBO().alteraStatusInventario(pojo, reabre);
	}

	@SuppressWarnings("unchecked")
	protected AcertoInventarioBO<Pojo> getAcertoInventarioBO() {
		return (AcertoInventarioBO<Pojo>) (BO<?>) getBo();
	}

}
