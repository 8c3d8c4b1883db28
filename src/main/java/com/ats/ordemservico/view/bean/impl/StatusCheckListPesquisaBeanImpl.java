/*
 * Search bean for StatusCheckList that tracks whether a query has run. executaConsulta filters and
 * then sets consultou, and reiniciaConsulta clears it. Both methods report exceptions through the
 * message service instead of propagating them.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.ordemservico.model.pojo.StatusCheckList;

/**
 * Classe de pesquisa de status de check list.
 * 
 */
@SuppressWarnings("unchecked")
public class StatusCheckListPesquisaBeanImpl<Pojo extends StatusCheckList> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter>
		implements PesquisaFiltravelBean {

    private static final long serialVersionUID = 2658959717334488050L;

    private boolean consultou;

	public Boolean getConsultou() {
		return consultou;
	}

	public String executaConsulta() {
		try {
			filtrar();
			// Set only after filtrar returns normally, so a failed query leaves the flag as it
			// was.
			this.consultou = true;
		} catch (Exception e) {
            getMsgService().exception(e);
		}
		return null;
	}

	public String reiniciaConsulta() {
		try {
			this.consultou = false;
		} catch (Exception e) {
            getMsgService().exception(e);
		}
		return null;
	}

	/**
	 * Executa filtro.
	 * @return String
	 */
	public String filtrar() {
		// Same preservarFiltro step as the other search beans, done before the inherited filter
		// runs.
		getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
		return super.filtrar();
	}
    
}
