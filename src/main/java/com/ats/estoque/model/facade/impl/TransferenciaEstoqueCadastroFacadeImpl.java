/*
 * Maintenance of the stock transfers: the generic operations, plus confirming a transfer at the
 * origin and the checks of whether it may still be changed.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.bo.TransferenciaEstoqueBO;
import com.ats.estoque.model.facade.TransferenciaEstoqueCadastroFacade;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class TransferenciaEstoqueCadastroFacadeImpl<Pojo extends TransferenciaEstoque> extends GenericCadastroFacade<Pojo> implements TransferenciaEstoqueCadastroFacade<Pojo> {

	private static final long serialVersionUID = 289454068619435940L;

	@Override
	public Pojo confirmarOrigem(Pojo pojo) {
		return getTransferenciaEstoqueBO().confirmarOrigem(pojo);
	}

	@Override
	public void permiteAlterarOrigem(Pojo pojo) {
		getTransferenciaEstoqueBO().permiteAlterarOrigem(pojo);
	}

	@Override
	public void validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria(Pojo pojo) {
		getTransferenciaEstoqueBO().validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria(pojo);
	}

	protected TransferenciaEstoqueBO<Pojo> getTransferenciaEstoqueBO() {
		return (TransferenciaEstoqueBO<Pojo>) getBo();
	}

}
