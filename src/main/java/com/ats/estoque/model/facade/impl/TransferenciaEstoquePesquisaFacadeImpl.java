/*
 * Search of the stock transfers, with deleting a transfer and the checks the list screen makes.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.bo.TransferenciaEstoqueBO;
import com.ats.estoque.model.facade.TransferenciaEstoquePesquisaFacade;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.NullUtil;

/**
 * Deletion and the despatch check go through the transfer BO. The BO is typed to
 * TransferenciaEstoque, because these methods take that type rather than Pojo.
 */
public class TransferenciaEstoquePesquisaFacadeImpl<Pojo extends TransferenciaEstoque, Filtro> extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro> implements TransferenciaEstoquePesquisaFacade<Pojo, Filtro> {

	private static final long serialVersionUID = 551441161459897739L;

	/**
	 * The transfer is reloaded before it is deleted, so the BO deletes the stored state rather
	 * than the row object held by the list screen.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void exclui(TransferenciaEstoque pojo) {
		TransferenciaEstoqueBO<TransferenciaEstoque> bo = getTransferenciaEstoqueBO();
		bo.exclui(bo.recarrega(pojo));
	}

	@Override
	public void permiteAlterarOrigem(TransferenciaEstoque pojo) {
		getTransferenciaEstoqueBO().permiteAlterarOrigem(pojo);
	}

	/**
	 * A null answer from the BO becomes false, so callers always get a plain boolean.
	 */
	@Override
	public boolean pertenteDespachoMercadoria(TransferenciaEstoque pojo) {
		return NullUtil.booleanNotNull(getTransferenciaEstoqueBO().pertenteDespachoMercadoria(pojo));
	}

	@Override
	public void validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria(TransferenciaEstoque pojo) {
		getTransferenciaEstoqueBO().validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria(pojo);
	}

	/**
	 * The cast through BO<?> lets the compiler convert the type getBo declares. Only the raw BO
	 * type is checked at run time.
	 */
	@SuppressWarnings("unchecked")
	protected TransferenciaEstoqueBO<TransferenciaEstoque> getTransferenciaEstoqueBO() {
		return (TransferenciaEstoqueBO<TransferenciaEstoque>) (BO<?>) getBo();
	}

}
