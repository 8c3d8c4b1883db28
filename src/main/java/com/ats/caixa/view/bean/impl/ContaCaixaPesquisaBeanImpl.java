/*
 * Runs the searchable cash-account list screen on the Lucene-backed search bean. Before each
 * search it saves the search string for this view and user. It can then send the rows currently on
 * screen to an injected print dialog. The BO and print bean are injected, and their getters throw
 * ConfigurationException if either is missing.
 */
package com.ats.caixa.view.bean.impl;

import com.ats.caixa.filtro.ContaCaixaSearchFilter;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

public class ContaCaixaPesquisaBeanImpl<Pojo extends ContaCaixa> extends GenericPesquisaLuceneManutencaoBean<Pojo, ContaCaixaSearchFilter> {

    private static final long serialVersionUID = -5703914914859368776L;

    private ContaCaixaBO<ContaCaixa> contaCaixaBO;
    private DialogoImpressaoBean<ContaCaixaSearchFilter> impressaoBean;

    /**
     * Sorts the table by the "contaCaixa" column before the first results are shown.
     */
    public void inicializaConsulta() {
        this.getTabelaOrdenavel().ordenar("contaCaixa");
    }

    public String getContaCaixaComMascara(final String contaCaixa) {
        return getContaCaixaBO().adicionaMascaraContaCaixa(contaCaixa);
    }

    /**
     * The Excel export is the normal print path with the format fixed to "XLS".
     */
    public void excel() {
        imprimir("XLS");
    }

    /**
     * The print bean needs a filter carrying the current rows, so the rows are copied into the
     * filter before it is handed over. If there are no rows, only a warning is shown. Any
     * exception along the way is reported through the message service and is not rethrown.
     */
    public void imprimir(final String formato) {
        try {
            if (!NullUtil.isEmpty(getDadosPesquisa())) {
                getFiltro().setDados(getDadosPesquisa());
                getImpressaoBean().setFormato(formato);
                getImpressaoBean().setFiltro(getFiltro());
                // Passing false requests a download that is not zipped.
                getImpressaoBean().baixarZipado(false);
            } else {
                getMsgService().warn("Não existem dados consultados a serem impressos.");
            }
        } catch (final Exception ex) {
            getMsgService().exception(ex);
        }
    }

    @Override
    public String filtrar() {
        // Stores the search string under this view name and the current user id before the
        // inherited filtering runs.
        getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
        return super.filtrar();
    }

    public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
        if (contaCaixaBO == null) {
            throw new ConfigurationException("BO de conta caixa não configurado.");
        }
        return contaCaixaBO;
    }

    public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO) {
        this.contaCaixaBO = contaCaixaBO;
    }

    public DialogoImpressaoBean<ContaCaixaSearchFilter> getImpressaoBean() {
        if (impressaoBean == null) {
            throw new ConfigurationException("ImpressaoBean não foi configurado.");
        }
        return impressaoBean;
    }

    public void setImpressaoBean(DialogoImpressaoBean<ContaCaixaSearchFilter> impressaoBean) {
        this.impressaoBean = impressaoBean;
    }
}
