/*
 * Backs a Lucene-based project search and records whether a search has run since the last reset.
 * Each filtering first saves the current search string for this view and the logged user through
 * the cadastro facade, then runs the inherited filtering.
 */
package com.ats.representacao.view.bean.impl;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.representacao.model.pojo.Projeto;

/**
 * Classe base para beans que lidam com pesquisa encadeada de dados
 * 
 */
public class ProjetoPesquisaBeanImpl<Pojo extends Projeto> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements
        PesquisaFiltravelBean {

    /**
     * Serial version.
     */
    private static final long serialVersionUID = -1371204368820032537L;

    private boolean consultou;

    /**
     * Retorna se ja foi feita ou nao a consulta
     * 
     * @return consultou
     */
    public Boolean getConsultou() {
        return this.consultou;
    }

    @SuppressWarnings("unchecked")
    public String executaConsulta() {
        try {
            this.filtrar();
            // The flag is set only after filtrar returns normally, so a failed search leaves it as
            // it was.
            this.consultou = true;
        } catch (Exception e) {
            this.getMsgService().exception(e);
        }
        return null;
    }

    public String reiniciaConsulta() {
        try {
            // Only the flag is cleared here; the filter and the inherited state are not reset.
            this.consultou = false;
        } catch (Exception e) {
            this.getMsgService().exception(e);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String filtrar() {
        // The string is saved before filtering, so it is kept even if the search then fails.
        this.getCadastroFacade().preservarFiltro(this.getNomeView(), this.getFiltro().getStringPesquisa(), this.getAcessoService().getIdUsuario());
        return super.filtrar();
    }

}
