/*
 * Backs a Lucene-based search over proposal statuses and remembers whether a search has been run
 * since the last reset. Each filtering saves the current search string for this view and the
 * logged user through the cadastro facade before delegating to the inherited filtering.
 */
package com.ats.representacao.view.bean.impl;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.representacao.model.pojo.StatusProposta;

/**
 * Classe base para beans que lidam com pesquisa encadeada de dados
 * 
 */
public class StatusPropostaPesquisaBeanImpl<Pojo extends StatusProposta> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements
        PesquisaFiltravelBean {

    /**
     * Serial version.
     */
    private static final long serialVersionUID = -8369640866244986576L;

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
            // The flag becomes true only when filtrar completes without an exception.
            this.filtrar();
            this.consultou = true;
        } catch (Exception e) {
            this.getMsgService().exception(e);
        }
        return null;
    }

    public String reiniciaConsulta() {
        try {
            // Only the flag is cleared; no inherited reset is called.
            this.consultou = false;
        } catch (Exception e) {
            this.getMsgService().exception(e);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String filtrar() {
        // The filter string is stored before the search runs, so it is kept even if the search
        // then fails.
        this.getCadastroFacade().preservarFiltro(this.getNomeView(), this.getFiltro().getStringPesquisa(), this.getAcessoService().getIdUsuario());
        return super.filtrar();
    }

}
