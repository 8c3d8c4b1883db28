/*
 * Backs a search screen for serial numbers in stock. It resets the filter to the user's current
 * branch, runs the inherited search, and reports an empty result as a validation message. For
 * printing, the results and the chosen print view are copied into that same filter and passed to
 * the print dialog bean. A search must therefore return data, and a view must be set, before pdf,
 * excel or word produce anything. Errors from searching or printing are never thrown to the
 * caller; they all go to the message service.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.GenericTipoVisaoImpressao;
import com.ats.estoque.model.facade.SerieEmEstoqueFacade;
import com.ats.estoque.model.pojo.auxiliar.SerieEmEstoqueAuxiliar;
import com.ats.estoque.model.pojo.filtro.EstoqueSeriaisFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

/**
 * The generic bounds narrow the inherited search bean to stock serial results and their filter.
 * The injected collaborators are held in fields.
 */
public class ConsultaSerieEmEstoqueBeanImpl <Pojo extends SerieEmEstoqueAuxiliar, Filter extends EstoqueSeriaisFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filter> {

    private AcessoService acessoServ;

    private SerieEmEstoqueFacade<SerieEmEstoqueAuxiliar, EstoqueSeriaisFilter> serieEmEstoqueFacade;

    private DialogoImpressaoBean<EstoqueSeriaisFilter> dialogoImpressaoBean;

    //Tipo de visão
    private GenericTipoVisaoImpressao tipoVisao;

    @Override
    public String reiniciaConsulta() {

        // Limits the search to exactly one branch, the one given by the access service. Product
        // and supplier are cleared so a restart never keeps an earlier selection.
        getFiltro().setFiliais(new Filial[]{getAcessoService().getFilial()});
        getFiltro().setProduto(null);
        getFiltro().setFornecedor(null);
        return super.reiniciaConsulta();
    }

    @Override
    public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
        super.validaFiltros(filtro, msg);
    }

    @Override
    public String executaConsulta() {
        String retorno = null;
        try {
            // Once super returns, its value stays in retorno even if the empty check below throws.
            // The caller still gets that value while the warning is shown.
            retorno = super.executaConsulta();

            if (NullUtil.collectionNotNull(getDadosPesquisa()).size() == 0) {
                throw new ValidationException("Nenhum resultado encontrado para os filtros informados.");
            }

        } catch (Exception e) {
            // This catch also receives the ValidationException for an empty result, so both search
            // failures and empty searches become user messages.
            getMsgService().exception(e);
        }
        return retorno;

    }

    /**
     * The format codes are PDF here, XLS for excel and RTF for word; the dialog bean interprets
     * them.
     */
    public void pdf() {
        imprimirRelatorio("PDF");
    }

    public void excel() {
        imprimirRelatorio("XLS");
    }

    public void word() {
        imprimirRelatorio("RTF");
    }

    public void imprimirRelatorio(String formato) {
        try {
            // A null list and a zero-size list are both refused. This is checked before the view,
            // so a missing search is reported first.
            if ((getDadosPesquisa() == null) || getDadosPesquisa().size() <= 0) {
                throw new ValidationException("Não existe dados consultados a serem impressos. Efetue uma consulta válida e tente novamente imprimir.");
            }

            if (getTipoVisao() == null) {
                throw new ValidationException("Nenhum tipo de visão selecionado. Escolha um tipo de visão para imprimir.");
            }

            EstoqueSeriaisFilter filtro = getFiltro();
            // The results and the view travel to the report inside the filter object itself, which
            // is mutated in place.
            filtro.setDados(getDadosPesquisa());
            filtro.setTipoVisao(getTipoVisao());
            dialogoImpressaoBean.setFormato(formato);
            dialogoImpressaoBean.setFiltro(filtro);
            dialogoImpressaoBean.baixarZipado(false);
        } catch (Exception e) {
            getMsgService().exception(e);
        }
    }

    public AcessoService getAcessoServ() {
        // Fails fast with a ConfigurationException when the service was never injected, instead of
        // returning null.
        if (this.acessoServ == null) {
            throw new ConfigurationException("O Acesso service não foi configurado");
        }
        return acessoServ;
    }

    public void setAcessoServ(AcessoService acessoServ) {

        this.acessoServ = acessoServ;
    }

    public SerieEmEstoqueFacade<SerieEmEstoqueAuxiliar, EstoqueSeriaisFilter> getSerieEmEstoqueFacade() {
        // Same fail-fast rule as getAcessoServ: an unset facade raises a ConfigurationException.
        if (this.serieEmEstoqueFacade == null) {
            throw new ConfigurationException("A fachada de Series em estoque não foi configurada");
        }
        return serieEmEstoqueFacade;
    }

    public void setSerieEmEstoqueFacade(SerieEmEstoqueFacade<SerieEmEstoqueAuxiliar, EstoqueSeriaisFilter> serieEmEstoqueFacade) {
        this.serieEmEstoqueFacade = serieEmEstoqueFacade;
    }

    public DialogoImpressaoBean<EstoqueSeriaisFilter> getDialogoImpressaoBean() {
        return dialogoImpressaoBean;
    }

    public void setDialogoImpressaoBean(DialogoImpressaoBean<EstoqueSeriaisFilter> dialogoImpressaoBean) {
        this.dialogoImpressaoBean = dialogoImpressaoBean;
    }

    public GenericTipoVisaoImpressao getTipoVisao() {
        return tipoVisao;
    }

    public void setTipoVisao(GenericTipoVisaoImpressao tipoVisao) {
        this.tipoVisao = tipoVisao;
    }

}
