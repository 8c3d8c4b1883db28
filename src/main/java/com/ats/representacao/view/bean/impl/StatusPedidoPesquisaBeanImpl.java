/*
 * Backs a Lucene-based search over order statuses and tracks whether a search has run since the
 * last reset. Before each filtering, the current search string is saved for this view and the
 * logged user through the cadastro facade, and then the inherited filtering runs.
 */
package com.ats.representacao.view.bean.impl;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.representacao.model.pojo.StatusPedido;

/**
 * Classe base para beans que lidam com pesquisa encadeada de dados
 * 
 */
public class StatusPedidoPesquisaBeanImpl<Pojo extends StatusPedido> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter>
                implements PesquisaFiltravelBean {

    /**
     * Serial version.
     */
    private static final long serialVersionUID = 2634956320515392624L;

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
            // If filtrar throws, the catch reports the error and the flag below stays unchanged.
            this.filtrar();
            this.consultou = true;
        } catch (Exception e) {
            this.getMsgService().exception(e);
        }
        return null;
    }

    public String reiniciaConsulta() {
        try {
            // Resetting only clears the flag; the filter contents are left as they are.
            this.consultou = false;
        } catch (Exception e) {
            this.getMsgService().exception(e);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String filtrar() {
        // The string is preserved before the search, so it survives even when the inherited
        // filtering fails.
        this.getCadastroFacade().preservarFiltro(this.getNomeView(), this.getFiltro().getStringPesquisa(), this.getAcessoService().getIdUsuario());
        return super.filtrar();
    }

}
