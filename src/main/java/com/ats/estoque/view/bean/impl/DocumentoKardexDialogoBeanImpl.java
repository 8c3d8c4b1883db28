/*
 * Dialog bean that loads the origin document of a Kardex entry from the HTTP parameter "chave".
 * The load happens lazily on the first getPojo call. After loading, it redirects to a page named
 * after the document's class, unless the "repassou" parameter is present. The redirect URL itself
 * carries repassou=true, so the second request loads the document but does not redirect again.
 * Confirm and cancel do nothing. Both collaborators are injected through setters, and their
 * getters throw ConfigurationException when they are missing.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.estoque.model.facade.DocumentoKardexFacade;
import com.ats.estoque.model.pojo.auxiliar.DocumentoOrigemEstoque;
import com.ats.estoque.view.bean.DocumentoKardexDialogoBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;

import java.io.IOException;

import javax.faces.context.FacesContext;

public class DocumentoKardexDialogoBeanImpl extends AbstractDialogoBean implements DocumentoKardexDialogoBean {

    private DocumentoKardexFacade      facade;

    private HttpParameterService httpParameterService;

    private DocumentoOrigemEstoque pojo;

    /**
     * Once set, initialization never runs again for this bean instance, whether or not a key was
     * present or the lookup succeeded.
     */
    private boolean                    inicializou = false;

    public DocumentoOrigemEstoque getPojo() {
        confereInicializacao();
        return pojo;
    }

    public void setPojo(DocumentoOrigemEstoque pojo) {
        this.pojo = pojo;
    }

    protected void confereInicializacao() {
        if (inicializou) {
            return;
        }
        // Set before the lookup, so a missing key or a failed lookup is not retried on later
        // getPojo calls.
        inicializou = true;
        String chave = getHttpParameterService().getParameter("chave");
        if (NullUtil.isEmpty(chave)) {
            return;
        }
        // Any non-empty value counts as already redirected.
        boolean repassou = !NullUtil.isEmpty(getHttpParameterService().getParameter("repassou"));
        DocumentoOrigemEstoque orig;
        try {
            orig = getFacade().buscaDocumento(chave);
        } catch (Exception e) {
            // On lookup failure the exception goes to trataExcecao and pojo keeps its previous
            // value.
            trataExcecao(e);
            return;
        }
        setPojo(orig);
        if (repassou) {
            return;
        }
        /**
         * Redireciona para a página de Kardex do tipo do documento de origem.
         */

        try {
            // The redirect URL is relative. For a document whose class is named Nota and key 42,
            // it becomes "dadosNotaKARDEX.ats?repassou=true&chave=42".
            FacesContext
                          .getCurrentInstance()
                          .getExternalContext()
                          .redirect(
                              new StringBuilder("dados")
                                  .append(orig.getDocumento().getClass().getSimpleName())
                                  .append("KARDEX.ats?repassou=true&chave=")
                                  .append(chave)
                                  .toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String executaCancelamento() {
        return null;
    }

    @Override
    protected String executaConfirmacao() {
        return null;
    }

    public HttpParameterService getHttpParameterService() {
        if (httpParameterService == null) {
            throw new ConfigurationException("Serviço de parâmetros HTTP não informado.");
        }
        return httpParameterService;
    }

    public void setHttpParameterService(HttpParameterService httpParameterService) {
        this.httpParameterService = httpParameterService;
    }

    public DocumentoKardexFacade getFacade() {
        if (facade == null) {
            throw new ConfigurationException("Fachada não informada.");
        }
        return facade;
    }

    public void setFacade(DocumentoKardexFacade facade) {
        this.facade = facade;
    }

}
