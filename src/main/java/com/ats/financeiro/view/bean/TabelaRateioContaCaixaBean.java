/*
 * Paged sub-form table of cash-account apportionments: a RateioContaCaixa collection plus two
 * String properties, contaCaixa and valor, held on the bean as text outside any RateioContaCaixa.
 */
package com.ats.financeiro.view.bean;

import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.framework.view.bean.PagedTableSubFormBean;

import java.util.Collection;

public interface TabelaRateioContaCaixaBean<Pojo extends RateioContaCaixa> extends
		PagedTableSubFormBean<Pojo, Collection<Pojo>> {

	Collection<RateioContaCaixa> getRateiosContaCaixas();

	void setRateiosContaCaixas(Collection<RateioContaCaixa> rateioContaCaixas);
	
	

	String getContaCaixa();

	void setContaCaixa(String contaCaixa);


	String getValor();

	void setValor(String valor);

}
