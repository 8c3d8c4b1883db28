/*
 * Backs the order maintenance dialog of the point-of-sale screen. It wraps the inherited include,
 * change, save, delete, finalize and cancel flows with order-specific steps, and adds invoice
 * emission, fast billing, e-mail sending and person-driven defaults for seller, price table and
 * commission. The edited order is not held here: getPojo and setPojo read and write it on the DWR
 * helper, so every method works on that shared instance. Save, finalize and fast billing all end
 * in gravaPedidoEntregaSeNecessario, which keeps the linked delivery order in step once no errors
 * are queued. Release checks go through a lazily built LiberacaoPedidoHelperImpl that calls back
 * into this bean, and cancellation can be deferred to a password popup whose callbacks also reach
 * back here.
 */
package com.ats.venda.view.bean.impl;

import com.ats.basico.config.ParametroPorFilialFatura;
import com.ats.basico.model.bo.LiberacaoBO;
import com.ats.basico.model.bo.ParametroPorFilialUsuarioLiberacaoRemotaBO;
import com.ats.basico.model.bo.PrioridadeEstoqueFilialBO;
import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParamPorFilialUsuLibRemota;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.PrioridadeEstoqueFilial;
import com.ats.basico.model.pojo.liberacao.EnviaLiberacao;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.entrega.model.facade.PedidoEntregaFacade;
import com.ats.entregapojo.model.pojo.PedidoEntrega;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.acesso.ControleAcessoPDVFacade;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.ControleAcessoPDV;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.ApplicationConfigService;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcionalUsuario;
import com.ats.framework.service.config.enumeration.OcultaExibeAltera;
import com.ats.framework.service.util.MailService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.enumeration.MotivoLiberacao;
import com.ats.framework.view.helper.util.ViewUtil;
import com.ats.message.service.SmsService;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.resulthgestor.model.service.LiberacaoRemotaResulthGestorService;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.facade.PedidoCadastroFacade;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.DadoNotaPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TabelaPrecoParamPDV;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;
import com.ats.venda.service.config.ParametroRentabilidade;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.faturamento.CalculaRentabilidadeService;
import com.ats.venda.service.util.PedidoMailService;
import com.ats.venda.util.PedidoUtil;
import com.ats.venda.view.bean.PedidoDialogoManutencaoBean;
import com.ats.venda.view.helper.AlertaPessoaPopUpHelper;
import com.ats.venda.view.helper.CancelaPdvPopUpHelper;
import com.ats.venda.view.helper.DadosCreditoClienteHelper;
import com.ats.venda.view.helper.DadosCreditoFornecedorHelper;
import com.ats.venda.view.helper.DadosCreditoVendedorHelper;
import com.ats.venda.view.helper.LiberacaoPedidoHelper;
import com.ats.venda.view.helper.PedidoDWRHelper;
import com.ats.venda.view.helper.impl.CancelaPdvPopUpHelperImpl;
import com.ats.venda.view.helper.impl.LiberacaoPedidoHelperImpl;
import com.ats.venda.view.helper.impl.PedidoFormHelper;

import java.math.BigDecimal;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implements LiberacaoPedidoHelper.LiberacaoPedidoBean so the release helper built in getLiberacao
 * can call back into this bean; Pojo is bound to Pedido so order getters are usable without casts.
 */
public class PedidoDialogoManutencaoBeanImpl<Pojo extends Pedido> extends DoctoPedidoDevolucaoDialogoManutencaoBean<Pojo>
        implements PedidoDialogoManutencaoBean<Pojo>, LiberacaoPedidoHelper.LiberacaoPedidoBean<Pojo> {

    private static final long serialVersionUID = -8724285221965307714L;

    private final static Logger logger = Logger.getLogger(PedidoDialogoManutencaoBeanImpl.class);

    /**
     * Outcome returned by emitirNota only after every check has passed and the emission flags have
     * been recorded on the last operation.
     */
    public final static String EMITIR_NOTA = "pedido.emitirNota";
    public final static String DADOS_CLIENTE = "pedido.dadosCliente";
    public final static String NAVEGA_TELA_DADOS = "manutencao.incluir";

    /**
     * Set by validaCadastroPessoa: true only when a Cliente failed the renewal-date or blocked
     * check, false after every other outcome.
     */
    private boolean limpaPessoa;

    /**
     * Injected collaborators. Each getter below that guards one throws ConfigurationException when
     * its setter was never called, so missing wiring shows at first use with a named message
     * rather than as a NullPointerException.
     */
    private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
    private UsuarioBO<Usuario> usuarioBO;
    private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
    private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
    private PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> prioridadeEstoqueFilialBO;
    private ParametroPorFilialUsuarioLiberacaoRemotaBO<ParamPorFilialUsuLibRemota> parametroUsuariosLiberacaoBO;
    private PedidoBO<Pedido> pedidoBO;
    private ControleAcessoPDVFacade<ControleAcessoPDV> controleAcessoFacade;
    private PedidoEntregaFacade<PedidoEntrega> pedidoEntregaFacade;

    /**
     * Cached by getUsuario on first use from the access service's user id and kept until
     * setUsuario replaces it.
     */
    private Usuario usuario;
    private ParametroRentabilidade parametroRentabilidade;
    private ParametroPorFilialFatura parametroPorFilialFatura;
    /**
     * Created lazily. It collects the confirmation questions raised while validating invoice
     * emission so they survive the view reload, and it is reset after each finished or aborted
     * attempt and by limpa.
     */
    private MensagensConfirmacao confirmacoesNota;
    /**
     * When set, carregaComissao takes the commission percentages from this seller instead of from
     * the order's own seller.
     */
    private Vendedor vendedorPrincipal;
    private Vendedor vendedorSecundario;
    private ApplicationConfigService applicationConfigService;
    private MailService mailService;
    private PedidoMailService pedidoMailService;
    private SmsService smsService;
    private PedidoDWRHelper pedidoDWRHelper;
    private DadosCreditoClienteHelper dadosCreditoClienteHelper;
    private DadosCreditoFornecedorHelper dadosCreditoFornecedorHelper;
    private DadosCreditoVendedorHelper dadosCreditoVendedorHelper;
    /**
     * Built on first use by getLiberacao with this bean as its callback target.
     */
    private LiberacaoPedidoHelper liberacao;
    private AlertaPessoaPopUpHelper alertaPessoaPopUpHelper;
    /**
     * Built on first use by getCancelaPdvPopUpHelper as an anonymous subclass whose callbacks read
     * validandoExclusaoItem.
     */
    private CancelaPdvPopUpHelper cancelaPdvPopUpHelper;
    /**
     * Set each time the cancel popup is opened. True means it guards an item deletion, which makes
     * confirmation return null instead of cancelling the order and switches the popup to its ajax
     * return.
     */
    private boolean validandoExclusaoItem;

    /**
     * Both flags are read through booleanNotNull, so null reads as false until a setter stores a
     * value.
     */
    private Boolean exibirBotaoDadosCliente;
    private Boolean navegaCliente;
    private LiberacaoBO<Liberacao> liberacaoBO;

    /**
     * Unlike the guarded collaborators, the getters for these two return the field as is, so null
     * reaches the caller when they were not injected.
     */
    private CalculaRentabilidadeService calculaRentabilidadeService;
    private LiberacaoRemotaResulthGestorService liberacaoGestorService;

    /**
     * Cleared by limpa so the item-tab navigation check starts over for the next order.
     */
    private boolean verificouNavegacaoAbaItens;

    /**
     * Only raises the flag; getNavegaCliente exposes it to the view.
     */
    public void navegaParaDadosClientes() {
        setNavegaCliente(true);
    }

    /**
     * Marks the order concluded before the superclass persists it, so the stored record carries
     * the flag and timestamp. If inclusion throws, the mark is rolled back on the in-memory order
     * before rethrowing, so a retry starts from a not-concluded state.
     */
    @Override
    public String executarInclusao() {
        logger.debug("Entrando em executarInclusao()");
        try {
            marcaConcluido();
            return super.executarInclusao();
        } catch (RuntimeException e) {
            marcaNaoConcluido();
            throw e;
        }
    }

    /**
     * Same conclusion marking and rollback as executarInclusao, around the change flow.
     */
    @Override
    public String executarAlteracao() {
        logger.debug("Entrando em executarAlteracao()");
        try {
            marcaConcluido();
            return super.executarAlteracao();
        } catch (RuntimeException e) {
            marcaNaoConcluido();
            throw e;
        }
    }

    /**
     * With the PDV cancel parameter on, cancellation waits for the password popup and null keeps
     * the user on the page. A confirmed popup then runs cancelaMovimento, which calls the
     * superclass cancellation directly.
     */
    @Override
    public String executarCancelamento() {
        if (!getPedidoBO().isVerificaParamCancPdv()) {
            return super.executarCancelamento();
        } else {
            verificaExibePopUpCancelaPdv();
            return null;
        }
    }

    @Override
    public String gravar() {
        // An order that already has both a DAV number and an id is switched to change mode before
        // the superclass save runs.
        if (getPojo().getNumeroDAV() != null && getPojo().getId() != null) {
            setModo("alteracao");
        }

        String confirmar = super.gravar();
        // The outcome is passed on because the delivery sync acts only when the save produced a
        // non-empty outcome.
        gravaPedidoEntregaSeNecessario(confirmar);
        return confirmar;
    }

    @Override
    public String excluir() {
        String retorno = null;
        try {
            // The id is captured before the superclass deletes the order, so the delivery lookup
            // afterwards still has it; longNotNull keeps a missing id from being passed on as
            // null.
            Long pedidoId = NullUtil.longNotNull(getPojo().getId());
            retorno = super.excluir();
            excluiPedidoEntregaSeNecessario(pedidoId);

        } catch (Exception e) {
            // If the delivery cleanup throws after the order was deleted, the exception is handled
            // here, but retorno already holds the superclass outcome and is still returned.
            trataExcecao(e);
        }
        return retorno;
    }

    /**
     * Runs only for a non-empty outcome with no errors or fatals queued. If the form helper
     * supplies a delivery with items, that delivery is inserted or updated. If the delivery has no
     * items but already exists (id above 0), it is deleted. With no delivery from the helper, the
     * helper removes this order's items from any delivery, and a returned delivery is saved.
     * Failures are reported through the message service and not rethrown, so the order save itself
     * is not undone here.
     */
    private void gravaPedidoEntregaSeNecessario(String confirmacao) {
        try {
            if (!NullUtil.isEmpty(confirmacao)) {
                if(NullUtil.isEmpty(getMsgService().getErrors())
                        && NullUtil.isEmpty(getMsgService().getFatals())) {
                    PedidoEntrega pedidoEntrega = getPedidoHelper().retornaPedidoEntrega();
                    if(pedidoEntrega != null) {
                        if(!NullUtil.isEmpty(pedidoEntrega.getItens())) {
                            gravaPedidoEntrega(pedidoEntrega);
                        } else if(NullUtil.longNotNull(pedidoEntrega.getId()) > 0) {
                            getPedidoEntregaFacade().exclui(pedidoEntrega);
                        }
                    } else {
                        pedidoEntrega = getPedidoHelper().removeItensDoPedidoEntreSeNecessario(getPojo());
                        if(pedidoEntrega != null) {
                            gravaPedidoEntrega(pedidoEntrega);
                        }
                    }
                }
            }
        } catch (Exception e) {
            getMsgService().exception(e);
        }
    }

    /**
     * A delivery whose id longNotNull reduces to 0 is new and is included; any other id is
     * altered.
     */
    private void gravaPedidoEntrega(PedidoEntrega pedidoEntrega) {
        if(NullUtil.longNotNull(pedidoEntrega.getId()) == 0){
            getPedidoEntregaFacade().inclui(pedidoEntrega);
        } else {
            getPedidoEntregaFacade().altera(pedidoEntrega);
        }
    }

    private void excluiPedidoEntregaSeNecessario(Long pedidoId) {
        PedidoEntrega pedidoEntrega = getPedidoEntregaFacade().buscaPedidoEntregaPeloPedido(pedidoId);
        // The lookup result is tested with PersistentUtil.isNull rather than with a plain null
        // comparison.
        if (!PersistentUtil.isNull(pedidoEntrega)) {
            getPedidoEntregaFacade().exclui(pedidoEntrega);
        }
    }

    /**
     * Reverses marcaConcluido on the in-memory order, clearing both the flag and the conclusion
     * timestamp.
     */
    private void marcaNaoConcluido() {
        getPojo().setConcluido(false);
        getPojo().setDataHoraConclusao(null);
    }

    private void marcaConcluido() {
        getPojo().setConcluido(true);
        // The conclusion moment is built by DateUtil.combinaDataHora from the access service's
        // date and the current clock time.
        getPojo().setDataHoraConclusao(DateUtil.combinaDataHora(getAcessoService().getDataAcesso(), new Date()));
    }

    /**
     * Fast billing: flags the closing as fast, asks the release helper to finish, and finalizes
     * through the superclass only when the release step's text is empty after stringNotNull. Any
     * other text is returned as the outcome. Unlike finalizar, which proceeds on null, this path
     * proceeds on an empty string.
     */
    public String faturarRapido() {
        logger.info("Entrando em faturarRapido()");
        PersistentUtil.deproxy(getPedidoHelper().getEncerramentoPedido(), EncerramentoPedido.class).setFaturamentoRapido(true);
        String retorno = getLiberacao().finalizaPedidoLiberacao();

        // For telephony branches, the service activations are computed from the order before it is
        // finished.
        if (NullUtil.booleanNotNull(getAcessoServiceConcreto().getFilial().getTelefonia())) {
            Collection<AtivacoesServicos> colecaoAtivacoes = PedidoUtil.retornaAtivacoesServicosTelefonia(getPojo());
            getPojo().setAtivacoesServicos(colecaoAtivacoes);
        }

        if (NullUtil.stringNotNull(retorno).equals("")) {
            retorno = super.finalizar();
        }

        // A configured print copy count of zero or less replaces the outcome with an empty string;
        // a null count leaves the outcome unchanged.
        if(getPedidoConfiguration().getGeral().getNumeroViasImpressao() != null &&
                getPedidoConfiguration().getGeral().getNumeroViasImpressao() <= 0) {
            retorno = "";
        }

        gravaPedidoEntregaSeNecessario(retorno);
        return retorno;
    }

    /**
     * Steps run in a fixed order. Release recording is initialized and cash control validated
     * first. The closing is then deproxied to EncerramentoPedido and its fast-billing flag
     * cleared, and telephony activations are rebuilt. Only after that does the release check run.
     * Any exception is reported and null is returned, keeping the user on the page.
     */
    @Override
    public String finalizar() {
        logger.info("Entrando em finalizar()");

        String retorno = null;
        try {
            initGravacaoPedido();
            validaUsoControleCaixa();
            PersistentUtil.deproxy(getPojo().getEncerramento(), EncerramentoPedido.class).setFaturamentoRapido(false);

            if (NullUtil.booleanNotNull(getAcessoServiceConcreto().getFilial().getTelefonia())) {
                Collection<AtivacoesServicos> colecaoAtivacoes = PedidoUtil.retornaAtivacoesServicosTelefonia(getPojo());
                getPojo().setAtivacoesServicos(colecaoAtivacoes);
            }

            // A non-null result means a release is still pending, so null is returned without
            // saving.
            if (getLiberacao().finalizaPedidoLiberacao() != null) {
                return retorno;
            } else {
                // gravaPedido finalizes only when every release is granted; otherwise it also
                // returns null.
                retorno = gravaPedido();
            }

            // Same print copy rule as in faturarRapido: zero or fewer copies turn the outcome into
            // an empty string.
            if(getPedidoConfiguration().getGeral().getNumeroViasImpressao() != null &&
                    getPedidoConfiguration().getGeral().getNumeroViasImpressao() <= 0) {
                retorno = "";
            }

            gravaPedidoEntregaSeNecessario(retorno);
        } catch (Exception e) {
            getMsgService().exception(e);
            return null;
        }
        return retorno;
    }

    /**
     * Reloads the stored order by id instead of using the edited one. It forces the person and the
     * person's contacts to load before the mail service reads them, then reports success or any
     * exception through the message service.
     */
    public void enviaPedidoPorEmail() {
        try {
            Pedido pedido = getPedidoBO().buscaPeloId(getPojo().getId());
            PersistentUtil.inicializa(pedido.getPessoa());
            PersistentUtil.inicializa(pedido.getPessoa().getContatos());
            getPedidoMailService().enviaEmail(pedido);
            getMsgService().info("E-mail enviado com sucesso.");
        } catch (Exception e) {
            getMsgService().exception(e);
        }
    }

    /**
     * Null signals that at least one release is still missing, which finalizar then returns as its
     * outcome.
     */
    private String gravaPedido() {
        if (getLiberacao().isTudoLiberado()) {
            return super.finalizar();
        }
        return null;
    }

    private void initGravacaoPedido() {
        getLiberacao().initGravacaoPedido();
    }

    /**
     * After the superclass records the operation, the current emission flags are stored in the
     * operation's extra map; emitirNota later reads them back from there.
     */
    @Override
    public void registraOperacao() {
        super.registraOperacao();
        setaParametrosEmissaoNF();
    }

    private void setaParametrosEmissaoNF() {
        PedidoFormHelper<?,?> pedidoHelper = getPedidoHelper();
        // The keys emiteNfProduto and emiteNfServico are read back by emitirNota, so the two
        // methods must use the same names.
        getUltimaOperacao().getExtra().put("emiteNfProduto", pedidoHelper.getEmiteNfProduto());
        getUltimaOperacao().getExtra().put("emiteNfServico", pedidoHelper.getEmiteNfServico());
    }

    /**
     * The form helper must be a PedidoFormHelper; any other helper type fails this cast.
     */
    private PedidoFormHelper<?, ?> getPedidoHelper() {
        return (PedidoFormHelper<?, ?>) getHelper();
    }

    /**
     * Invoice emission, step by step: it rejects orders that belong to a multi-order invoice or
     * still wait on stock transfers, and pushes the emission flags onto the order. The facade then
     * validates and collects confirmations. An order not yet invoiced is finalized or fast-billed.
     * Finally it checks that the flags did not change, records them on the last operation and
     * returns EMITIR_NOTA. The helper's in-progress flag is cleared in finally on every path, and
     * on any exception the confirmations are reset and null is returned.
     */
    public String emitirNota() {
        logger.info("Entrando em emitirNota()");

        String retorno = "";
        try {
            getPedidoHelper().setEmissaoNfEmProgresso(true);

            // True only when validaNotaVariosPedidos finds the order in a note of model
            // NF_ELETRONICA, species NF, with a series and more than one order.
            if (validaNotaVariosPedidos(getPojo())) {
                throw new ValidationException("Este pedido é parte de uma nota fiscal de vários pedidos, para emitir a nota deste pedido acesse a rotina de nota fiscal de vários pedidos.");
            }
            verificaEmissaoNotaParaEstoqueOutraFilial();

            enviaParametrosNotaPedidoBO(getPojo());

            // Snapshot taken before finalizing, so the later check can detect flags that changed
            // during processing.
            boolean originalEmiteNfProduto = NullUtil.booleanNotNull(getPedidoHelper().getEmiteNfProduto());
            boolean originalEmiteNfServico = NullUtil.booleanNotNull(getPedidoHelper().getEmiteNfServico());

            getPedidoFacade().validaPedidoPodeEmitirNota(getPojo(), getConfirmacoesNota(), NullUtil.booleanNotNull(getPedidoHelper().getEmiteNfServico()));
            // Pending questions reload the view and return null; the user answers them and
            // emitirNota runs again with the same confirmation object.
            if (confirmacoesNotaPendentes()) {
                ViewUtil.recarregaView();
                return null;
            }

            // An order not yet invoiced must first be finalized. The regular finish needs a
            // visible finish button and at least one payment form; otherwise fast billing is used
            // if it is offered, and with neither the emission is refused.
            if (!getDocumentoFechado()) {
                if (getPedidoHelper().getFinalizarVisible() && getPojo().getEncerramento() != null && !NullUtil.isEmpty(getPojo().getEncerramento().getFormasPagamento())) {
                    retorno = finalizar();
                } else if(getPedidoHelper().getExibeFaturamentoRapido()){
                    retorno = faturarRapido();
                } else {
                    throw new ValidationException("Formas de pagamento não informadas. Favor, informar uma ou mais formas de pagamento para possibilitar a finalização.");
                }

                // When the dialog is not set to return to the screen, the finalize or fast-billing
                // outcome is returned as is and emission stops here.
                if (!getRetornarTela()) {
                    logger.warn("Documento não está fechado.");
                    return retorno;
                }
            }

            if (logger.isDebugEnabled()) {
                PedidoFormHelper<?, ?> pedidoHelper = getPedidoHelper();
                logger.debug(MessageFormat.format("emiteNfProduto = {0}, emiteNfServico = {1}", pedidoHelper.getEmiteNfProduto(), pedidoHelper.getEmiteNfServico()));
            }

            // Garante que os parâmetros de emissão de NF não mudaram durante o processamento da nota.
            new ValidationDSL()
                    .falso("Falha interna do sistema: Os valores dos campos de emitir NF de produto ou emitir NF de serviço mudaram no meio do processamento da nota. Favor, tentar novamente.",
                            originalEmiteNfProduto != NullUtil.booleanNotNull(getPedidoHelper().getEmiteNfProduto()) || originalEmiteNfServico != NullUtil.booleanNotNull(getPedidoHelper().getEmiteNfServico()))
                    .valida();

            // With no operation recorded yet, registraOperacao records one together with the
            // flags. An existing operation whose extra map has both flags false, or missing
            // (booleanNotNull also reads a missing flag as false), gets the current flags written
            // again.
            if (getUltimaOperacao() == null) {
                registraOperacao();
            } else if (getUltimaOperacao() != null && !NullUtil.booleanNotNull((Boolean) getUltimaOperacao().getExtra().get("emiteNfProduto")) && !NullUtil.booleanNotNull((Boolean) getUltimaOperacao().getExtra().get("emiteNfServico"))) {
                setaParametrosEmissaoNF();
            }
        } catch (Exception e) {
            getMsgService().exception(e);
            // Reset so a failed attempt leaves no half-answered confirmations for the next one.
            getConfirmacoesNota().reseta();
            return null;
        } finally {
            getPedidoHelper().setEmissaoNfEmProgresso(false);
        }

        return EMITIR_NOTA;
    }

    /**
     * Applies only when the branch draws on other branches' stock. An unsaved order is refused if
     * any item holds reservations in other branches. A saved order is reloaded through the facade,
     * and each of its remittance requests must have its transfer in CONFIRMADA_DESTINO; the first
     * request in any other status stops emission.
     */
    protected void verificaEmissaoNotaParaEstoqueOutraFilial() {
        Boolean usaEstoqueOutraFilial = getPrioridadeEstoqueFilialBO().utilizaEstoqueOutrasFiliais(getAcessoServiceConcreto().getFilial());

        if (!NullUtil.booleanNotNull(usaEstoqueOutraFilial)) {
            return;
        }

        DoctoPedidoDevolucao doc = getPojo();
        if (doc.getId() == null) {
            if (!NullUtil.isEmpty(doc.getItens())) {
                for (PedidoItem item : doc.getItens()) {
                    if (!NullUtil.isEmpty(item.getReservasOutrasFiliais())) {
                        throw new ValidationException("Identificamos que o pedido está utilizando o estoque de outra(s) filial(s). A emissão de nota fiscal será possível somente quando ocorrer a confirmação da transferencia de estoque.");
                    }
                }
            }
        } else {
            // The stored copy is used here, so the remittance requests reflect what is persisted
            // rather than the edited order.
            doc = (DoctoPedidoDevolucao) getFacade().busca(getPojo());
            if(doc != null){
                if(!NullUtil.isEmpty(doc.getSolicitacoes())){
                    for(SolicitacaoRemessa solicitacao : doc.getSolicitacoes()){
                        inicializaTransferenciaPedidoOutraFilial(solicitacao);
                        if(solicitacao.getTransferencia() == null || !StatusTransferencia.CONFIRMADA_DESTINO.equals(solicitacao.getTransferencia().getStatusTransferencia())){
                            throw new ValidationException("Existem pendências referente a confirmação de entrada no estoque para este pedido. Verifique o módulo transferência de estoque.");
                        }
                    }

                }
            }
        }
    }

    /**
     * Loads the transfer so its status can be read afterwards; a request without a transfer is
     * left as it is.
     */
    private void inicializaTransferenciaPedidoOutraFilial(SolicitacaoRemessa solicitacao){
        if (solicitacao.getTransferencia() == null) {
            return;
        }
        PersistentUtil.inicializa(solicitacao.getTransferencia());
    }

    /**
     * Unsaved orders always give false. For a saved order, the note data of a one-element list is
     * queried and each returned entry overwrites the result. An entry counts as true only with
     * more than one order, model NF_ELETRONICA, species NF and a non-empty series. For example,
     * with two entries where the first qualifies and the second has one order, the result is
     * false. An empty result is also false.
     */
    private Boolean validaNotaVariosPedidos(Pedido pedido) {

        Boolean retorno = true;
        if (pedido.getId() == null) {
            retorno = false;
        } else {
            List<DoctoPedidoDevolucao> listPedidos = new ArrayList<DoctoPedidoDevolucao>();
            listPedidos.add(pedido);

            Collection<DadoNotaPedido> listDocSaida = getDocumentoSaidaBO().listaDadosNotasPedido(listPedidos);
            if (!NullUtil.isEmpty(listDocSaida)) {
                for (DadoNotaPedido dnp : listDocSaida) {
                    if (dnp.getQuantidadePedidos() > 1L && dnp.getModeloNotaFiscal() == ModeloNotaFiscal.NF_ELETRONICA
                            && dnp.getEspecieNotaFiscal() == EspecieNotaFiscal.NF
                            && !NullUtil.isEmpty(dnp.getSerie())) {
                        retorno = true;
                    } else {
                        retorno = false;
                    }
                }
            } else {
                retorno = false;
            }

            return retorno;
        }

        return retorno;
    }

    /**
     * Seller, price table, commission and the client-data button are refreshed only when the
     * person passes validaCadastroPessoa. The alert popup check runs in every case, including for
     * a person that failed validation.
     */
    public void carregaDadosPDVPessoa() {
        if (validaCadastroPessoa()) {
            carregaVendedorCliente();
            carregaTabela();
            carregaComissao();

            if (getPojo().getPessoa() != null) {
                setExibirBotaoDadosCliente(true);
            } else {
                setExibirBotaoDadosCliente(false);
            }

        }
        verificaExibePopUpAlertaPessoa();
    }

    /**
     * Shows the alert popup only when a person is set and that person has non-empty alert text.
     */
    public void verificaExibePopUpAlertaPessoa() {
        if (getPojo().getPessoa() != null && !NullUtil.isEmpty(getPojo().getPessoa().getAlerta())) {
            getAlertaPessoaPopUpHelper().setPessoa(getPojo().getPessoa());
            getAlertaPessoaPopUpHelper().exibir();
        }
    }

    /**
     * Opens the cancel popup in item-deletion mode, so its confirmation cancels nothing and
     * returns null.
     */
    public void abrePopupSenhaExclusaoItem(){
        verificaExibePopUpCancelaPdv(true);
    }

    /**
     * Opens the cancel popup in order-cancellation mode, so a confirmed password runs
     * cancelaMovimento.
     */
    public void verificaExibePopUpCancelaPdv(){
        verificaExibePopUpCancelaPdv(false);
    }

    /**
     * Does nothing when the PDV cancel parameter is off. Otherwise the mode is stored before the
     * popup is shown, because the popup callbacks read it later.
     */
    private void verificaExibePopUpCancelaPdv(boolean exclusaoItem) {
        if (getPedidoBO().isVerificaParamCancPdv()) {
            CancelaPdvPopUpHelper popUp = getCancelaPdvPopUpHelper();
            validandoExclusaoItem = exclusaoItem;
            popUp.exibir();
        }
    }

    /**
     * Same as verificaExibePopUpAlertaPessoa, for the order's second person.
     */
    public void verificaExibePopUpAlertaPessoa2() {
        if (getPojo().getPessoa2() != null && !NullUtil.isEmpty(getPojo().getPessoa2().getAlerta())) {
            getAlertaPessoaPopUpHelper().setPessoa(getPojo().getPessoa2());
            getAlertaPessoaPopUpHelper().exibir();
        }
    }

    /**
     * Three outcomes. Questions still unanswered return true without resetting, so the answers can
     * be collected after the reload. Answered but not all confirmed warns that the user cancelled,
     * resets and returns true. All confirmed resets and returns false, so emission continues.
     */
    private boolean confirmacoesNotaPendentes() {
        if (getConfirmacoesNota().isConfirmacoesPendentes()) {
            return true;
        }

        if (!getConfirmacoesNota().isTudoConfirmado()) {
            getMsgService().warn("Operação cancelada pelo usuário");
            getConfirmacoesNota().reseta();
            return true;
        }

        getConfirmacoesNota().reseta();
        return false;
    }

    /**
     * For a Cliente, the registration counts as expired when the renewal date is not after the
     * access date, so a renewal date equal to the access date already fails; a blocked flag fails
     * too. Passing both returns true with limpaPessoa false. Failing either shows an error naming
     * the failed checks, sets limpaPessoa to true and returns false. A non-client person is
     * checked only for the blocked flag: a blocked one gets an error message, yet the method still
     * returns true with limpaPessoa false. No person at all returns true.
     */
    private boolean validaCadastroPessoa() {
        boolean dataCadastroValida = true;
        boolean pessoaBloqueadoValido = true;
        //se a pessoa for cliente
        if (getPojo().getPessoa() != null && getPojo().getPessoa() instanceof Cliente) {

            if (((Cliente) getPojo().getPessoa()).getRenovarCadastroEm() != null &&
                    !((Cliente) getPojo().getPessoa()).getRenovarCadastroEm().after(getAcessoService().getDataAcesso())) {
                dataCadastroValida = false;
            }

            if (NullUtil.booleanNotNull(getPojo().getPessoa().getBloqueado())) {
                pessoaBloqueadoValido = false;
            }
            //caso esteja tudo ok não exibe nenhum avisos e os outros campos sejam preenchidos.
            if (pessoaBloqueadoValido && dataCadastroValida) {
                setLimpaPessoa(false);
                return true;
            } else { //caso contrário uma mensagem será exibida conforme o problema.
                if (!pessoaBloqueadoValido && !dataCadastroValida) {
                    getMsgService().error("A data de renovação do cadastro expirou e o status encontra-se bloqueado do cliente "
                            + getPojo().getPessoa().getCodigo() + " - " + getPojo().getPessoa().getNome() + ", portanto não será possível utiliza-lo na venda.");
                } else if (!pessoaBloqueadoValido) {
                    getMsgService().error("O status do cliente " + getPojo().getPessoa().getCodigo() + " - " + getPojo().getPessoa().getNome() + " encontra-se bloqueado, portanto não será possível utiliza-lo na venda.");
                } else if (!dataCadastroValida) {
                    getMsgService().error("A data de renovação do cadastro do cliente " + getPojo().getPessoa().getCodigo() + " - " + getPojo().getPessoa().getNome() + " expirou, portanto não será possível utiliza-lo na venda.");
                }
                setLimpaPessoa(true);
                return false;
            }
        } else { //caso a pessoa não seja cliente, apenas o status de bloqueado será checado, independente da data de validade.
            if (getPojo().getPessoa() != null && NullUtil.booleanNotNull(getPojo().getPessoa().getBloqueado())) {
                pessoaBloqueadoValido = false;
            }
            if (!pessoaBloqueadoValido) {
                getMsgService().error("O status da pessoa " + getPojo().getPessoa().getCodigo() + " - " + getPojo().getPessoa().getNome() + " encontra-se bloqueado, portanto não será possível utiliza-lo na venda.");
                setLimpaPessoa(false);
                return true;
            }
            setLimpaPessoa(false);
            return true;
        }
    }

    /**
     * Copies the client's seller onto the order only when asking for the seller on entry is
     * configured as OPCIONAL and the person is a Cliente with a seller; in every other case the
     * order's seller is left untouched.
     */
    public void carregaVendedorCliente() {
        if (getPedidoConfiguration().getVendedorCliente().getPedirVendedorAoEntrar().equals(NuncaSempreOpcionalUsuario.OPCIONAL) && getPojo() != null && getPojo().getPessoa() != null && getPojo().getPessoa() instanceof Cliente) {
            Cliente cliente = (Cliente) getPojo().getPessoa();
            if (cliente != null && cliente.getVendedor() != null) {
                getPojo().setVendedor(cliente.getVendedor());
            }
        }
    }

    /**
     * Runs only when the person is a Cliente. DOCLIENTE uses the client's table, else the default
     * one. CLIENTE uses the client's table, else the logged-in user's table when the user id is
     * above 0, else the default. TABELAPADRAO always uses the default. For example, in CLIENTE
     * mode, a client without a table and user 7 holding table T give the order table T.
     */
    private void carregaTabela() {
        if (getPojo() != null && getPojo().getPessoa() != null && getPojo().getPessoa() instanceof Cliente) {
            Cliente cliente = (Cliente) getPojo().getPessoa();
            //Considerar tabela de preço do cliente.
            if (getPedidoConfiguration().getGeral().getTabPrecoParamPDV().equals(TabelaPrecoParamPDV.DOCLIENTE)) {
                if (cliente != null && cliente.getTabelaPreco() != null) {
                    getPojo().setTabelaPreco(cliente.getTabelaPreco());
                } else {
                    getPojo().setTabelaPreco(getTabelaPrecoBO().retornaTabelaPrecoPadrao());
                }
            }
            //Considerar tabela de preço do cliente, se não tiver considerar tabela de preço do usuário
            if (getPedidoConfiguration().getGeral().getTabPrecoParamPDV().equals(TabelaPrecoParamPDV.CLIENTE)) {
                if (cliente != null && cliente.getTabelaPreco() != null) {
                    getPojo().setTabelaPreco(cliente.getTabelaPreco());
                } else {
                    if (getAcessoService().getIdUsuario() != null && getAcessoService().getIdUsuario() > 0L) {
                        Usuario user = getUsuarioBO().buscaPeloId(getAcessoService().getIdUsuario());
                        if (user != null && user.getTabelaPreco() != null) {
                            getPojo().setTabelaPreco(user.getTabelaPreco());
                        } else {
                            getPojo().setTabelaPreco(getTabelaPrecoBO().retornaTabelaPrecoPadrao());
                        }
                    } else {
                        getPojo().setTabelaPreco(getTabelaPrecoBO().retornaTabelaPrecoPadrao());
                    }
                }
            }
            //Considerar tabela de preço padrão.
            if (getPedidoConfiguration().getGeral().getTabPrecoParamPDV().equals(TabelaPrecoParamPDV.TABELAPADRAO)) {
                getPojo().setTabelaPreco(getTabelaPrecoBO().retornaTabelaPrecoPadrao());
            }
        }
    }

    /**
     * The superclass check runs first. In change mode the facade then validates permission to
     * alter this order, and any exception is shown and turned into false.
     */
    @Override
    protected boolean modoValido(String modo) {
        if (!super.modoValido(modo)) {
            return false;
        }

        try {
            if ("alteracao".equals(modo)) {
                getPedidoFacade().validaPermissaoAlteracao(getPojo());
            }
        } catch (Exception e) {
            getMsgService().exception(e);
            return false;
        }

        return true;
    }

    /**
     * The order counts as closed once it is invoiced; a null faturado flag reads as open.
     */
    @Override
    public Boolean getDocumentoFechado() {
        return NullUtil.booleanNotNull(getPojo().getFaturado());
    }

    @Override
    protected Boolean getImprimeAoGravar() {
        //Se estiver montado em cima de uma PreVenda não imprime a NAO fiscal
        return NullUtil.isEmpty(getPojo().getNumeroPreVenda());
    }

    /**
     * A null argument stores false.
     */
    @Override
    protected void setDocumentoFechado(Boolean fechado) {
        getPojo().setFaturado(NullUtil.booleanNotNull(fechado));

    }

    @Override
    public PedidoCadastroFacade<Pojo> getPedidoFacade() {
        return (PedidoCadastroFacade<Pojo>) getFacade();
    }

    /**
     * The superclass reset comes first because the following steps read the new order.
     * carregaDadosPDVPessoa repeats table and commission loading when the person validates, and
     * the confirmations and the item-tab flag are cleared for the next order.
     */
    @Override
    protected void limpa() {
        super.limpa();
        carregaTabela();
        carregaComissao();
        carregaDadosPDVPessoa();
        getConfirmacoesNota().reseta();
        verificouNavegacaoAbaItens = false;
    }

    /**
     * Commission comes from vendedorPrincipal when it is set, otherwise from the order's own
     * seller. Nothing changes when commission is configured as OCULTA or no seller is available. A
     * missing service percentage becomes zero through bigDecimalNotNull before conversion to
     * double, so 2.5 is stored as 2.5 and null as 0.
     */
    public void carregaComissao() {
        if (getVendedorPrincipal() == null) {
            if (!getPedidoConfiguration().getVendedorCliente().getComissaoVendedorPrincipal().equals(OcultaExibeAltera.OCULTA)
                    && getPojo().getVendedor() != null) {
                getPojo().setComissaoPerc(getPojo().getVendedor().getPercentualComissao());
                BigDecimal comissao = getPojo().getVendedor().getPercentualComissaoServico();
                getPojo().setComissaoPercServico((NullUtil.bigDecimalNotNull(comissao)).doubleValue());
            }
        } else {
            if (!getPedidoConfiguration().getVendedorCliente().getComissaoVendedorPrincipal().equals(OcultaExibeAltera.OCULTA)
                    && getVendedorPrincipal() != null) {
                getPojo().setComissaoPerc(getVendedorPrincipal().getPercentualComissao());
                BigDecimal comissao = getVendedorPrincipal().getPercentualComissaoServico();
                getPojo().setComissaoPercServico((NullUtil.bigDecimalNotNull(comissao)).doubleValue());
            }
        }

    }

    /**
     * Copies the helper's flags onto the order, with null as false, so the facade validation in
     * emitirNota sees the same choice as the form.
     */
    private void enviaParametrosNotaPedidoBO(Pojo pojo) {
        pojo.setEmiteNfProduto(NullUtil.booleanNotNull(((PedidoFormHelper<?, ?>) getHelper()).getEmiteNfProduto()));
        pojo.setEmiteNfServico(NullUtil.booleanNotNull(((PedidoFormHelper<?, ?>) getHelper()).getEmiteNfServico()));
    }

    @Override
    public Boolean isFilialTelefonia() {
        Filial filial = getAcessoServiceConcreto().getFilial();
        return NullUtil.booleanNotNull(filial.getTelefonia());
    }

    /**
     * When the current order is null by PersistentUtil, the last order the bean handled is
     * restored. setPojo rejects null, so with neither order available this throws
     * InvalidParameterException.
     */
    @Override
    public void reabrePedidoModoAlteracao() {
        Pojo pedido = PersistentUtil.isNull(getPojo()) ? getUltimoPojo() : getPojo();
        setPojo(pedido);
        setModo("alteracao");
    }

    @Override
    public String alterar() {
        try {
            // Cash control is validated only when getPermiteVendaSemOp is false.
            if (!getPedidoConfiguration().getFinanceiro().getPermiteVendaSemOp()) {
                validaUsoControleCaixa();
            }

            if (getPojo() instanceof PedidoDevolucaoEstoque) {
                throw new ValidationException("Não é possível alterar um pedido de devolução ao estoque.");
            }

            validaAcessoOperacaoUsuario();
            return super.alterar();
        } catch (Exception e) {
            // Every failure, including the validation exceptions thrown above, goes to
            // trataExcecao and null is returned.
            trataExcecao(e);
        }

        return null;
    }

    /**
     * Compares against the stored order, not the edited one. If its operation is not among the
     * user's allowed operations, the validation DSL raises an error. The user's operations are
     * loaded before contains is called on them.
     */
    private void validaAcessoOperacaoUsuario() {
        Usuario user = getUsuarioBO().busca(getAcessoServiceConcreto().getUsuario());
        PersistentUtil.inicializa(user.getOperacoes());
        Pedido pojo = (Pedido) getPedidoFacade().busca(getPojo());

        if (user != null && pojo != null && pojo.getOperacao() != null && !user.getOperacoes().contains(pojo.getOperacao())) {
            String msg = "O usuário não tem permissão de utilizar o tipo de operação configurado para o pedido, verifique as permissões do usuário e tente novamente.";
            new ValidationDSL()
                    .erro(msg)
                    .valida();
        }
    }

    @Override
    public void validaUsoControleCaixa() {
        // Uses the user cached by getUsuario.
        getPedidoFacade().validaUsoControleCaixa(getUsuario());
    }

    /**
     * Quantity validation is switched off when the branch draws stock from other branches.
     */
    public Boolean isValidaQuantidade() {
        //indica se deverá ser feita a validação da quantidade dos produtos.
        if (getPrioridadeEstoqueFilialBO().utilizaEstoqueOutrasFiliais(getAcessoServiceConcreto().getFilial())) {
            return false;
        }

        return true;
    }

    /**
     * True only when the form uses other branches' stock and the access control facade grants this
     * user selling from them; a null from either source reads as false.
     */
    public Boolean getContemAcessoVendaEstoqueOutrasFiliais() {
        Usuario user = getAcessoServiceConcreto().getUsuario();
        boolean usaEstoqueOutraFilial = NullUtil.booleanNotNull(((PedidoFormHelper) getHelper()).getUtilizaEstoqueDeOutrasFiliais());
        boolean temAcesso = NullUtil.booleanNotNull(getControleAcessoFacade().contemAcessoVendaEstoqueOutraFilial(user));

        if (usaEstoqueOutraFilial && temAcesso) {
            return true;
        }else {
            return false;
        }
    }

    public Boolean getDesabilitaCampoQuantidade() {
        return getPedidoConfiguration().getProdutoEstoque().getDesabilitaCampoQuantidade();
    }

    public Boolean getUtilizaInclusaoAutomaticaCodigoBarras() {
        return getPedidoConfiguration().getProdutoEstoque().getUtilizaInclusaoAutomaticaCodigoBarras();
    }

    @Override
    public Boolean getExcluirVisible() {
        // An order with a DAV number never offers deletion; otherwise the superclass decides.
        if (!NullUtil.isEmpty(getPojo().getNumeroDAV())) {
            return false;
        }
        return super.getExcluirVisible();
    }

    @Override
    public AcessoService<Permissao> getAcessoServiceConcreto() {
        return (AcessoService<Permissao>) getAcessoService();
    }

    @Override
    public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
        // Same guard as the other injected collaborators; none of these getters creates a default.
        if (pedidoConfiguration == null) {
            throw new ConfigurationException("Serviço de configuração de pedidos não informado.");
        }
        return pedidoConfiguration;
    }

    public void setPedidoConfiguration(PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
        this.pedidoConfiguration = pedidoConfiguration;
    }

    public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
        if (tabelaPrecoBO == null) {
            throw new ConfigurationException("BO tabela preço não informado.");
        }
        return tabelaPrecoBO;
    }

    public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
        this.tabelaPrecoBO = tabelaPrecoBO;
    }

    @Override
    public UsuarioBO<Usuario> getUsuarioBO() {
        if (usuarioBO == null) {
            throw new ConfigurationException("BO de usuário não informado.");
        }
        return usuarioBO;
    }

    public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
        this.usuarioBO = usuarioBO;
    }

    public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
        if (documentoSaidaBO == null) {
            throw new ConfigurationException("Documento saida BO  não informado.");
        }
        return documentoSaidaBO;
    }

    public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
        this.documentoSaidaBO = documentoSaidaBO;
    }

    @Override
    public ParametroRentabilidade getParametroRentabilidade() {
        if (parametroRentabilidade == null) {
            throw new ConfigurationException("ParametroRentabilidade não foi configurada.");
        }
        return parametroRentabilidade;
    }

    public void setParametroRentabilidade(ParametroRentabilidade parametroRentabilidade) {
        this.parametroRentabilidade = parametroRentabilidade;
    }

    @Override
    public ParametroPorFilialFatura getParametroPorFilialFatura() {
        if (parametroPorFilialFatura == null) {
            throw new ConfigurationException("ParametroPorFilialFatura não foi configurada.");
        }
        return parametroPorFilialFatura;
    }

    public void setParametroPorFilialFatura(ParametroPorFilialFatura parametroPorFilialFatura) {
        this.parametroPorFilialFatura = parametroPorFilialFatura;
    }

    @Override
    public MailService getMailService() {
        if (mailService == null) {
            throw new ConfigurationException("MailService não foi configurada.");
        }
        return mailService;
    }

    public void setMailService(MailService mailService) {
        this.mailService = mailService;
    }

    public PedidoMailService getPedidoMailService() {
        if (pedidoMailService == null) {
            throw new ConfigurationException("PedidoMailService não configurado.");
        }
        return pedidoMailService;
    }

    public void setPedidoMailService(PedidoMailService pedidoMailService) {
        this.pedidoMailService = pedidoMailService;
    }

    @Override
    public SmsService getSmsService() {
        if (smsService == null) {
            throw new ConfigurationException("SmsService não foi configurada.");
        }
        return smsService;
    }

    public void setSmsService(SmsService smsService) {
        this.smsService = smsService;
    }

    @Override
    public ApplicationConfigService getApplicationConfigService() {
        if (applicationConfigService == null) {
            throw new ConfigurationException("ApplicationConfigService não foi configurada.");
        }
        return applicationConfigService;
    }

    public void setApplicationConfigService(ApplicationConfigService applicationConfigService) {
        this.applicationConfigService = applicationConfigService;
    }

    @Override
    public DadosCreditoClienteHelper getDadosCreditoClienteHelper() {
        if (dadosCreditoClienteHelper == null) {
            throw new ConfigurationException("Helper de crédito não informado.");
        }
        return dadosCreditoClienteHelper;
    }

    public void setDadosCreditoClienteHelper(DadosCreditoClienteHelper dadosCreditoClienteHelper) {
        this.dadosCreditoClienteHelper = dadosCreditoClienteHelper;
    }

    @Override
    public DadosCreditoFornecedorHelper getDadosCreditoFornecedorHelper() {
        if (dadosCreditoFornecedorHelper == null) {
            throw new ConfigurationException("Helper de crédito não informado.");
        }
        return dadosCreditoFornecedorHelper;
    }

    public void setDadosCreditoFornecedorHelper(DadosCreditoFornecedorHelper dadosCreditoFornecedorHelper) {
        this.dadosCreditoFornecedorHelper = dadosCreditoFornecedorHelper;
    }

    @Override
    public DadosCreditoVendedorHelper getDadosCreditoVendedorHelper() {
        if (dadosCreditoVendedorHelper == null) {
            throw new ConfigurationException("Helper de crédito não informado.");
        }
        return dadosCreditoVendedorHelper;
    }

    public void setDadosCreditoVendedorHelper(DadosCreditoVendedorHelper dadosCreditoVendedorHelper) {
        this.dadosCreditoVendedorHelper = dadosCreditoVendedorHelper;
    }

    public EnviaLiberacao getRequerLiberacaoPagPedidoChequeReceber() {
        return getLiberacao().requerLiberacao(MotivoLiberacao.LIBERACAO_PAGAMENTO_PEDIDO_CHEQUE_RECEBER);
    }

    /**
     * Loaded once from the access service's user id; a later change of logged user is not picked
     * up until setUsuario is called.
     */
    public Usuario getUsuario() {
        if (usuario == null) {
            usuario = getUsuarioBO().buscaPeloId(getAcessoService().getIdUsuario());
        }
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    public PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> getPrioridadeEstoqueFilialBO() {
        if (prioridadeEstoqueFilialBO == null) {
            throw new ConfigurationException("O BO de prioridade Estoque Filial não informado.");
        }
        return prioridadeEstoqueFilialBO;
    }

    public void setPrioridadeEstoqueFilialBO(PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> prioridadeEstoqueFilialBO) {
        this.prioridadeEstoqueFilialBO = prioridadeEstoqueFilialBO;
    }

    public ControleAcessoPDVFacade<ControleAcessoPDV> getControleAcessoFacade() {
        if (controleAcessoFacade == null) {
            throw new ConfigurationException("Controle de acesso PDV não injetado");
        }
        return controleAcessoFacade;
    }

    public void setControleAcessoFacade(ControleAcessoPDVFacade<ControleAcessoPDV> controleAcessoFacade) {
        this.controleAcessoFacade = controleAcessoFacade;
    }

    public Boolean getExibirBotaoDadosCliente() {
        return NullUtil.booleanNotNull(exibirBotaoDadosCliente);
    }

    public void setExibirBotaoDadosCliente(Boolean exibirBotaoDadosCliente) {
        this.exibirBotaoDadosCliente = exibirBotaoDadosCliente;
    }

    public Boolean getNavegaCliente() {
        return NullUtil.booleanNotNull(navegaCliente);
    }

    public void setNavegaCliente(Boolean navegaCliente) {
        this.navegaCliente = navegaCliente;
    }

    public PedidoEntregaFacade<PedidoEntrega> getPedidoEntregaFacade() {
        if(pedidoEntregaFacade == null) {
            throw new ConfigurationException("Fachada do pedido de entrega não configurado.");
        }
        return pedidoEntregaFacade;
    }

    public void setPedidoEntregaFacade(PedidoEntregaFacade<PedidoEntrega> pedidoEntregaFacade) {
        this.pedidoEntregaFacade = pedidoEntregaFacade;
    }

    @Override
    public ParametroPorFilialUsuarioLiberacaoRemotaBO<ParamPorFilialUsuLibRemota> getParametroUsuariosLiberacaoBO() {
        if(parametroUsuariosLiberacaoBO == null){
            throw new ConfigurationException("O parâmetro de usuários para liberação remota não foi configurado corretamente.");
        }

        return parametroUsuariosLiberacaoBO;
    }

    public void setParametroUsuariosLiberacaoBO(ParametroPorFilialUsuarioLiberacaoRemotaBO<ParamPorFilialUsuLibRemota> parametroUsuariosLiberacaoBO) {
        this.parametroUsuariosLiberacaoBO = parametroUsuariosLiberacaoBO;
    }

    public PedidoBO<Pedido> getPedidoBO() {
        if (pedidoBO == null) {
            throw new ConfigurationException("BO do Pedido não configurado.");
        }

        return pedidoBO;
    }

    public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
        this.pedidoBO = pedidoBO;
    }

    public AlertaPessoaPopUpHelper getAlertaPessoaPopUpHelper() {
        if(alertaPessoaPopUpHelper == null){
            throw new ConfigurationException("Helper de alerta de pessoa não foi configurado corretamente.");
        }

        return alertaPessoaPopUpHelper;
    }

    public void setAlertaPessoaPopUpHelper(AlertaPessoaPopUpHelper alertaPessoaPopUpHelper) {
        this.alertaPessoaPopUpHelper = alertaPessoaPopUpHelper;
    }

    public EnviaLiberacao getRequerLiberacao() {
        return getLiberacao().requerLiberacao(MotivoLiberacao.CLIENTE_DEBITO);
    }

    public EnviaLiberacao getRequerLiberacaoParcelas() {
        return getLiberacao().requerLiberacao(MotivoLiberacao.DIFERENCA_QUANTIDADE_PARCELAS_PERMITIDA);
    }

    public Boolean getIsOrdemServico() {
        return isOrdemServico();
    }

    /**
     * Ignores the value, since whether the order is a service order follows from its type; this
     * setter only lets the view write back without effect.
     */
    public void setIsOrdemServico(Boolean isOrdemServico) {
        return;
    }

    /**
     * Returns the service order type's enum name, or null when the order is not an OrdemServico.
     */
    public String getTipoOrdemServico() {
        return isOrdemServico() ? ((OrdemServico) getPojo()).getTipoOrdemServico().name() : null;
    }

    /**
     * Ignores the value, as the type is derived from the order.
     */
    public void setTipoOrdemServico(String tipoOrdemServico) {
        return;
    }

    private Boolean isOrdemServico() {
        return getPojo() instanceof OrdemServico;
    }

    /**
     * The order the search screen prepared in the conversation (criaPedido, with the settings of the
     * point of sale) is the one the dialog opens with: resetting the dialog keeps it.
     */
    @Override
    protected void resetaEstadoInterno() {
        Pojo preparado = getPojo();
        super.resetaEstadoInterno();
        if (preparado != null && preparado.getId() == null) {
            setPojo(preparado);
        }
    }

    @Override
    public void processaParaGravacao() {
        super.processaParaGravacao();
    }

    public boolean isDeveNavegarParaAbaItens() {
        logger.info("VERIFICANDO ABA A SER EXIBIDA NO PDV");
        // True only when the BO reports the isVerificaParamPdvRapido parameter.
        if (getPedidoBO().isVerificaParamPdvRapido()) {
            return true;
        }
        return false;
    }

    public boolean getParamExcluirItens() {
        // A null from the BO counts as false.
        Boolean retorno = getPedidoBO().isVerificaParamCancPdv();
        if (retorno != null && retorno) {
            return true;
        }
        return false;
    }

    public boolean isVerificouNavegacaoAbaItens() {
        return verificouNavegacaoAbaItens;
    }

    public void setVerificouNavegacaoAbaItens(boolean verificouNavegacaoAbaItens) {
        this.verificouNavegacaoAbaItens = verificouNavegacaoAbaItens;
    }

    /**
     * The order lives on the DWR helper, so DWR calls and this bean work on the same instance.
     */
    @Override
    public Pojo getPojo() {
        return (Pojo) getPedidoDWRHelper().getPedido();
    }

    @Override
    public void setPojo(Pojo pojo) {
        // Null is refused, so the DWR helper never loses its order.
        if(pojo == null){
            throw new InvalidParameterException("Sistema tentou setar pojo como null.");
        }

        getPedidoDWRHelper().setPedido(pojo);
    }

    /**
     * Reached only through the cancel popup's confirmation. It calls the superclass cancellation
     * directly, skipping the popup check in executarCancelamento.
     */
    private String cancelaMovimento() {
        logger.info("Entrando em cancelaMovimento()");
        return super.executarCancelamento();
    }

    /**
     * Called by the cancel popup when the password it received is invalid.
     */
    private void retornaMensagem(){
        getMsgService().warn("Senha inválida");
    }

    public PedidoDWRHelper getPedidoDWRHelper() {
        if(pedidoDWRHelper == null){
            throw new ConfigurationException("Helper DWR de pedido não informado.");
        }

        return pedidoDWRHelper;
    }

    public void setPedidoDWRHelper(PedidoDWRHelper pedidoDWRHelper) {
        this.pedidoDWRHelper = pedidoDWRHelper;
    }

    public boolean getLimpaPessoa() {
        return limpaPessoa;
    }

    public void setLimpaPessoa(boolean limpaPessoa) {
        this.limpaPessoa = limpaPessoa;
    }

    public Vendedor getVendedorPrincipal() {
        return vendedorPrincipal;
    }

    @Override
    public void setVendedorPrincipal(Vendedor vendedorPrincipal) {
        this.vendedorPrincipal = vendedorPrincipal;
    }

    public Vendedor getVendedorSecundario() {
        return vendedorSecundario;
    }

    public void setVendedorSecundario(Vendedor vendedorSecundario) {
        this.vendedorSecundario = vendedorSecundario;
    }

    /**
     * Created lazily, so the confirmations persist across the view reloads that emitirNota
     * triggers.
     */
    public MensagensConfirmacao getConfirmacoesNota() {
        if (confirmacoesNota == null) {
            confirmacoesNota = new MensagensConfirmacao();
        }
        return confirmacoesNota;
    }

    public EnviaLiberacao getRequerLiberacaoDesconto() {
        return getLiberacao().requerLiberacao(MotivoLiberacao.DESCONTO_MAXIMO_PERMITIDO);
    }

    /**
     * Created once with this bean as the callback target and kept for the bean's lifetime.
     */
    public LiberacaoPedidoHelper getLiberacao() {
        if (liberacao == null) {
            liberacao = new LiberacaoPedidoHelperImpl((LiberacaoPedidoHelper.LiberacaoPedidoBean) this);
        }
        return liberacao;
    }

    @Override
    public LiberacaoBO<Liberacao> getLiberacaoBO() {
        if (liberacaoBO == null) {
            throw new ConfigurationException("BO do liberação não configurado.");
        }
        return liberacaoBO;
    }

    public void setLiberacaoBO(LiberacaoBO<Liberacao> liberacaoBO) {
        this.liberacaoBO = liberacaoBO;
    }

    /**
     * No null guard here, unlike most collaborators.
     */
    @Override
    public CalculaRentabilidadeService getCalculaRentabilidadeService() {
        return calculaRentabilidadeService;
    }

    public void setCalculaRentabilidadeService(CalculaRentabilidadeService calculaRentabilidadeService) {
        this.calculaRentabilidadeService = calculaRentabilidadeService;
    }

    @Override
    public LiberacaoRemotaResulthGestorService getLiberacaoGestorService() {
        return liberacaoGestorService;
    }

    public void setLiberacaoGestorService(LiberacaoRemotaResulthGestorService liberacaoGestorService) {
        this.liberacaoGestorService = liberacaoGestorService;
    }

    /**
     * The anonymous helper ties the popup to this bean. Confirming cancels the order only outside
     * item-deletion mode, and the ajax return is used only in item-deletion mode. An invalid
     * password shows the warning from retornaMensagem, and user lookups use this bean's UsuarioBO.
     */
    public CancelaPdvPopUpHelper getCancelaPdvPopUpHelper() {
        if(cancelaPdvPopUpHelper == null){
            cancelaPdvPopUpHelper = new CancelaPdvPopUpHelperImpl() {
                @Override
                public String executaConfirmacao() {
                    return PedidoDialogoManutencaoBeanImpl.this.validandoExclusaoItem ? null
                            : PedidoDialogoManutencaoBeanImpl.this.cancelaMovimento();
                }

                @Override
                public void retornaMensagem() {
                    PedidoDialogoManutencaoBeanImpl.this.retornaMensagem();
                }

                @Override
                public boolean isUtilizaAjaxRetorno() {
                    return PedidoDialogoManutencaoBeanImpl.this.validandoExclusaoItem;
                }

                @Override
                public UsuarioBO<Usuario> getUsuarioBO() {
                    return PedidoDialogoManutencaoBeanImpl.this.getUsuarioBO();
                }
            };
        }

        return cancelaPdvPopUpHelper;
    }
}
