/*
 * Backs a paged search of load-assembly records in a JSF view: it resets and validates a
 * date-range filter, stamps it with the logged-in branch and runs the superclass query, whose rows
 * come back as MestreDetalhe pairs. Per-row actions take the row either as a MontagemCargaMestre
 * argument or through the shared idSelecionado field, which alterar, desmontar and
 * liberacaoVeiculo all read. Row actions print one of three PDF reports, open the delivery-closing
 * popup, hand a load to the vehicle-release helper, or call the facade to undo an assembly. Every
 * collaborator is injected by setter, and its getter throws ConfigurationException when it was
 * never set.
 */
package com.ats.entregavisao.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisEletromoveis;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacaoParteProduto;
import com.ats.entrega.model.facade.MontagemCargaPesquisaFacade;
import com.ats.entregapojo.model.pojo.MontagemCarga;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaDetalhe;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaMestre;
import com.ats.entregapojo.model.pojo.filtro.MontagemCargaFilter;
import com.ats.entregapojo.model.pojo.filtro.relatorio.RelatorioMontagemCargaRomaneioFilter;
import com.ats.entregapojo.model.pojo.filtro.relatorio.RelatorioOrdemMontagemFilter;
import com.ats.entregapojo.model.pojo.filtro.relatorio.SeparacaoEstoqueExpedicaoRetiradaFilter;
import com.ats.entregavisao.view.helper.LiberacaoVeiculoHelper;
import com.ats.entregavisao.view.helper.PopupListagemItensAdicionaisMontagemCargaHelper;
import com.ats.estoque.model.pojo.auxiliar.DadosRelatorioPedidoSeparacaoEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.ConsultaDetalhavelBeanImpl;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/**
 * The type parameters let subclasses narrow the row and filter types, but the row helpers below
 * still treat every master as a plain MontagemCargaMestre.
 */
public class MontagemCargaPesquisaBeanImpl<Mestre extends MontagemCargaMestre, Detalhe extends MontagemCargaDetalhe, Filtro extends MontagemCargaFilter>
    extends ConsultaDetalhavelBeanImpl<Filtro, Mestre, Detalhe> {

    /**
     * Source of the logged-in branch and user for filters and reports; reached only through
     * getAcessoServ so a missing injection fails early with a ConfigurationException.
     */
    private AcessoService<Permissao> acessoServ;
    private PopupListagemItensAdicionaisMontagemCargaHelper popupItensAdicionaisHelper;
    private DialogoImpressaoBean<RelatorioMontagemCargaRomaneioFilter> relatorioRomaneioBean;
    private DialogoImpressaoBean<RelatorioOrdemMontagemFilter> relatorioOrdemMontagemBean;
    private DialogoImpressaoBean<SeparacaoEstoqueExpedicaoRetiradaFilter> dialogoImpressaoBeanSeparacaoEstoque;
    /**
     * Read only through getFechamentoEntregaBean, which stores this bean into it on every access.
     */
    private FechamentoEntregaBeanImpl fechamentoEntregaBean;
    /**
     * Id of the row the next action targets; it is compared to each master's getId() with equals,
     * so it must hold the same Long value as the row, not only the same digits.
     */
    private Long idSelecionado;
    private LiberacaoVeiculoHelper liberacaoVeiculoHelper;

    @Override
    public String reiniciaConsulta() {
        // Clears the code, pedido, pessoa and delivery-status criteria and sets the period to
        // PeriodoUtil.semana(), so a reset search never runs without a date range.
        Filtro filtro = getFiltro();
        filtro.setCodigoEntrega(null);
        filtro.setEntregaRealizada(null);
        filtro.setPeriodo(PeriodoUtil.semana());
        filtro.setPessoa(null);
        filtro.setCodigoPedido(null);
        setFiltro(filtro);
        String retorno = super.reiniciaConsulta();
        // Runs after super.reiniciaConsulta() so that setting the branch is the last write to the
        // filter before the view uses it.
        preencheFiltroFilial();
        return retorno;
    }

    @Override
    public String executaConsulta() {
        // Validation comes before the branch is set and the query runs; any exception from either
        // goes to the message service and null is returned, which in JSF keeps the current view.
        try {
            validaFiltro();
            preencheFiltroFilial();
            return super.executaConsulta();
        } catch (Exception e) {
            getMsgService().exception(e);
        }
        return null;
    }

    @Override
    public void processaAposRecuperarFiltroPreservado(Filtro filter) {
        // A restored filter always gets the current session's branch, and an empty period is
        // replaced by PeriodoUtil.semana(), so an old saved filter cannot search without dates.
        filter.setFilialLogada(getFilialLogada());
        if (PeriodoUtil.isEmpty(filter.getPeriodo()))
            filter.setPeriodo(PeriodoUtil.semana());
    }

    public void exibePopupItensAdicionais(MontagemCargaMestre mestre) {
        // Does nothing when the row has no extra items, so the popup never opens on an empty list.
        if (contemItensAdicionais(mestre))
            getPopupItensAdicionaisHelper().exibir(mestre.getItensAdicionais());
    }

    public boolean popupItensAdicionaisVisible(MontagemCargaMestre mestre) {
        // Uses the same predicate as exibePopupItensAdicionais, so a visible link always has items
        // to show.
        return contemItensAdicionais(mestre);
    }

    public void imprimiRelatorioRomaneio(MontagemCargaMestre mestre) {
        try {
            // Only rows with an exit date-time can print; the filter is built from the row, branch
            // and user, and the PDF is downloaded unzipped.
            validaImpressaoRelatorioRomaneio(mestre);
            RelatorioMontagemCargaRomaneioFilter filtro = new RelatorioMontagemCargaRomaneioFilter(mestre, getFilialLogada(), getUsuarioLogado());
            getRelatorioRomaneioBean().setFiltro(filtro);
            getRelatorioRomaneioBean().setFormato("PDF");
            getRelatorioRomaneioBean().baixarZipado(false);
        } catch (Exception e) {
            getMsgService().exception(e);
        }
    }

    public void imprimiRelatorioOrdemMontagem(MontagemCargaMestre mestre) {
        try {
            // Uses the same exit date-time check as the romaneio report, so both reports become
            // available at the same moment.
            validaImpressaoRelatorioOrdemMontagem(mestre);
            RelatorioOrdemMontagemFilter filtro = new RelatorioOrdemMontagemFilter(mestre, getFilialLogada(), getUsuarioLogado());
            getRelatorioOrdemMontagemBean().setFiltro(filtro);
            getRelatorioOrdemMontagemBean().setFormato("PDF");
            getRelatorioOrdemMontagemBean().baixarZipado(false);
        } catch (Exception e) {
            getMsgService().exception(e);
        }
    }

    public void imprimirRelatorioPedidoSeparacaoEstoque(MontagemCargaMestre mestre) {
        try {
            // Builds one entry per detail line, each carrying its product parts; an empty result
            // shows an info message instead of opening the dialog.
            List<DadosRelatorioPedidoSeparacaoEstoque> dados = getDadosRelatorioSeparacaoEstoque(mestre);
            if (!NullUtil.isEmpty(dados)) {
                SeparacaoEstoqueExpedicaoRetiradaFilter filtro = new SeparacaoEstoqueExpedicaoRetiradaFilter();
                filtro.setDados(dados);
                filtro.setFilial(getAcessoServ().getFilial());
                getDialogoImpressaoBeanSeparacaoEstoque().setFiltro(filtro);
                getDialogoImpressaoBeanSeparacaoEstoque().setFormato("PDF");
                getDialogoImpressaoBeanSeparacaoEstoque().baixarZipado(false);
            } else {
                getMsgService().info("Não a dados para impressão do relatório.");
            }

        } catch (Exception e) {
            getMsgService().exception(e);
        }
    }

    public void exibePopupFechamentoEntrega(MontagemCargaMestre mestre) {
        try {
            // Validation runs first, so the popup opens only for a row with a release and without
            // a closing.
            validaExibicaoPopupFechamento(mestre);
            getFechamentoEntregaBean().exibir(mestre);
        } catch (Exception e) {
            getMsgService().exception(e);
        }
    }

    public boolean fechamentoEnabled(MontagemCargaMestre mestre) {
        // Checks only for a release, so the control may be enabled for an already closed row;
        // exibePopupFechamentoEntrega then rejects it with its own message.
        return possuiLiberacao(mestre);
    }

    private boolean contemItensAdicionais(MontagemCargaMestre mestre) {
        if (mestre != null && !NullUtil.isEmpty(mestre.getItensAdicionais())) {
            return true;
        }
        return false;
    }

    public String retornaClassTipoFechamento(Enum status) {
        // Lowercased enum constant name, for example a constant ABC gives "abc"; a null status
        // gives an empty string.
        return status != null ? status.name().toLowerCase() : "";
    }

    private void preencheFiltroFilial() {
        Filtro filtro = getFiltro();
        filtro.setFilialLogada(getFilialLogada());
        setFiltro(filtro);
    }

    /**
     * Gathers every period problem into one message list before handing it to
     * ValidationUtil.trataMensagens; a null filter adds nothing, equal start and end dates pass
     * because after() is strict, and a null period adds a single error instead of the two date
     * checks.
     */
    public void validaFiltro() {
        Filtro filter = getFiltro();
        ListaMensagens msg = new ListaMensagens();
        if (filter != null) {
            if (filter.getPeriodo() != null) {
                Periodo periodo = filter.getPeriodo();
                ValidationUtil.validaCampoNaoNulo(msg, "data inicial", periodo.getDataInicio());
                ValidationUtil.validaCampoNaoNulo(msg, "data final", periodo.getDataFinal());
                if ((periodo.getDataInicio() != null) && (periodo.getDataFinal() != null)) {
                    if (periodo.getDataInicio().after(periodo.getDataFinal())) {
                        msg.adicionarErro("Para realizar a consulta é necessário informar um período final maior que o inicial.");
                    }
                }
            } else {
                msg.adicionarErro("Para realizar a consulta é necessário informar um período.");
            }
        }
        ValidationUtil.trataMensagens(msg);
    }

    private void validaExibicaoPopupFechamento(MontagemCargaMestre mestre) throws ValidationException {
        // Release is checked before closing, so a row lacking both reports the missing release.
        if (!possuiLiberacao(mestre))
            throw new ValidationException("Não é possível realizar o fechamento da entrega pois esta montagem não possui liberação.");
        if (possuiFechamento(mestre))
            throw new ValidationException(
                "Não será possível realizar o fechamento da entrega pois esta montagem já possui um fechamento de entrega.");
    }

    private void validaImpressaoRelatorioRomaneio(MontagemCargaMestre mestre) throws ValidationException {
        if (!contemDataHoraSaida(mestre))
            throw new ValidationException("Para imprimir o relatório de romaneio é necessário realizar a liberação do veículo.");
    }

    private void validaImpressaoRelatorioOrdemMontagem(MontagemCargaMestre mestre) throws ValidationException {
        if (!contemDataHoraSaida(mestre))
            throw new ValidationException("Para imprimir a ordem de montagem é necessário realizar o fechamento da entrega.");
    }

    /**
     * Needs only the exit date-time, unlike possuiLiberacao, which also needs a release id.
     */
    private boolean contemDataHoraSaida(MontagemCargaMestre mestre) {
        if (mestre != null && mestre.getDataHoraSaida() != null) {
            return true;
        }
        return false;
    }

    private boolean possuiLiberacao(MontagemCargaMestre mestre) {
        // A release counts only when both the exit date-time and the release id are present.
        if (mestre != null && mestre.getDataHoraSaida() != null && mestre.getLiberacaoId() != null) {
            return true;
        }
        return false;
    }

    private boolean possuiFechamento(MontagemCargaMestre mestre) {
        // A closing counts only when both its date-time and its id are present.
        if ((mestre != null) && (mestre.getDataHoraFechamentoEntrega() != null) && mestre.getFechamentoEntregaId() != null) {
            return true;
        }
        return false;
    }

    private Filial getFilialLogada() {
        return getAcessoServ().getFilial();
    }

    public String alterar() {
        try {
            // Rejected when the selected row already has an exit date-time; on success the request
            // carries the id to the maintenance page reached by the "manutencao.alterar" outcome.
            validaAcao("editar");
            passaAtributosManutencaoAlterar();
            return "manutencao.alterar";
        } catch (Exception e) {
            getMsgService().exception(e);
        }
        return null;
    }

    public String desmontar() {
        try {
            validaAcao("desmontar");
            // The facade acts on idSelecionado, then the query reruns to refresh the rows; the
            // rerun validates the filter again, so a filter problem is reported after the undo has
            // already happened.
            getMontagemCargaPesquisaFacade().desmontarCarga(getIdSelecionado());
            return executaConsulta();
        } catch (Exception e) {
            getMsgService().exception(e);
        }
        return null;
    }

    public String liberacaoVeiculo() {
        try {
            // Reloads the load from the facade, so these checks use current data, while validaAcao
            // reads the cached search rows.
            MontagemCarga montagemCargaSelecionada = getMontagemCargaSelecionada();
            validaLiberacao(montagemCargaSelecionada);
            getLiberacaoVeiculoHelper().setMontagemCarga(montagemCargaSelecionada);
            return getLiberacaoVeiculoHelper().exibir();
        } catch (Exception e) {
            getMsgService().exception(e);
        }
        return null;
    }

    private void validaLiberacao(MontagemCarga montagemCargaSelecionada) {
        // The rules are checked in order: a load that already has a delivery closing is rejected
        // first, then one that already has a vehicle release.
        new ValidationDSL().verdadeiro("Não será possivel liberar um veículo no qual já foi realizado o fechamento da entrega.",
            montagemCargaSelecionada.getFechamentoEntrega() == null).valida().verdadeiro(
                "Não será possivel liberar um veículo que já foi liberado para entrega.",
                montagemCargaSelecionada.getLiberacaoVeiculoEntrega() == null).valida();
    }

    private MontagemCarga getMontagemCargaSelecionada() {
        if (getIdSelecionado() != null)
            return getMontagemCargaPesquisaFacade().buscaMontagemCarga(getIdSelecionado());
        return null;
    }

    public String liberouVeiculo() {
        // The success message appears only if the release popup was still open; the query always
        // reruns so the row shows its new state.
        if (NullUtil.booleanNotNull(getLiberacaoVeiculoHelper().isPopUpVisivel())) {
            getLiberacaoVeiculoHelper().ocultar();
            getMsgService().info("Liberação de veículo realizada com sucesso!");
        }
        return executaConsulta();
    }

    protected void validaAcao(String acao) {
        // The verb is inserted into the message, for example "desmontar" gives "Não é possível
        // desmontar montagem/entrega..."; falso requires the condition to be false, so a released
        // load blocks the action.
        new ValidationDSL().falso("Não é possível " + acao + " montagem/entrega de uma carga já liberada para entrega.", isCargaLiberada()).valida();
    }

    private Boolean isCargaLiberada() {
        // A row counts as released only by its exit date-time; an id missing from the current
        // results counts as not released.
        MontagemCargaMestre mestre = getRetornaMestreSelecionado();
        if (mestre != null) {
            if (mestre.getDataHoraSaida() != null) {
                return true;
            }
            return false;
        }
        return false;
    }

    private MontagemCargaMestre getRetornaMestreSelecionado() {
        MontagemCargaMestre retorno = null;
        // Linear search over the current results, where a null result list counts as empty; the
        // first master whose id equals idSelecionado wins, and a null idSelecionado always gives
        // null.
        for (MestreDetalhe<Mestre, Detalhe> mestreDetalhe : NullUtil.listNotNull(getDadosConsulta())) {
            if (mestreDetalhe.getMestre() != null && getIdSelecionado() != null) {
                if (mestreDetalhe.getMestre().getId().equals(getIdSelecionado())) {
                    retorno = (MontagemCargaMestre) mestreDetalhe.getMestre();
                    break;
                }
            }
        }
        return retorno;
    }

    private List<DadosRelatorioPedidoSeparacaoEstoque> getDadosRelatorioSeparacaoEstoque(MontagemCargaMestre mestre) {
        List<DadosRelatorioPedidoSeparacaoEstoque> itens = new ArrayList<>();
        if (mestre != null && !NullUtil.isEmpty(mestre.getDetalhes())) {
            for (MontagemCargaDetalhe dt : NullUtil.listNotNull(mestre.getDetalhes())) {
                // Quantity is scaled to two decimals with no rounding mode, so a value needing
                // rounding, such as 1.005, throws ArithmeticException, which the print method's
                // catch reports.
                DadosRelatorioPedidoSeparacaoEstoque item = criaAuxiliarSeparacao(dt.getCodProduto(), dt.getProduto(), dt.getCodigoPedido(),
                    dt.getLocalizacao(), BigDecimalUtil.quantity(dt.getQuantidade()).setScale(2));
                criaDetalhes(item);
                itens.add(item);
            }
            return itens;
        }
        return itens;
    }

    private void criaDetalhes(DadosRelatorioPedidoSeparacaoEstoque separacaoEstoque) {
        List<DadosRelatorioPedidoSeparacaoEstoque> dados = new ArrayList<>();
        // Looks up the product by the entry's code; entries whose product is missing or has no
        // extra data end with an empty part list.
        Produto prod = getProduto(separacaoEstoque.getCodigo());
        if (prod != null && prod.getDadosAdicionais() != null && !NullUtil.isEmpty(prod.getDadosAdicionais().getDados())) {
            for (DadosAdicionais dadosAdicionais : NullUtil.listNotNull(prod.getDadosAdicionais().getDados())) {
                // Only electro-furniture extra data add parts; other DadosAdicionais kinds are
                // skipped.
                if (dadosAdicionais instanceof DadosAdicionaisEletromoveis) {
                    for (RelacaoParteProduto relacao : NullUtil.listNotNull(((DadosAdicionaisEletromoveis) dadosAdicionais).getRelacoesPartesProdutos())) {
                        ParteProduto parte = relacao.getParteProduto();
                        // Part quantity is per-unit part count times line quantity, for example 2
                        // parts per unit times 3.00 units gives 6.00.
                        BigDecimal qtde = BigDecimalUtil.quantity(relacao.getQuantidade())
                            .multiply(BigDecimalUtil.quantity(separacaoEstoque.getQtde())).setScale(2);
                        // Parts carry no pedido code; only top-level lines do.
                        DadosRelatorioPedidoSeparacaoEstoque detalhe = criaAuxiliarSeparacao(parte.getCodigo(), parte.getDescricaoPartes(), null,
                            relacao.getLocalizacao(), qtde);
                        dados.add(detalhe);
                    }
                }
            }
        }
        // Always set, even when empty, so report code never finds null details on an entry built
        // here.
        separacaoEstoque.setDetalhes(dados);
    }

    /**
     * Shared builder for both top-level lines and their parts, so both carry the same five fields.
     */
    private DadosRelatorioPedidoSeparacaoEstoque criaAuxiliarSeparacao(String codigoProduto, String descricao, Integer codigoPedido, String localizacao,
        BigDecimal qtde) {
        DadosRelatorioPedidoSeparacaoEstoque separacaoEstoque = new DadosRelatorioPedidoSeparacaoEstoque();
        separacaoEstoque.setCodigo(codigoProduto);
        separacaoEstoque.setDescricao(descricao);
        separacaoEstoque.setCodigoPedido(codigoPedido);
        separacaoEstoque.setLocalizacao(localizacao);
        separacaoEstoque.setQtde(qtde);
        return separacaoEstoque;
    }

    private Produto getProduto(String codigo) {
        Produto prod = null;
        // An empty or null code skips the facade call and returns null.
        if (!NullUtil.isEmpty(codigo)) {
            prod = getMontagemCargaPesquisaFacade().getProduto(codigo);
        }
        return prod;
    }

    protected void passaAtributosManutencaoAlterar() {
        // Passes values to the maintenance page through request attributes: the id as a String or
        // null, a flag to reset the dialog, and the "alterar" action.
        HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        req.setAttribute("idSelecionado", getIdSelecionado() != null ? getIdSelecionado().toString() : null);
        req.setAttribute("resetarDialogo", Boolean.valueOf(true));
        req.setAttribute("acaoManutencao", "alterar");
    }

    private Usuario getUsuarioLogado() {
        return getAcessoServ().getUsuario();
    }

    public MontagemCargaPesquisaFacade getMontagemCargaPesquisaFacade() {
        // Casts the superclass facade; a differently typed facade would fail here with
        // ClassCastException.
        return (MontagemCargaPesquisaFacade) getFachada();
    }

    public AcessoService<Permissao> getAcessoServ() {
        // Checked on every access, so an unconfigured bean fails at first use instead of with a
        // NullPointerException.
        if (acessoServ == null)
            throw new ConfigurationException("AcessoService não informado.");
        return acessoServ;
    }

    public void setAcessoServ(AcessoService<Permissao> acessoServ) {
        this.acessoServ = acessoServ;
    }

    public PopupListagemItensAdicionaisMontagemCargaHelper getPopupItensAdicionaisHelper() {
        // Same fail-fast check as the other collaborator getters.
        if (popupItensAdicionaisHelper == null)
            throw new ConfigurationException("Helper do popup de itens adicionais não foi configurado.");
        return popupItensAdicionaisHelper;
    }

    public void setPopupItensAdicionaisHelper(PopupListagemItensAdicionaisMontagemCargaHelper popupItensAdicionaisHelper) {
        this.popupItensAdicionaisHelper = popupItensAdicionaisHelper;
    }

    public DialogoImpressaoBean<RelatorioMontagemCargaRomaneioFilter> getRelatorioRomaneioBean() {
        if (relatorioRomaneioBean == null)
            throw new ConfigurationException("Bean do relatório de romaneio não foi configurado.");
        return relatorioRomaneioBean;
    }

    public void setRelatorioRomaneioBean(DialogoImpressaoBean<RelatorioMontagemCargaRomaneioFilter> relatorioRomaneioBean) {
        this.relatorioRomaneioBean = relatorioRomaneioBean;
    }

    public Long getIdSelecionado() {
        return idSelecionado;
    }

    public void setIdSelecionado(Long idSelecionado) {
        this.idSelecionado = idSelecionado;
    }

    public DialogoImpressaoBean<RelatorioOrdemMontagemFilter> getRelatorioOrdemMontagemBean() {
        if (relatorioOrdemMontagemBean == null)
            throw new ConfigurationException("Bean do relatório de ordem de montagem não foi configurado.");
        return relatorioOrdemMontagemBean;
    }

    public void setRelatorioOrdemMontagemBean(DialogoImpressaoBean<RelatorioOrdemMontagemFilter> relatorioOrdemMontagemBean) {
        this.relatorioOrdemMontagemBean = relatorioOrdemMontagemBean;
    }

    public FechamentoEntregaBeanImpl getFechamentoEntregaBean() {
        // Each access sets this bean as the popup's search bean before returning it, so the popup
        // always points back to this bean.
        if (fechamentoEntregaBean == null)
            throw new ConfigurationException("Bean do popup de fechamento de entrega não foi configurado.");
        fechamentoEntregaBean.setBeanConsulta(this);
        return fechamentoEntregaBean;
    }

    public void setFechamentoEntregaBean(FechamentoEntregaBeanImpl fechamentoEntregaBean) {
        this.fechamentoEntregaBean = fechamentoEntregaBean;
    }

    public LiberacaoVeiculoHelper getLiberacaoVeiculoHelper() {
        if (liberacaoVeiculoHelper == null)
            throw new ConfigurationException("LiberacaoVeiculoHelper não informado.");
        return liberacaoVeiculoHelper;
    }

    public void setLiberacaoVeiculoHelper(LiberacaoVeiculoHelper liberacaoVeiculoHelper) {
        this.liberacaoVeiculoHelper = liberacaoVeiculoHelper;
    }

    public DialogoImpressaoBean<SeparacaoEstoqueExpedicaoRetiradaFilter> getDialogoImpressaoBeanSeparacaoEstoque() {
        // Fails early when the separation report dialog was not injected.
        if (dialogoImpressaoBeanSeparacaoEstoque == null)
            throw new ConfigurationException("Bean de impressão do relatorio de separação de estoque não informado.");
        return dialogoImpressaoBeanSeparacaoEstoque;
    }

    public void setDialogoImpressaoBeanSeparacaoEstoque(
        DialogoImpressaoBean<SeparacaoEstoqueExpedicaoRetiradaFilter> dialogoImpressaoBeanSeparacaoEstoque) {
        this.dialogoImpressaoBeanSeparacaoEstoque = dialogoImpressaoBeanSeparacaoEstoque;
    }

}
