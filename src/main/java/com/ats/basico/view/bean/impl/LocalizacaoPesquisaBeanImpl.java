/*
 * Search bean for Localizacao records built on the Lucene search base. It saves the user's search
 * text per view before each search and keeps a flag telling whether a search has run successfully.
 * It also formats location codes through an injected LocalizacaoBO.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.bo.LocalizacaoBO;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class LocalizacaoPesquisaBeanImpl<Pojo extends Localizacao> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean {
    private static final long serialVersionUID = 2143624660318089935L;
    private LocalizacaoBO<com.ats.basico.model.pojo.itemestoque.Localizacao> localizacaoBO;
    /**
     * Set only after filtrar completes without throwing; cleared by reiniciaConsulta.
     */
    private boolean consultou;

    public Boolean getConsultou() {
        return consultou;
    }

    /**
     * If filtrar throws, the error is shown and consultou keeps its previous value.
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
        // Saves the search text under this view name and the current user id before running the
        // parent search, so the text is stored even if the search then fails.
        this.getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
        return super.filtrar();
    }

    /**
     * Delegates masking to the BO; throws ConfigurationException if no BO was injected.
     */
    public String getLocalizacaoComMascara(String codigo) {
        return getLocalizacaoBO().adicionaMascaraLocalizacao(codigo);
    }

    public LocalizacaoBO<com.ats.basico.model.pojo.itemestoque.Localizacao> getLocalizacaoBO() {
        if (localizacaoBO == null) {
            throw new ConfigurationException("BO de localização não configurado.");
        }
        return localizacaoBO;
    }

    public void setLocalizacaoBO(LocalizacaoBO<com.ats.basico.model.pojo.itemestoque.Localizacao> localizacaoBO) {
        this.localizacaoBO = localizacaoBO;
    }

}
