/*
 * Maintenance of the price proposals, reached by the suppliers through their access key.
 */
package com.ats.compra.model.facade.impl;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.compra.model.bo.CotacaoPrecoBO;
import com.ats.compra.model.facade.CotacaoPrecoFacade;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.util.PersistentUtil;

/**
 * Facade for supplier price proposals; each operation hands off to the BO returned by the
 * inherited getBo(), reached through getCotacaoPrecoBO.
 */
public class CotacaoPrecoFacadeImpl<Pojo extends CotacaoPreco> extends GenericCadastroFacade<Pojo> implements CotacaoPrecoFacade<Pojo> {

	private static final long serialVersionUID = 528578388497275663L;

	@Override
	public Pojo buscaPorChaveAleatoria(String chave) {
		// A key with no matching proposal gives null, which is returned without touching any
		// relation.
		Pojo pojo = getCotacaoPrecoBO().buscaPorChaveAleatoria(chave);
		if (pojo != null) {
			// The quotation and supplier are mapped LAZY in CotacaoPreco, so they and both item
			// lists go through PersistentUtil.inicializa before the proposal is handed back.
			PersistentUtil.inicializa(pojo.getCotacao());
			PersistentUtil.inicializa(pojo.getFornecedor());
			PersistentUtil.inicializa(pojo.getCotacaoPrecoItens());
			// Only the quotation is null-checked, because its item list is reached through it.
			if (pojo.getCotacao() != null) {
				PersistentUtil.inicializa(pojo.getCotacao().getItensCotacaoCompra());
			}
		}
		return pojo;
	}

	@Override
	public Pojo buscaCotacaoPreco(CotacaoCompra cotacao, Fornecedor fornecedor) {
		return getCotacaoPrecoBO().buscaCotacaoPreco(cotacao, fornecedor);
	}

	@Override
	public void incluiSemValidar(Pojo pojo) {
		getCotacaoPrecoBO().incluiSemValidar(pojo);
	}

	/**
	 * Unchecked cast: if the configured BO is not a CotacaoPrecoBO, the first call fails with
	 * ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	protected CotacaoPrecoBO<Pojo> getCotacaoPrecoBO() {
		return (CotacaoPrecoBO<Pojo>) getBo();
	}

}
