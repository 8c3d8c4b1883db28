/*
 * Paged sub-form table of branches for a financing plan, exposing the branch collection typed as
 * Filial rather than Pojo.
 */
package com.ats.financeiro.view.bean;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.view.bean.PagedTableSubFormBean;

import java.util.Collection;

public interface TabelaFiliaisPlanoFinanceiraBean<Pojo extends Filial> extends
		PagedTableSubFormBean<Pojo, Collection<Pojo>> {

	Collection<Filial> getFiliais();

	void setFiliais(Collection<Filial> Filiais);
}
