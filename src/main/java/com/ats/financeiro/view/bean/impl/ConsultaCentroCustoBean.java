/*
 * Search bean for cost centres that saves the user's search text for each view before every search
 * and formats codes through an injected CentroCustoBO.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.model.bo.CentroCustoBO;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class ConsultaCentroCustoBean<Pojo extends CentroCusto, Filtro extends SearchFilter> extends GenericPesquisaLuceneManutencaoBean<Pojo, Filtro> {
	
	private static final long serialVersionUID = 7528851139901195856L;

	private CentroCustoBO<CentroCusto> centroCustoBO;
	
	public String formataCodigoCentroCusto(final String codigo) {
		return getCentroCustoBO().aplicaMascara(codigo);
	}
	
	/**
	 * Throws a ConfigurationException when no BO was injected, so formataCodigoCentroCusto reports
	 * a configuration problem instead of a null dereference.
	 */
	public CentroCustoBO<CentroCusto> getCentroCustoBO() {
		if (centroCustoBO == null) {
			throw new ConfigurationException("BO de centro de custo não informado.");
		}
		return centroCustoBO;
	}
	
	public void setCentroCustoBO(CentroCustoBO<CentroCusto> centroCustoBO) {
		this.centroCustoBO = centroCustoBO;
	}
	
	@Override
	public String filtrar(){
		// Stores the search string, keyed by view name and user id, before running the inherited
		// search.
		getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
		
		return super.filtrar();
	}


}
