/*
 * Search bean for Secao records on the Lucene search base. Before each search it saves the search
 * text for this view and user, and it sets a flag only after a search finishes without an
 * exception.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.Secao;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class SecaoPesquisaBeanImpl<Pojo extends Secao> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter>
        implements PesquisaFiltravelBean {
    private static final long serialVersionUID = 2271821245169133716L;
    private boolean consultou;

    public Boolean getConsultou() {
        return consultou;
    }

    /**
     * A failed search is reported through the message service and leaves consultou unchanged.
     */
    public String executaConsulta() {
        try {
            this.filtrar();
            consultou = true;
        } catch (Exception e) {
            getMsgService().exception(e);
        }
        return null;
    }

    public String reiniciaConsulta() {
        try {
            consultou = false;
        } catch (Exception e) {
            getMsgService().exception(e);
        }
        return null;
    }

    @Override
    public String filtrar() {
        // Saving comes before super.filtrar, so the text is stored even when the search itself
        // throws.
        this.getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
        return super.filtrar();
    }

}
