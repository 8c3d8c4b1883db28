/*
 * Serves the search screen for the overdue-by-product report. Resetting the screen puts the user's
 * branch and today's period in the filter. Validation requires a branch and a complete period, and
 * longer periods must be narrowed by a product or group. The search itself runs in the base class.
 * Printing passes the current results, inside the same filter object, to the print dialog bean in
 * the requested format. The filter and the result list held by the base class are the state that
 * every step reads and writes.
 */
package com.ats.venda.view.bean.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.MessageUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.ats.venda.model.pojo.caixa.auxiliar.InadimplenciaPorProduto;
import com.ats.venda.model.pojo.caixa.filtro.InadimplenciaPorProdutoRelatorioFilter;

import java.util.List;

public class InadimplenciaPorProdutoPesquisaBeanImpl<Pojo extends InadimplenciaPorProduto, Filtro extends InadimplenciaPorProdutoRelatorioFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

    private AcessoService<Permissao> acessoServ;
    private DialogoImpressaoBean<InadimplenciaPorProdutoRelatorioFilter> relatorioBean;
    private ProdutoBO<Produto> produtoBO;

    /**
     * Puts the defaults back before delegating: the session branch, today's period, and no item,
     * group or days-after-due value. The base reset then runs on the filter already stored back
     * with setFiltro.
     */
    @Override
    public String reiniciaConsulta() {
        Filtro filtro = getFiltro();
        preencheFilialDefault(filtro);
        preenchePeriodoFiltro(filtro);
        
        filtro.setItem(null);
        getFiltro().setGrupo(null);
        filtro.setDiasAposVencimento(null);
        setFiltro(filtro);
        return super.reiniciaConsulta();
    }

    @Override
    public String executaConsulta() {
        // When a search ran and returned nothing, the user is told and the screen is reset. The
        // navigation result of that reset then replaces the one from the search.
        String retorno = super.executaConsulta();
        if ((getConsultou()) && (getDadosPesquisa() == null || getDadosPesquisa().size() == 0)) {
            getMsgService().info("Não há resultados para os filtros informados.");
            retorno = super.reiniciaConsulta();
        }
        return retorno;
    }

    @Override
    public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {

        // A null filter skips every check below, but the base validation still runs at the end.
        InadimplenciaPorProdutoRelatorioFilter filter = (InadimplenciaPorProdutoRelatorioFilter) filtro;
        if (filter != null) {
            if (filter.getFiliais() == null || filter.getFiliais().length == 0) {
                msg.adicionarErro(MessageUtil.mensagemCampoVazio("Filial"));
            }
            if (filter.getPeriodo() != null) {
                Periodo periodo = filter.getPeriodo();
                ValidationUtil.validaCampoNaoNulo(msg, "data inicial", periodo.getDataInicio());
                ValidationUtil.validaCampoNaoNulo(msg, "data final", periodo.getDataFinal());
                if (periodo.getDataInicio() != null && periodo.getDataFinal() != null) {
                    // When the start is after the end, only this error is added and the day-span
                    // rules are not checked.
                    if (periodo.getDataInicio().after(periodo.getDataFinal())) {
                        msg.adicionarErro("Para realizar a consulta é necessário informar um período final maior que o inicial.");
                    } else {
                        // NullUtil.integerNotNull keeps the comparisons below from unboxing a null
                        // difference.
                        Integer diasUteis = NullUtil.integerNotNull((DateUtil.diferencaDias(periodo.getDataInicio(), periodo.getDataFinal())));
                        // Worked cases: 30 days passes with no product or group; 45 days with
                        // neither fails, but with only a group it passes. Above 180 days a product
                        // is required, so 200 days with only a group fails.
                        if (diasUteis > 30 && diasUteis <= 180 && (filter.getItem() == null && filter.getGrupo() == null)) {
                            msg.adicionarErro("Para realizar a consulta com um período maior que 30 dias e até 180 dias é necessário informar um produto ou grupo.");
                        } else if (diasUteis > 180 && filter.getItem() == null) {
                            msg.adicionarErro("Para realizar a consulta com um período acima de 180 dias é necessário informar um produto.");
                        }
                    }
                }
            } else {
                msg.adicionarErro("Para realizar a consulta é necessário informar um período.");
            }
        }
        // The errors collected here are passed on, and the base class adds its own checks to the
        // same list.
        super.validaFiltros(filtro, msg);

    }

    @Override
    public Filtro getFiltro() {
        Filtro filtro = super.getFiltro();
        if (filtro.getFiliais() == null || filtro.getFiliais().length == 0) {
            preencheFilialDefault(filtro);
        }
        return filtro;
    }

    public void pdf() {
        imprimir("PDF");
    }

    public void word() {
        imprimir("RTF");
    }

    public void excel() {
        imprimir("XLS");
    }

    /**
     * Shared by pdf, word and excel, which differ only in the format string passed through. Every
     * failure, including the empty-result ValidationException, is reported through the message
     * service and is never thrown to the page.
     */
    private void imprimir(String formato) {
        try {
            List<Pojo> dados = NullUtil.listNotNull(getDadosPesquisa());
            if (NullUtil.isEmpty(dados) || dados.size() <= 0) {
                throw new ValidationException("Não existe dados consultados a serem impressos. Efetue uma consulta válida e tente novamente imprimir.");
            }

            InadimplenciaPorProdutoRelatorioFilter filtro = getFiltro();
            // The report gets its rows through the filter, so the filter must carry the current
            // results before it is handed to the print bean.
            filtro.setDados(NullUtil.listNotNull(getDadosPesquisa()));

            getRelatorioBean().setFormato(formato);
            getRelatorioBean().setFiltro(filtro);
            // The format and filter are set before the download is triggered, with false passed as
            // the zipping flag.
            getRelatorioBean().baixarZipado(false);
        } catch (Exception e) {
            getMsgService().exception(e);
        }
    }


    private void preenchePeriodoFiltro(Filtro filtro) {
        filtro.setPeriodo(PeriodoUtil.hoje());
    }

    private void preencheFilialDefault(Filtro filtro) {
        // Replaces any existing selection with a one-element array holding the branch from the
        // access service.
        filtro.setFiliais(new Filial[] { getAcessoServ().getFilial() });
    }

    /**
     * Each injected dependency getter throws ConfigurationException when nothing was injected, so
     * a missing dependency fails on first use instead of causing a later NullPointerException.
     */
    public AcessoService<Permissao> getAcessoServ() {
        if (acessoServ == null) {
            throw new ConfigurationException("Acesso service não configurado.");
        }
        return acessoServ;
    }

    public void setAcessoServ(AcessoService<Permissao> acessoServ) {
        this.acessoServ = acessoServ;
    }

    public DialogoImpressaoBean<InadimplenciaPorProdutoRelatorioFilter> getRelatorioBean() {
        if(relatorioBean == null) {
            throw new ConfigurationException("Bean de impressão não configurado.");
        }
        return relatorioBean;
    }

    public void setRelatorioBean(DialogoImpressaoBean<InadimplenciaPorProdutoRelatorioFilter> relatorioBean) {
        this.relatorioBean = relatorioBean;
    }

    public ProdutoBO<Produto> getProdutoBO() {
        if(produtoBO == null) {
            throw new ConfigurationException("BO de produto não informado.");
        }
        return produtoBO;
    }

    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }
}
