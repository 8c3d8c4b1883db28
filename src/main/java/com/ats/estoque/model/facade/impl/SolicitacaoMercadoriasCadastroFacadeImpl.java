/*
 * Maintenance of the requests of goods and the checks of whether a request may still change.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.bo.SolicitacaoRemessaBO;
import com.ats.estoque.model.facade.SolicitacaoMercadoriasCadastroFacade;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.framework.facade.impl.GenericCadastroFacade;

/**
 * Both checks hand the pojo to the request BO and return nothing, so this facade adds no rule of
 * its own to the generic maintenance operations.
 */
public class SolicitacaoMercadoriasCadastroFacadeImpl<Pojo extends SolicitacaoRemessa> extends GenericCadastroFacade<Pojo> implements SolicitacaoMercadoriasCadastroFacade<Pojo> {

	private static final long serialVersionUID = 348936497231503875L;

	@Override
	public void validaSolicitacaoVinculadaAPedido(Pojo pojo) {
		getSolicitacaoRemessaBO().validaSolicitacaoVinculadaAPedido(pojo);
	}

	@Override
	public void validaSolicitacaoItensAprovados(Pojo pojo) {
		getSolicitacaoRemessaBO().validaSolicitacaoItensAprovados(pojo);
	}

	/**
	 * Reads the BO held by the parent class as a request BO. Only the raw type is checked at run
	 * time, so a BO of another type fails with a ClassCastException when a check is called.
	 */
	@SuppressWarnings("unchecked")
	protected SolicitacaoRemessaBO<Pojo> getSolicitacaoRemessaBO() {
		return (SolicitacaoRemessaBO<Pojo>) getBo();
	}

}
