/*
 * Runs the cash-book query screen. executaConsulta first checks the filter period. It then asks
 * the facade for a DadoLivroCaixa holding the totals and balances, and runs the inherited search
 * for the row list. imprimirRelatorio builds a report filter from both of these results, so it
 * depends on a prior successful query. The filter always takes the user's branch when none is set.
 * A detail popup loads the selected movement through the facade, caching it per request.
 * Collaborators are injected, and their getters throw ValidationException when missing.
 */
package com.ats.caixa.view.bean.impl;

import com.ats.caixa.facade.LivroCaixaConsultaFacade;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.consulta.DadoLivroCaixa;
import com.ats.caixa.model.pojo.filtro.RelatorioLivroCaixaFilter;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.caixa.view.bean.LivroCaixaConsultaBean;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.framework.view.helper.PopupHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

public class LivroCaixaConsultaBeanImpl<Pojo extends MovimentoCaixa, Filtro extends RelatorioLivroCaixaFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> implements LivroCaixaConsultaBean<Pojo, Filtro> {

    private static final long serialVersionUID = -3303722931858058817L;

    /**
     * Holds the totals from the last query. It is reset to an empty instance at the start of each
     * query, so totals from an earlier query are never shown.
     */
    private DadoLivroCaixa dadoLivroCaixa;
    private OpcaoAdicional opcao;
    private String formato;
    private DialogoImpressaoBean<RelatorioLivroCaixaFilter> relatorioLivroCaixaBean;
    private AcessoService<Permissao> acessoServ;
    private ContaCaixaBO<ContaCaixa> contaCaixaBO;
    private PopupHelper detalhePopupHelper;

    /**
     * Page size of the results table is 15 rows.
     */
    public int getDefaultMaximoLinhas() {
        return 15;
    }

    @Override
    public Filtro getFiltro() {
        final Filtro filtro = super.getFiltro();
        if (filtro.getFilial() == null) {
            filtro.setFilial(getAcessoServ().getFilial());
        }
        return filtro;
    }

    @Override
    public String executaConsulta() {
        // Nothing runs when validation fails. Validation also fills in missing period dates, so a
        // query with an empty period covers the current month.
        if (validaDados()) {
            try {
                setConsultou(Boolean.FALSE);
                if (getFiltro() != null) {
                    setDadoLivroCaixa(new DadoLivroCaixa());
                    // The facade result holds the totals and balances. The call to
                    // super.executaConsulta that follows fills the row list the table displays.
                    final DadoLivroCaixa dado = ((LivroCaixaConsultaFacade) getFacade()).consultaLivroCaixa(getFiltro());
                    super.executaConsulta();
                    // Totals are kept only when the facade returned movements. The "no results"
                    // message appears when either the row list is empty or the facade returned
                    // null.
                    if (dado != null && dado.getMovimentos().size() > 0) {
                        setDadoLivroCaixa(dado);
                    } else {
                        if (getDadosPesquisa().size() == 0 || dado == null) {
                            getMsgService().info("Não há resultados para os filtros informados");
                        }
                    }
                }
            } catch (final Exception ex) {
                getMsgService().exception(ex);
            }
        }
        return "";
    }

    @Override
    public String reiniciaConsulta() {
        this.getFiltro().setFilial(getAcessoServ().getFilial());
        this.getFiltro().setSubCaixa(null);
        this.getFiltro().setPeriodo(PeriodoUtil.mes());
        return super.reiniciaConsulta();
    }

    /**
     * Defaults the period before comparing it. With both dates missing, the current month is used.
     * With one missing, it gets the start or end of the current month. For example, a start of the
     * 10th and an end of the 5th records an error and returns false. Any exception from
     * ValidationUtil.trataMensagens is reported through the message service.
     */
    private Boolean validaDados() {
        boolean validado = true;

        if (getFiltro().getPeriodo().getDataInicio() == null && getFiltro().getPeriodo().getDataFinal() == null) {
            getFiltro().setPeriodo(PeriodoUtil.mes());
        }

        if (getFiltro().getPeriodo().getDataInicio() == null) {
            getFiltro().getPeriodo().setDataInicio(DateUtil.getInicioMes());
        }
        if (getFiltro().getPeriodo().getDataFinal() == null) {
            getFiltro().getPeriodo().setDataFinal(DateUtil.getFinalMes());
        }

        try {
            final ListaMensagens msg = new ListaMensagens();
            if (getFiltro().getPeriodo().getDataInicio() != null && getFiltro().getPeriodo().getDataFinal() != null) {
                if (getFiltro().getPeriodo().getDataInicio().after(getFiltro().getPeriodo().getDataFinal())) {
                    msg.adicionarErro("A data inicial do período deve ser menor ou igual a data final.");
                    validado = false;
                }
            }
            ValidationUtil.trataMensagens(msg);
        } catch (Exception e) {
            getMsgService().exception(e);
        }
        return validado;
    }

    /**
     * Shortens long history text for display. Text over 140 characters is cut to its first 130 and
     * followed by "...", so 141 characters become 133. Text of 140 or fewer is returned as is.
     */
    public String trataHistorico(String texto) {
        texto = NullUtil.stringNotNull(texto);
        if (texto.length() > 140) {
            texto = texto.substring(0, 130);
            texto += "...";
        }
        return texto;
    }

    /**
     * With a selection, the popup is opened on that movement. With null, the popup is hidden,
     * which also clears the selection, and a warning is shown.
     */
    public String consultar(final Pojo pojo) {
        if (pojo != null) {
            setPojoSelecionado(pojo);
            getDetalhePopupHelper().exibir();
        } else {
            getDetalhePopupHelper().ocultar();
            getMsgService().warn("Selecione um registro para visualizar.");
        }
        return null;
    }

    /**
     * Created lazily on first use and reused for the life of this bean.
     */
    public PopupHelper getDetalhePopupHelper() {
        if (detalhePopupHelper == null) {
            detalhePopupHelper = new DetalhePopupHelper();
        }
        return detalhePopupHelper;
    }

    /**
     * Fails with a reported ValidationException when there are no rows. Otherwise it copies the
     * rows, totals, opening and closing balances, branch name and period into a new report filter,
     * always with the signature block on, and downloads the report unzipped. It reads
     * getDadoLivroCaixa, so it relies on executaConsulta having run.
     */
    public void imprimirRelatorio() {
        try {
            if (getDadosPesquisa() == null || getDadosPesquisa().size() <= 0) {
                throw new ValidationException("Não existe dados consultados a serem impressos. "
                    + "Efetue uma consulta válida e tente novamente imprimir.");
            }
            final RelatorioLivroCaixaFilter relatorioFiltro = new RelatorioLivroCaixaFilter();
            relatorioFiltro.setDados(getDadosPesquisa());
            relatorioFiltro.setTotalEntrada(getDadoLivroCaixa().getTotalEntrada());
            relatorioFiltro.setSaldoAnterior(getDadoLivroCaixa().getSaldoAnterior());
            relatorioFiltro.setSaldoAtual(getDadoLivroCaixa().getSaldoAtual());
            relatorioFiltro.setTotalSaida(getDadoLivroCaixa().getTotalSaida());
            relatorioFiltro.setEmpresa(getAcessoServ().getFilial().getNome());
            relatorioFiltro.setImprimeAssinatura(Boolean.TRUE);
            relatorioFiltro.setPeriodo(getFiltro().getPeriodo());
            relatorioLivroCaixaBean.setFiltro(relatorioFiltro);
            relatorioLivroCaixaBean.baixarZipado(Boolean.FALSE);
        } catch (final Exception ex) {
            getMsgService().exception(ex);
        }
    }

    public DadoLivroCaixa getDadoLivroCaixa() {
        return dadoLivroCaixa;
    }

    public void setDadoLivroCaixa(DadoLivroCaixa dadoLivroCaixa) {
        this.dadoLivroCaixa = dadoLivroCaixa;
    }

    public void setOpcao(OpcaoAdicional opcao) {
        this.opcao = opcao;
    }

    public OpcaoAdicional getOpcao() {
        return opcao;
    }

    public void setFormato(String formato) {
        this.formato = formato;
    }

    /**
     * The format defaults to "PDF" the first time it is read while unset.
     */
    public String getFormato() {
        if (formato == null) {
            setFormato("PDF");
        }
        return formato;
    }

    public void setRelatorioLivroCaixaBean(DialogoImpressaoBean<RelatorioLivroCaixaFilter> relatorioLivroCaixaBean) {
        this.relatorioLivroCaixaBean = relatorioLivroCaixaBean;
    }

    public DialogoImpressaoBean<RelatorioLivroCaixaFilter> getRelatorioLivroCaixaBean() {
        if (relatorioLivroCaixaBean == null) {
            throw new ValidationException("DialogoImpressaoBean não informato.");
        }
        return relatorioLivroCaixaBean;
    }

    public void setAcessoServ(AcessoService<Permissao> acessoServ) {
        this.acessoServ = acessoServ;
    }

    public AcessoService<Permissao> getAcessoServ() {
        if (acessoServ == null) {
            throw new ValidationException("AcessoService não informado.");
        }
        return acessoServ;
    }

    public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO) {
        this.contaCaixaBO = contaCaixaBO;
    }

    public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
        if (contaCaixaBO == null) {
            throw new ValidationException("BO de conta caixa não encotrado.");
        }
        return contaCaixaBO;
    }

    /**
     * Popup showing one selected movement. Hiding it clears the outer bean's selection.
     */
    public class DetalhePopupHelper extends AbstractPopupHelper {

        private RequestReference<Pojo> pojo;

        @Override
        public String ocultar() {
            LivroCaixaConsultaBeanImpl.this.setPojoSelecionado(null);
            return super.ocultar();
        }

        /**
         * Loads the selected movement by id through the facade once per request and keeps it in a
         * RequestReference. Repeated reads within the same request reuse the loaded object.
         */
        public Pojo getPojo() {
            if (pojo == null || pojo.get() == null) {
                final LivroCaixaConsultaFacade<Pojo, ?> facade = (LivroCaixaConsultaFacade<Pojo, ?>) LivroCaixaConsultaBeanImpl.this.getFacade();
                pojo = new RequestReference(facade.buscaPeloId(getPojoSelecionado()));
            }
            return pojo.get();
        }
    }
}
