/*
 * Backs a JSF search screen over sales rows (orders, fiscal coupons and their returns) filtered by
 * branch, period, customer, item and city, and turns the loaded rows into screen totals, chart
 * data and printable reports. The superclass runs the search and holds the rows in
 * getDadosPesquisa(). After it, executaConsulta recomputes the screen totals, grafico() serialises
 * three chart series into one quoted string, and imprimir() reshapes the rows for the chosen
 * TipoVisaoImpressao before handing the filter to a print dialog bean. The filter object is both
 * the search input and the report payload. Business objects arrive through setters, and most of
 * their getters throw when one was never injected.
 */
package com.ats.venda.view.bean.impl;

import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.documentofiscal.model.bo.DocumentoProprioEntradaBO;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.financeiro.model.bo.OperacaoSaidaBO;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.acesso.OperacaoBO;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.framework.view.helper.PopupHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoPreco;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;
import com.ats.telefoniapojo.model.pojo.enumeration.TipoOperacao;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.bo.EncerramentoPedidoCreditoBO;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.bo.PedidoItemBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.EncerramentoPedidoCredito;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoDeposito;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.UsuarioPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar.DadoCupom;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar.DadoItem;
import com.ats.venda.model.pojo.auxiliar.ConsultaProdutoCliente;
import com.ats.venda.model.pojo.auxiliar.ConsultaVendasFocoPedido;
import com.ats.venda.model.pojo.auxiliar.RelatorioFaturamentoGrupo;
import com.ats.venda.model.pojo.auxiliar.RelatorioFaturamentoHoras;
import com.ats.venda.model.pojo.auxiliar.RelatorioFaturamentoItensTelefonia;
import com.ats.venda.model.pojo.auxiliar.RelatorioFaturamentoOperador;
import com.ats.venda.model.pojo.auxiliar.RelatorioFaturamentoTotalPlanoCartao;
import com.ats.venda.model.pojo.auxiliar.RelatorioFaturamentoTotalTelefonia;
import com.ats.venda.model.pojo.auxiliar.TotalGrupoSubgrupoTelefonia;
import com.ats.venda.model.pojo.auxiliar.TotalOperacaoPlanoTelefonia;
import com.ats.venda.model.pojo.auxiliar.TotalServicoProdutoTelefonia;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DetalhamentoPedidoSegTelefoniaAux;
import com.ats.venda.model.pojo.enumeration.PdvExportadoParaEcf;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.enumeration.TipoFoco;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoVisaoImpressao;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.pojo.enumeration.AcaoPedido;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.util.PedidoUtil;
import com.ats.venda.view.bean.VendasClienteConsultaBean;
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.commons.collections.map.MultiKeyMap;
import org.hibernate.LazyInitializationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pojo is the row type of the search result. Each row exposes getPedido(), an auxiliary view that
 * is either an order (isPedido) or a coupon (isCupom), along with flags for the different kinds of
 * return. Filtro, read through getFiltro(), carries the search criteria and, during printing, also
 * the report lists built from the rows.
 */
public class VendasClienteConsultaBeanImpl<Pojo extends ConsultaFaturamentoAuxiliar, Filtro extends ConsultaVendasClienteFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> implements VendasClienteConsultaBean<Pojo, Filtro> {

    private static final long serialVersionUID = -1265654421559989165L;
    private static final Logger logger = LoggerFactory.getLogger(VendasClienteConsultaBeanImpl.class);
    private Collection<ConsultaProdutoCliente> consultaProdutoCliente;
    /**
     * Recomputed by getEstiloPedido() on every read, so a value stored through setEstiloPedido
     * lasts only until the next read.
     */
    private boolean estiloPedido;
    /**
     * Set to true once executaConsulta gets past the superclass search. Nothing in this class sets
     * it back to false.
     */
    private boolean podeImprimir;
    private AcessoService<Permissao> acessoServ;
    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
    private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO;
    private PedidoBO<Pedido> pedidoBO;
    private CupomFiscalBO<CupomFiscal> cupomFiscalBO;
    private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
    private DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO;
    private OperacaoBO<Operacao> operacaoBO;
    private OperacaoSaidaBO<OperacaoSaida> operacaoSaidaBO;
    /**
     * Print dialog that receives the format string, the filled filter and the download call at the
     * end of imprimir().
     */
    private DialogoImpressaoBean<ConsultaVendasClienteFilter> relatorioVendasClienteFocoPedidoBean;
    private PopupHelper popupGraficos;
    /**
     * Report view chosen on screen. imprimir() refuses to run while it is null and branches on it
     * to decide which report lists are built.
     */
    private TipoVisaoImpressao tipoVisao;
    private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
    private UsuarioBO<Usuario> usuarioBO;
    private BO<Financiamento> financiamentoBO;
    private PedidoConfigurationService<PedidoConfiguration> pedidoConfigurationService;
    /**
     * Chart payload built by dadosGraficos(), or null when there is nothing to chart.
     * executaConsulta clears it when a fully dated search returns no rows.
     */
    private String graficos;
    private ItemBO<Item> itemBO;
    private CidadeBO<Cidade> cidadeBO;
    private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;
    private EncerramentoPedidoCreditoBO<EncerramentoPedidoCredito> encerramentoPedidoCreditoBO;
    private PessoaBO<Pessoa> pessoaBO;
    private FilialBO<Filial> filialBO;
    private PedidoItemBO<PedidoItem> pedidoItemBO;
    /**
     * City name typed by the user. setNomeCidade resolves it to a Cidade on the filter.
     */
    private String nomeCidade;
    /**
     * True while a typed city name could not be resolved. validaFiltros turns it into an error
     * once and then resets it.
     */
    private Boolean buscaComCidade;
    /**
     * The remaining Double fields are screen totals written by totalizacaoVenda and calculaTotais.
     * They stay null until the first search.
     */
    private Double totalCupomFiscal;
    /**
     * Sales total minus exchange payments. It is written only by calculaTotais.
     */
    private Double valorLiquidoPedido;
    private Double valorTotalTroca;
    private Double valorTotalAcrescimos;

    @Override
    public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
        // The cast assumes the superclass always validates a ConsultaVendasClienteFilter. Any
        // other SearchFilter fails here with ClassCastException.
        ConsultaVendasClienteFilter filter = (ConsultaVendasClienteFilter) filtro;

        // Validas filiais
        if (NullUtil.isEmpty(filter.getFiliais())) {
            msg.adicionarErro("O preenchimento do campo \"Filial\" é obrigatório.");
        }

        // Valida periodos
        if (filter.getPeriodoFaturamento().iterator().next().getDataInicio() == null && filter.getPeriodoFaturamento().iterator().next().getDataFinal() == null) {
            // Only the first billing period is checked for emptiness, and only when both of its
            // ends are open. iterator().next() needs at least one period in the list, which
            // reiniciaConsulta guarantees by adding the current month.
            msg.adicionarErro("O preenchimento do campo \"Período\" é obrigatório.");
        }

        // Every period is checked for order, and each inverted one adds its own copy of the error.
        // A period with an open end is not compared.
        for (Periodo periodo : filter.getPeriodoFaturamento()) {
            if (periodo.getDataInicio() != null && periodo.getDataFinal() != null) {
                if (periodo.getDataInicio().after(periodo.getDataFinal())) {
                    msg.adicionarErro("O período inicial não pode ser maior que o período final.");
                }
            }
        }

        // A true flag means setNomeCidade could not match the typed name to a city in the chosen
        // state. It is reset here so the same error is not raised again on the next validation.
        if (getBuscaComCidade()) {
            msg.adicionarErro("Cidade não encontrada.");
            setBuscaComCidade(false);
        }

        // The collected messages go to ValidationUtil.trataMensagens before the superclass runs
        // its own checks on the same message list.
        ValidationUtil.trataMensagens(msg);
        super.validaFiltros(filtro, msg);
    }


    /**
     * Returns a null outcome and does nothing. The search itself runs through executaConsulta.
     */
    public String pesquisar() {
        return null;
    }

    /**
     * Builds the chart payload from the current rows and opens the chart popup. When there are no
     * rows, it reports an error instead.
     */
    public void grafico() {
        try {
            // Sem dados consultados não há gráfico a montar.
            this.setGraficos(NullUtil.isEmpty(getDadosPesquisa()) ? null : dadosGraficos(getDadosPesquisa()));

            // A null payload means there was nothing to chart, so the error path runs and the
            // popup stays closed.
            if (this.getGraficos() == null) {
                ListaMensagens msg = new ListaMensagens();
                msg.adicionarErro("Não existem dados consultados a serem apresentados no gráfico. Efetue uma consulta válida e tente gerar o gráfico novamente.");
                ValidationUtil.trataMensagens(msg);
            } else {
                this.getPopupGraficos().exibir();
            }

        } catch (Exception e) {
            // Any exception thrown while building or showing the chart goes to the message service
            // rather than propagating to the page.
            this.getMsgService().exception(e);
        }

    }

    /**
     * Fixed default of 16 for the row limit the superclass asks for.
     */
    public int getDefaultMaximoLinhas() {
        return 16;
    }

    /**
     * Puts the filter back to its initial state before delegating to the superclass reset. The
     * order matters: nomeCidade is cleared before the city so the flag and the city are dropped
     * together.
     */
    @Override
    public String reiniciaConsulta() {
        // Resets the branch list to the logged user's current branch from the access service.
        // getAcessoServ throws ValidationException if that service was never injected.
        this.getFiltro().setFiliais(new Filial[]{this.getAcessoServ().getFilial()});
        this.getFiltro().setTipoFoco(TipoFoco.PEDIDOS);
        this.getFiltro().setItem(null);
        this.getFiltro().setRelacionamentoGrade(null);
        this.getFiltro().setPessoa(null);
        this.getFiltro().setEstado(null);
        // setNomeCidade(null) also clears the not-found flag. setCidade(null) then drops any city
        // already resolved on the filter.
        setNomeCidade(null);
        this.getFiltro().setCidade(null);
        // The sales period and one billing period both start as the current month from
        // PeriodoUtil.mes(). The billing list must keep at least one entry because validaFiltros
        // and executaConsulta read its first element.
        this.getFiltro().setPeriodoVenda(PeriodoUtil.mes());
        this.getFiltro().setPeriodoFaturamento(new ArrayList<Periodo>());
        this.getFiltro().getPeriodoFaturamento().add(PeriodoUtil.mes());
        this.getFiltro().setFaturado(false);
        this.setBuscaComCidade(false);
        return super.reiniciaConsulta();
    }

    /**
     * Runs the superclass search, then refreshes the screen state. It returns an empty outcome on
     * both the success and the failure path.
     */
    @Override
    public String executaConsulta() {
        try {
            super.executaConsulta();

            // The no-results message, and the clearing of the chart, happen only when the first
            // billing period has both dates. A search with an open period and no rows ends
            // silently and keeps any earlier chart.
            if (getFiltro().getPeriodoFaturamento().iterator().next().getDataInicio() != null && getFiltro().getPeriodoFaturamento().iterator().next().getDataFinal() != null && getDadosPesquisa().size() == 0) {
                this.setGraficos(null);
                getMsgService().info("Não há resultados para os filtros informados.");
            }

            // Printing is enabled and the city flag cleared after any search that reaches this
            // point. The screen totals are then rebuilt from the new rows.
            this.setPodeImprimir(true);
            this.setBuscaComCidade(false);
            calculaTotais();

        } catch (Exception e) {
            // Exceptions from the search or from the totals are reported through the message
            // service. In that case podeImprimir and the totals keep their previous values if the
            // failure came before them.
            this.getMsgService().exception(e);
        }
        return "";
    }

    /**
     * Exchange payments are summed first. totalizacaoVenda also stores the coupon total and the
     * surcharge total as side effects. Example: sales of 1000 with exchange payments of 50 give a
     * net of 950.
     */
    private void calculaTotais() {
        valorTotalTroca = totalizacaoTroca();
        valorLiquidoPedido = totalizacaoVenda() - valorTotalTroca;
    }

    /**
     * The same id is looked up both as an outgoing document and as an own incoming document. The
     * number is shown when either one exists and carries an electronic invoice, so an id present
     * in both tables answers for both.
     */
    public Boolean exibirNumeroNF(Long id) {
        DocumentoSaida docSaida = this.getDocumentoSaidaBO().buscaPeloId(id);
        DocumentoProprioEntrada docEntrada = this.getDocumentoProprioEntradaBO().buscaPeloId(id);

        if ((docSaida != null && docSaida.getNotaFiscalEletronica() != null)
                || (docEntrada != null && docEntrada.getNotaFiscalEletronica() != null)) {
            return true;
        }

        return false;
    }

    /**
     * True only when a filter exists with a branch array and an item selected. Periods and other
     * fields are not checked.
     */
    public Boolean getFiltroValido() {
        if(getFiltro() != null
        && getFiltro().getFiliais() != null
        && getFiltro().getItem() != null) {
            return true;
        }
        return false;
    }

    /**
     * Fills defaults in place on every read, so every caller sees a filter with a sales period, at
     * least one branch, a non-null billing period list and an ECF export choice of AMBOS.
     * getPeriodoVenda() itself must not be null, since its dates are read unguarded. Reading
     * therefore mutates the shared filter.
     */
    @Override
    public Filtro getFiltro() {

        Filtro filtro = super.getFiltro();

        if (filtro.getPeriodoVenda().getDataInicio() == null || filtro.getPeriodoVenda().getDataFinal() == null) {
            filtro.setPeriodoVenda(PeriodoUtil.mes());
        }

        if (filtro.getFiliais() == null || filtro.getFiliais().length == 0) {
            filtro.setFiliais(new Filial[]{this.getAcessoServ().getFilial()});
        }
        if (filtro.getPeriodoFaturamento() == null) {
            filtro.setPeriodoFaturamento(new ArrayList<Periodo>());
        }

        if (filtro.getPdvExportadoParaEcf() == null) {
            filtro.setPdvExportadoParaEcf(PdvExportadoParaEcf.AMBOS);
        }

        return filtro;
    }

    @Override
    public void setFiltro(Filtro filtro) {
        super.setFiltro(filtro);
    }

    // ******************* Métodos Auxiliares ********************* //

    public Collection<SelectItem> getListaVisao() {
        // Lists every TipoVisaoImpressao with its EnumUtil description. VENDAS_OPERADOR is left
        // out when isExisteOperadorCaixa() is false, so the operator view is offered only under
        // that configuration.
        Collection<SelectItem> itens = new ArrayList<>();
        for (TipoVisaoImpressao visao : TipoVisaoImpressao.values()) {

            if (isExisteOperadorCaixa()) {
                itens.add(new SelectItem(visao, EnumUtil.descreve(visao)));
            } else if (!isExisteOperadorCaixa() && !visao.equals(TipoVisaoImpressao.VENDAS_OPERADOR)) {
                itens.add(new SelectItem(visao, EnumUtil.descreve(visao)));
            }

        }
        return itens;
    }

    /**
     * Operator service value to take out of the coupon figure. It applies only on a telephony
     * branch and only for order rows. Coupons and rows from other branches contribute zero.
     */
    private Double removeValoresServicosOperadora(ConsultaFaturamentoPedidoAuxiliar pedido) {

        if (this.getAcessoServ().getFilial().getTelefonia() && pedido.isPedido()) {
            return NullUtil.doubleNotNull(pedido.getTotalServicosOperadora());
        }

        return 0.0;
    }

    /**
     * Amount that went through a fiscal coupon. For an order it is the total of the linked coupon,
     * or zero when there is none. For a coupon row it is the row's own total. Anything else
     * contributes zero.
     */
    private Double totalizaApenasValorCupom(ConsultaFaturamentoPedidoAuxiliar pedido) {

        if (pedido.isPedido()) {
            return pedido.getCupom() != null ? NullUtil.doubleNotNull(pedido.getCupom().getTotalPedido()) : 0.0;
        } else if (pedido.isCupom()) {
            return pedido.getTotalPedido();
        }

        return 0.0;
    }

    /**
     * Sums the order totals of all rows and returns that figure. As side effects it stores the
     * adjusted coupon total and the total of surcharges for the screen.
     */
    public Double totalizacaoVenda() {

        Double totalVenda = 0.0;
        Double totalCupomFiscal = 0.0;
        Double totalServicosOp = 0.0;
        Double totalAcrescimos = 0.0;
        Double acrescimo = 0.0;

        for (Pojo pojo : this.getDadosPesquisa()) {
            totalCupomFiscal = totalCupomFiscal + this.totalizaApenasValorCupom(pojo.getPedido());
            totalServicosOp = totalServicosOp + NullUtil.doubleNotNull(this.removeValoresServicosOperadora(pojo.getPedido()));
            totalVenda = totalVenda + pojo.getPedido().getTotalPedido();
            // The surcharge of a row is its order total above the item total. Rows whose total is
            // at or below the items, as with discounts, add nothing. Example: a total of 105 over
            // items of 100 adds 5.
            acrescimo = NullUtil.doubleNotNull(pojo.getPedido().getTotalPedido()) - NullUtil.doubleNotNull(pojo.getPedido().getTotalItens());

            if (acrescimo > 0) {
                totalAcrescimos += acrescimo;
            }
        }

        // When operator services exist, the part of them not already outside the coupons is taken
        // off the coupon total. Example: sales 1000, coupons 700 and services 400 give 400 - (1000
        // - 700) = 100, so the coupon total becomes 600. With services of 200 the difference is
        // -100 and 700 stays.
        if (totalServicosOp > 0) {

            Double diferencaCFServicosOP = totalServicosOp - (totalVenda - totalCupomFiscal);

            if (diferencaCFServicosOP > 0) {
                this.setTotalCupomFiscal((totalCupomFiscal - diferencaCFServicosOP));
            } else {
                this.setTotalCupomFiscal(totalCupomFiscal);
            }
        } else {
            this.setTotalCupomFiscal(totalCupomFiscal);
        }

        this.setValorTotalAcrescimos(totalAcrescimos);

        return totalVenda;
    }

    /**
     * Returns the coupon total last stored by totalizacaoVenda, or zero before any search.
     */
    public Double totalizacaoServicos() {
        return NullUtil.doubleNotNull(this.getTotalCupomFiscal());
    }

    public Double getValorTotalTroca() {
        return this.valorTotalTroca;
    }

    /**
     * Returns the surcharge total last stored by totalizacaoVenda, or zero before any search.
     */
    public Double totalizacaoAcrescimos() {
        return NullUtil.doubleNotNull(this.getValorTotalAcrescimos());
    }

    /**
     * Adds each row's exchange payment total. Rows without an order view, and null totals, count
     * as zero.
     */
    private Double totalizacaoTroca() {
        double totalTroca = 0.0;
        for (Pojo pojo : this.getDadosPesquisa()) {
            totalTroca = totalTroca + (pojo.getPedido() == null ? 0.0 : NullUtil.doubleNotNull(pojo.getPedido().getTotalPagamentoTroca()));
        }
        return totalTroca;
    }

    public Double getValorLiquidoPedido() {
        return valorLiquidoPedido;
    }

    /**
     * pdf, word and excel only choose the format string passed on to the print dialog: PDF, RTF or
     * XLS.
     */
    public void pdf() {
        this.imprimir("PDF");
    }

    public void word() {
        this.imprimir("RTF");
    }

    public void excel() {
        this.imprimir("XLS");
    }

    /**
     * Builds the report data for the chosen view and sends the filter to the print dialog. Exactly
     * one branch runs: VENDAS_HORA fills dadosHoras, VENDAS_OPERADOR fills dadosOperador,
     * VENDAS_GRUPO fills dadosGrupo, and every other view fills dados plus the payment plans. Any
     * exception, including a missing source document for a return, ends in the message service and
     * nothing is printed.
     */
    public void imprimir(String formato) {
        try {

            // A missing view takes precedence over missing data when choosing which message to
            // raise.
            if (this.getTipoVisao() == null || this.getDadosPesquisa() == null || this.getDadosPesquisa().size() <= 0) {
                if (this.getTipoVisao() == null) {
                    throw new ValidationException("Não foi escolhido o tipo de visão para ser impresso.");
                } else {
                    throw new ValidationException("Não existem dados consultados a serem impressos/exportados. Será necessário informar uma consulta válida para possibilitar a impressão/exportação.");
                }
            }

            // getFiltro() returns the same object that is later handed to the dialog. The lists
            // set on it below therefore travel together with the search criteria.
            ConsultaVendasClienteFilter relatorioFiltro = this.getFiltro();
            List<ConsultaVendasFocoPedido> dados = new ArrayList<>();
            List<RelatorioFaturamentoGrupo> dadosGrupo = new ArrayList<>();
            List<Financiamento> planos = new ArrayList<>();
            List<RelatorioFaturamentoOperador> dadosOperador = new ArrayList<>();
            List<RelatorioFaturamentoHoras> dadosHoras = new ArrayList<>();
            Boolean clienteTelefoniaTotal = false;
            Collection<RelatorioFaturamentoTotalPlanoCartao> totalizadorPlanos = new ArrayList<>();
            // Keyed by card administrator id and plan id. It marks which pairs already have an
            // entry in totalizadorPlanos while card payments are summed across all rows of this
            // print.
            MultiKeyMap mapPlanosFinanceira = new MultiKeyMap();
            List<DadoItem> colecaoItens = new ArrayList<>();

            // Builds one RelatorioFaturamentoHoras per row. A sale carries a count of 1 and a
            // value; a return carries a return count of 1 and a return value, so the report can
            // group both by date and hour.
            if (this.getTipoVisao().equals(TipoVisaoImpressao.VENDAS_HORA)) {

                Collection<Pojo> pojos = dadosPesquisaInicializados();

                for (Pojo pojo : pojos) {

                    RelatorioFaturamentoHoras horas = new RelatorioFaturamentoHoras();

                    if (pojo.getPedido().isPedido()) {

                        if (!pojo.isDevolucaoNota()) {

                            // The full order is loaded because the hour comes from its items and
                            // the value from its stored total, not from the row view.
                            Pedido ped = this.getPedidoBO().buscaPeloId(pojo.getPedido().getPedidoId());

                            horas.setReferencia(DateUtil.dataParaString(pojo.getPedido().getDataPedido()));
                            horas.setCodigoFilial(pojo.getPedido().getCodigoFilial());
                            horas.setNomeFilial(pojo.getPedido().getNomeFilial());
                            // The value is the order total plus the row's freight. A stock-order
                            // return keeps the same layout with the sign flipped. Example: a total
                            // of 200 with freight of 15 gives 215, or -215 for a stock return.
                            horas.setValor(NullUtil.doubleNotNull(ped.getTotalPedido()) + NullUtil.doubleNotNull(pojo.getPedido().getValorFrete()));
                            if (pojo.isDevolucaoPedidoEstoque()) {
                                horas.setValor(horas.getValor() * -1);
                            }

                            horas.setNumero(1);

                            // usa a hora de inclusão do último item do pedido.
                            for (PedidoItem item : ped.getItens()) {
                                // The loop keeps overwriting the hour, so the inclusion time of
                                // the last item in the collection's order wins.
                                horas.setHora(item.getDataHoraInclusao());
                            }
                            // A missing time, or an hour of 0, is treated as a time that was never
                            // filled in, and the order's conclusion time is used instead.
                            if (horas.getHora() == null || horas.getHora().getHours() == 0) {
                                horas.setHora(ped.getDataHoraConclusao());
                            }

                        } else {
                            // For an invoice return, the row's pedido id is looked up as an
                            // outgoing document. Its date and its hour string are combined into
                            // the time used for grouping. A missing document aborts the whole
                            // print.
                            DocumentoSaida doc = this.getDocumentoSaidaBO().buscaPeloId(pojo.getPedido().getPedidoId());
                            if (doc == null) {
                                throw new ValidationException("Não foi possível localizar a origem da devolução.");
                            }
                            // Returns are placed on the date of their originating document, not on
                            // the return date.
                            horas.setReferencia(DateUtil.dataParaString(pojo.getDataDocOrigem()));
                            horas.setValorDevolucao(pojo.getPedido().getTotalPedido());
                            horas.setNumeroDevolucao(1);
                            horas.setHora(DateUtil.combinaDataHora(doc.getDataSaida(), DateUtil.stringParaHora(doc.getHoraSaida())));
                        }

                        // Rows that end up without any time are left out of the report.
                        if (horas.getHora() != null) {
                            dadosHoras.add(horas);
                        }
                    } else if (pojo.getPedido().isCupom()) {
                        if (!pojo.isDevolucao()) {
                            horas.setReferencia(DateUtil.dataParaString(pojo.getPedido().getDataPedido()));
                            horas.setCodigoFilial(pojo.getPedido().getCodigoFilial());
                            horas.setNomeFilial(pojo.getPedido().getNomeFilial());
                            horas.setValor(pojo.getPedido().getTotalPedido());
                            horas.setNumero(1);

                            // The coupon's inclusion time is preferred. A missing time, or one at
                            // hour 0, falls back to the coupon's own date-time.
                            horas.setHora(pojo.getPedido().getCupom().getDataHoraInclusao());
                            if (horas.getHora() == null || horas.getHora().getHours() == 0) {
                                horas.setHora(pojo.getPedido().getCupom().getDataHoraCupom());
                            }

                        } else {
                            horas.setReferencia(DateUtil.dataParaString(pojo.getDataDocOrigem()));
                            horas.setValorDevolucao(pojo.getPedido().getTotalPedido());
                            horas.setNumeroDevolucao(1);

                            horas.setHora(pojo.getPedido().getCupom().getDataHoraInclusao());
                            if (horas.getHora() == null || horas.getHora().getHours() == 0) {
                                horas.setHora(pojo.getPedido().getCupom().getDataHoraCupom());
                            }

                        }

                        if (horas.getHora() != null) {
                            dadosHoras.add(horas);
                        }

                    }
                }

                if (!NullUtil.isEmpty(dadosHoras)) {
                    // Sorted by reference date, then by hour of day, through
                    // OrdemRelatorioFaturamentoHoras.
                    Comparator<RelatorioFaturamentoHoras> comparatorHoras = Ordering.compound(CollectionUtil.listOf(new OrdemRelatorioFaturamentoHoras()));
                    Collections.sort(dadosHoras, comparatorHoras);
                }

            } else if (this.getTipoVisao().equals(TipoVisaoImpressao.VENDAS_OPERADOR)) {

                RelatorioFaturamentoOperador rel;
                Collection<Pojo> pojos = dadosPesquisaInicializados();

                for (Pojo pojo : pojos) {
                    // Returns are left out. So is any sale that temDevolucao matches to a return
                    // carrying the same order code.
                    if (!pojo.isDevolucao() && !temDevolucao(pojo)) {

                        rel = new RelatorioFaturamentoOperador();

                        if (pojo.getPedido().isCupom()) {
                            // Coupons credit the user who included or billed them; orders credit
                            // only the user who billed them. Both calls return a new entry that
                            // replaces the empty one created above.
                            CupomFiscal cup = this.getCupomFiscalBO().buscaPeloId(pojo.getPedido().getPedidoId());
                            rel = processaRelVendasOperadorCupom(cup);
                        }

                        if (pojo.getPedido().isPedido()) {
                            Pedido ped = this.getPedidoBO().buscaPeloId(pojo.getPedido().getPedidoId());
                            rel = processaRelVendasOperador(ped);
                        }

                        // Rows with no matching user action have no operator and are not listed.
                        // An entry for an operator already present is merged by appending its
                        // items, so each operator appears once.
                        if (rel.getOperador() != null) {

                            if (!NullUtil.isEmpty(dadosOperador)) {
                                boolean temOperador = false;
                                for (RelatorioFaturamentoOperador dado : dadosOperador) {
                                    if (dado.getOperador().equals(rel.getOperador())) {
                                        dado.getItens().addAll(rel.getItens());
                                        dado.setTotalComFrete(NumberUtil.somaDoubles(dado.getTotalComFrete(), pojo.getPedido().getTotalPedido()));
                                        temOperador = true;
                                    }
                                }

                                if (!temOperador) {
                                    dadosOperador.add(rel);
                                }
                            } else {
                                dadosOperador.add(rel);
                            }
                        }

                        // The item and grid of every listed item are initialised now so the report
                        // can read them later without lazy loading. The list is shared with the
                        // merged entry, so merged items are covered too.
                        if (rel.getItens() != null) {
                            for (PedidoItem pit : rel.getItens()) {
                                PersistentUtil.inicializa(pit.getItem());
                                PersistentUtil.inicializa(pit.getGrade());
                            }
                        }

                        rel.setTotalComFrete(NumberUtil.somaDoubles(rel.getTotalComFrete(), pojo.getPedido().getTotalPedido()));
                    }
                }

                if (!NullUtil.isEmpty(dadosOperador)) {
                    // Operators are sorted by name.
                    Comparator<RelatorioFaturamentoOperador> comparatorOperador = Ordering.compound(CollectionUtil.listOf(new OrdemRelatorioFaturamentoOperador()));
                    Collections.sort(dadosOperador, comparatorOperador);
                }

            } else if (!this.getTipoVisao().equals(TipoVisaoImpressao.VENDAS_GRUPO)) {

                // Every remaining view except VENDAS_GRUPO builds one ConsultaVendasFocoPedido per
                // row, with its own totalizer, payment breakdown, items and freight.
                Collection<Pojo> pojos = dadosPesquisaInicializados();

                for (Pojo pojo : pojos) {

                    ConsultaVendasFocoPedido venda = new ConsultaVendasFocoPedido();
                    // A fresh totalizer is created per row, so the additions below start from null
                    // and each field ends up holding this row's own figures. The values reach the
                    // report through setTotalizadorVendas.
                    RelatorioFaturamentoTotalTelefonia relTotalTelefonia = new RelatorioFaturamentoTotalTelefonia();

                    venda.setFilialId(pojo.getPedido().getFilialId());
                    venda.setCodigoFilial(pojo.getPedido().getCodigoFilial());
                    venda.setNomeFilial(pojo.getPedido().getNomeFilial());

                    relTotalTelefonia.setQuantPedidos(NullUtil.integerNotNull(relTotalTelefonia.getQuantPedidos()) + 1);
                    relTotalTelefonia.setTotalVendas(NullUtil.doubleNotNull(pojo.getPedido().getTotalPedido()) + NullUtil.doubleNotNull(relTotalTelefonia.getTotalVendas()));
                    // Right after the line above, totalVendas equals this row's total. The SC
                    // total is therefore the row total minus operator services. Example: 300 with
                    // 120 of operator services gives 180.
                    relTotalTelefonia.setTotalServicoSC(NullUtil.doubleNotNull(relTotalTelefonia.getTotalVendas()) - NullUtil.doubleNotNull(this.removeValoresServicosOperadora(pojo.getPedido())));
                    relTotalTelefonia.setTotalCupomFiscal(this.totalizaApenasValorCupom(pojo.getPedido()) + NullUtil.doubleNotNull(relTotalTelefonia.getTotalCupomFiscal()));
                    Double totalDesconto = 0.0;

                    // A discount is taken only for positive totals, as item total minus order
                    // total. Example: items of 110 and a total of 100 add 10.
                    if (NullUtil.doubleNotNull(pojo.getPedido().getTotalPedido()) > 0) {
                        totalDesconto = NullUtil.doubleNotNull(pojo.getPedido().getTotalItens()) - NullUtil.doubleNotNull(pojo.getPedido().getTotalPedido());
                        relTotalTelefonia.setDescontoItemGlobal(NullUtil.doubleNotNull(relTotalTelefonia.getDescontoItemGlobal()) + (totalDesconto));
                    }

                    venda.setObservacao(montaObservacaoPedido(pojo));

                    // The discount percentage is copied only when positive and is left null
                    // otherwise.
                    if (pojo.getPedido().getDescontoPerc() != null && pojo.getPedido().getDescontoPerc() > 0) {
                        venda.setDescontoPerc(pojo.getPedido().getDescontoPerc());
                    }

                    // No CPF on a customer who is not an individual means a company, whose CNPJ is
                    // formatted when present. Every other case is treated as an individual, with
                    // the CPF formatted or left as an empty string.
                    if (NullUtil.stringNotNull(pojo.getPedido().getCpfPessoa()).equals("") && !pojo.getPedido().isClientePessoaFisica()) {
                        String cnpj = NullUtil.stringNotNull(pojo.getPedido().getCnpjPessoa());
                        venda.setCpfCnpj(cnpj.isEmpty() ? "" : CNPJCPFUtil.formataCnpj(cnpj));
                        venda.setPessoaJuridica(true);

                    } else {
                        String cpf = NullUtil.stringNotNull(pojo.getPedido().getCpfPessoa());
                        venda.setCpfCnpj(cpf.isEmpty() ? "" : CNPJCPFUtil.formataCpf(cpf));
                        venda.setPessoaJuridica(false);
                    }

                    venda.setTotalVenda(pojo.getPedido().getTotalPedido());

                    // Applies the same coupon adjustment as totalizacaoVenda, per row. Example:
                    // total 500, coupon 300 and operator services 250 give 250 - (500 - 300) = 50,
                    // so the coupon value shown is 250.
                    Double totalSerOpTel = NullUtil.doubleNotNull(this.removeValoresServicosOperadora(pojo.getPedido()));
                    Double totalCf = NullUtil.doubleNotNull(totalizaApenasValorCupom(pojo.getPedido()));

                    // Se possui total de servilos de operadora
                    if (totalSerOpTel > 0.0) {
                        Double diferencaCFServicosOP = totalSerOpTel - (venda.getTotalVenda() - totalCf);
                        if (diferencaCFServicosOP > 0) {
                            venda.setTotalVendaCupom((totalCf - diferencaCFServicosOP));
                        } else {
                            venda.setTotalVendaCupom(totalCf);
                        }
                    } else {
                        venda.setTotalVendaCupom(totalCf);
                    }

                    venda.setSintetico(true);

                    // Seta a data
                    if (this.getTipoVisao().equals(TipoVisaoImpressao.RESUMO_DIARIO) && pojo.isDevolucao()) {
                        // In the daily summary a return is dated by its originating document.
                        // Every other case uses the row's order date.
                        venda.setDataVenda(pojo.getDataDocOrigem());
                    } else {
                        venda.setDataVenda(pojo.getPedido().getDataPedido());
                    }

                    venda.setNumeroPDV(pojo.getPedido().getCodigoPedido());
                    venda.setCodigoVendedor(pojo.getPedido().getCodigoVendedor());
                    venda.setNomeVendedor(pojo.getPedido().getNomeVendedor());
                    venda.setVendedoresAdicionais(NullUtil.collectionNotNull(pojo.getPedido().getVendedoresAdicionais()));
                    venda.setCodigoPessoa(pojo.getPedido().getCodigoPessoa());
                    venda.setNomePessoa(pojo.getPedido().getNomePessoa());
                    venda.setTipoPedido(pojo.getPedido().getTipoPedido());
                    venda.setTipoCupom(pojo.getTipoCupom());

                    // Preenche os valores de cada forma de pagamento.
                    if (!pojo.isDevolucaoNota()) {
                        // Invoice returns carry no payment breakdown. For all other rows, the
                        // payment amounts, card plans and change are filled from the order's
                        // closing.
                        this.processaRelVendasSomatoria(venda, pojo, planos, totalizadorPlanos, mapPlanosFinanceira);
                    }

                    venda.setQtdPedido(1);
                    venda.setDescontoPedido(pojo.getPedido().getDescontoValor());
                    venda.setDevolucao(pojo.isDevolucao());

                    // processaRelVendasSomatoria may already have set this from exchange payments.
                    // The row's own troca flag is used only when it did not.
                    if (venda.getPossuiTroca() == null) {
                        venda.setPossuiTroca(pojo.isTroca());
                    }


                    venda.setDataDevDocOrigem(pojo.getDataDocOrigem());

                    // Seta o número da Nota Fiscal Própria.
                    if (NullUtil.longNotNull(pojo.getIdNota()) > 0) {
                        venda.setNumeroNota(pojo.getNumeroNota());
                    }

                    // Avulso cash movements are fetched once per print, for every billing period
                    // and all selected branches, and are credited to the first row's totalizer
                    // only. The filter keeps the list of the last period that had movements.
                    if (!clienteTelefoniaTotal) {

                        for (Periodo periodo : this.getFiltro().getPeriodoFaturamento()) {

                            List<MovimentoCaixa> listaMovimentos = this.getMovimentoCaixaBO().buscaMovimentosAvulsosFilial(this.getFiltro().getFiliais(), periodo.getDataInicio(), periodo.getDataFinal());
                            inicializaMovimentos(listaMovimentos);

                            if (!NullUtil.isEmpty(listaMovimentos)) {

                                relatorioFiltro.setListaMovimentacao(listaMovimentos);

                                for (MovimentoCaixa mov : listaMovimentos) {
                                    // The direction is read from a trimmed, upper-cased flag: C
                                    // adds to credits, D adds to debits, and anything else is
                                    // ignored.
                                    if (mov.getDebitoCredito().trim().toUpperCase().equals("C")) {
                                        relTotalTelefonia.setCreditoAvulsoCx(NullUtil.doubleNotNull(relTotalTelefonia.getCreditoAvulsoCx()) + NullUtil.doubleNotNull(mov.getValorMovimento()));
                                    } else if (mov.getDebitoCredito().trim().toUpperCase().equals("D")) {
                                        relTotalTelefonia.setDebitoAvulsoCx(NullUtil.doubleNotNull(relTotalTelefonia.getDebitoAvulsoCx()) + NullUtil.doubleNotNull(mov.getValorMovimento()));
                                    }
                                }
                            }

                        }

                        clienteTelefoniaTotal = true;
                    }

                    // At this point valorTroca holds only the exchange payments from the order
                    // closing. The return value assigned further down is not included.
                    relTotalTelefonia.setTotalTrocas(NullUtil.doubleNotNull(relTotalTelefonia.getTotalTrocas()) + NullUtil.doubleNotNull(venda.getValorTroca()));

                    // A coupon row supplies its coupon view directly. For an order it is the
                    // coupon imported from the ECF, found by branch, COO and the encoded DAV
                    // number. It may be null, in which case the coupon step is skipped.
                    DadoCupom cup = null;
                    if (pojo.getPedido().isCupom()) {
                        cup = pojo.getPedido().getCupom();
                    } else if (pojo.getPedido().isPedido()) {
                        Integer codigoCupom = pojo.getPedido().getCooECFImportado();
                        cup = this.getDoctoPedidoDevolucaoBO().buscaCupomImportadoDadosFaturamento(pojo.getPedido().getFilialId(), codigoCupom, PedidoUtil.codificaNumeroDAV(pojo.getPedido()));
                    }

                    if (cup != null) {
                        venda.setCodigoTransportadora(cup.getCodigoTransportadora());
                        venda.setNomeTransportadora(cup.getNomeTransportadora());
                        venda.setNumeroECF(cup.getCodigoPedido());

                        // For a sale, the items come from the coupon. For a return, they come from
                        // the row's own document, with the line discount rebuilt as quantity times
                        // price minus the item total.
                        if (!(pojo.isDevolucao())) {

                            venda.setPedidoItem(this.getDoctoPedidoDevolucaoBO().listaItensDadosFaturamento(cup.getCupomId()));
                            colecaoItens.addAll(venda.getPedidoItem());

                            for (DadoItem pedItem : venda.getPedidoItem()) {

                                relTotalTelefonia.setDescontoOperadora(NullUtil.doubleNotNull(pedItem.getDescontoOperadora()) + NullUtil.doubleNotNull(relTotalTelefonia.getDescontoOperadora()));

                                // The last item with a price table description sets the one shown
                                // for the sale.
                                if (pedItem.getDescricaoTabelaPreco() != null) {
                                    venda.setDescricaoTabelaPreco(pedItem.getDescricaoTabelaPreco());
                                }
                            }

                        } else {

                            venda.setPedidoItem(listaItensPedido(pojo));

                            for (DadoItem pedItem : venda.getPedidoItem()) {

                                relTotalTelefonia.setDescontoOperadora(NullUtil.doubleNotNull(pedItem.getDescontoOperadora()) + NullUtil.doubleNotNull(relTotalTelefonia.getDescontoOperadora()));
                                relTotalTelefonia.setDescontoItemGlobal(NullUtil.doubleNotNull(relTotalTelefonia.getDescontoItemGlobal()) + (NullUtil.doubleNotNull(pedItem.getQuantidade()) * NullUtil.doubleNotNull(pedItem.getPreco()) - NullUtil.doubleNotNull(pedItem.getTotalItem())));

                                if (pedItem.getDescricaoTabelaPreco() != null) {
                                    venda.setDescricaoTabelaPreco(pedItem.getDescricaoTabelaPreco());
                                }
                            }
                        }
                    }

                    // Orders then set carrier, freight and items from the order itself, replacing
                    // whatever the coupon step stored.
                    if (pojo.getPedido().isPedido()) {

                        ConsultaFaturamentoPedidoAuxiliar ped = pojo.getPedido();
                        if (!pojo.isDevolucaoNota()) {
                            venda.setCodigoTransportadora(ped.getCodigoTransportadora());
                            venda.setNomeTransportadora(ped.getNomeTransportadora());
                            venda.setFrete(pojo.getPedido().getValorFrete());
                        } else {

                            // Invoice returns take carrier and freight from the outgoing document
                            // found by the row id. A missing document aborts the whole print.
                            DocumentoSaida doc = this.getDocumentoSaidaBO().buscaPeloId(pojo.getPedido().getPedidoId());

                            if (doc == null) {
                                throw new ValidationException("Não foi possível localizar a origem da devolução.");
                            }

                            if (!PersistentUtil.isNull(doc.getTransportador())) {
                                Transportadora transportadora = doc.getTransportador().getTransportadora();
                                venda.setCodigoTransportadora(transportadora.getCodigo());
                                venda.setNomeTransportadora(transportadora.getNome());
                            }

                            // Freight comes from the invoice values as a BigDecimal. It is zero
                            // when the document has no values or no freight block.
                            if (!PersistentUtil.isNull(doc.getValorNF()) && doc.getValorNF().getFrete() != null) {
                                venda.setFrete(NullUtil.bigDecimalNotNull(doc.getValorNF().getFrete().getValorTotalFrete()).doubleValue());
                            } else {
                                venda.setFrete(0.0);
                            }
                        }

                        if (!(pojo.isDevolucao())) {

                            venda.setPedidoItem(listaItensPedido(pojo));
                            colecaoItens.addAll(venda.getPedidoItem());

                            for (DadoItem pedItem : venda.getPedidoItem()) {

                                if (pedItem.getDescricaoTabelaPreco() != null) {
                                    venda.setDescricaoTabelaPreco(pedItem.getDescricaoTabelaPreco());
                                }

                                // The line discount is price times quantity minus the item total.
                                // Example: 3 units at 10.00 totalling 27.00 add 3.00.
                                relTotalTelefonia.setDescontoItemGlobal(NullUtil.doubleNotNull(relTotalTelefonia.getDescontoItemGlobal()) + (NullUtil.doubleNotNull(pedItem.getPreco()) * NullUtil.doubleNotNull(pedItem.getQuantidade()) - NullUtil.doubleNotNull(pedItem.getTotalItem())));
                            }

                        } else {
                            venda.setPedidoItem(listaItensPedido(pojo));

                            Double totalDescontoOperadora = 0.0;
                            for (DadoItem pedItem : venda.getPedidoItem()) {

                                if (pedItem.getDescricaoTabelaPreco() != null) {
                                    venda.setDescricaoTabelaPreco(pedItem.getDescricaoTabelaPreco());
                                }

                                Double totalDescontoItem = 0.0;
                                totalDescontoItem = (NullUtil.doubleNotNull(pedItem.getPreco()) * NullUtil.doubleNotNull(pedItem.getQuantidade()));

                                relTotalTelefonia.setDescontoItemGlobal(NullUtil.doubleNotNull(relTotalTelefonia.getDescontoItemGlobal()) + (totalDescontoItem - NullUtil.doubleNotNull(pedItem.getTotalItem())));

                            }

                            relTotalTelefonia.setDescontoOperadora(totalDescontoOperadora);
                        }
                    }

                    // A plain return, neither stock-order nor invoice, shows its whole total as
                    // the exchange value.
                    if (pojo.isDevolucao() && !pojo.isDevolucaoPedidoEstoque() && !pojo.isDevolucaoNota()) {
                        venda.setValorTroca(pojo.getPedido().getTotalPedido());
                    }

                    if (pojo.getPedido().getMaiorDataHora() != null) {
                        venda.setMaiorDataHora(pojo.getPedido().getMaiorDataHora());
                    }

                    if (pojo.getPedido().getNomeUsuario() != null) {
                        venda.setNomeUsuario(pojo.getPedido().getNomeUsuario());
                    }

                    // Invoice freight from the row is added on top of any freight already set,
                    // starting from zero when none was set.
                    if (pojo.getValorFreteNota() != null) {
                        if (venda.getFrete() == null) {
                            venda.setFrete(0.0);
                        }
                        venda.setFrete(venda.getFrete() + pojo.getValorFreteNota().doubleValue());
                    }

                    // Only positive freight reaches the totalizer.
                    if (venda.getFrete() != null && NullUtil.doubleNotNull(venda.getFrete()) > 0) {
                        relTotalTelefonia.setTotalFrete(relTotalTelefonia.getTotalFrete() != null ? (relTotalTelefonia.getTotalFrete() + (venda.getFrete())) : venda.getFrete());
                    }

                    venda.setTotalizadorVendas(relTotalTelefonia);

                    // Telephony branches get per-item segment details, and the operator discounts
                    // are added to this row's totalizer.
                    if (NullUtil.booleanNotNull(this.getAcessoServ().getFilial().getTelefonia())) {
                        this.processaVendaDetalhe(venda);
                    }

                    // An empty item list is set when none was loaded, so the report always
                    // receives a collection.
                    if (venda.getPedidoItem() == null) {
                        venda.setPedidoItem(new ArrayList<DadoItem>());
                    }

                    dados.add(venda);
                }

                if (!NullUtil.isEmpty(dados)) {

                    // The synthetic view, and the analytic view on a telephony branch, sort by
                    // branch through OrdemFaturamentoSintetico. All other views sort by date and
                    // PDV number through OrdemRelatorioFaturamento.
                    if (this.getTipoVisao().equals(TipoVisaoImpressao.SINTETICO)) {
                        Comparator<ConsultaVendasFocoPedido> comparatorSitentico = Ordering.compound(CollectionUtil.listOf(new OrdemFaturamentoSintetico()));
                        Collections.sort(dados, comparatorSitentico);
                    } else if (this.getTipoVisao().equals(TipoVisaoImpressao.ANALITICO) && NullUtil.booleanNotNull(this.getAcessoServ().getFilial().getTelefonia())) {
                        Comparator<ConsultaVendasFocoPedido> comparatorSitentico = Ordering.compound(CollectionUtil.listOf(new OrdemFaturamentoSintetico()));
                        Collections.sort(dados, comparatorSitentico);
                    } else {
                        Comparator<ConsultaVendasFocoPedido> comparatorDados = Ordering.compound(CollectionUtil.listOf(new OrdemRelatorioFaturamento()));
                        Collections.sort(dados, comparatorDados);
                    }
                }

            } else {
                // VENDAS_GRUPO rows are built separately, from the items of each row.
                this.preencheDadosGrupo(dadosGrupo);
            }

            // Each list is stored on the filter only when it has content.
            if (!dados.isEmpty()) {
                relatorioFiltro.setDados(dados);
            }

            if (!dadosGrupo.isEmpty()) {
                relatorioFiltro.setDadosRelGrupo(dadosGrupo);
            }

            if (!planos.isEmpty()) {
                // Plans are sorted by administrator id, then plan id. The list may hold the same
                // plan more than once, one entry per card or finance payment.
                Comparator<Financiamento> comparatorPlanos = Ordering.compound(CollectionUtil.listOf(new OrdemPlanosSomatorioDeVendas()));
                Collections.sort(planos, comparatorPlanos);
                relatorioFiltro.setPlanos(planos);
            }

            if (!dadosOperador.isEmpty()) {
                relatorioFiltro.setDadosRelOperador(dadosOperador);
            }

            if (!dadosHoras.isEmpty()) {
                relatorioFiltro.setDadosRelHoras(dadosHoras);
            }

            // Telephony branches get administrator totals, each holding its plans, and a flat plan
            // list rebuilt from them. Plans therefore appear grouped by administrator in
            // first-seen order. Both fields are nulled first so an earlier print's values do not
            // remain.
            if (NullUtil.booleanNotNull(this.getAcessoServ().getFilial().getTelefonia())) {
                relatorioFiltro.setTotalizadorAdministradora(null);
                relatorioFiltro.setTotalizadorPlanos(null);

                if (!NullUtil.isEmpty(totalizadorPlanos)) {

                    relatorioFiltro.setTotalizadorAdministradora(calculaTotalAdministradora(totalizadorPlanos));
                    relatorioFiltro.setTotalizadorPlanos(new ArrayList<RelatorioFaturamentoTotalPlanoCartao>());

                    for (RelatorioFaturamentoTotalPlanoCartao rel : relatorioFiltro.getTotalizadorAdministradora()) {
                        relatorioFiltro.getTotalizadorPlanos().addAll(rel.getColecaoPlanos());
                    }
                }
            }

            relatorioFiltro.setTipoVisao(this.getTipoVisao());

            // Envia o formato.
            this.relatorioVendasClienteFocoPedidoBean.setFormato(formato);

            this.relatorioVendasClienteFocoPedidoBean.setFiltro(relatorioFiltro);

            this.relatorioVendasClienteFocoPedidoBean.baixarZipado(false);

        } catch (Exception e) {
            this.getMsgService().exception(e);
        }
    }

    /**
     * Item data for the row's document id, loaded through the order and return BO.
     */
    private List<DadoItem> listaItensPedido(Pojo pojo) {
        return this.getDoctoPedidoDevolucaoBO().listaItensDadosFaturamento(pojo.getPedido().getPedidoId());
    }

    /**
     * Initialises each movement's sub cash box so the report can read it later. A null list is
     * treated as empty.
     */
    private void inicializaMovimentos(List<MovimentoCaixa> listaMovimentos) {
        for (MovimentoCaixa movimentoCaixa : NullUtil.listNotNull(listaMovimentos)) {
            PersistentUtil.inicializa(movimentoCaixa.getSubCaixa());
        }
    }

    /**
     * Stock-order returns are kept and enter with negative signs. Every other return is skipped.
     */
    private void preencheDadosGrupo(List<RelatorioFaturamentoGrupo> dadosGrupo) {

        for (Pojo pojo : this.dadosPesquisaInicializados()) {

            if (pojo.isDevolucao() && !pojo.isDevolucaoPedidoEstoque()) {
                continue;
            }

            List<DadoItem> itens = listaItensPedido(pojo);
            preencheDadosGrupo(dadosGrupo, itens, NullUtil.doubleNotNull(pojo.getPedido().getValorFrete()), pojo);
        }

        if (!NullUtil.isEmpty(dadosGrupo)) {
            // Sorted by group key, then by subgroup key.
            Collections.sort(dadosGrupo, new OrdemRelatorioFaturamentoGrupo());
        }
    }

    /**
     * Spreads the row's freight over its items in proportion to each item's apportioned total.
     * Example: freight of 10 over items of 60 and 40 gives 6 and 4, so the totals with freight are
     * 66 and 44. When all apportioned totals are zero, no freight is spread.
     */
    private void preencheDadosGrupo(Collection<RelatorioFaturamentoGrupo> dadosGrupo, List<DadoItem> itens, double valorFrete, Pojo pojo) {
        double totalGeral = 0;
        for (DadoItem dit : itens) {
            totalGeral += NullUtil.doubleNotNull(dit.getTotalItemRateado());
        }
        for (DadoItem dit : itens) {

            double freteRateado = (totalGeral == 0 ? 0 : (valorFrete * dit.getTotalItemRateado() / totalGeral));

            RelatorioFaturamentoGrupo rfg = new RelatorioFaturamentoGrupo();
            rfg.setGrupo(dit.getCodigoGrupo() == null ? null : new ChaveValorImpl(dit.getCodigoGrupo(), dit.getDescricaoGrupo()));
            rfg.setSubGrupo(dit.getCodigoSubGrupo() == null ? null : new ChaveValorImpl(dit.getCodigoSubGrupo(), dit.getDescricaoSubGrupo()));

            // Stock-order returns use the plain item total instead of the apportioned one, and
            // negate quantity, total and total with freight.
            if (!pojo.isDevolucaoPedidoEstoque()) {
                rfg.setQuantidade(dit.getQuantidadeConvertida());
                rfg.setTotalItem(dit.getTotalItemRateado());
                rfg.setTotalComFrete(rfg.getTotalItem() + freteRateado);
            } else {
                rfg.setQuantidade(dit.getQuantidadeConvertida() * -1);
                rfg.setTotalItem(dit.getTotalItem() * -1);
                rfg.setTotalComFrete((dit.getTotalItem() + freteRateado) * -1);
            }

            dadosGrupo.add(rfg);
        }
    }

    /**
     * Returns the search rows unchanged.
     */
    private List<Pojo> dadosPesquisaInicializados() {
        return this.getDadosPesquisa();
    }

    /**
     * Unwraps a proxy and makes sure the serials are loaded. If loading fails with
     * LazyInitializationException, the item is fetched again by id, its serials are loaded from
     * that fresh copy, and the copy is returned instead.
     */
    private PedidoItem inicializaItem(PedidoItem ped) {
        if (PersistentUtil.isProxy(ped)) {
            ped = PersistentUtil.deproxy(ped, PedidoItem.class);
        }

        // Inicia os dados.
        try {
            PersistentUtil.inicializa(ped.getSeriaisPedido());
        } catch (LazyInitializationException e) {
            ped = this.getPedidoBO().buscaPedidoItemPeloId(ped.getId());
            PersistentUtil.inicializa(ped.getSeriaisPedido());
        }

        return ped;
    }

    /**
     * Adds telephony segment details to the items of one sale. It does nothing for a null sale or
     * one without items.
     */
    private void processaVendaDetalhe(ConsultaVendasFocoPedido venda) {

        if (venda == null || NullUtil.isEmpty(venda.getPedidoItem())) {
            return;
        }

        for (DadoItem dado : venda.getPedidoItem()) {

            // Each item is reloaded by id because the sale only carries DadoItem views.
            PedidoItem ped = this.getPedidoItemBO().buscaPeloId(dado.getPedidoItemId());

            // Inicia os dados.
            ped = this.inicializaItem(ped);

            if (ped instanceof PedidoItemTelefonia) {

                PedidoItemTelefonia pit = (PedidoItemTelefonia) ped;
                DetalhamentoPedidoSegTelefoniaAux detalhe = new DetalhamentoPedidoSegTelefoniaAux();

                detalhe.setTipoVendaTelefonia(pit.getTipoVendaTelefonia());
                detalhe.setOperacaoTelefonia(PersistentUtil.deproxy(pit.getOperacaoTelefonia(), OperacaoTelefonia.class));
                detalhe.setPlanoTelefonia(PersistentUtil.deproxy(pit.getPlanoTelefonia(), PlanoTelefonia.class));
                detalhe.setPacoteDados(PersistentUtil.deproxy(pit.getPacoteDados(), Servico.class));
                detalhe.setTipoPreco(PersistentUtil.deproxy(pit.getTipoPreco(), TipoPreco.class));
                detalhe.setTipoTabelaPrecoTelefonia(PersistentUtil.deproxy(pit.getTipoTabelaPrecoTelefonia(), TipoTabelaPrecoTelefonia.class));
                detalhe.setDataVendaOperadora(pit.getDataVendaOperadora());
                detalhe.setPromocaoTelefonia(PersistentUtil.deproxy(pit.getPromocaoTelefonia(), PromocaoTelefonia.class));
                detalhe.setNumeroTelefone(pit.getNumeroTelefone());
                detalhe.setContrato(pit.getContrato());
                detalhe.setAutorizacao(pit.getAutorizacao());
                detalhe.setDescontoOperadora(pit.getDescontoOperadora());

                // The first serial with content becomes the series shown. Later serials are
                // ignored.
                if (!NullUtil.isEmpty(pit.getSeriaisPedido())) {
                    for (SerialPedido serialPed : ped.getSeriaisPedido()) {
                        if (!NullUtil.isEmpty(serialPed.getSerial())) {
                            detalhe.setSerie(serialPed.getSerial());
                            break;
                        }
                    }
                }

                // The item's operator discount, zero when null, is added to this sale's totalizer.
                venda.getTotalizadorVendas().setDescontoOperadora(NullUtil.bigDecimalNotNull(detalhe.getDescontoOperadora()).doubleValue() + NullUtil.doubleNotNull(venda.getTotalizadorVendas().getDescontoOperadora()));

                // The detail is set on both the entity and the DadoItem the report reads.
                // Non-telephony items get an empty detail, on the entity only.
                ped.setDetalheAuxSegmento(detalhe);
                dado.setDetalheAuxSegmento(detalhe);
            } else {
                ped.setDetalheAuxSegmento(new DetalhamentoPedidoSegTelefoniaAux());
            }

        }
    }

    /**
     * Builds telephony totals from a list of order items: per group, per group and subgroup, per
     * service in the Op and Lo lists, per finished product, and per operation and plan pair. The
     * maps only record which keys already have an entry. The figures live in the report lists,
     * which are searched linearly when a key repeats.
     */
    private RelatorioFaturamentoItensTelefonia processaItensTotalizadores(List<PedidoItem> listaItens) {

        RelatorioFaturamentoItensTelefonia relatorio = new RelatorioFaturamentoItensTelefonia();

        relatorio.setTotalGrupo(new ArrayList<TotalGrupoSubgrupoTelefonia>());
        relatorio.setTotalSubGrupo(new ArrayList<TotalGrupoSubgrupoTelefonia>());
        relatorio.setTotalServicoOp(new ArrayList<TotalServicoProdutoTelefonia>());
        relatorio.setTotalServicoLo(new ArrayList<TotalServicoProdutoTelefonia>());
        relatorio.setTotalProdutos(new ArrayList<TotalServicoProdutoTelefonia>());
        relatorio.setTotalOperacaoPlano(new ArrayList<TotalOperacaoPlanoTelefonia>());

        HashMap<Long, Double> hashGrupo = new HashMap<>();
        MultiKeyMap mapSubGrupo = new MultiKeyMap();
        HashMap<Long, Double> hashServOp = new HashMap<>();
        HashMap<Long, Double> hashServLo = new HashMap<>();
        HashMap<Long, Double> hashProduto = new HashMap<>();
        MultiKeyMap mapOpPlanoContTel = new MultiKeyMap();
        MultiKeyMap mapOpPl = new MultiKeyMap();
        // Maps COO to DAV number and is filled while iterating. An item whose COO maps to a
        // non-null DAV number is left out of the group, product and plan totals. Example: a coupon
        // with COO 120 and a DAV number puts 120 in the map, so its own items and any later item
        // with COO 120 are skipped.
        HashMap<Integer, String> hashPedidoCoo = new HashMap<>();

        for (PedidoItem ped : listaItens) {

            Integer cco = obterNumeroCooPedidoItem(ped);
            if (ped.getPedido() instanceof Pedido) {

                Pedido pedido = (Pedido) ped.getPedido();
                // Orders add their imported COO even when the DAV number is null, which leaves the
                // lookup null and the item counted. Coupons are added only when they have a DAV
                // number.
                if (pedido.getCooECFImportado() != null) {
                    hashPedidoCoo.put(pedido.getCooECFImportado(), pedido.getNumeroDAV());
                }

            } else if (ped.getPedido() instanceof CupomFiscal) {
                CupomFiscal cupom = (CupomFiscal) ped.getPedido();
                if (cupom.getNumeroDAV() != null) {
                    hashPedidoCoo.put(cupom.getCoo(), cupom.getNumeroDAV());
                }
            }

            // Grupos + SubGrupos
            if (hashPedidoCoo.get(cco) == null && ped.getItem().getGrupo() != null) {
                // Para o grupo.
                if (hashGrupo.containsKey(ped.getItem().getGrupo().getId())) {
                    // For a group already seen, quantity and total are added to its entry. A first
                    // sighting creates the entry instead. The subgroup step below follows the same
                    // rule with a group and subgroup key.
                    for (TotalGrupoSubgrupoTelefonia total : relatorio.getTotalGrupo()) {
                        if (total.getIdGrupo() == ped.getItem().getGrupo().getId()) {
                            total.setQuantidade(NullUtil.doubleNotNull(total.getQuantidade()) + ped.getQuantidade());
                            total.setTotal(NullUtil.doubleNotNull(total.getTotal()) + ped.getTotalItem());
                            break;
                        }
                    }
                } else {
                    TotalGrupoSubgrupoTelefonia t = new TotalGrupoSubgrupoTelefonia();
                    t.setDescricaoGrupo(ped.getItem().getGrupo().getNome());
                    t.setIdGrupo(ped.getItem().getGrupo().getId());
                    t.setQuantidade(ped.getQuantidade());
                    t.setTotal(ped.getTotalItem());
                    relatorio.getTotalGrupo().add(t);
                    hashGrupo.put(ped.getItem().getGrupo().getId(), ped.getTotalItem());
                }

                // Para o SubGrupo.
                if (ped.getItem().getSubGrupo() != null) {
                    // The subgroup key is the pair of group id and subgroup id, so equal subgroup
                    // ids under different groups stay separate.
                    if (mapSubGrupo.containsKey(ped.getItem().getGrupo().getId(), ped.getItem().getSubGrupo().getId())) {
                        for (TotalGrupoSubgrupoTelefonia total : relatorio.getTotalSubGrupo()) {
                            if ((total.getIdGrupo() == ped.getItem().getGrupo().getId()) && (total.getIdSubgrupo() == ped.getItem().getSubGrupo().getId())) {
                                total.setQuantidade(NullUtil.doubleNotNull(total.getQuantidade()) + ped.getQuantidade());
                                total.setTotal(NullUtil.doubleNotNull(total.getTotal()) + ped.getTotalItem());
                                break;
                            }
                        }
                    } else {
                        TotalGrupoSubgrupoTelefonia t = new TotalGrupoSubgrupoTelefonia();
                        t.setDescricaoGrupo(ped.getItem().getGrupo().getNome());
                        t.setIdGrupo(ped.getItem().getGrupo().getId());
                        t.setDescricaoSubGrupo(ped.getItem().getSubGrupo().getNome());
                        t.setIdSubgrupo(ped.getItem().getSubGrupo().getId());
                        t.setQuantidade(ped.getQuantidade());
                        t.setTotal(ped.getTotalItem());
                        relatorio.getTotalSubGrupo().add(t);
                        mapSubGrupo.put(ped.getItem().getGrupo().getId(), ped.getItem().getSubGrupo().getId(), ped.getTotalItem());
                    }
                }
            }

            String operacao = "";
            String contrato = "";
            if (ped instanceof PedidoItemTelefonia) {
                PedidoItemTelefonia pt = (PedidoItemTelefonia) ped;
                operacao = pt.getOperacaoTelefonia() != null ? pt.getOperacaoTelefonia().getDescricao() : "";
                contrato = NullUtil.stringNotNull(pt.getContrato());
            }

            HashMap<String, Double> hashServ = new HashMap<>();
            // Serviços + Produtos.
            Item it = PersistentUtil.deproxy(ped.getItem(), Item.class);
            // Services with an official code go to the Op list and services without one go to the
            // Lo list. Products are counted only for Acabado items.
            if (it instanceof Servico) {

                String chaveServico = it.getId().toString().concat(operacao).concat(contrato);

                // The Op list accepts a service only when it has an official code. Quantity and
                // total accumulate per service id.
                if (!NullUtil.isEmpty(((Servico) it).getCodigoOficial()) && !hashServ.containsKey(chaveServico)) {

                    if (hashServOp.containsKey(it.getId())) {
                        for (TotalServicoProdutoTelefonia total : relatorio.getTotalServicoOp()) {
                            if (total.getIdProdServ() == it.getId()) {
                                total.setQuantidade(NullUtil.doubleNotNull(total.getQuantidade()) + ped.getQuantidade());
                                total.setTotal(NullUtil.doubleNotNull(total.getTotal()) + ped.getTotalItem());
                                break;
                            }
                        }
                    } else {
                        TotalServicoProdutoTelefonia t = new TotalServicoProdutoTelefonia();
                        t.setCodProdServ(it.getCodigo());
                        t.setDescricao(it.getDescricao());
                        t.setIdProdServ(it.getId());
                        t.setQuantidade(ped.getQuantidade());
                        t.setTotal(ped.getTotalItem());
                        relatorio.getTotalServicoOp().add(t);
                        hashServOp.put(it.getId(), 0.0);
                    }

                    hashServ.put(chaveServico, 0.0);
                }

                // Services without an official code accumulate per id in the Lo list. This step
                // does not check the COO map, so these services are counted even for items skipped
                // elsewhere.
                if (NullUtil.isEmpty(((Servico) it).getCodigoOficial())) {
                    if (hashServLo.containsKey(it.getId())) {
                        for (TotalServicoProdutoTelefonia total : relatorio.getTotalServicoLo()) {
                            if (total.getIdProdServ() == it.getId()) {
                                total.setQuantidade(NullUtil.doubleNotNull(total.getQuantidade()) + ped.getQuantidade());
                                total.setTotal(NullUtil.doubleNotNull(total.getTotal()) + ped.getTotalItem());
                                break;
                            }
                        }
                    } else {
                        TotalServicoProdutoTelefonia t = new TotalServicoProdutoTelefonia();
                        t.setCodProdServ(it.getCodigo());
                        t.setDescricao(it.getDescricao());
                        t.setIdProdServ(it.getId());
                        t.setQuantidade(ped.getQuantidade());
                        t.setTotal(ped.getTotalItem());
                        relatorio.getTotalServicoLo().add(t);
                        hashServLo.put(it.getId(), 0.0);
                    }
                }
            }

            // Finished products accumulate per item id, subject to the same COO rule as the
            // groups.
            if (hashPedidoCoo.get(cco) == null && it instanceof Acabado) {
                if (hashProduto.containsKey(it.getId())) {
                    for (TotalServicoProdutoTelefonia total : relatorio.getTotalProdutos()) {
                        if (total.getIdProdServ() == it.getId()) {
                            total.setQuantidade(NullUtil.doubleNotNull(total.getQuantidade()) + ped.getQuantidade());
                            total.setTotal(NullUtil.doubleNotNull(total.getTotal()) + ped.getTotalItem());
                            break;
                        }
                    }
                } else {
                    TotalServicoProdutoTelefonia t = new TotalServicoProdutoTelefonia();
                    t.setCodProdServ(it.getCodigo());
                    t.setDescricao(it.getDescricao());
                    t.setIdProdServ(it.getId());
                    t.setQuantidade(ped.getQuantidade());
                    t.setTotal(ped.getTotalItem());
                    relatorio.getTotalProdutos().add(t);
                    hashProduto.put(it.getId(), 0.0);
                }
            }

            if (ped instanceof PedidoItemTelefonia) {
                PedidoItemTelefonia pt = (PedidoItemTelefonia) ped;
                if (hashPedidoCoo.get(cco) == null && !(pt.getPedido() instanceof CupomFiscal) && pt.getOperacaoTelefonia() != null && pt.getPlanoTelefonia() != null) {

                    // Key for one line: phone number and contract, trimmed and upper-cased,
                    // followed by the order code.
                    String chaveTelContrato = NullUtil.stringNotNull(pt.getNumeroTelefone()).toUpperCase().trim() +
                            NullUtil.stringNotNull(pt.getContrato()).toUpperCase().trim() +
                            pt.getPedido().getCodigoPedido();

                    // A new operation and plan pair starts at 1. A new line key for a known pair
                    // adds 1. A repeated line key adds 1 only for SERVICO or NENHUM operations.
                    // Coupon items, items without operation or plan, and items skipped by the COO
                    // rule are not counted.
                    if (mapOpPl.containsKey(pt.getOperacaoTelefonia().getId(), pt.getPlanoTelefonia().getId())) {

                        if (mapOpPlanoContTel.containsKey(pt.getOperacaoTelefonia().getId(), pt.getPlanoTelefonia().getId(), chaveTelContrato)) {
                            for (TotalOperacaoPlanoTelefonia total : relatorio.getTotalOperacaoPlano()) {
                                if ((total.getIdOperacao() == pt.getOperacaoTelefonia().getId()) && (total.getIdPlano() == pt.getPlanoTelefonia().getId())) {
                                    // A repeated line counts again only for these operation types.
                                    if (pt.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.SERVICO) || pt.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.NENHUM)) {
                                        total.setQuantidade(NullUtil.doubleNotNull(total.getQuantidade()) + 1);
                                        break;
                                    }
                                }
                            }
                        } else {
                            // A new line under a known pair is recorded, so the same line is
                            // treated as a repeat afterwards.
                            for (TotalOperacaoPlanoTelefonia total : relatorio.getTotalOperacaoPlano()) {
                                if ((total.getIdOperacao() == pt.getOperacaoTelefonia().getId()) && (total.getIdPlano() == pt.getPlanoTelefonia().getId())) {
                                    total.setQuantidade(NullUtil.doubleNotNull(total.getQuantidade()) + 1);
                                    mapOpPlanoContTel.put(pt.getOperacaoTelefonia().getId(), pt.getPlanoTelefonia().getId(), chaveTelContrato, "0");
                                    mapOpPl.put(pt.getOperacaoTelefonia().getId(), pt.getPlanoTelefonia().getId(), "0");
                                    break;
                                }
                            }
                        }
                    } else {

                        // A first sighting of the pair creates its entry and records both the pair
                        // and the line key.
                        TotalOperacaoPlanoTelefonia t = new TotalOperacaoPlanoTelefonia();
                        t.setIdOperacao(pt.getOperacaoTelefonia().getId());
                        t.setIdPlano(pt.getPlanoTelefonia().getId());
                        t.setOperacao(pt.getOperacaoTelefonia().getDescricao());
                        t.setPlano(pt.getPlanoTelefonia().getDescricao());
                        t.setQuantidade(1.0);
                        relatorio.getTotalOperacaoPlano().add(t);
                        mapOpPlanoContTel.put(pt.getOperacaoTelefonia().getId(), pt.getPlanoTelefonia().getId(), chaveTelContrato, "0");
                        mapOpPl.put(pt.getOperacaoTelefonia().getId(), pt.getPlanoTelefonia().getId(), "0");
                    }
                }
            }
        }

        return relatorio;
    }


    /**
     * Groups per-plan card totals by administrator id. Example: plan A at 100 and plan B at 50
     * under administrator 1 give one entry of 150 listing A and B. The entry's plan fields come
     * from the first plan seen.
     */
    private Collection<RelatorioFaturamentoTotalPlanoCartao> calculaTotalAdministradora(Collection<RelatorioFaturamentoTotalPlanoCartao> totalPorPlano) {

        Collection<RelatorioFaturamentoTotalPlanoCartao> retorno = new ArrayList<>();
        HashMap<Long, Double> mapPlanosFinanceira = new HashMap<>();

        for (RelatorioFaturamentoTotalPlanoCartao relFat : totalPorPlano) {

            // Se tem adm financeira no map
            if (mapPlanosFinanceira.containsKey(relFat.getIdAdministradora())) {

                // Every entry of that administrator receives the value and the plan. Only one
                // exists, because the map blocks a second creation.
                for (RelatorioFaturamentoTotalPlanoCartao rel : retorno) {
                    if (rel.getIdAdministradora() == relFat.getIdAdministradora()) {
                        rel.setValor(rel.getValor() + relFat.getValor());
                        rel.getColecaoPlanos().add(relFat);
                    }
                }
            } else {
                RelatorioFaturamentoTotalPlanoCartao cartao = new RelatorioFaturamentoTotalPlanoCartao();
                cartao.setColecaoPlanos(new ArrayList<RelatorioFaturamentoTotalPlanoCartao>());
                cartao.getColecaoPlanos().add(relFat);
                cartao.setIdAdministradora(relFat.getIdAdministradora());
                cartao.setAdministradora(relFat.getAdministradora());
                cartao.setIdPlano(relFat.getIdPlano());
                cartao.setPlano(relFat.getPlano());
                cartao.setValor(relFat.getValor());
                retorno.add(cartao);
                mapPlanosFinanceira.put(relFat.getIdAdministradora(), relFat.getValor());
            }
        }

        return retorno;
    }

    /**
     * Verifica se o pedido tem devolução.
     */
    public boolean temDevolucao(Pojo pojo) {
        // Every row with the same order code overwrites the answer, so the last such row in the
        // result decides: true if that row is a return.
        boolean tem = false;

        if (pojo != null) {
            for (Pojo p : NullUtil.collectionNotNull(this.getDadosPesquisa())) {
                if (p.getPedido().getCodigoPedido() == pojo.getPedido().getCodigoPedido()) {
                    if (p.isDevolucao()) {
                        tem = true;
                    } else {
                        tem = false;
                    }
                }
            }
        }

        return tem;
    }

    /**
     * Truncates the note to 57 characters plus an ellipsis, so an 80-character note becomes 60
     * characters. A null note becomes empty.
     */
    private String montaObservacaoPedido(Pojo pojo) {
        String retorno = NullUtil.stringNotNull(pojo.getPedido().getObservacao());

        if (retorno.length() > 57) {
            retorno = retorno.substring(0, 57) + "...";
        }

        return retorno;
    }

    /**
     * Takes the last action of type INCLUSAO or FATURAMENTO: its user becomes the operator and the
     * document's items become the entry's items. With no such action, the entry has neither an
     * operator nor items.
     */
    public RelatorioFaturamentoOperador processaRelVendasOperadorCupom(DoctoPedidoDevolucao pojo) {

        RelatorioFaturamentoOperador rel = new RelatorioFaturamentoOperador();

        for (UsuarioPedidoDevolucao user : NullUtil.collectionNotNull(pojo.getAcoesUsuarios())) {

            if (user.getAcao().equals(AcaoPedido.INCLUSAO) || user.getAcao().equals(AcaoPedido.FATURAMENTO)) {
                rel.setOperador(PersistentUtil.deproxy(this.getUsuarioBO().busca(user.getUsuario()), Usuario.class));
                rel.setItens(pojo.getItens());
            }
        }

        return rel;
    }

    /**
     * Same as the coupon version, but only FATURAMENTO actions count.
     */
    public RelatorioFaturamentoOperador processaRelVendasOperador(DoctoPedidoDevolucao pojo) {
        RelatorioFaturamentoOperador rel = new RelatorioFaturamentoOperador();

        for (UsuarioPedidoDevolucao user : NullUtil.collectionNotNull(pojo.getAcoesUsuarios())) {

            if (user.getAcao().equals(AcaoPedido.FATURAMENTO)) {
                rel.setOperador(PersistentUtil.deproxy(this.getUsuarioBO().busca(user.getUsuario()), Usuario.class));
                rel.setItens(pojo.getItens());
            }
        }

        return rel;
    }

    /**
     * Fills one sale's payment amounts from its closing and collects card and finance plans into
     * the lists shared by all rows of the print. Rows without a closing id return early and leave
     * every amount null.
     */
    private void processaRelVendasSomatoria(ConsultaVendasFocoPedido venda, Pojo pojo, List<Financiamento> planos, Collection<RelatorioFaturamentoTotalPlanoCartao> totalizadorPlanos, MultiKeyMap mapPlanosFinanceira) {

        Long encerramentoId = pojo.getPedido().getEncerramentoId();

        if (encerramentoId == null) {
            return;
        }

        // Zeros are set first, so the additions below and the later sums in valorTroco never meet
        // null.
        venda.setValorCheque(0.0);
        venda.setValorConvenio(0.0);
        venda.setValorDinheiro(0.0);
        venda.setValorReceber(0.0);
        venda.setValorCreditoAp(0.0);
        venda.setValorCreditoGe(0.0);
        venda.setValorTroca(0.0);
        venda.setValorCartao(0.0);
        venda.setValorDeposito(0.0);

        Collection<FormaPagamentoPedido> formasPagamento = this.getDoctoPedidoDevolucaoBO().buscaDadosFormaPagamentoVenda(encerramentoId);

        for (FormaPagamentoPedido forma : formasPagamento) {

            if (forma instanceof PagamentoPedidoCheque) {
                venda.setValorCheque(forma.getValor() + venda.getValorCheque());
                venda.setFormaPagamento(this.formaPagmento(venda.getFormaPagamento(), "CHEQUE"));

            } else if (forma instanceof PagamentoPedidoConvenio) {
                venda.setValorConvenio(forma.getValor() + venda.getValorConvenio());
                venda.setFormaPagamento(this.formaPagmento(venda.getFormaPagamento(), "CONVÊNIO"));

            } else if (forma instanceof PagamentoPedidoDinheiro) {
                venda.setValorDinheiro(forma.getValor() + venda.getValorDinheiro());
                venda.setFormaPagamento(this.formaPagmento(venda.getFormaPagamento(), "DINHEIRO"));

            } else if (forma instanceof PagamentoPedidoReceber) {
                venda.setValorReceber(forma.getValor() + venda.getValorReceber());
                venda.setFormaPagamento(this.formaPagmento(venda.getFormaPagamento(), "RECEBER"));

            } else if (forma instanceof PagamentoPedidoCredito) {
                venda.setValorCreditoAp(forma.getValor() + venda.getValorCreditoAp());
                venda.setFormaPagamento(this.formaPagmento(venda.getFormaPagamento(), "CRÉDITO"));

            } else if (forma instanceof PagamentoPedidoTroca) {
                venda.setValorTroca(forma.getValor() + venda.getValorTroca());
                venda.setFormaPagamento(this.formaPagmento(venda.getFormaPagamento(), "TROCA"));

            } else if (forma instanceof PagamentoPedidoCartao) {
                venda.setValorCartao(forma.getValor() + venda.getValorCartao());

                // Each card payment loads its Financiamento and adds it to planos, even when the
                // same plan was added before.
                Financiamento financiamento = PersistentUtil.deproxy(this.getFinanciamentoBO().busca(((PagamentoPedidoCartao) forma).getFinanciamento()), Financiamento.class);
                planos.add(financiamento);

                // Card amounts are also summed per administrator and plan across all rows of the
                // print. mapPlanosFinanceira marks which pairs already have an entry in
                // totalizadorPlanos.
                if (mapPlanosFinanceira.containsKey(financiamento.getPlano().getAdmCartaoFinanceira().getId(), financiamento.getPlano().getId())) {

                    for (RelatorioFaturamentoTotalPlanoCartao rel : totalizadorPlanos) {
                        if ((rel.getIdAdministradora() == financiamento.getPlano().getAdmCartaoFinanceira().getId()) && (rel.getIdPlano() == financiamento.getPlano().getId())) {
                            rel.setValor(rel.getValor() + forma.getValor());
                        }
                    }
                } else {

                    RelatorioFaturamentoTotalPlanoCartao cartao = new RelatorioFaturamentoTotalPlanoCartao();
                    cartao.setIdAdministradora(financiamento.getPlano().getAdmCartaoFinanceira().getId());
                    cartao.setAdministradora(financiamento.getPlano().getAdmCartaoFinanceira().getApelido());
                    cartao.setIdPlano(financiamento.getPlano().getId());
                    cartao.setPlano(financiamento.getPlano().getCodigoPlano());
                    cartao.setParcela(financiamento.getPlano().getNumeroParcelas());
                    cartao.setValor(forma.getValor());
                    totalizadorPlanos.add(cartao);

                    mapPlanosFinanceira.put(financiamento.getPlano().getAdmCartaoFinanceira().getId(), financiamento.getPlano().getId(), forma.getValor());
                }

                venda.setFormaPagamento(this.formaPagmento(venda.getFormaPagamento(), "CARTÃO"));

            } else if (forma instanceof PagamentoPedidoFinanciamento) {

                // Finance payments contribute a plan and a form name, but no amount field.
                Financiamento financiamento = PersistentUtil.deproxy(this.getFinanciamentoBO().busca(((PagamentoPedidoFinanciamento) forma).getFinanciamento()), Financiamento.class);
                planos.add(financiamento);

                venda.setFormaPagamento(this.formaPagmento(venda.getFormaPagamento(), "FINANCEIRA"));

            } else if (forma instanceof PagamentoPedidoDeposito) {
                venda.setValorDeposito(forma.getValor() + venda.getValorDeposito());
                venda.setFormaPagamento(this.formaPagmento(venda.getFormaPagamento(), "DEPÓSITO"));
            }
        }

        // Generated credit comes from the closing's credit record. It must be added before
        // valorTroco, which counts it as paid.
        venda.setValorCreditoGe(venda.getValorCreditoGe() + NullUtil.doubleNotNull(this.getEncerramentoPedidoCreditoBO().buscaPeloEncerramento(encerramentoId)));
        // Cash is stored net of change.
        venda.setValorDinheiro(this.valorTroco(pojo, venda));

        venda.setColFormasPag(this.carregaFormasValores(venda));

        // Any exchange payment marks the sale as having an exchange, which the check in imprimir
        // then keeps.
        if (venda.getValorTroca() > 0.0) {
            venda.setPossuiTroca(true);
        }
    }

    /**
     * One SelectItem per positive amount, with the amount as value and the form name as label.
     */
    private Collection<SelectItem> carregaFormasValores(ConsultaVendasFocoPedido venda) {
        Collection<SelectItem> retorno = new ArrayList<>();
        if (venda != null) {

            if (venda.getValorDinheiro() > 0) {
                retorno.add(this.preencheDescricaoValor("DINHEIRO", venda.getValorDinheiro()));
            }

            if (venda.getValorCartao() > 0) {
                retorno.add(this.preencheDescricaoValor("CARTAO", venda.getValorCartao()));
            }

            if (venda.getValorCheque() > 0) {
                retorno.add(this.preencheDescricaoValor("CHEQUE", venda.getValorCheque()));
            }

            if (venda.getValorConvenio() > 0) {
                retorno.add(this.preencheDescricaoValor("CONVÊNIO", venda.getValorConvenio()));
            }

            if (venda.getValorCreditoAp() > 0) {
                retorno.add(this.preencheDescricaoValor("CRÉDITO APROVEITADO", venda.getValorCreditoAp()));
            }

            if (venda.getValorCreditoGe() > 0) {
                retorno.add(this.preencheDescricaoValor("CRÉDITO GERADO", venda.getValorCreditoGe()));
            }

            if (venda.getValorDeposito() > 0) {
                retorno.add(this.preencheDescricaoValor("DEPÓSITO", venda.getValorDeposito()));
            }

            if (venda.getValorReceber() > 0) {
                retorno.add(this.preencheDescricaoValor("RECEBER", venda.getValorReceber()));
            }

            if (venda.getValorTroca() > 0) {
                retorno.add(this.preencheDescricaoValor("TROCA", venda.getValorTroca()));
            }

        }

        // The list is returned sorted alphabetically by label.
        return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) retorno);
    }

    private SelectItem preencheDescricaoValor(String descricao, double valor) {
        return new SelectItem(valor, descricao);
    }

    /**
     * Change is everything paid minus the order total and, for orders only, the freight. It is
     * taken off cash only when cash covers it. Example: cash 100 on a total of 80 gives change 20
     * and cash 80. Cash 10 plus card 100 on a total of 80 gives change 30, more than the cash, so
     * cash stays 10.
     */
    private Double valorTroco(Pojo pojo, ConsultaVendasFocoPedido venda) {
        Double valorPago = 0.0;
        if (venda != null) {
            valorPago = venda.getValorCheque() + venda.getValorConvenio() + venda.getValorDinheiro() + venda.getValorReceber() + venda.getValorCreditoAp() + venda.getValorCreditoGe() + venda.getValorTroca() + venda.getValorCartao() + venda.getValorDeposito();
        }

        Double valorFrete = 0.0;

        if (pojo.getPedido().isPedido()) {
            valorFrete = NullUtil.doubleNotNull(pojo.getPedido().getValorFrete());
        }

        // Coupons never add freight here, so their change is measured against the total alone.
        Double valorTroco = valorPago - (NullUtil.doubleNotNull(pojo.getPedido().getTotalPedido()) + valorFrete);

        if (valorTroco > 0.0) {
            if (venda.getValorDinheiro() >= valorTroco) {
                return venda.getValorDinheiro() - valorTroco;
            }
        }

        return venda.getValorDinheiro();
    }

    /**
     * Appends a form to a slash-separated list unless the text already contains it. Example: empty
     * then CHEQUE gives CHEQUE, then DINHEIRO gives CHEQUE/DINHEIRO, and CHEQUE again leaves it
     * unchanged.
     */
    private String formaPagmento(String lista, String forma) {
        String retorno = "";
        if (NullUtil.stringNotNull(lista).length() > 0) {
            if (!lista.contains(forma)) {
                retorno = lista + "/" + forma;
            } else {
                retorno = lista;
            }
        } else {
            retorno = forma;
        }
        return retorno;
    }

    /**
     * Joins the three chart series into one object literal with the single-quoted keys
     * vendasHoras, resumoDiario and somatoriaVendas. grafico() only calls it with rows present.
     */
    public String dadosGraficos(Collection<Pojo> dadosPesquisa) {
        String dados = "{'vendasHoras' :";
        String vendasHoras = this.processaGraficoVendasPorHoras(dadosPesquisa);
        dados += vendasHoras + ",'resumoDiario' :";
        String resumoDiario = this.processaGraficoResumoDiario(dadosPesquisa);
        dados += resumoDiario + ",'somatoriaVendas' :";
        String somatoriaVendas = this.processaGraficoSomatorioVendas(dadosPesquisa);
        dados += somatoriaVendas + "}";
        return dados;
    }

    /**
     * Builds one row per day of month, with one column per month label holding that month's total
     * for that day.
     */
    public String processaGraficoResumoDiario(Collection<Pojo> dadosPesquisa) {

        String dados = "[";
        HashMap<Integer, HashMap<String, Double>> grafico = new HashMap<>();
        List<Integer> allDias = new ArrayList<Integer>();
        List<String> allDatas = new ArrayList<String>();

        for (Pojo pojo : dadosPesquisa) {

            // Sales use their order date. Returns are placed on their originating document's date
            // and still add their total.
            if (!pojo.isDevolucao()) {
                if (pojo.getPedido().isPedido()) {

                    ConsultaFaturamentoPedidoAuxiliar ped = pojo.getPedido();
                    Date data = ped.getDataPedido();

                    if (!grafico.containsKey(DateUtil.getDia(data))) {
                        grafico.put(DateUtil.getDia(data), new HashMap<String, Double>());
                    }

                    if (!allDias.contains(DateUtil.getDia(data))) {
                        allDias.add(DateUtil.getDia(data));
                    }

                    // The label spans from the first to the last day of the date's month, so every
                    // date in a month shares one column.
                    String mes = DateUtil.dataParaString(DateUtil.getInicioMes(data)) + " a " + DateUtil.dataParaString(DateUtil.getFinalMes(data));

                    if (!grafico.get(DateUtil.getDia(data)).containsKey(mes)) {
                        grafico.get(DateUtil.getDia(data)).put(mes, 0.0);
                    }

                    grafico.get(DateUtil.getDia(data)).put(mes, grafico.get(DateUtil.getDia(data)).get(mes) + ped.getTotalPedido());

                    if (!allDatas.contains(mes)) {
                        allDatas.add(mes);
                    }
                }

                if (pojo.getPedido().isCupom()) {
                    ConsultaFaturamentoPedidoAuxiliar cupom = pojo.getPedido();
                    Date data = cupom.getDataPedido();

                    if (!grafico.containsKey(DateUtil.getDia(data))) {
                        grafico.put(DateUtil.getDia(data), new HashMap<String, Double>());
                    }

                    if (!allDias.contains(DateUtil.getDia(data))) {
                        allDias.add(DateUtil.getDia(data));
                    }

                    String mes = DateUtil.dataParaString(DateUtil.getInicioMes(data)) + " a " + DateUtil.dataParaString(DateUtil.getFinalMes(data));

                    if (!grafico.get(DateUtil.getDia(data)).containsKey(mes)) {
                        grafico.get(DateUtil.getDia(data)).put(mes, 0.0);
                    }

                    grafico.get(DateUtil.getDia(data)).put(mes, grafico.get(DateUtil.getDia(data)).get(mes) + cupom.getTotalPedido());

                    if (!allDatas.contains(mes)) {
                        allDatas.add(mes);
                    }
                }
            } else {
                if (pojo.getPedido().isPedido()) {
                    Date data = pojo.getDataDocOrigem();

                    if (!grafico.containsKey(DateUtil.getDia(data))) {
                        grafico.put(DateUtil.getDia(data), new HashMap<String, Double>());
                    }

                    if (!allDias.contains(DateUtil.getDia(data))) {
                        allDias.add(DateUtil.getDia(data));
                    }

                    String mes = DateUtil.dataParaString(DateUtil.getInicioMes(data)) + " a " + DateUtil.dataParaString(DateUtil.getFinalMes(data));

                    if (!grafico.get(DateUtil.getDia(data)).containsKey(mes)) {
                        grafico.get(DateUtil.getDia(data)).put(mes, 0.0);
                    }

                    grafico.get(DateUtil.getDia(data)).put(mes, grafico.get(DateUtil.getDia(data)).get(mes) + pojo.getPedido().getTotalPedido());

                    if (!allDatas.contains(mes)) {
                        allDatas.add(mes);
                    }
                }

                if (pojo.getPedido().isCupom()) {
                    Date data = pojo.getDataDocOrigem();

                    if (!grafico.containsKey(DateUtil.getDia(data))) {
                        grafico.put(DateUtil.getDia(data), new HashMap<String, Double>());
                    }

                    if (!allDias.contains(DateUtil.getDia(data))) {
                        allDias.add(DateUtil.getDia(data));
                    }

                    String mes = DateUtil.dataParaString(DateUtil.getInicioMes(data)) + " a " + DateUtil.dataParaString(DateUtil.getFinalMes(data));

                    if (!grafico.get(DateUtil.getDia(data)).containsKey(mes)) {
                        grafico.get(DateUtil.getDia(data)).put(mes, 0.0);
                    }

                    grafico.get(DateUtil.getDia(data)).put(mes, grafico.get(DateUtil.getDia(data)).get(mes) + pojo.getPedido().getTotalPedido());

                    if (!allDatas.contains(mes)) {
                        allDatas.add(mes);
                    }
                }
            }
        }

        // Month labels are sorted as strings. Days run from the smallest to the largest seen, with
        // gaps filled by zeros. Example: days 3 and 5 give rows 3, 4 and 5. At least one day must
        // exist, since the first list element is read.
        Collections.sort(allDias);
        Collections.sort(allDatas);

        for (int i = allDias.get(0); i <= allDias.get(allDias.size() - 1); i++) {

            dados += dados.length() > 1 ? ",{" : "{";
            dados += "'dia':" + i;

            for (String chave : allDatas) {
                dados += ",'" + chave + "':";

                if (grafico.containsKey(i) && grafico.get(i).containsKey(chave)) {
                    dados += grafico.get(i).get(chave);
                } else {
                    dados += "0";
                }
            }
            dados += "}";
        }

        dados += "]";
        return dados;
    }

    /**
     * Totals sales per payment form for the payment chart. Returns are added to troca with their
     * whole total.
     */
    public String processaGraficoSomatorioVendas(Collection<Pojo> dadosPesquisa) {

        HashMap<String, Double> valores = new HashMap<>();

        for (Pojo pojo : dadosPesquisa) {

            if (!pojo.isDevolucao()) {

                if (pojo.getPedido().isPedido()) {

                    Pedido ped = this.getPedidoBO().buscaPeloId(pojo.getPedido().getPedidoId());
                    if (ped.getEncerramento() != null) {

                        // For an order, the forms are applied in order against a remaining total,
                        // each capped by both the order total and what remains. The loop stops
                        // once nothing remains. Example: a total of 100 with card 70 and cash 50
                        // adds 70 to card and 30 to cash.
                        Double totalPedido = pojo.getPedido().getTotalPedido();

                        for (FormaPagamentoPedido forma : NullUtil.collectionNotNull(ped.getEncerramento().getFormasPagamento())) {

                            if (totalPedido == 0.0) {
                                break;
                            }

                            Double valorAgregado = 0.0;
                            Double valorSomar = 0.0;

                            if (forma instanceof PagamentoPedidoCheque) {
                                if (!valores.containsKey("cheque")) {
                                    valores.put("cheque", 0.0);
                                }
                                valorAgregado = valores.get("cheque");

                                // The second cap keeps the running sum of forms within the order
                                // total.
                                valorSomar = forma.getValor() <= pojo.getPedido().getTotalPedido() ? forma.getValor() : pojo.getPedido().getTotalPedido();
                                valorSomar = valorSomar <= totalPedido ? valorSomar : totalPedido;

                                valores.put("cheque", valorAgregado + valorSomar);
                            } else if (forma instanceof PagamentoPedidoConvenio) {
                                if (!valores.containsKey("convenio")) {
                                    valores.put("convenio", 0.0);
                                }
                                valorAgregado = valores.get("convenio");

                                valorSomar = forma.getValor() <= pojo.getPedido().getTotalPedido() ? forma.getValor() : pojo.getPedido().getTotalPedido();
                                valorSomar = valorSomar <= totalPedido ? valorSomar : totalPedido;
                                valores.put("convenio", valorAgregado + valorSomar);

                            } else if (forma instanceof PagamentoPedidoDinheiro) {
                                if (!valores.containsKey("dinheiro")) {
                                    valores.put("dinheiro", 0.0);
                                }
                                valorAgregado = valores.get("dinheiro");

                                valorSomar = forma.getValor() <= pojo.getPedido().getTotalPedido() ? forma.getValor() : pojo.getPedido().getTotalPedido();
                                valorSomar = valorSomar <= totalPedido ? valorSomar : totalPedido;
                                valores.put("dinheiro", valorAgregado + valorSomar);
                            } else if (forma instanceof PagamentoPedidoReceber) {
                                if (!valores.containsKey("receber")) {
                                    valores.put("receber", 0.0);
                                }
                                valorAgregado = valores.get("receber");

                                valorSomar = forma.getValor() <= pojo.getPedido().getTotalPedido() ? forma.getValor() : pojo.getPedido().getTotalPedido();
                                valorSomar = valorSomar <= totalPedido ? valorSomar : totalPedido;
                                valores.put("receber", valorAgregado + valorSomar);

                            } else if (forma instanceof PagamentoPedidoCredito) {
                                if (!valores.containsKey("credito")) {
                                    valores.put("credito", 0.0);
                                }
                                valorAgregado = valores.get("credito");

                                valorSomar = forma.getValor() <= pojo.getPedido().getTotalPedido() ? forma.getValor() : pojo.getPedido().getTotalPedido();
                                valorSomar = valorSomar <= totalPedido ? valorSomar : totalPedido;
                                valores.put("credito", valorAgregado + valorSomar);

                            } else if (forma instanceof PagamentoPedidoTroca) {
                                if (!valores.containsKey("troca")) {
                                    valores.put("troca", 0.0);
                                }
                                valorAgregado = valores.get("troca");

                                valorSomar = forma.getValor() <= pojo.getPedido().getTotalPedido() ? forma.getValor() : pojo.getPedido().getTotalPedido();
                                valorSomar = valorSomar <= totalPedido ? valorSomar : totalPedido;
                                valores.put("troca", valorAgregado + valorSomar);

                            } else if (forma instanceof PagamentoPedidoCartao) {
                                if (!valores.containsKey("cartão")) {
                                    valores.put("cartão", 0.0);
                                }
                                valorAgregado = valores.get("cartão");

                                valorSomar = forma.getValor() <= pojo.getPedido().getTotalPedido() ? forma.getValor() : pojo.getPedido().getTotalPedido();
                                valorSomar = valorSomar <= totalPedido ? valorSomar : totalPedido;
                                valores.put("cartão", valorAgregado + valorSomar);

                            } else if (forma instanceof PagamentoPedidoDeposito) {
                                if (!valores.containsKey("depósito")) {
                                    valores.put("depósito", 0.0);
                                }
                                valorAgregado = valores.get("depósito");

                                valorSomar = forma.getValor() <= pojo.getPedido().getTotalPedido() ? forma.getValor() : pojo.getPedido().getTotalPedido();
                                valorSomar = valorSomar <= totalPedido ? valorSomar : totalPedido;
                                valores.put("depósito", valorAgregado + valorSomar);

                            } else if (forma instanceof PagamentoPedidoFinanciamento) {
                                if (!valores.containsKey("financeira")) {
                                    valores.put("financeira", 0.0);
                                }
                                valorAgregado = valores.get("financeira");

                                valorSomar = forma.getValor() <= pojo.getPedido().getTotalPedido() ? forma.getValor() : pojo.getPedido().getTotalPedido();
                                valorSomar = valorSomar <= totalPedido ? valorSomar : totalPedido;
                                valores.put("financeira", valorAgregado + valorSomar);
                            }

                            // Form types outside the branches above leave valorSomar at zero, so
                            // the remainder is unchanged.
                            totalPedido = totalPedido - valorSomar;
                        }
                    }
                }

                // For coupons, each form is capped only by the coupon total, with no remainder
                // carried between forms.
                if (pojo.getPedido().isCupom()) {

                    ConsultaFaturamentoPedidoAuxiliar ped = pojo.getPedido();

                    CupomFiscal cup = this.getCupomFiscalBO().buscaPeloId(ped.getPedidoId());
                    if (cup.getEncerramento() != null) {
                        for (FormaPagamentoPedido forma : NullUtil.collectionNotNull(cup.getEncerramento().getFormasPagamento())) {

                            double valorAgregado = 0.0;
                            double valorSomar = 0.0;

                            if (forma instanceof PagamentoPedidoCheque) {
                                if (!valores.containsKey("cheque")) {
                                    valores.put("cheque", 0.0);
                                }
                                valorAgregado = valores.get("cheque");

                                valorSomar = forma.getValor() <= cup.getTotalPedido() ? forma.getValor() : cup.getTotalPedido();

                                valores.put("cheque", valorAgregado + valorSomar);
                            } else if (forma instanceof PagamentoPedidoConvenio) {
                                if (!valores.containsKey("convenio")) {
                                    valores.put("convenio", 0.0);
                                }
                                valorAgregado = valores.get("convenio");

                                valorSomar = forma.getValor() <= cup.getTotalPedido() ? forma.getValor() : cup.getTotalPedido();

                                valores.put("convenio", valorAgregado + valorSomar);
                            } else if (forma instanceof PagamentoPedidoDinheiro) {
                                if (!valores.containsKey("dinheiro")) {
                                    valores.put("dinheiro", 0.0);
                                }
                                valorAgregado = valores.get("dinheiro");

                                valorSomar = forma.getValor() <= cup.getTotalPedido() ? forma.getValor() : cup.getTotalPedido();

                                valores.put("dinheiro", valorAgregado + valorSomar);
                            } else if (forma instanceof PagamentoPedidoReceber) {
                                if (!valores.containsKey("receber")) {
                                    valores.put("receber", 0.0);
                                }
                                valorAgregado = valores.get("receber");

                                valorSomar = forma.getValor() <= cup.getTotalPedido() ? forma.getValor() : cup.getTotalPedido();

                                valores.put("receber", valorAgregado + valorSomar);

                            } else if (forma instanceof PagamentoPedidoCredito) {
                                if (!valores.containsKey("credito")) {
                                    valores.put("credito", 0.0);
                                }
                                valorAgregado = valores.get("credito");

                                valorSomar = forma.getValor() <= cup.getTotalPedido() ? forma.getValor() : cup.getTotalPedido();
                                valores.put("credito", valorAgregado + valorSomar);

                            } else if (forma instanceof PagamentoPedidoTroca) {
                                if (!valores.containsKey("troca")) {
                                    valores.put("troca", 0.0);
                                }
                                valorAgregado = valores.get("troca");

                                valorSomar = forma.getValor() <= cup.getTotalPedido() ? forma.getValor() : cup.getTotalPedido();

                                valores.put("troca", valorAgregado + valorSomar);

                            } else if (forma instanceof PagamentoPedidoCartao) {
                                if (!valores.containsKey("cartão")) {
                                    valores.put("cartão", 0.0);
                                }
                                valorAgregado = valores.get("cartão");

                                valorSomar = forma.getValor() <= cup.getTotalPedido() ? forma.getValor() : cup.getTotalPedido();

                                valores.put("cartão", valorAgregado + valorSomar);

                            } else if (forma instanceof PagamentoPedidoDeposito) {
                                if (!valores.containsKey("depósito")) {
                                    valores.put("depósito", 0.0);
                                }
                                valorAgregado = valores.get("depósito");

                                valorSomar = forma.getValor() <= cup.getTotalPedido() ? forma.getValor() : cup.getTotalPedido();

                                valores.put("depósito", valorAgregado + valorSomar);

                            } else if (forma instanceof PagamentoPedidoFinanciamento) {
                                if (!valores.containsKey("financeira")) {
                                    valores.put("financeira", 0.0);
                                }
                                valorAgregado = valores.get("financeira");

                                valorSomar = forma.getValor() <= cup.getTotalPedido() ? forma.getValor() : cup.getTotalPedido();

                                valores.put("financeira", valorAgregado + valorSomar);
                            }
                        }
                    }
                }
            } else {
                // A return adds its whole total to troca, whatever its document type.
                if (!valores.containsKey("troca")) {
                    valores.put("troca", 0.0);
                }
                valores.put("troca", valores.get("troca") + pojo.getPedido().getTotalPedido());
            }

        }

        // Entries come out in HashMap order, which is not fixed.
        String dados = "[";
        for (String chave : valores.keySet()) {
            dados += dados.length() > 1 ? "," : "";
            dados += "{'forma':'" + chave + "','valor':" + valores.get(chave) + "}";
        }
        dados += "]";

        return dados;
    }

    /**
     * Builds one row per hour, with a column per date holding the totals of that hour. Returns are
     * not filtered out here.
     */
    public String processaGraficoVendasPorHoras(Collection<Pojo> dados) {

        String dado = "[";
        HashMap<Integer, HashMap<String, Double>> graficos = new HashMap<Integer, HashMap<String, Double>>();
        List<Integer> allHoras = new ArrayList<Integer>();
        List<String> allDatas = new ArrayList<String>();

        for (Pojo pojo : dados) {

            int hora = 0;
            String data = null;

            if (pojo.getPedido().isPedido()) {
                ConsultaFaturamentoPedidoAuxiliar ped = pojo.getPedido();

                // Orders are placed by the hour of their conclusion time, coupons by the hour of
                // the coupon date-time.
                hora = ped.getDataHoraConclusao().getHours();

                if (!graficos.containsKey(hora)) {
                    graficos.put(hora, new HashMap<String, Double>());
                }
                if (!allHoras.contains(hora)) {
                    allHoras.add(hora);
                }

                data = DateUtil.dataParaString(ped.getDataPedido());

                if (!graficos.get(hora).containsKey(data)) {
                    graficos.get(hora).put(data, 0.0);
                }

                graficos.get(hora).put(data, graficos.get(hora).get(data) + ped.getTotalPedido());

                if (!allDatas.contains(DateUtil.dataParaString(ped.getDataPedido()))) {
                    allDatas.add(DateUtil.dataParaString(ped.getDataPedido()));
                }
            }

            if (pojo.getPedido().isCupom()) {

                ConsultaFaturamentoPedidoAuxiliar cup = pojo.getPedido();

                hora = cup.getCupom().getDataHoraCupom().getHours();

                if (!graficos.containsKey(hora)) {
                    graficos.put(hora, new HashMap<String, Double>());
                }

                if (!allHoras.contains(hora)) {
                    allHoras.add(hora);
                }

                data = DateUtil.dataParaString(cup.getDataPedido());

                if (!graficos.get(hora).containsKey(data)) {
                    graficos.get(hora).put(data, 0.0);
                }

                graficos.get(hora).put(data, graficos.get(hora).get(data) + cup.getTotalPedido());

                if (!allDatas.contains(DateUtil.dataParaString(cup.getDataPedido()))) {
                    allDatas.add(DateUtil.dataParaString(cup.getDataPedido()));
                }
            }
        }

        Collections.sort(allHoras);
        Collections.sort(allDatas);

        // Hours run from the smallest to the largest seen, with zeros for gaps, labelled like
        // 9:00. Example: hours 9 and 11 give rows 9:00, 10:00 and 11:00. At least one hour must
        // exist.
        for (int i = allHoras.get(0); i <= allHoras.get(allHoras.size() - 1); i++) {

            dado += dado.length() > 1 ? ",{" : "{";
            dado += "'hora':'" + i + ":00'";

            for (String chave : allDatas) {
                dado += ",'" + chave + "':";
                if (graficos.containsKey(i) && graficos.get(i).containsKey(chave)) {
                    dado += graficos.get(i).get(chave);
                } else {
                    dado += "0";
                }
            }
            dado += "}";
        }
        dado += "]";
        return dado;
    }

    /**
     * These four flags decide which document kinds count as sales. Notes use their own flag.
     * Coupons count only with an ECF and an operation that counts. Orders and DAVs need a positive
     * id plus an operation that counts.
     */
    public Boolean getConsiderarVendaNota(Pojo pojo) {
        return (NullUtil.booleanNotNull(pojo.getNotaConsideraVendas()));
    }

    public Boolean getConsiderarVendaCupom(Pojo pojo) {
        return (pojo.isPossuiECF() && pojo.getPedido().isCupom()) && NullUtil.booleanNotNull(pojo.getPedido().getOperacaoConsideraVendas());
    }

    public Boolean getConsiderarVendaPedido(Pojo pojo) {
        return (NullUtil.longNotNull(pojo.getIdPedido()) > 0 && pojo.getPedido().isPedido() && NullUtil.booleanNotNull(pojo.getPedido().getOperacaoConsideraVendas()));
    }

    public Boolean getConsiderarVendaDAV(Pojo pojo) {
        return (NullUtil.longNotNull(pojo.getIdDav()) > 0 && pojo.getPedido().isPedido() && NullUtil.booleanNotNull(pojo.getPedido().getOperacaoConsideraVendas()));
    }

    /**
     * True when the closing has at least one exchange payment. No closing means false.
     */
    public boolean isPedidoTroca(DoctoPedidoDevolucao pojo) {
        boolean isTroca = false;
        if (pojo.getEncerramento() != null) {
            for (FormaPagamentoPedido forma : NullUtil.collectionNotNull(pojo.getEncerramento().getFormasPagamento())) {
                if (forma instanceof PagamentoPedidoTroca) {
                    isTroca = true;
                }
            }
        }
        return isTroca;
    }

    /**
     * Orders sales by branch id. Within a branch, rows compare by date, using a return's
     * originating date, and then by PDV number.
     */
    public static class OrdemFaturamentoSintetico implements Comparator<ConsultaVendasFocoPedido> {

        @Override
        public int compare(ConsultaVendasFocoPedido o1, ConsultaVendasFocoPedido o2) {

            long filial1 = o1.getFilialId();
            long filial2 = o2.getFilialId();
            long data1 = o1.getDataVenda().getTime();
            long data2 = o2.getDataVenda().getTime();
            Integer codigo1 = NullUtil.integerNotNull(o1.getNumeroPDV());
            Integer codigo2 = NullUtil.integerNotNull(o2.getNumeroPDV());

            if (filial1 > filial2) {
                return 1;
            } else if (filial2 > filial1) {
                return -1;
            } else {

                // Two plain sales in the same branch compare by date, then by PDV number.
                if (!o1.isDevolucao() && !o2.isDevolucao()) {
                    if (data1 != data2) {
                        return data1 > data2 ? 1 : -1;
                    }
                    return Integer.compare(codigo1, codigo2);
                } else if (!o1.isDevolucao() && o2.isDevolucao()) {
                    Long dataDev1 = o2.getDataDevDocOrigem().getTime();

                    if (data1 > dataDev1) {
                        return 1;
                    } else if (dataDev1 > data1) {
                        return -1;
                    } else {

                        // A missing PDV number sorts before any number, and two missing numbers
                        // compare as equal.
                        if ((codigo1 != null && codigo2 != null && codigo1 > codigo2) || codigo1 != null && codigo2 == null) {
                            return 1;
                        } else if ((codigo1 != null && codigo2 != null && codigo2 > codigo1) || codigo2 != null && codigo1 == null) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }

                } else if (o1.isDevolucao() && !o2.isDevolucao()) {
                    Long dataDev2 = o1.getDataDevDocOrigem().getTime();
                    if (dataDev2 > data2) {
                        return 1;
                    } else if (data2 > dataDev2) {
                        return -1;
                    } else {

                        if ((codigo1 != null && codigo2 != null && codigo1 > codigo2) || codigo1 != null && codigo2 == null) {
                            return 1;
                        } else if ((codigo1 != null && codigo2 != null && codigo2 > codigo1) || codigo2 != null && codigo1 == null) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }

                } else {
                    Long dataDev3 = o1.getDataDevDocOrigem().getTime();
                    Long dataDev4 = o2.getDataDevDocOrigem().getTime();
                    if (dataDev3 > dataDev4) {
                        return 1;
                    } else if (dataDev4 > dataDev3) {
                        return -1;
                    } else {

                        if ((codigo1 != null && codigo2 != null && codigo1 > codigo2) || codigo1 != null && codigo2 == null) {
                            return 1;
                        } else if ((codigo1 != null && codigo2 != null && codigo2 > codigo1) || codigo2 != null && codigo1 == null) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }

                }

            }
        }
    }

    /**
     * Orders plans by administrator id, then by plan id.
     */
    public static class OrdemPlanosSomatorioDeVendas implements Comparator<Financiamento> {

        @Override
        public int compare(Financiamento fin1, Financiamento fin2) {

            long adm1 = fin1.getPlano().getAdmCartaoFinanceira().getId();
            long adm2 = fin2.getPlano().getAdmCartaoFinanceira().getId();
            long codigo1 = fin1.getPlano().getId();
            long codigo2 = fin2.getPlano().getId();

            if (adm1 > adm2) {
                return 1;
            } else if (adm2 > adm1) {
                return -1;
            } else {
                if (codigo1 > codigo2) {
                    return 1;
                } else if (codigo2 > codigo1) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Orders by date, using the originating document date for returns, then by PDV number. A null
     * number sorts before any number.
     */
    public static class OrdemRelatorioFaturamento implements Comparator<ConsultaVendasFocoPedido> {

        @Override
        public int compare(ConsultaVendasFocoPedido o1, ConsultaVendasFocoPedido o2) {

            long data1 = o1.getDataVenda().getTime();
            long data2 = o2.getDataVenda().getTime();
            Integer codigo1 = o1.getNumeroPDV();
            Integer codigo2 = o2.getNumeroPDV();

            if (!o1.isDevolucao() && !o2.isDevolucao()) {

                if (data1 > data2) {
                    return 1;
                } else if (data2 > data1) {
                    return -1;
                } else {

                    // Ties on date fall back to the PDV number.
                    if ((codigo1 != null && codigo2 != null && codigo1 > codigo2) || codigo1 != null && codigo2 == null) {
                        return 1;
                    } else if ((codigo1 != null && codigo2 != null && codigo2 > codigo1) || codigo2 != null && codigo1 == null) {
                        return -1;
                    } else {
                        return 0;
                    }
                }

            } else if (!o1.isDevolucao() && o2.isDevolucao()) {
                Long dataDev1 = o2.getDataDevDocOrigem().getTime();

                if (data1 > dataDev1) {
                    return 1;
                } else if (dataDev1 > data1) {
                    return -1;
                } else {
                    if ((codigo1 != null && codigo2 != null && codigo1 > codigo2) || codigo1 != null && codigo2 == null) {
                        return 1;
                    } else if ((codigo1 != null && codigo2 != null && codigo2 > codigo1) || codigo2 != null && codigo1 == null) {
                        return -1;
                    } else {
                        return 0;
                    }
                }

            } else if (o1.isDevolucao() && !o2.isDevolucao()) {

                Long dataDev2 = o1.getDataDevDocOrigem().getTime();
                if (dataDev2 > data2) {
                    return 1;
                } else if (data2 > dataDev2) {
                    return -1;
                } else {

                    if ((codigo1 != null && codigo2 != null && codigo1 > codigo2) || codigo1 != null && codigo2 == null) {
                        return 1;
                    } else if ((codigo1 != null && codigo2 != null && codigo2 > codigo1) || codigo2 != null && codigo1 == null) {
                        return -1;
                    } else {
                        return 0;
                    }
                }

            } else {
                Long dataDev3 = o1.getDataDevDocOrigem().getTime();
                Long dataDev4 = o2.getDataDevDocOrigem().getTime();
                if (dataDev3 > dataDev4) {
                    return 1;
                } else if (dataDev4 > dataDev3) {
                    return -1;
                } else {

                    if ((codigo1 != null && codigo2 != null && codigo1 > codigo2) || codigo1 != null && codigo2 == null) {
                        return 1;
                    } else if ((codigo1 != null && codigo2 != null && codigo2 > codigo1) || codigo2 != null && codigo1 == null) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            }
        }
    }

    /**
     * Compares group keys as strings, then subgroup keys, treating a missing subgroup as an empty
     * string. Both rows need a group.
     */
    public static class OrdemRelatorioFaturamentoGrupo implements Comparator<RelatorioFaturamentoGrupo> {

        @Override
        public int compare(RelatorioFaturamentoGrupo o1, RelatorioFaturamentoGrupo o2) {

            String grupo1 = o1.getGrupo().getChave();
            String grupo2 = o2.getGrupo().getChave();
            String subGrupo1 = o1.getSubGrupo() == null ? "" : o1.getSubGrupo().getChave();
            String subGrupo2 = o2.getSubGrupo() == null ? "" : o2.getSubGrupo().getChave();

            int retorno = grupo1.compareTo(grupo2);
            // The subgroup comparison runs only when the groups tie and at least one side has a
            // subgroup.
            if (retorno == 0 && (subGrupo1.length() > 0 || subGrupo2.length() > 0)) {
                return subGrupo1.compareTo(subGrupo2);
            }

            return retorno;
        }
    }


    /**
     * Parses the reference date string back to a date and compares it, then the hour of day.
     * Minutes are ignored.
     */
    public static class OrdemRelatorioFaturamentoHoras implements Comparator<RelatorioFaturamentoHoras> {

        @Override
        public int compare(RelatorioFaturamentoHoras horas, RelatorioFaturamentoHoras horas2) {

            long data1 = DateUtil.stringParaData(horas.getReferencia()).getTime();
            long data2 = DateUtil.stringParaData(horas2.getReferencia()).getTime();
            int hora1 = horas.getHora().getHours();
            int hora2 = horas2.getHora().getHours();

            if (data1 > data2) {
                return 1;
            } else if (data2 > data1) {
                return -1;
            } else {
                if (hora1 > hora2) {
                    return 1;
                } else if (hora2 > hora1) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Returns a coupon's own COO, an order's imported COO, or null for any other document.
     */
    private Integer obterNumeroCooPedidoItem(PedidoItem pedidoItem) {

        if (pedidoItem.getPedido() instanceof CupomFiscal) {
            return ((CupomFiscal) pedidoItem.getPedido()).getCoo();
        } else if (pedidoItem.getPedido() instanceof Pedido) {
            return ((Pedido) pedidoItem.getPedido()).getCooECFImportado();
        }

        return null;
    }

    /**
     * Orders entries by operator name. Both entries need an operator with a name.
     */
    public static class OrdemRelatorioFaturamentoOperador implements Comparator<RelatorioFaturamentoOperador> {

        @Override
        public int compare(RelatorioFaturamentoOperador rel, RelatorioFaturamentoOperador relOperador) {

            String operador1 = rel.getOperador().getNome();
            String operador2 = relOperador.getOperador().getNome();

            return operador1.compareTo(operador2);
        }
    }

    /**
     * Besides answering, it clears the price table on the filter whenever the order type is not
     * PDV.
     */
    public Boolean isTipoPedidoPdv() {

        if (this.getFiltro().getTipoPedido() != null && this.getFiltro().getTipoPedido().equals(TipoPedido.PDV)) {
            return true;
        }

        // Every read outside PDV drops a price table chosen earlier.
        this.getFiltro().setTabelaPreco(null);
        return false;
    }

    /**
     * Reads the cash-closing flag from the financial section of the order configuration.
     */
    public Boolean isExisteOperadorCaixa() {
        if (this.getPedidoConfigurationService().getFinanceiro().getUtFechCaixa()) {
            return true;
        }
        return false;
    }

    /**
     * True only after a search that produced at least one row.
     */
    public Boolean isConsultaComDados() {
        if (this.getConsultou() && this.getDadosPesquisa() != null && this.getDadosPesquisa().size() > 0) {
            return true;
        }
        return false;
    }

    public Collection<ConsultaProdutoCliente> getConsultaProdutoCliente() {
        return consultaProdutoCliente;
    }

    public void setConsultaProdutoCliente(Collection<ConsultaProdutoCliente> consultaProdutoCliente) {
        this.consultaProdutoCliente = consultaProdutoCliente;
    }

    /**
     * Product focus turns order style off. Any other focus, or none, turns it on.
     */
    public boolean getEstiloPedido() {
        if (this.getFiltro() != null && this.getFiltro().getTipoFoco() != null && this.getFiltro().getTipoFoco().equals(TipoFoco.PRODUTOS)) {
            this.estiloPedido = false;
        } else {
            this.estiloPedido = true;
        }
        return estiloPedido;
    }

    public void setEstiloPedido(boolean estiloPedido) {
        this.estiloPedido = estiloPedido;
    }

    /**
     * Reading a null name also clears the city on the filter and the not-found flag.
     */
    public String getNomeCidade() {
        if (nomeCidade == null) {
            this.getFiltro().setCidade(null);
            this.setBuscaComCidade(false);
        }
        return this.nomeCidade;
    }

    /**
     * A non-empty name is resolved only when a state is set. Without a state, or with no match,
     * the filter city is cleared and the not-found flag is raised for validaFiltros. An empty name
     * just clears the flag.
     */
    public void setNomeCidade(String nomeCidade) {
        this.nomeCidade = nomeCidade;

        if (!NullUtil.isEmpty(nomeCidade)) {

            Cidade cidade = null;

            if (this.getFiltro().getEstado() != null) {
                cidade = this.getCidadeBO().buscaCidade(this.getFiltro().getEstado(), nomeCidade);
            }

            if (cidade == null) {
                this.getFiltro().setCidade(null);
                this.setBuscaComCidade(true);
            } else {
                this.getFiltro().setCidade(cidade);
                this.setBuscaComCidade(false);
            }
        } else {
            this.setBuscaComCidade(false);
        }
    }

    public void setAcessoServ(AcessoService<Permissao> acessoServ) {
        this.acessoServ = acessoServ;
    }

    /**
     * Throws ValidationException when the access service was not injected. The reset and the
     * filter defaults depend on it for the user's branch.
     */
    public AcessoService<Permissao> getAcessoServ() {
        if (this.acessoServ == null) {
            throw new ValidationException("AvessoService não encontrado");
        }
        return this.acessoServ;
    }

    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }

    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        if (this.relacionamentoGradeBO == null) {
            throw new ValidationException("BO de relacionamento Grade não encontrado");
        }
        return this.relacionamentoGradeBO;
    }

    /**
     * Getters of this kind throw ConfigurationException when their BO was not injected, instead of
     * returning null.
     */
    public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
        if (this.documentoSaidaBO == null) {
            throw new ConfigurationException("O BO de documento saida foi configurado corretamente");
        }
        return this.documentoSaidaBO;
    }

    public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
        this.documentoSaidaBO = documentoSaidaBO;
    }

    public DocumentoProprioEntradaBO<DocumentoProprioEntrada> getDocumentoProprioEntradaBO() {
        if (this.documentoProprioEntradaBO == null) {
            throw new ConfigurationException("O BO de documento próprio de entrada foi configurado corretamente");
        }
        return documentoProprioEntradaBO;
    }

    public void setDocumentoProprioEntradaBO(DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO) {
        this.documentoProprioEntradaBO = documentoProprioEntradaBO;
    }

    public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
        this.pedidoBO = pedidoBO;
    }

    public PedidoBO<Pedido> getPedidoBO() {
        if (this.pedidoBO == null) {
            throw new ConfigurationException("O BO de pedido foi configurado corretamente");
        }
        return this.pedidoBO;
    }

    public void setOperacaoSaidaBO(OperacaoSaidaBO<OperacaoSaida> operacaoSaidaBO) {
        this.operacaoSaidaBO = operacaoSaidaBO;
    }

    public OperacaoSaidaBO<OperacaoSaida> getOperacaoSaidaBO() {
        if (this.operacaoSaidaBO == null) {
            throw new ConfigurationException("O BO de operação de saida foi configurado corretamente");
        }
        return this.operacaoSaidaBO;
    }

    public void setRelatorioVendasClienteFocoPedidoBean(DialogoImpressaoBean<ConsultaVendasClienteFilter> relatorioVendasClienteFocoPedidoBean) {
        this.relatorioVendasClienteFocoPedidoBean = relatorioVendasClienteFocoPedidoBean;
    }

    public DialogoImpressaoBean<ConsultaVendasClienteFilter> getRelatorioVendasClienteFocoPedidoBean() {
        return this.relatorioVendasClienteFocoPedidoBean;
    }

    public void setPopupGraficos(PopupHelper popupGraficos) {
        this.popupGraficos = popupGraficos;
    }

    /**
     * Created lazily as an anonymous AbstractPopupHelper when none was injected, so grafico()
     * always has a popup to show.
     */
    public PopupHelper getPopupGraficos() {
        if (this.popupGraficos == null) {
            this.popupGraficos = new AbstractPopupHelper() {
            };
        }
        return popupGraficos;
    }

    public void setTipoVisao(TipoVisaoImpressao tipoVisao) {
        this.tipoVisao = tipoVisao;
    }

    public TipoVisaoImpressao getTipoVisao() {
        return this.tipoVisao;
    }

    public void setCupomFiscalBO(CupomFiscalBO<CupomFiscal> cupomFiscalBO) {
        this.cupomFiscalBO = cupomFiscalBO;
    }

    /**
     * Returns the field as is, possibly null, unlike the checked getters.
     */
    public CupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
        return cupomFiscalBO;
    }

    public void setPodeImprimir(boolean podeImprimir) {
        this.podeImprimir = podeImprimir;
    }

    public boolean getPodeImprimir() {
        return podeImprimir;
    }

    public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
        this.tabelaPrecoBO = tabelaPrecoBO;
    }

    public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
        return this.tabelaPrecoBO;
    }

    public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
        this.usuarioBO = usuarioBO;
    }

    public UsuarioBO<Usuario> getUsuarioBO() {
        return this.usuarioBO;
    }

    public void setGraficos(String graficos) {
        this.graficos = graficos;
    }

    public String getGraficos() {
        return graficos;
    }

    public void setOperacaoBO(OperacaoBO<Operacao> operacaoBO) {
        this.operacaoBO = operacaoBO;
    }

    public OperacaoBO<Operacao> getOperacaoBO() {
        return operacaoBO;
    }

    public void setFinanciamentoBO(BO<Financiamento> financiamentoBO) {
        this.financiamentoBO = financiamentoBO;
    }

    public BO<Financiamento> getFinanciamentoBO() {
        return financiamentoBO;
    }

    public void setPedidoConfigurationService(PedidoConfigurationService<PedidoConfiguration> pedidoConfigurationService) {
        this.pedidoConfigurationService = pedidoConfigurationService;
    }

    public PedidoConfigurationService<PedidoConfiguration> getPedidoConfigurationService() {
        return pedidoConfigurationService;
    }

    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }

    public ItemBO<Item> getItemBO() {
        return itemBO;
    }

    public CidadeBO<Cidade> getCidadeBO() {
        if (this.cidadeBO == null) {
            throw new ConfigurationException("O BO de cidadeBO foi configurado corretamente");
        }
        return this.cidadeBO;
    }

    public void setCidadeBO(CidadeBO<Cidade> cidadeBO) {
        this.cidadeBO = cidadeBO;
    }

    public Boolean getBuscaComCidade() {
        return buscaComCidade;
    }

    public void setBuscaComCidade(Boolean buscaComCidade) {
        this.buscaComCidade = buscaComCidade;
    }

    public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
        if (this.movimentoCaixaBO == null) {
            throw new ConfigurationException("O BO de movimentoCaixaBO não foi configurado corretamente");
        }
        return this.movimentoCaixaBO;
    }

    public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
        this.movimentoCaixaBO = movimentoCaixaBO;
    }

    public EncerramentoPedidoCreditoBO<EncerramentoPedidoCredito> getEncerramentoPedidoCreditoBO() {
        if (this.encerramentoPedidoCreditoBO == null) {
            throw new ConfigurationException("O BO de encerramento de crédito não foi configurado corretamente.");
        }
        return encerramentoPedidoCreditoBO;
    }

    public void setEncerramentoPedidoCreditoBO(EncerramentoPedidoCreditoBO<EncerramentoPedidoCredito> encerramentoPedidoCreditoBO) {
        this.encerramentoPedidoCreditoBO = encerramentoPedidoCreditoBO;
    }

    public DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoBO() {
        if (this.doctoPedidoDevolucaoBO == null) {
            throw new ConfigurationException("BO de documento de pedido/devolução não informado.");
        }
        return doctoPedidoDevolucaoBO;
    }

    public void setDoctoPedidoDevolucaoBO(DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO) {
        this.doctoPedidoDevolucaoBO = doctoPedidoDevolucaoBO;
    }

    /**
     * Written by totalizacaoVenda and null before the first search. totalizacaoServicos reads it
     * with a zero default.
     */
    public Double getTotalCupomFiscal() {
        return totalCupomFiscal;
    }

    public void setTotalCupomFiscal(Double totalCupomFiscal) {
        this.totalCupomFiscal = totalCupomFiscal;
    }

    public PessoaBO<Pessoa> getPessoaBO() {
        if (pessoaBO == null) {
            throw new ConfigurationException("BO de pessoa não configurado.");
        }
        return pessoaBO;
    }

    public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
        this.pessoaBO = pessoaBO;
    }

    public FilialBO<Filial> getFilialBO() {
        if (filialBO == null) {
            throw new ConfigurationException("BO de filial não configurado.");
        }
        return filialBO;
    }

    public void setFilialBO(FilialBO<Filial> filialBO) {
        this.filialBO = filialBO;
    }

    public PedidoItemBO<PedidoItem> getPedidoItemBO() {
        if(pedidoItemBO == null) {
            throw new ConfigurationException("BO de pedido Item não configurado.");
        }
        return pedidoItemBO;
    }

    public void setPedidoItemBO(PedidoItemBO<PedidoItem> pedidoItemBO) {
        this.pedidoItemBO = pedidoItemBO;
    }

    public Double getValorTotalAcrescimos() {
        return valorTotalAcrescimos;
    }

    public void setValorTotalAcrescimos(Double valorTotalAcrescimos) {
        this.valorTotalAcrescimos = valorTotalAcrescimos;
    }
}
