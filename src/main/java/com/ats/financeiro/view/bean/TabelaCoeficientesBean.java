/*
 * Paged sub-form table of financing coefficients; its accessors use
 * Collection<CoeficienteFinanceira>, not Collection<Pojo>, so callers see the base type whatever
 * Pojo is.
 */
package com.ats.financeiro.view.bean;

import com.ats.financeiro.model.pojo.CoeficienteFinanceira;
import com.ats.framework.view.bean.PagedTableSubFormBean;

import java.util.Collection;

public interface TabelaCoeficientesBean<Pojo extends CoeficienteFinanceira>
		extends PagedTableSubFormBean<Pojo, Collection<Pojo>> {

	Collection<CoeficienteFinanceira> getCoeficientes();

	void setCoeficientes(Collection<CoeficienteFinanceira> coeficientes);

}
