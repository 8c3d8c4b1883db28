/*
 * Runs a sales-order maintenance form: it prepares the order for display, writes form state back
 * before saving, and answers the visibility and enabled-state questions the view binds to.
 * processaParaExibicao and processaParaGravacao each call the parent's step first and then
 * processaDadosVenda, which reloads the items to decide whether product and service invoices are
 * issued and whether the vehicle-operation selector appears. A cached request flag makes that item
 * scan run at most once while the flag holds a value. Between calls the helper keeps form state of
 * its own: the header delivery date, a single additional seller, the vehicle operation type and
 * the two invoice choices. Collaborators are injected through setters, and every collaborator
 * getter except the one for the OS configuration service throws ConfigurationException when its
 * value was not set.
 */
package com.ats.venda.view.helper.impl;

import com.ats.basico.model.bo.PrioridadeEstoqueFilialBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisVeiculo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.veiculo.enumeration.TipoOperacaoVendaVeiculo;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.ecf.config.ParametroECFDAV;
import com.ats.ecf.config.ParametroECFPreVenda;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.entregapojo.model.pojo.PedidoEntrega;
import com.ats.entregavisao.view.helper.DefinicaoEntregaPedidoPopupHelper;
import com.ats.financeiro.view.helper.SelecaoCondicaoPagamentoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.acesso.ControleAcessoPDVFacade;
import com.ats.framework.model.pojo.acesso.ControleAcessoPDV;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.config.enumeration.OcultaExibeAltera;
import com.ats.framework.service.config.enumeration.SimNaoDefault;
import com.ats.framework.service.lookup.SmartFieldInitializationService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;
import com.ats.ordemservico.service.OrdemServicoConfigurationService;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.facade.PedidoCadastroFacade;
import com.ats.venda.model.pojo.ComplementoPedItemVeiculo;
import com.ats.venda.model.pojo.ComplementoPedidoItemVeiculo;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.FretePedido;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.VendedorAdicionalPedido;
import com.ats.venda.model.pojo.filtro.enumeration.LocalizacaoTabelaPrecoPDV;
import com.ats.venda.model.pojo.filtro.enumeration.TabelaPrecoParamPDV;
import com.ats.venda.service.config.ParametroRentabilidade;
import com.ats.venda.service.config.enumeration.PedidoSolicitacaoDataEntrega;
import com.ats.venda.service.faturamento.RentabilidadeService;
import com.ats.venda.util.PedidoUtil;
import com.ats.venda.view.bean.DoctoPedidoDevolucaoDialogoManutencaoBeanInterface;
import com.ats.venda.view.bean.PedidoDialogoManutencaoBean;
import com.ats.venda.view.helper.PopupItemEstoqueFilialHelper;
import com.google.common.base.Predicate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Form helper for orders, typed by the dialog bean and the order class it edits; it adds payment,
 * commission, invoice, vehicle and delivery behaviour on top of DoctoPedidoDevolucaoFormHelper.
 */
public class PedidoFormHelper<Bean extends StandardDialogoManutencaoBean, Pojo extends Pedido> extends DoctoPedidoDevolucaoFormHelper<Bean, Pojo> {

    private static final Logger logger = LoggerFactory.getLogger(PedidoFormHelper.class);

    private SelecaoCondicaoPagamentoHelper<Bean, Pojo> condicaoPagamentoHelper;
    private SmartFieldInitializationService<FormaPagamentoPedido> formaInitializationService;
    private ParametroECFDAV parametroECFDAV;
    private ParametroECFPreVenda parametroECFPreVenda;
    /**
     * Header delivery date shown on screen. getDataEntregaCabecalho loads it lazily from the
     * facade, and processaParaGravacao writes it back when the header date is in use.
     */
    private Date dataEntregaCabecalho;
    /**
     * The one additional seller edited on screen. It is either the first element of the order's
     * set or a new instance tied to the order, and saving replaces the set's content with it.
     */
    private VendedorAdicionalPedido vendedorAdicional;
    /**
     * Description of the order's closed or editable invoices, built from the facade in
     * processaParaExibicao.
     */
    private String numeroNotaGerada;
    /**
     * True when at least one of those invoices is flagged as manual.
     */
    private boolean notaManual;
    /**
     * Result of the facade's editability check on the same invoices. getEmitirNotaVisible reads
     * it, so it only holds a value after processaParaExibicao has run.
     */
    private boolean notaEditavel;
    private PedidoBO<Pedido> pedidoBO;
    /**
     * Invoice choices written by processaParametrosNF. Both stay null until that method first runs
     * with its guards off.
     */
    private Boolean emiteNfProduto;
    private Boolean emiteNfServico;
    /**
     * While true, processaParametrosNF leaves both invoice choices as they are.
     */
    private boolean emissaoNfEmProgresso;
    private TipoOperacaoVendaVeiculo tipoOperacaoVendaVeiculo;
    private RentabilidadePopupVendaHelperImpl rentabilidadePopupVendaHelper; // Helper de Popup Rentabilidade na venda
    private ParametroRentabilidade parametroRentabilidade; // Helper de Parametro Rentabilidade
    private RentabilidadeService rentabilidadeService;
    private OrdemServicoConfigurationService oSConfService;
    /**
     * Cached result of the bean's cash-control validation. It is recomputed only when the
     * reference or its value is null.
     */
    private RequestReference<Boolean> operadorPodeFinalizar;
    /**
     * Set when the invoice parameters were changed by hand. Item classification is then skipped
     * and the invoice choices are not recomputed.
     */
    private boolean alterouParametrosEmissaoNF;
    /**
     * Guard for processaDadosVenda. Once it holds true, later calls return without scanning the
     * items again.
     */
    private RequestReference<Boolean> isProcessouDadosVenda;
    /**
     * Computed by processaDadosVenda. It is true when the first vehicle data block of some item
     * marks the vehicle as new.
     */
    private boolean exibeTipoOpercaoVendaVeiculo;
    private ControleAcessoPDVFacade<ControleAcessoPDV> controleAcessoFacade;
    private PrioridadeEstoqueFilialBO<?> prioridadeEstoqueFilialBO;
    private PopupItemEstoqueFilialHelper popupItemEstoqueFilialHelper;
    private DefinicaoEntregaPedidoPopupHelper definicaoEntregaPedidoPopupHelper;
    private ItemBO<Item> itemBO;


    @Override
    public void processaParaExibicao() {

        logger.debug("Entrando em " + "processaParaExibicao()");

        // The parent's display step runs first, and the steps below read the order and items in
        // the state it leaves them.
        super.processaParaExibicao();
        // The same invoice list feeds the number description, the manual flag and the editability
        // flag, so the facade is queried only once.
        List<DocumentoSaida> notas = getPedidoFacade().notasFechadasOuEditaveis(getPojo());
        numeroNotaGerada = getPedidoFacade().descreveNumerosNotas(notas);
        // A null invoice, or a null manual flag, counts as false. One manual invoice is enough to
        // set the flag.
        notaManual = CollectionUtil.existe(notas, new Predicate<DocumentoSaida>() {

            public boolean apply(DocumentoSaida nota) {
                if (nota != null && NullUtil.booleanNotNull(nota.getNotaManual())) {
                    return true;
                }
                return false;
            }

        });

        // Stored for getEmitirNotaVisible, which checks it only after its first condition fails.
        notaEditavel = getPedidoFacade().isNotaEditavel(notas);

        // Outside inclusion mode the invoice choices are computed at once from the stored items. A
        // new order waits until save, when it has items.
        if (getBean().getModo() != null && !getBean().getModo().equalsIgnoreCase("inclusao")) {
            processaDadosVenda();
        }

        if (getBean().getModo() != null) {

            StandardDialogoManutencaoBean bean = getBean();
            // A new order starts with zero product and zero service commission percentages,
            // whatever the parent step set.
            if ("inclusao".equals(getBean().getModo())) {
                getPojo().setComissaoPerc(0d);
                getPojo().setComissaoPercServico(0d);
            }
        }

        // Itera sobre itens para verificar se possuem item em promoção
        boolean veiculoProcessado = false;
        // Refreshes each item's promotion flag from its price table. Only the first vehicle
        // complement found sets the operation type.
        for (PedidoItem pedItem : NullUtil.collectionNotNull(getItens())) {

            // An item without a price table, or whose table entry has no table, keeps the
            // promotion flag it already had.
            if (pedItem.getTabelaPrecoItem() != null && pedItem.getTabelaPrecoItem().getTabelaPreco() != null) {
                TabelaPreco tab = pedItem.getTabelaPrecoItem().getTabelaPreco();
                boolean promocao = NullUtil.booleanNotNull(tab.getPromocao());
                pedItem.setItemEmPromocao(promocao);
            }

            // Example: with items A (no complement), B and C (both vehicle complements), the type
            // comes from B and C is ignored.
            if (!veiculoProcessado && pedItem.getComplemento() instanceof ComplementoPedItemVeiculo) {
                setTipoOperacaoVendaVeiculo(((ComplementoPedItemVeiculo) pedItem.getComplemento()).getTipoOperacaoVenda());
                veiculoProcessado = true;
            }

        }

        // When the header date is in use, the stored value replaces any date already cached in the
        // field.
        if (getExibeDataEntregaCabecalho()) {
            setDataEntregaCabecalho(getPedidoFacade().getDataEntregaCabecalho(getPojo()));
        }

    }

    @Override
    public void processaParaGravacao() {
        logger.debug("Entrando em processaParaGravacao()");

        logger.trace("Invocando rotina da classe pai");
        // The parent's save step runs before the order's own fields are adjusted.
        super.processaParaGravacao();

        logger.trace("Verificando data de entrega");
        // getDataEntregaCabecalho loads the stored date when the field is still null, so an
        // untouched field writes back the date already on the order.
        if (getExibeDataEntregaCabecalho()) {
            getPedidoFacade().setDataEntregaCabecalho(getPojo(), getDataEntregaCabecalho());
        }

        logger.trace("Verificando vendedores adicionais");
        // Creates the set when the order has none, so the clear and add below always have a
        // target.
        if (getPojo().getVendedoresAdicionais() == null) {
            getPojo().setVendedoresAdicionais(new HashSet<VendedorAdicionalPedido>());
        }
        // The order keeps at most one additional seller, the one edited on screen. If no seller
        // was chosen, the set is left empty.
        getPojo().getVendedoresAdicionais().clear();
        if (getVendedorAdicionalPedido().getVendedor() != null) {
            getPojo().getVendedoresAdicionais().add(getVendedorAdicionalPedido());
        }

        logger.trace("Processando dados de venda");
        // If the scan already ran during display, the guard makes this call a no-op and the
        // choices made on screen stay.
        processaDadosVenda();

        logger.trace("Verificando dados de veículo");
        // While the vehicle selector is shown, every item ends up with a
        // ComplementoPedidoItemVeiculo carrying the single operation type chosen on screen.
        if (getExibeTipoOperacaoVendaVeiculo() && !NullUtil.isEmpty(getItens())) {
            for (PedidoItem pedItem : NullUtil.collectionNotNull(getItens())) {
                // A complement of another class is replaced by a new vehicle complement, and the
                // old one's properties are copied into it through ClassUtil.copiaPropriedades.
                if (!(pedItem.getComplemento() instanceof ComplementoPedidoItemVeiculo)) {
                    ComplementoPedidoItemVeiculo temp = new ComplementoPedidoItemVeiculo();
                    if (pedItem.getComplemento() != null) {
                        ClassUtil.copiaPropriedades(pedItem.getComplemento(), temp);
                    }
                    pedItem.setComplemento(temp);
                }
                ((ComplementoPedidoItemVeiculo) pedItem.getComplemento()).setTipoOperacaoVenda(getTipoOperacaoVendaVeiculo());
            }
        }
        
        logger.debug("Saindo de processaParaGravacao()");

    }

    /**
     * Returns the order's own item collection, not a copy, so changes through it reach the order.
     */
    public Collection<PedidoItem> getItens() {
        return getPojo().getItens();
    }

    public void setItens(Collection<PedidoItem> itens) {
        throw new UnsupportedOperationException("PedidoFormHelper.setItens(itens) não implementado.");
    }

    public String getItensSerializados() {
        return "---";
    }

    public void setItensSerializados(String itensSerializados) {
        // Não implementado por enquanto
    }

    public Boolean getExportacaoECF() {
        return isExportacaoECF();
    }

    /**
     * Casts the bean to PedidoDialogoManutencaoBean. If validaUsoControleCaixa returns normally
     * the answer is true, and a ValidationException makes it false.
     */
    private boolean getOperadorPodeFinalizar() {

        if (operadorPodeFinalizar == null || operadorPodeFinalizar.get() == null) {

            try {
                ((PedidoDialogoManutencaoBean) getBean()).validaUsoControleCaixa();
                operadorPodeFinalizar = new RequestReference<Boolean>(true);
            } catch (ValidationException e) {
                logger.trace("Validação indica que o operador não tem permissão para encerrar a venda.", e);
                operadorPodeFinalizar = new RequestReference<Boolean>(false);
            }
        }

        return operadorPodeFinalizar.get();

    }

    /**
     * All five conditions must hold. Because of short-circuit order, the cash-control validation
     * runs only after the confirm, ECF-export and DAV checks pass.
     */
    public Boolean getFinalizarVisible() {

        if (getBean().getConfirmarVisible() && !isExportacaoECF() && !getIsDav() && getOperadorPodeFinalizar() && !getConfiguration().getGeral().getTipoDav()) {
            return true;
        }

        return false;

    }

    /**
     * Separate from getFinalizarVisible: it needs confirm visible, the user's finalize permission,
     * and an order that is not an ECF export.
     */
    public Boolean getHabilitaBotaoFinalizar() {
        if (getBean().getConfirmarVisible() && getControleAcessoFacade().validaAcessoFinalizar(getAcessoService().getUsuario()) && !isExportacaoECF()) {
            return true;
        }

        return false;
    }

    /**
     * Needs both a visible emit action and the user's permission to emit an invoice.
     */
    public Boolean getHabilitaBotaoEmitirNota() {
        if (getEmitirNotaVisible() && getControleAcessoFacade().validaAcessoEmitirNota(getAcessoService().getUsuario())) {
            return true;
        }
        return false;
    }

    public Boolean getGravarVisible() {
        if (getBean().getConfirmarVisible() && getControleAcessoFacade().validaAcessoGravar(getAcessoService().getUsuario())) {
            return true;
        }
        return false;
    }

    /**
     * When the branch allows a conjugated invoice, the selector is hidden whatever else holds.
     * Otherwise it is shown when emitting is visible and NF-e or NFS-e is in use.
     */
    public Boolean getSelecaoNotaEmitirVisible() {

        if (getPedidoBO().permiteNotaConjugada(getAcessoService().getFilial())) {
            return false;
        }
        if (getEmitirNotaVisible() && (getPedidoFacade().getUtilizaNFE() || getPedidoFacade().getUtilizaNFSE())) {
            return true;
        }

        return false;
    }

    /**
     * The result is true when an invoice type is in use and Finalizar is visible. Failing that, it
     * is true only in consulta mode for a closed document that is not an ECF export, not a DAV,
     * not a stock return, and has an editable invoice.
     */
    public Boolean getEmitirNotaVisible() {

        if (!((getPedidoBO().getUtilizaNFE() || getPedidoBO().getUtilizaNFSE()) && getFinalizarVisible())) {

            // Example: in consulta mode, a closed regular order with an editable invoice returns
            // true even when Finalizar is hidden. The same order in alteracao mode returns false.
            if (!"consulta".equals(getBean().getModo()) || !((DoctoPedidoDevolucaoDialogoManutencaoBeanInterface) getBean()).getDocumentoFechado() || isExportacaoECF() || getIsDav()
                    || getPojo() instanceof PedidoDevolucaoEstoque || !notaEditavel) {

                return false;

            }
        }

        return true;
    }

    public Boolean getExistePedidoCupom() {
        // An order counts as tied to a fiscal receipt as soon as it has an imported COO.
        if (getPojo().getCooECFImportado() != null) {
            return true;
        }

        return false;
    }

    /**
     * The result is true only when a linked receipt is found and its cancelled flag is true. No
     * receipt, or a null flag, gives false.
     */
    public Boolean getExisteCupomCancelado() {
        Boolean retorno = false;

        if (getExistePedidoCupom()) {
            CupomFiscal cupom = getPedidoBO().buscaCupomFiscalVinculaAoPedido(getPojo());

            if (cupom != null) {
                retorno = (cupom.getCancelado() != null && cupom.getCancelado());
            }
        }
        return retorno;
    }

    /**
     * Looks the receipt up again rather than reusing getExisteCupomCancelado. Receipt types
     * without a case here give an empty string.
     */
    public String getStatusCupomCancelado() {

        String retorno = "";

        if (getExistePedidoCupom()) {

            CupomFiscal cupom = getPedidoBO().buscaCupomFiscalVinculaAoPedido(getPojo());

            if (cupom != null && cupom.getCancelado() != null && cupom.getCancelado()) {

                switch (cupom.getTipoCupom()) {
                case ECF:
                    retorno = "Cupom Fiscal Cancelado";
                    break;
                case NFC_E:
                    retorno = "NFC-e Cancelado";
                    break;
                case CF_E:
                    retorno = "CF-e Cancelado";
                    break;
                default:
                    break;
                }

            }

        }

        return retorno;
    }

    public Double getValorFrete() {
        // An order without a freight record reports zero freight.
        if (getPojo().getFrete() == null) {
            return 0D;
        }
        return getPojo().getFrete().getValor();
    }

    /**
     * A null value removes the freight record entirely. A non-null value creates the record on
     * first use and then sets its value.
     */
    public void setValorFrete(Double valorFrete) {
        if (valorFrete == null) {
            getPojo().setFrete(null);
        } else {
            if (getPojo().getFrete() == null) {
                getPojo().setFrete(new FretePedido());
            }
            getPojo().getFrete().setValor(valorFrete);
        }
    }

    public Double getTotalComFrete() {
        // Null totals count as zero. Example: a total of 100.0 with 15.0 freight gives 115.0.
        return NullUtil.doubleNotNull(getPojo().getTotalPedido()) + NullUtil.doubleNotNull(getValorFrete());
    }

    public Double getValorPago() {

        double valor = 0;

        // Sums the values of all payment forms. Each form's value must be non-null, because it is
        // unboxed into the running total.
        for (FormaPagamentoPedido forma : getFormasPagamento()) {
            valor += forma.getValor();
        }

        return valor;
    }

    public Double getValorPagar() {

        double valor = 0;
        if (NullUtil.booleanNotNull(getPedidoBO().isOS(getPojo()))) {
            // For an OS, tax retentions also count as already covered. Example: total 115, paid
            // 100, retention 5 gives 10. A result below zero is shown as zero.
            valor = NullUtil.doubleNotNull(getTotalComFrete()) - (NullUtil.doubleNotNull(getValorPago()) + NullUtil.doubleNotNull(getValorRetencoesOS()));
        } else {
            valor = NullUtil.doubleNotNull(getTotalComFrete()) - NullUtil.doubleNotNull(getValorPago());
        }
        if (valor < 0) {
            valor = 0;
        }

        return valor;
    }

    public Double getValorRetencoesOS() {
        Double valorRetencao = 0D;

        // Retention is only looked up for orders the BO identifies as an OS; every other order has
        // zero.
        if (NullUtil.booleanNotNull(getPedidoBO().isOS(getPojo()))) {
            valorRetencao = valorRetencao + NullUtil.doubleNotNull(getPedidoBO().totalRetencaoImpostoOrdemServico(getPojo()));
        }

        return valorRetencao;
    }

    public Double getValorTroco() {
        // Change is the amount paid minus the total with freight, with retentions not counted, and
        // zero when underpaid.
        double valor = getValorPago() - getTotalComFrete();

        if (valor < 0) {
            valor = 0;
        }

        // Rounds to cents. Example: paid 120 on a total of 115.004 gives 4.996, and
        // Math.round(499.6) is 500, so the result is 5.0.
        return Math.round(valor * 100) * 0.01;
    }

    public Boolean getGeraCredito() {
        return getEncerramentoPedido().getGeraCredito();
    }

    public void setGeraCredito(Boolean geraCredito) {
        getEncerramentoPedido().setGeraCredito(geraCredito);
    }

    public Encerramento getEncerramentoPedido() {
        // Creates a closing record on demand, so every payment and credit accessor can assume it
        // exists.
        if (getPojo().getEncerramento() == null) {
            getPojo().setEncerramento(new EncerramentoPedido());
        }

        return getPojo().getEncerramento();
    }

    public Collection<FormaPagamentoPedido> getFormasPagamento() {
        if (getEncerramentoPedido().getFormasPagamento() == null) {
            // An insertion-ordered set, so iterating it follows the order setListaFormas added the
            // forms in, which is by sequence.
            getEncerramentoPedido().setFormasPagamento(new LinkedHashSet<FormaPagamentoPedido>());
        }
        return getEncerramentoPedido().getFormasPagamento();
    }

    public Collection<FormaPagamentoWrapper> getListaFormas() {

        // Builds new wrappers on each call, with ids 1 to n in collection order. Example: three
        // forms get ids 1, 2 and 3.
        Collection<FormaPagamentoWrapper> wrappers = new ArrayList<FormaPagamentoWrapper>();

        long proximoId = 1;
        for (FormaPagamentoPedido forma : getFormasPagamento()) {
            // Each form is run through the initialization service before being wrapped, and an
            // unset service throws ConfigurationException here.
            getFormaInitializationService().inicializa(forma);
            FormaPagamentoWrapper wrapper = new FormaPagamentoWrapper(forma);
            wrapper.setId(proximoId);
            proximoId++;
            wrappers.add(wrapper);
        }

        return wrappers;

    }

    public void setListaFormas(Collection<FormaPagamentoWrapper> formas) {

        // Sorts the incoming wrappers by their natural ordering. Wrappers that compare as equal
        // collapse into one, and a null collection throws.
        Collection<FormaPagamentoWrapper> ordenadas = new TreeSet<FormaPagamentoWrapper>();
        for (FormaPagamentoWrapper forma : formas) {
            ordenadas.add(forma);
        }

        // Replaces the order's forms and renumbers their sequence from 1 in sorted order. Example:
        // sorted B then A gives B sequence 1 and A sequence 2.
        getFormasPagamento().clear();
        int sequencia = 1;
        for (FormaPagamentoWrapper forma : ordenadas) {
            FormaPagamentoPedido formaPagamento = forma.getForma();
            formaPagamento.setSequencia(sequencia);
            getFormasPagamento().add(formaPagamento);
            sequencia++;
        }

    }

    public String getFormasSerializadas() {
        // Serialized form of getListaFormas. setFormasSerializadas reverses it and goes through
        // setListaFormas, so the sequences are rebuilt on the way back.
        return ClassUtil.objetoParaString(getListaFormas());
    }

    @SuppressWarnings("unchecked")
    public void setFormasSerializadas(String formasSerializadas) {
        setListaFormas((Collection<FormaPagamentoWrapper>) ClassUtil.stringParaObjeto(formasSerializadas));
    }

    public Vendedor getVendedorSecundario() {
        return getVendedorAdicionalPedido().getVendedor();
    }

    public void setVendedorSecundario(Vendedor vendedor) {
        getVendedorAdicionalPedido().setVendedor(vendedor);
    }

    /**
     * Precedence: an explicitly stored percentage, then the seller's default, then zero. Example:
     * with nothing stored and a seller default of 3.0, the result is 3.0.
     */
    public Double getComissaoVendedorSecundario() {

        if (getVendedorAdicionalPedido().getComissaoPerc() != null) {
            return getVendedorAdicionalPedido().getComissaoPerc();
        }

        if (getVendedorAdicionalPedido().getVendedor() != null) {
            return getVendedorAdicionalPedido().getVendedor().getPercentualComissao();
        }

        return 0d;

    }

    public void setComissaoVendedorSecundario(Double comissao) {
        getVendedorAdicionalPedido().setComissaoPerc(comissao);
    }

    /**
     * Reads only the seller's default service percentage, with null treated as zero. A value
     * stored by the setter below is not read back here.
     */
    public Double getComissaoServicoVendedorSecundario() {

        if (getVendedorAdicionalPedido().getVendedor() != null) {

            BigDecimal comissao = getVendedorAdicionalPedido().getVendedor().getPercentualComissaoServico();
            return (NullUtil.bigDecimalNotNull(comissao).doubleValue());

        }

        return 0d;

    }

    public void setComissaoServicoVendedorSecundario(Double comissao) {
        getVendedorAdicionalPedido().setComissaoPercServico(comissao);
    }

    public Date getDataEntregaCabecalho() {
        // A null date is looked up again from the facade on each call until a non-null value
        // arrives.
        if (this.dataEntregaCabecalho == null) {
            this.dataEntregaCabecalho = getPedidoFacade().getDataEntregaCabecalho(getPojo());
        }
        return dataEntregaCabecalho;
    }

    public void setDataEntregaCabecalho(Date dataEntregaCabecalho) {
        this.dataEntregaCabecalho = dataEntregaCabecalho;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected PedidoCadastroFacade<Pojo> getPedidoFacade() {
        // The bean facade is assumed to be a PedidoCadastroFacade, and any other facade fails at
        // this cast.
        return (PedidoCadastroFacade<Pojo>) getBeanFacade();
    }

    @Override
    public Boolean getExibeComissaoVendedor() {
        OcultaExibeAltera opcao = getConfiguration().getVendedorCliente().getComissaoVendedorPrincipal();
        // Anything other than OCULTA, including a null setting, shows the commission field.
        return !OcultaExibeAltera.OCULTA.equals(opcao);
    }

    public Boolean getHabilitaVendedorSecundario() {
        return getDadosEnabled();
    }

    public Boolean getExibeVendedorSecundario() {
        Boolean pedirVendedorSecundario = getConfiguration().getVendedorCliente().getPedirVendedorSecundario();

        return pedirVendedorSecundario;
    }

    public Boolean getVendedorSecundarioDisabled() {
        return getDadosEnabledBloqueioAlteracaoPagPedidoChequeReceberLiberado();
    }

    public Boolean getHabilitaComissaoVendedorSecundario() {
        OcultaExibeAltera opcao = getConfiguration().getVendedorCliente().getComissaoVendedorSecundario();
        // Editing needs both an enabled form and the ALTERA setting. EXIBE only shows the value.
        if (getDadosEnabled() && OcultaExibeAltera.ALTERA.equals(opcao)) {
            return true;
        }
        return false;
    }

    /**
     * The payment-release lock wins. Without it the field is disabled unless the form is enabled
     * and the setting is ALTERA, the reverse of getHabilitaComissaoVendedorSecundario.
     */
    public Boolean getComissaoVendedorSecundarioDisabled() {
        boolean retorno = false;
        if (getBloqueiaAlteracaoPagPedidoChequeReceberLiberado()) {
            retorno = true;
        } else {
            OcultaExibeAltera opcao = getConfiguration().getVendedorCliente().getComissaoVendedorSecundario();
            if (!getDadosEnabled() || !OcultaExibeAltera.ALTERA.equals(opcao)) {
                retorno = true;
            }
        }
        return retorno;
    }

    public Boolean getExibeComissaoVendedorSecundario() {
        OcultaExibeAltera opcao = getConfiguration().getVendedorCliente().getComissaoVendedorSecundario();
        return !OcultaExibeAltera.OCULTA.equals(opcao);
    }

    public Boolean getExibeTabelaPreco() {
        // Only an explicit SIM shows the price table, and a null setting hides it.
        SimNaoDefault opcao = getConfiguration().getProdutoEstoque().getSolicitaTabelaPrecos();
        return SimNaoDefault.SIM.equals(opcao);
    }

    protected boolean isExportacaoECF() {
        return PedidoUtil.isExportacaoECF(getPojo());
    }

    public Boolean getExibeCondicaoPagamento() {
        return true;
    }

    @Override
    public Boolean getExibeTransportadora() {
        return getConfiguration().getGeral().getSolicitaTransportadora();
    }

    public Boolean getExibeFaturamentoRapido() {
        // Quick billing needs a visible confirm action, the quick-closing setting, and an order
        // that is neither an ECF export nor a DAV.
        if (getBean().getConfirmarVisible() && getConfiguration().getFinanceiro().getEncerramentoRapido() && !isExportacaoECF() && !getIsDav()) {
            return true;
        }
        return false;
    }

    public Boolean getHabilitaBotaoFaturamentoRapido() {
        return getControleAcessoFacade().validaAcessoFaturarRapidamente(getAcessoService().getUsuario());
    }

    // Verifica se o pedido é uma OS de garantia com operação que não gera financeiro
    public Boolean getOsGarantia() {

        // All four must hold: the order is an OS, its operation equals the configured stock-only
        // operation, that operation has no financial flag set, and the OS type is GARANTIA.
        if (getPojo() instanceof OrdemServico && getPojo() != null && getPojo().getOperacao() != null
                && getPojo().getOperacao().equals(getoSConfService().getParametroOrdemServicoService() != null ? getoSConfService().getParametroOrdemServicoService().getOpSdBxEstoqueNaoGeraFinanc() : null)
                && !NullUtil.booleanNotNull(getoSConfService().getParametroOrdemServicoService().getOpSdBxEstoqueNaoGeraFinanc().getGeraFinanceiro())
                && ((OrdemServico) getPojo()).getTipoOrdemServico().equals(TipoOrdemServico.GARANTIA)) {

            return true;

        }

        return false;

    }
    
    public Boolean getExibeRentabilidadeVenda() {

        // Profitability is shown only in consulta mode, for an order that has a profitability
        // value and is either billed or has payment forms.
        if (getPojo().getRentabilidadeVenda() != null && getBean().getModo().equals("consulta") && getVendaFaturadaOuComFormaPagamento()) {
            return true;
        }

        return false;
    }

    public Boolean getVendaFaturadaOuComFormaPagamento() {

        if (getPojo() == null) {
            return false;
        }

        // Being billed is enough. Otherwise at least one payment form on the closing record is
        // needed.
        if (getPojo().getFaturado()) {
            return true;
        }

        if(getPojo().getEncerramento() != null && !NullUtil.isEmpty(getPojo().getEncerramento().getFormasPagamento())) {
            return true;
        }

        return false;
    }

    public Boolean getHabilitaTabelaPreco() {
        Boolean retorno = false;
        // The result is true when the configuration says NAOUTILIZAR or when changing the table is
        // not permitted. Example: a table in use with changes allowed gives false.
        retorno = getConfiguration().getGeral().getTabPrecoParamPDV().equals(TabelaPrecoParamPDV.NAOUTILIZAR);
        if (!getConfiguration().getGeral().getPermAlterarTabela()) {
            retorno = true;
        }

        return retorno;
    }

    public Boolean getExibeDataEntregaCabecalho() {
        // Only the NO_CABECALHO setting moves the delivery date to the header. Every other value
        // keeps it per item.
        if (getConfiguration().getGeral().getSolicitarDataEntrega() == PedidoSolicitacaoDataEntrega.NO_CABECALHO) {
            return true;
        }
        return false;
    }

    public Boolean getExibeTabelaPrecoCabecalho() {
        // The header and items variants both need the price table shown, and the configured
        // location picks one of them.
        if (getExibeTabelaPreco() && getConfiguration().getGeral().getLocTabelaPrecoPDV() == LocalizacaoTabelaPrecoPDV.CABECALHO) {
            return true;
        }
        return false;
    }

    public Boolean getExibeTabelaPrecoItens() {
        if (getExibeTabelaPreco() && getConfiguration().getGeral().getLocTabelaPrecoPDV() == LocalizacaoTabelaPrecoPDV.ITENS) {
            return true;
        }
        return false;
    }

    /**
     * Bloqueia a alteração da tabela de preços do item.
     * 
     * @return TRUE: Bloquear - FALSE: Exibir.
     */
    public Boolean getTabelaPrecoItemDisabled() {
        // Like the disabled getters below: a released-payment lock disables the field first, and
        // otherwise it is disabled when the form or OS editing is off.
        boolean retorno;

        if (getBloqueiaAlteracaoPagPedidoChequeReceberLiberado()) {
            retorno = true;
        } else {
            // A table chosen in the header also locks the per-item table, and so does the result
            // of getHabilitaTabelaPreco being false.
            retorno = getExibeTabelaPrecoCabecalho() || !getHabilitaTabelaPreco() || !getDadosEnabledOS();
        }
        return retorno;
    }

    /**
     * Bloqueia na edicao do pedido a alteracao da UNIDADE.
     * 
     * @return TRUE: Bloquear - FALSE: Exibir.
     */
    public Boolean getUnidadeItemDisabled() {
        boolean retorno;

        if (getBloqueiaAlteracaoPagPedidoChequeReceberLiberado()) {
            retorno = true;
        } else {
            retorno = !getDadosEnabled() || !getDadosEnabledOS();
        }

        return retorno;
    }

    /**
     * Bloqueia na edicao do item do pedido.
     * 
     * @return TRUE: Bloquear - FALSE: Exibir.
     */
    public Boolean getItemPedidoDisabled() {
        boolean retorno;

        if (getBloqueiaAlteracaoPagPedidoChequeReceberLiberado()) {
            retorno = true;
        } else {
            retorno = !getDadosEnabled() || !getDadosEnabledOS();
        }

        return retorno;
    }

    /**
     * Bloqueia a alteração da grade.
     * 
     * @return TRUE: Bloquear - FALSE: Exibir.
     */
    public Boolean getGradeItemDisabled() {
        boolean retorno;

        if (getBloqueiaAlteracaoPagPedidoChequeReceberLiberado()) {
            retorno = true;
        } else {
            retorno = !getDadosEnabled() || !getDadosEnabledOS();
        }

        return retorno;
    }

    /**
     * Bloqueia a alteração da transportadora.
     * 
     * @return TRUE: Bloquear - FALSE: Exibir.
     */
    public Boolean getTransportadoraDisabled() {
        return getDadosEnabledBloqueioAlteracaoPagPedidoChequeReceberLiberado();
    }

    /**
     * Bloqueia a alteração da observação.
     * 
     * @return TRUE: Bloquear - FALSE: Exibir.
     */
    public Boolean getObsDisabled() {
        return getDadosEnabledBloqueioAlteracaoPagPedidoChequeReceberLiberado();
    }

    /**
     * Bloqueia a alteração da Observação do Item.
     * 
     * @return TRUE: Bloquear - FALSE: Exibir.
     */
    public Boolean getObsItemDisabled() {
        boolean retorno;

        if (getBloqueiaAlteracaoPagPedidoChequeReceberLiberado()) {
            retorno = true;
        } else {
            retorno = !getDadosEnabled() || !getDadosEnabledOS();
        }
        return retorno;
    }

    /**
     * Bloqueia a alteração da quantidade.
     * 
     * @return TRUE: Bloquear - FALSE: Exibir.
     */
    public Boolean getQuantidadeDisabled() {
        return getDadosEnabledBloqueioAlteracaoPagPedidoChequeReceberLiberado();
    }

    /**
     * Bloqueia a alteração do valor unitário.
     * 
     * @see #getExibeValorUnitarioItemLabel()
     * @return TRUE: Bloquear - FALSE: Exibir.
     */
    public Boolean getVlrUnitarioDisabled() {
        boolean retorno;

        if (getBloqueiaAlteracaoPagPedidoChequeReceberLiberado()) {
            retorno = true;
        } else {
            // When the unit value is shown as a label only, for ECF import or DAV, the input is
            // disabled as well.
            retorno = getExibeValorUnitarioItemLabel() || !getDadosEnabled() || !getDadosEnabledOS();
        }

        return retorno;
    }

    /**
     * Bloqueia a alteração do desconto por item.
     * 
     * @return TRUE: Bloquear - FALSE: Exibir.
     */
    public Boolean getDescontoDisabled() {
        boolean retorno;

        if (getBloqueiaAlteracaoPagPedidoChequeReceberLiberado()) {
            retorno = true;
        } else {
            retorno = !getDadosEnabled() || !getDadosEnabledOS();
        }

        return retorno;
    }

    public Boolean getBonificacaoItemDisabled() {
        boolean retorno;

        if (getBloqueiaAlteracaoPagPedidoChequeReceberLiberado()) {
            retorno = true;
        } else {
            retorno = !getDadosEnabled() || !getDadosEnabledOS();
        }
        return retorno;
    }

    /**
     * Bloqueia a alteração da data de entrega por item.
     * 
     * @return TRUE: Bloquear - FALSE: Exibir.
     */
    public Boolean getDataEntregaItemDisabled() {
        boolean retorno;

        if (getBloqueiaAlteracaoPagPedidoChequeReceberLiberado()) {
            retorno = true;
        } else {
            retorno = !getDadosEnabled() || !getDadosEnabledOS();
        }
        return retorno;
    }

    /**
     * Bloqueia a alteração do frete.
     * 
     * @return TRUE: Bloquear - FALSE: Exibir.
     */
    public Boolean getFreteDisabled() {
        return getDadosEnabledBloqueioAlteracaoPagPedidoChequeReceberLiberado();
    }

    /**
     * Bloqueia a alteração do troco/crédito quando os dados estão bloqueados
     * ou quando o cliente do pedido é o cliente avulso configurado.
     * 
     * @return TRUE: Bloquear - FALSE: Exibir.
     */
    public Boolean getTrocoCreditoDisabled() {
        // Enabled only when the form is editable and the order's customer is not the configured
        // walk-in customer. Example: editable data and customer X, with the walk-in customer set
        // to Y, gives false.
        if (!getDadosEnabledBloqueioAlteracaoPagPedidoChequeReceberLiberado() && (getConfiguration().getVendedorCliente().getClienteAvulso() == null
                || getPojo().getPessoa() == null || !getPojo().getPessoa().equals(getConfiguration().getVendedorCliente().getClienteAvulso()))) {
            return false;
        }
        return true;
    }

    /**
     * Bloqueia a alteração dos descontos finais.
     * 
     * @return TRUE: Bloquear - FALSE: Exibir.
     */
    public Boolean getDescontosFinaisDisabled() {
        boolean retorno;
        if (getBloqueiaAlteracaoPagPedidoChequeReceberLiberado()) {
            retorno = true;
        } else {
            // Besides the form lock, final discounts are blocked by the OS billing-discount rule
            // in getBloqueiaDescontoFaturamentoOS.
            retorno = getBloqueiaDescontoFaturamentoOS() || !getDadosEnabled();
        }
        return retorno;
    }

    public Boolean getPermiteObservacaoItens() {
        return getConfiguration().getProdutoEstoque().getPermiteObservacaoItens();
    }

    public Boolean getAbaFaturamentoVisible() {
        // The billing tab is hidden for ECF exports, warranty OS, DAVs, orders when the DAV type
        // is configured, and stock returns.
        if (!isExportacaoECF() && !getOsGarantia() && !getIsDav() && !getConfiguration().getGeral().getTipoDav() && !(getPojo() instanceof PedidoDevolucaoEstoque)) {
            return true;
        }
        return false;
    }

    @Override
    public Boolean getExibeValorUnitarioItemEdit() {
        // For ECF imports and DAVs the unit value is never editable. The label variant below
        // returns true in the same cases, so the value stays visible.
        if (!isImportacaoECF() && !getIsDav()) {
            return super.getExibeValorUnitarioItemEdit();
        }
        return false;
    }

    @Override
    public Boolean getExibeValorUnitarioItemCombo() {
        if (!isImportacaoECF() && !getIsDav()) {
            return super.getExibeValorUnitarioItemCombo();
        }
        return false;
    }

    @Override
    public Boolean getExibeValorUnitarioItemLabel() {

        if (!isImportacaoECF() && !getIsDav()) {
            return super.getExibeValorUnitarioItemLabel();
        }

        return true;
    }

    public Boolean getExibeSegundoVendedor() {
        return getConfiguration().getVendedorCliente().getPedirVendedorSecundario();
    }

    public Boolean getPermiteFrete() {
        // Freight applies only to orders that are neither ECF exports nor DAVs.
        if (isExportacaoECF() || getIsDav()) {
            return false;
        }

        return true;
    }

    public Boolean getAlterarItemEnabled() {

        // Uses the bean's own enabled flag rather than getDadosEnabled, and also rules out ECF
        // exports.
        if (getBean().getDadosEnabled() && !isExportacaoECF()) {
            return true;
        }

        return false;
    }

    public Boolean getUtilizaEstoqueDeOutrasFiliais() {

        // Asks for the logged-in branch. A null answer from the BO is treated as false.
        Filial fil = getAcessoService().getFilial();

        return NullUtil.booleanNotNull(getPrioridadeEstoqueFilialBO().utilizaEstoqueOutrasFiliais(fil));

    }

    public String getNumeroNotaGerada() {
        return numeroNotaGerada;
    }

    public boolean isNotaManual() {
        return notaManual;
    }

    public void setNotaManual(boolean notaManual) {
        this.notaManual = notaManual;
    }

    private boolean isImportacaoECF() {
        return PedidoUtil.isExportacaoECF(getPojo());
    }

    protected VendedorAdicionalPedido getVendedorAdicionalPedido() {

        // Cached after the first call. When the order holds several additional sellers, the set's
        // iteration order decides which one is edited, and the rest are dropped on save.
        if (vendedorAdicional == null) {
            if (!NullUtil.isEmpty(getPojo().getVendedoresAdicionais())) {
                vendedorAdicional = getPojo().getVendedoresAdicionais().iterator().next();
            } else {
                vendedorAdicional = new VendedorAdicionalPedido();
                vendedorAdicional.setPedido(getPojo());
            }
        }

        return vendedorAdicional;
    }

    public Double getValorVendaComDesconto() {
        double retorno = 0d;

        // Applies the value discount first and then the percentage to what remains. Example: 200
        // minus 20 is 180, and 10% of 180 leaves 162. Zero or missing items give 0.
        if (getPojo().getTotalItens() != null && getPojo().getTotalItens() > 0) {

            retorno = getPojo().getTotalItens();

            if (getPojo().getDescontoValor() != null && getPojo().getDescontoValor() > 0) {
                retorno -= getPojo().getDescontoValor();
            }

            if (getPojo().getDescontoPerc() != null && getPojo().getDescontoPerc() > 0) {
                double auxiliar = (retorno) * getPojo().getDescontoPerc() / 100;
                retorno -= auxiliar;
            }

        }

        return retorno;

    }

    /**
     * The result is true only for a non-null customer whose person type is Fisica, and false
     * otherwise.
     */
    private Boolean isPessoaFisica(Pessoa cliente) {
        Boolean retorno = false;
        if (!PersistentUtil.isNull(cliente)) {
            retorno = (cliente.getTipoPessoa() instanceof Fisica);
        }
        return retorno;
    }

    private Boolean inscricaoEstadualValida(String inscricaoEstadual) {

        // A valid state registration is non-empty, is not ISENTO or ISENTA in any case, and holds
        // digits only. Example: "123.456" fails because of the dot.
        inscricaoEstadual = NullUtil.stringNotNull(inscricaoEstadual);

        if (!NullUtil.isEmpty(inscricaoEstadual) && !inscricaoEstadual.equalsIgnoreCase("ISENTO") && !inscricaoEstadual.equalsIgnoreCase("ISENTA")
                && StringUtil.contemSomenteDigitos(inscricaoEstadual)) {
            return true;
        }

        return false;
    }

    public Boolean getExibeFormaTroca() {
        return getConfiguration().getFinanceiro().getPermiteTroca();
    }

    public Boolean getUtilizaNFE() {
        return NullUtil.booleanNotNull(getPedidoBO().getUtilizaNFE());
    }

    public void setUtilizaNFE(Boolean utilizaNFE) {
        // Método somente para binding.
    }

    public Boolean getUtilizaNFSE() {
        return NullUtil.booleanNotNull(getPedidoBO().getUtilizaNFSE());
    }

    public void setUtilizaNFSE(Boolean utilizaNFSE) {
        // Método somente para binding.
    }

    public boolean getExibeTipoOperacaoVendaVeiculo() {
        return exibeTipoOpercaoVendaVeiculo;
    }

    public void processaDadosVenda() {

        logger.debug("Entrando em processaDadosVenda()");

        // A null reference, or one holding null, means the scan has not run yet.
        Boolean isProcDadosVenda = isProcessouDadosVenda == null ? null : isProcessouDadosVenda.get();

        if (isProcDadosVenda == null) {

            boolean contemProduto = false;
            boolean contemServico = false;

            // Reset before the scan, so an order whose items have no new vehicles hides the
            // selector.
            exibeTipoOpercaoVendaVeiculo = false;

            // Itera sobre itens para verificar se possui produto e/ou serviço
            for (PedidoItem pedI : NullUtil.collectionNotNull(getItens())) {

                Item item = pedI.getItem();

                if (item != null) {

                    // The reloaded item, not the proxy on the order item, is used for both the
                    // vehicle check and the product/service split.
                    item = PersistentUtil.deproxy(pedI.getItem(), Item.class);
                    item = getItemBO().recarrega(item);

                    if (item != null && item.getDadosAdicionais() != null) {

                        // Considera somente os primeiros dados adicionais de veículo
                        for (DadosAdicionais dados : NullUtil.listNotNull(item.getDadosAdicionais().getDados())) {

                            if (dados instanceof DadosAdicionaisVeiculo) {
                                if (NullUtil.booleanNotNull(((DadosAdicionaisVeiculo) dados).getNovo())) {
                                    exibeTipoOpercaoVendaVeiculo = true;
                                }
                                break;
                            }

                        }

                    }

                }

                // Vehicle detection has already run for this item. Only the product/service count
                // is skipped when parameters were changed by hand, when no invoice type is used,
                // or when the item is missing.
                if (getAlterouParametrosEmissaoNF() || !(getPedidoBO().getUtilizaNFE() || getPedidoBO().getUtilizaNFSE()) || pedI == null || item == null) {
                    continue;
                }

                // Deproxied again so that the instanceof test sees the concrete class after
                // reloading.
                item = PersistentUtil.deproxy(item, Item.class);

                // Any item that is not a Produto counts as a service.
                if (item instanceof Produto) {
                    contemProduto = true;
                } else {
                    contemServico = true;
                }

                // Stops early once nothing more can change: both kinds are found and the selector
                // is already shown.
                if (contemProduto && contemServico && exibeTipoOpercaoVendaVeiculo) {
                    break;
                }

            }

            // Called even with no items, in which case both choices become false unless the guards
            // in processaParametrosNF keep the current ones.
            processaParametrosNF(contemProduto, contemServico);

            // Marks the scan done, so the call in processaParaGravacao after display, or a second
            // call, does nothing.
            isProcessouDadosVenda = new RequestReference<Boolean>(true);
        }

    }

    private void processaParametrosNF(boolean contemProduto, boolean contemServico) {
        logger.debug("Entrando em processaParametrosNF({}, {})", contemProduto, contemServico);
        // Manual parameter changes, or an emission already running, keep the current choices
        // untouched.
        if (!getAlterouParametrosEmissaoNF() && !isEmissaoNfEmProgresso()) {
            logger.debug("Computando seleções.");
            Boolean emiteNFe = false, emiteNFSe = false;

            if (contemProduto || contemServico) {

                Filial filial = getAcessoService().getFilial();

                // A telephony branch using NF-e always issues NF-e only, whatever the items are.
                if (!PersistentUtil.isNull(filial) && NullUtil.booleanNotNull(filial.getTelefonia()) && getPedidoBO().getUtilizaNFE()) {
                    emiteNFe = true;
                    emiteNFSe = false;
                    // Caso possua os dois itens, busca a inscrição estadual para comportamentos dobrados
                } else if (contemProduto && contemServico && getUtilizaNFE() && getUtilizaNFSE()) {

                    Pessoa cliente = getPojo().getPessoa();

                    if (!PersistentUtil.isNull(cliente)) {
                        // A customer that is not Fisica is cast to Juridica. Example: a company
                        // with registration "ISENTO" gets NFS-e only. A null customer leaves both
                        // choices false.
                        if (isPessoaFisica(cliente) || !inscricaoEstadualValida(NullUtil.stringNotNull(((Juridica) cliente.getTipoPessoa()).getInscricaoEstadual()))) {
                            emiteNFSe = true;
                            emiteNFe = false;
                        } else {
                            emiteNFe = true;
                            emiteNFSe = true;
                        }
                    }
                    // Setar somente NFe
                } else if (contemProduto && !contemServico && getUtilizaNFE() && !getUtilizaNFSE()) {
                    emiteNFe = true;
                    emiteNFSe = false;
                    // Setar NFSe
                } else if (contemServico && !contemProduto && getUtilizaNFSE() && !getUtilizaNFE()) {
                    emiteNFSe = true;
                    emiteNFe = false;
                }

            }
            logger.debug("Mudando os valores de emiteNFe = {}, emiteNFSe = {}", emiteNFe, emiteNFSe);
            // Stored as non-null booleans, so after this runs the getters never return null.
            setEmiteNfProduto(NullUtil.booleanNotNull(emiteNFe));
            setEmiteNfServico(NullUtil.booleanNotNull(emiteNFSe));
        }
        else logger.debug("Seleções não serão alteradas.");
    }

    private Boolean isFilialTelefonia() {

        Filial fil = getAcessoService().getFilial();

        // The result is true only for a non-null branch with its telephony flag set.
        if (fil != null && NullUtil.booleanNotNull(fil.getTelefonia())) {
            return true;
        }

        return false;

    }

    public boolean getIsDav() {
        return PedidoUtil.isDAV(getPojo());
    }

    public Boolean getHabilitaPessoaDAV() {

        // A DAV that has been revised at least once locks the customer. Example: revision 1 on a
        // DAV gives false, and revision 0 gives true.
        if (NullUtil.integerNotNull(getPojo().getRevisaoAlteracao()) > 0 && getIsDav()) {
            return false;
        }

        return true;

    }

    public void setExibeTipoOperacaoVendaVeiculo(boolean exibeTipoOperacaoVendaVeiculo) {
        // Binding
    }

    public TipoOperacaoVendaVeiculo getTipoOperacaoVendaVeiculo() {
        return tipoOperacaoVendaVeiculo;
    }

    public void setTipoOperacaoVendaVeiculo(TipoOperacaoVendaVeiculo tipoOperacaoVendaVeiculo) {
        this.tipoOperacaoVendaVeiculo = tipoOperacaoVendaVeiculo;
    }

    public Boolean getDadosEnabledOS() {
        // Orders that are not an OS are always editable. An OS is editable only when the OS
        // parameter allows changes in the PDV.
        return !(getPojo() instanceof OrdemServico) ? true : NullUtil.booleanNotNull(getoSConfService().getParametroOrdemServicoService().getPermiteAlterarOSNoPDV());
    }

    public boolean getBloqueiaDescontoFaturamentoOS() {
        // Only an OS whose order type is 65, and whose parameter does not allow billing discounts
        // in the PDV, blocks the discount.
        return !(getPojo() != null && getPojo() instanceof OrdemServico)
                ? false
                : ((getPojo().getTipoPedido().intValue() == 65) && (!NullUtil.booleanNotNull(getoSConfService().getParametroOrdemServicoService().getPermiteDescontoFaturOSNoPDV())));
    }

    public PedidoEntrega retornaPedidoEntrega() {
        // Delegates to the delivery popup helper, which throws ConfigurationException if it is not
        // set.
        PedidoEntrega pedidoEntrega = getDefinicaoEntregaPedidoPopupHelper().retornaPedidoEntrega();
        
        return pedidoEntrega;
    }

    public PedidoEntrega removeItensDoPedidoEntreSeNecessario(DoctoPedidoDevolucao pedido) {
        PedidoEntrega pedidoEntrega = getDefinicaoEntregaPedidoPopupHelper().removeItensDoPedidoEntreSeNecessario(pedido);
        
        return pedidoEntrega;
    }

    public SelecaoCondicaoPagamentoHelper<Bean, Pojo> getCondicaoPagamentoHelper() {

        if (condicaoPagamentoHelper == null) {
            throw new ConfigurationException("Helper de condição de pagamento não informado.");
        }

        // The current bean is pushed to the payment-condition helper on each access, so it always
        // works on the form in use.
        condicaoPagamentoHelper.setBean(getBean());

        return condicaoPagamentoHelper;

    }

    public void setCondicaoPagamentoHelper(SelecaoCondicaoPagamentoHelper<Bean, Pojo> condicaoPagamentoHelper) {
        this.condicaoPagamentoHelper = condicaoPagamentoHelper;
    }

    public SmartFieldInitializationService<FormaPagamentoPedido> getFormaInitializationService() {

        if (formaInitializationService == null) {
            throw new ConfigurationException("Serviço de inicialização de formas de pagamento não informado.");
        }

        return formaInitializationService;

    }

    public void setFormaInitializationService(SmartFieldInitializationService<FormaPagamentoPedido> formaInitializationService) {
        this.formaInitializationService = formaInitializationService;
    }

    public ParametroECFDAV getParametroECFDAV() {

        if (parametroECFDAV == null) {
            throw new ConfigurationException("Serviço de parâmetros do DAV não configurado.");
        }

        return parametroECFDAV;

    }

    public void setParametroECFDAV(ParametroECFDAV parametroECFDAV) {
        this.parametroECFDAV = parametroECFDAV;
    }

    public ParametroECFPreVenda getParametroECFPreVenda() {

        if (parametroECFPreVenda == null) {
            throw new ConfigurationException("Serviço de parâmetros de pré-venda não configurado.");
        }

        return parametroECFPreVenda;

    }

    public void setParametroECFPreVenda(ParametroECFPreVenda parametroECFPreVenda) {
        this.parametroECFPreVenda = parametroECFPreVenda;
    }

    public PedidoBO<Pedido> getPedidoBO() {

        if (pedidoBO == null) {
            throw new ConfigurationException("BO de pedido não configurado corretamente.");
        }

        return pedidoBO;

    }

    public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
        this.pedidoBO = pedidoBO;
    }

    public Boolean getEmiteNfProduto() {
        return emiteNfProduto;
    }

    public void setEmiteNfProduto(Boolean emiteNfProduto) {
        logger.trace("Entrando em setEmiteNfProduto({})", emiteNfProduto);
        this.emiteNfProduto = emiteNfProduto;
    }

    public Boolean getEmiteNfServico() {
        return emiteNfServico;
    }

    public void setEmiteNfServico(Boolean emiteNfServico) {
        logger.debug("Entrando em setEmiteNfServico({})", emiteNfServico);
        this.emiteNfServico = emiteNfServico;
    }

    public RentabilidadePopupVendaHelperImpl getRentabilidadePopupVendaHelper() {

        if (rentabilidadePopupVendaHelper == null) {
            throw new ConfigurationException("Helper de Popup de rentabilidade na venda não informado.");
        }
        // Each access reloads the order through the BO and hands the result to the profitability
        // popup, so the popup sees the stored order rather than unsaved edits.
        rentabilidadePopupVendaHelper.setPojo(getPedidoBO().busca(getPojo()));
        return rentabilidadePopupVendaHelper;

    }

    public void setRentabilidadePopupVendaHelper(RentabilidadePopupVendaHelperImpl rentabilidadePopupVendaHelper) {
        this.rentabilidadePopupVendaHelper = rentabilidadePopupVendaHelper;
    }

    public ParametroRentabilidade getParametroRentabilidade() {
        if (parametroRentabilidade == null) {
            throw new ConfigurationException("Helper para Parametro Rentabilidade não informado.");
        }

        return parametroRentabilidade;
    }

    public void setParametroRentabilidade(ParametroRentabilidade parametroRentabilidade) {
        this.parametroRentabilidade = parametroRentabilidade;
    }

    public RentabilidadeService getRentabilidadeService() {
        if (rentabilidadeService == null) {
            throw new ConfigurationException("Service para rentabilidade não informado.");
        }

        return rentabilidadeService;
    }

    public void setRentabilidadeService(RentabilidadeService rentabilidadeService) {
        this.rentabilidadeService = rentabilidadeService;
    }

    public OrdemServicoConfigurationService getoSConfService() {
        return oSConfService;
    }

    public void setoSConfService(OrdemServicoConfigurationService oSConfService) {
        this.oSConfService = oSConfService;
    }

    public boolean getAlterouParametrosEmissaoNF() {
        return alterouParametrosEmissaoNF;
    }

    public void setAlterouParametrosEmissaoNF(boolean alterouParametrosEmissaoNF) {
        this.alterouParametrosEmissaoNF = alterouParametrosEmissaoNF;
    }

    public ControleAcessoPDVFacade<ControleAcessoPDV> getControleAcessoFacade() {

        if (controleAcessoFacade == null) {
            throw new ConfigurationException("Fachada para controle de acesso não informada.");
        }

        return controleAcessoFacade;

    }

    public void setControleAcessoFacade(ControleAcessoPDVFacade<ControleAcessoPDV> controleAcessoFacade) {
        this.controleAcessoFacade = controleAcessoFacade;
    }

    public boolean isEmissaoNfEmProgresso() {
        return emissaoNfEmProgresso;
    }

    public void setEmissaoNfEmProgresso(boolean emissaoNfEmProgresso) {
        this.emissaoNfEmProgresso = emissaoNfEmProgresso;
    }

    public PrioridadeEstoqueFilialBO<?> getPrioridadeEstoqueFilialBO() {

        if (prioridadeEstoqueFilialBO == null) {
            throw new ConfigurationException("BO de prioridade de estoque não configurado corretamente.");
        }

        return prioridadeEstoqueFilialBO;

    }

    public void setPrioridadeEstoqueFilialBO(PrioridadeEstoqueFilialBO<?> prioridadeEstoqueFilialBO) {
        this.prioridadeEstoqueFilialBO = prioridadeEstoqueFilialBO;
    }

    public PopupItemEstoqueFilialHelper getPopupItemEstoqueFilialHelper() {

        if (popupItemEstoqueFilialHelper == null) {
            throw new ConfigurationException("Helper do popup estoque não configurado corretamente.");
        }

        return popupItemEstoqueFilialHelper;

    }

    public void setPopupItemEstoqueFilialHelper(PopupItemEstoqueFilialHelper popupItemEstoqueFilialHelper) {
        this.popupItemEstoqueFilialHelper = popupItemEstoqueFilialHelper;
    }
    
    public ItemBO<Item> getItemBO() {

        if (itemBO == null) {
            throw new ConfigurationException("BO de item não configurado corretamente.");
        }

        return itemBO;

    }

    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }

    public Boolean getBloqueiaAlteracaoPedidoLiberado() {

        // A null lock state is reported as false to the binding.
        return NullUtil.booleanNotNull(getBloqueiaAlteracaoPagPedidoChequeReceberLiberado());

    }

    public void setBloqueiaAlteracaoPedidoLiberado(Boolean bloqueiaAlteracaoPedidoLiberado) {
        // Método para binding
    }


    public Boolean getDefinicaoEntregaVisible() {

        // Deliveries are offered only outside telephony branches, when the configuration and its
        // general section exist and the delivery module is enabled.
        if (!isFilialTelefonia() && (getConfiguration() != null && getConfiguration().getGeral() != null && NullUtil.booleanNotNull(getConfiguration().getGeral().getUtilizaModuloEntregas()))) {

            return true;

        }

        return false;
    }

    /**
     * Método para binding
     * 
     * @param definicaoEntregaVisible
     */
    public void setDefinicaoEntregaVisible(Boolean definicaoEntregaVisible) {
        // Método para binding
    }

    public DefinicaoEntregaPedidoPopupHelper getDefinicaoEntregaPedidoPopupHelper() {
        if (definicaoEntregaPedidoPopupHelper == null) {
            throw new ConfigurationException("Helper de definição de entrega não configurado.");
        }

        return definicaoEntregaPedidoPopupHelper;
    }

    public void setDefinicaoEntregaPedidoPopupHelper(DefinicaoEntregaPedidoPopupHelper definicaoEntregaPedidoPopupHelper) {
        this.definicaoEntregaPedidoPopupHelper = definicaoEntregaPedidoPopupHelper;
    }
}
