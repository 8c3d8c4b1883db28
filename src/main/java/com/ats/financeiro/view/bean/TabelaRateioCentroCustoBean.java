/*
 * Paged sub-form table of cost-center apportionments; besides the collection it exposes two String
 * properties, centroCusto and valor, held on the bean as text rather than inside a
 * RateioCentroCusto.
 */
package com.ats.financeiro.view.bean;

import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.framework.view.bean.PagedTableSubFormBean;

import java.util.Collection;

public interface TabelaRateioCentroCustoBean<Pojo extends RateioCentroCusto> extends
		PagedTableSubFormBean<Pojo, Collection<Pojo>> {

	Collection<RateioCentroCusto> getRateiosCentroCustos();

	void setRateiosCentroCustos(Collection<RateioCentroCusto> rateioCentroCusto);
	
	

	String getCentroCusto();

	void setCentroCusto(String centroCusto);


	String getValor();

	void setValor(String valor);

}
