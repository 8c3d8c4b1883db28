/*
 * Search dialog for choosing supplier proposals. It sets filter defaults from the logged-in access
 * (current month, branch, access date), rejects an expired purchase quotation, and tells the user
 * when the chosen quotation has no proposals. It also prints the helper's best-proposal list in
 * PDF, RTF or XLS through the injected printing bean.
 */
package com.ats.compra.view.bean.impl;

import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaAuxiliar;
import com.ats.compra.model.pojo.filtro.SelecaoPropostaFilter;
import com.ats.compra.view.helper.SelecaoPropostaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

public class SelecaoPropostaDialogoBeanImpl<Pojo extends SelecaoPropostaAuxiliar, Filtro extends SelecaoPropostaFilter>
        extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

    private static final long serialVersionUID = -4185515675619129500L;

    private DialogoImpressaoBean<Filtro> impressaoBean;
    private AcessoService<Permissao> acessoServ;
    private SelecaoPropostaHelper<GenericPesquisaSemLuceneManutencaoBean<?, ?>, ?, ?> helper;

    public void inicializaFiltro() {
        // The helper is cleared first. The filter then gets the current-month period, the user's
        // branch and the access date, which serves as the reference date for
        // validaCotacaoSelecionada.
        getHelper().limpa();

        getFiltro().setPeriodo(PeriodoUtil.mes());
        getFiltro().setFilial(getAcessoServ().getFilial());
        getFiltro().setValidade(getAcessoServ().getDataAcesso());
    }

    public void validaCotacaoSelecionada() {
        // A null quotation passes. One whose validity date falls before the filter's validade is
        // reported and removed from the filter, so the search cannot use it.
        if (getFiltro().getCotacaoCompra() != null
                && getFiltro().getCotacaoCompra().getDataValidade().before(getFiltro().getValidade())) {
            getMsgService()
                    .error("A data de validade da cotação informada expirou, portanto a mesma não poderá ser utilizada.");
            getFiltro().setCotacaoCompra(null);
        }

    }

    @Override
    public String executaConsulta() {
        try {
            super.executaConsulta();

            // Informs only when the result is empty and a quotation was chosen; an empty search
            // without a quotation gives no message. Exceptions from the superclass query are shown
            // rather than rethrown.
            if (NullUtil.isEmpty(getDadosPesquisa()) && !PersistentUtil.isNull(getFiltro().getCotacaoCompra())) {
                getMsgService()
                        .info("Não existe nenhuma proposta lançada para a cotação de compras informada.");
            }
        } catch (Exception e) {
            getMsgService().exception(e);
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String reiniciaConsulta() {
        // A new filter replaces the old one before the defaults are applied, so no earlier
        // criteria remain when the superclass resets.
        setFiltro((Filtro) new SelecaoPropostaFilter());
        inicializaFiltro();

        return super.reiniciaConsulta();
    }

    @Override
    public void processaAposRecuperarFiltroPreservado(Filtro filter) {
        // A restored filter always has its branch replaced by the current access branch.
        filter.setFilial(getAcessoServ().getFilial());
    }

    public int getDefaultMaximoLinhas() {
        // Default page size of 15 rows.
        return 15;
    }


    /*
     * Métodos de impressão.
     */
    public void pdf() {
        // The pdf, word and excel actions differ only in the format code passed to imprimir.
        imprimir("PDF");
    }

    public void word() {
        imprimir("RTF");
    }

    public void excel() {
        imprimir("XLS");
    }

    public void imprimir(String formato) {
        try {
            // Printing uses the helper's best-proposal list, not the raw search results. An empty
            // list raises ValidationException, which is shown through the message service.
            if(NullUtil.isEmpty(getHelper().getListaMelhores())) {
                throw new ValidationException("Não existem dados consultados a serem impressos.");
            }

            Filtro filtro = getFiltro();
            // The printed data travels inside the filter handed to the printing bean.
            filtro.setDadosImpressao(getHelper().getListaMelhores());

            impressaoBean.setFormato(formato);
            impressaoBean.setFiltro(filtro);
            impressaoBean.baixarZipado(false);
        } catch (Exception e) {
            getMsgService().exception(e);
        }
    }

    /*
     * GETTERS E SETTERS
     */
    public  AcessoService<Permissao> getAcessoServ() {
        if(acessoServ == null) throw new ConfigurationException("AcessoServ não foi configurado.");

        return acessoServ;
    }

    public void setAcessoServ(AcessoService<Permissao> acessoServ) {
        this.acessoServ = acessoServ;
    }

    public SelecaoPropostaHelper<?, ?, ?> getHelper() {
        // Each call rebinds the helper to this bean before returning it.
        if(helper == null) throw new ConfigurationException("Helper não foi configurado.");

        helper.setBean(this);

        return helper;
    }

    public void setHelper(SelecaoPropostaHelper<GenericPesquisaSemLuceneManutencaoBean<?, ?>, ?, ?> helper) {
        this.helper = helper;
    }

    public DialogoImpressaoBean<Filtro> getImpressaoBean() {
        if(impressaoBean == null) throw new ConfigurationException("DialogoImpressaoBean não foi informado.");

        return impressaoBean;
    }

    public void setImpressaoBean(DialogoImpressaoBean<Filtro> impressaoBean) {
        this.impressaoBean = impressaoBean;
    }

}
