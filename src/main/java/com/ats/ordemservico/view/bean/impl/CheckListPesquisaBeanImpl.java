/*
 * Full-text search screen for CheckList that saves the search string, keyed by view name and
 * current user id, before running the generic filtering.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.ordemservico.facade.CheckListPesquisaFacade;
import com.ats.ordemservico.model.pojo.CheckList;

public class CheckListPesquisaBeanImpl<Pojo extends CheckList> extends
		GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> {


    @SuppressWarnings("unchecked")
	private CheckListPesquisaFacade<CheckList> getCheckListPesquisaFacade()
    {
        return (CheckListPesquisaFacade<CheckList>) (Object) this.getFacade();
    }

    
	@Override
	public String filtrar() {
	    // Saving happens first, so the text is stored even if the filtering that follows fails.
	    this.getCadastroFacade().preservarFiltro( this.getNomeView(), this.getFiltro().getStringPesquisa(), this.getAcessoService().getIdUsuario());
		return super.filtrar();
	}

}
