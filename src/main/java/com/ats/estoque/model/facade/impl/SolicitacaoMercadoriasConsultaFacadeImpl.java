/*
 * Search of the requests of goods, with the checks of whether a request may still change.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.bo.SolicitacaoRemessaBO;
import com.ats.estoque.model.facade.SolicitacaoMercadoriasConsultaFacade;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.model.bo.BO;

/**
 * The search screen gets the same two checks as the maintenance facade. Each one passes the pojo
 * to the request BO unchanged.
 */
public class SolicitacaoMercadoriasConsultaFacadeImpl<Pojo extends SolicitacaoRemessa, Filtro> extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro> implements SolicitacaoMercadoriasConsultaFacade<Pojo, Filtro> {

	private static final long serialVersionUID = 95930971710075718L;

	@Override
	public void validaSolicitacaoVinculadaAPedido(Pojo pojo) {
		getSolicitacaoRemessaBO().validaSolicitacaoVinculadaAPedido(pojo);
	}

	@Override
	public void validaSolicitacaoItensAprovados(Pojo pojo) {
		getSolicitacaoRemessaBO().validaSolicitacaoItensAprovados(pojo);
	}

	/**
	 * The cast goes through BO<?> so the compiler accepts a conversion from the type getBo
	 * declares. At run time only the raw SolicitacaoRemessaBO type is checked, so a BO of another
	 * kind fails when either check is called.
	 */
	@SuppressWarnings("unchecked")
	protected SolicitacaoRemessaBO<Pojo> getSolicitacaoRemessaBO() {
		return (SolicitacaoRemessaBO<Pojo>) (BO<?>) getBo();
	}

}
