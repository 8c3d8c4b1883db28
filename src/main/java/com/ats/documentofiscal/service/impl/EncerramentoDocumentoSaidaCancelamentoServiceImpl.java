/*
 * Cancels the closing (encerramento) of outgoing fiscal documents and undoes what that closing
 * created: cash movements, payment forms, the cancelled state of each document and, depending on
 * the entry point, the billing or the cancellation of the linked orders. Every public flow first
 * snapshots the documents and orders, because later steps replace the encerramento's document set
 * with an empty one. The flows then cancel cash and documents, detach the encerramento, and either
 * rebuild order billing or cancel the orders, and finally delete manual notes. All steps share one
 * persistence context, which is flushed through the document BO between steps so each later detach
 * or fetch sees the earlier writes.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.documentofiscal.exception.CancelamentoDocumentoFiscalValidationException;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.service.EncerramentoDocumentoSaidaCancelamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.ordemservico.model.bo.IntervencaoBO;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.Intervencao;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.StatusCancelamentoOrdemServico;
import com.ats.venda.model.pojo.AbstractPagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.service.cancelamento.CancelamentoDoctoPedidoDevolucaoService;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;
import com.ats.venda.service.faturamento.DoctoPedidoDevolucaoNotaService;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EncerramentoDocumentoSaidaCancelamentoServiceImpl
    implements EncerramentoDocumentoSaidaCancelamentoService {

    /**
     * Predicate for the plain and complete flows: every document of the encerramento gets
     * cancelada set to true.
     */
    private static final Predicate<DocumentoSaida> SEMPRE_CANCELA = Predicates.alwaysTrue();
    /**
     * Picks, for each payment form, the service that reverses it; forms it has no service for are
     * skipped in cancelaFormasPagamento.
     */
    private ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> cancelamentoServiceFactory;
    private DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao> doctoPedidoDevolucaoNotaService;
    private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
    private CancelamentoDoctoPedidoDevolucaoService<DoctoPedidoDevolucao> cancelamentoDoctoPedidoDevolucaoService;
    private BO<MovimentoCaixa> movimentoCaixaBO;
    private OrdemServicoBO<OrdemServico> ordemServicoBO;
    private IntervencaoBO<Intervencao> intervencaoBO;

    @Override
    public void cancela(EncerramentoDocumentoSaida encerramento, boolean excluirNotaManualFisicamente) {
        // Snapshots are taken before any change, since cancelaDocumentos later replaces the
        // encerramento's documents with an empty set and the orders are only reachable through
        // those documents.
        Collection<DocumentoSaida> documentos = coletaDocumentos(encerramento);
        Collection<DoctoPedidoDevolucao> pedidos = coletaPedidos(encerramento);

        // Computed before cancelaCaixa and cancelaDocumentos run, because cancelaDocumentos swaps
        // the encerramento's payment forms for an empty set, so asking afterwards would see a
        // different state.
        boolean deveRestaurarPedido = requerRestauracaoFaturamentoPedido(encerramento);

        // Cancela movimento financeiro (caixa)
        cancelaCaixa(encerramento);

        // Cancela os documentos do encerramento
        cancelaDocumentos(encerramento, SEMPRE_CANCELA);

        // Flush
        flush();

        // Desanexa doctos pedido
        getDoctoPedidoDevolucaoNotaService().desanexa(encerramento);

        // Restaura faturamento ao pedido
        if (deveRestaurarPedido) {
            restauraFaturamentoPedidos(pedidos);
            flush();
        }

        // Exclui os documentos manuais
        if (excluirNotaManualFisicamente) {
            // Runs on the snapshot taken at the start, since the encerramento no longer lists its
            // documents at this point.
            excluiDocumentosManuais(documentos);
        }

        // Flush
        flush();
    }

    @Override
    public void cancela(EncerramentoDocumentoSaida encerramento) {
        // Default overload: manual notes are always deleted physically.
        cancela(encerramento, true);
    }

    @Override
    public void cancelaEnvio(EncerramentoDocumentoSaida encerramento) {
        // Same sequence as cancela, except that only duplicated electronic notes are marked as
        // cancelled, manual notes are always deleted, and the closing date is cleared at the end.
        Collection<DocumentoSaida> documentos = coletaDocumentos(encerramento);
        Collection<DoctoPedidoDevolucao> pedidos = coletaPedidos(encerramento);

        boolean deveRestaurarPedido = requerRestauracaoFaturamentoPedido(encerramento);

        // Cancela movimento financeiro (caixa)
        cancelaCaixa(encerramento);

        // Cancela os documentos do encerramento
        cancelaDocumentos(encerramento, new Predicate<DocumentoSaida>() {
            @Override
            public boolean apply(DocumentoSaida doc) {
                // Any other document, including one with no electronic note, gets cancelada set to
                // false rather than true.
                final NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();
                if ((nfe != null) && (nfe.getStatusInterno() == StatusInternoNFe.DUPLICADA)) {
                    // Somente nota duplicada é marcada como cancelada
                    return true;
                }
                return false;
            }
        });

        // Flush
        flush();

        // Desanexa doctos pedido
        getDoctoPedidoDevolucaoNotaService().desanexa(encerramento);

        // Restaura faturamento ao pedido
        if (deveRestaurarPedido) {
            restauraFaturamentoPedidos(pedidos);
            flush();
        }

        // Exclui os documentos manuais
        excluiDocumentosManuais(documentos);

        // Flush
        flush();

        // Limpa a data de encerramento para permitir o reenvio
        encerramento.setDataEncerramento(null);

        // Flush
        flush();
    }

    /**
     * Unlike cancela, this flow does not rebuild billing on the orders; it cancels each linked
     * order instead.
     */
    @Override
    public void cancelaCompleto(EncerramentoDocumentoSaida encerramento, boolean excluirNotaManualFisicamente) {
        // Coleta documentos e pedidos
        Collection<DocumentoSaida> documentos = coletaDocumentos(encerramento);
        Collection<DoctoPedidoDevolucao> pedidos = coletaPedidos(encerramento);

        // Cancela o movimento financeiro (caixa)
        cancelaCaixa(encerramento);

        // Cancela os documentos do encerramento
        cancelaDocumentos(encerramento, SEMPRE_CANCELA);

        // Cancela os pedidos de devolução
        for (DoctoPedidoDevolucao ped : pedidos) {
            // Each order is detached and fetched again before it is cancelled, so the cancel
            // service works on a fresh copy that reflects the changes already made to documents
            // and payment forms in this context.
            getDoctoPedidoDevolucaoNotaService().desanexa(ped);
            ped = getDoctoPedidoDevolucaoNotaService().buscaPedido(ped);
            getCancelamentoDoctoPedidoDevolucaoService().cancela(ped);
        }

        // Flush
        flush();

        // Exclui os documentos manuais
        if (excluirNotaManualFisicamente) {
            excluiDocumentosManuais(documentos);
        }

        // Flush
        flush();
    }

    @Override
    public void cancelaCompleto(EncerramentoDocumentoSaida encerramento) {
        cancelaCompleto(encerramento, true);
    }

    @Override
    public void cancelaCompleto(EncerramentoDocumentoSaida encerramento, String statusCancelamentoOS,
                    String idMotivoRecusa, boolean excluirNotaManualFisicamente) {

        Collection<DoctoPedidoDevolucao> pedidos = new ArrayList<DoctoPedidoDevolucao>();

        // The orders must be gathered before cancelaCompleto runs, because that call empties the
        // encerramento's documents and they would no longer be reachable afterwards.
        pedidos = coletaPedidos(encerramento);

        cancelaCompleto(encerramento, excluirNotaManualFisicamente);

        StatusCancelamentoOrdemServico status = null;
        Intervencao motivoRecusa = null;

        // A case-insensitive "ABERTO" maps to ABERTO, and any other non-empty text maps to
        // RECUSADA; for example "aberto" gives ABERTO and "X" gives RECUSADA. When the text is
        // empty, status stays null and null is what gets passed on.
        if (!NullUtil.isEmpty(statusCancelamentoOS)) {
            status = NullUtil.stringNotNull(statusCancelamentoOS)
                .equalsIgnoreCase("ABERTO")
                ? StatusCancelamentoOrdemServico.ABERTO : StatusCancelamentoOrdemServico.RECUSADA;
        }

        if (!NullUtil.isEmpty(idMotivoRecusa)) {
            // The reason id arrives as text, is parsed to a long and is then looked up; when the
            // text is empty, motivoRecusa stays null.
            motivoRecusa = getIntervencaoBO()
                .buscaPeloId(NullUtil.longNotNull(NumberUtil.parseLong(idMotivoRecusa)));
        }

        for (DoctoPedidoDevolucao ped : pedidos) {
            // Only orders that are service orders get the new status; other order types are left
            // alone.
            if (ped instanceof OrdemServico) {
                getOrdemServicoBO().alteraStatusCancelamentoOrdemServico((OrdemServico) ped, status, motivoRecusa);
            }
        }
    }

    @Override
    public void cancelaCompleto(EncerramentoDocumentoSaida encerramento, String statusCancelamentoOS,
                    String idMotivoRecusa) {
        cancelaCompleto(encerramento, statusCancelamentoOS, idMotivoRecusa, true);
    }

    /**
     * Rebuilds billing for each order in turn: detach, fetch again, load the associations,
     * rebuild, and detach again, flushing between steps. The id set skips any order whose id was
     * already processed in this call, even when it shows up as a different instance.
     */
    private void restauraFaturamentoPedidos(Collection<DoctoPedidoDevolucao> pedidos) {
        // Para evitar restaurar pedidos duas vezes.
        final Set<Long> pedidosJaFaturados = new HashSet<Long>();

        for (DoctoPedidoDevolucao ped : pedidos) {
            if (!pedidosJaFaturados.contains(ped.getId())) {
                try {
                    // Desanexa o pedido
                    getDoctoPedidoDevolucaoNotaService().desanexa(ped);
                    // The fetched instance replaces the loop variable, so every later step and the
                    // recorded id use the persistent copy.
                    ped = getDoctoPedidoDevolucaoNotaService().buscaPedido(ped);

                    // Flush
                    flush();

                    // Inicializa tudo para refaturamento
                    inicializaParaRefaturamento(ped);

                    // Flush
                    flush();

                    // Marca ped como já faturado
                    pedidosJaFaturados.add(ped.getId());

                    // Refaz o faturamento do pedido
                    getDoctoPedidoDevolucaoNotaService().refazFaturamento(ped);

                    // Flush
                    flush();

                    // Desanexa o pedido
                    getDoctoPedidoDevolucaoNotaService().desanexa(ped);
                } catch (ValidationException e) {
                    // Wraps a ValidationException with the order's code and its messages, which
                    // stops processing of the remaining orders.
                    throw new CancelamentoDocumentoFiscalValidationException(
                                    MessageFormat.format("Problemas ao restaurar o faturamento do pedido {0}",
                                                    ped.getCodigoPedido()),
                                    e.getMensagens(), e);
                }
            }
        }
    }

    /**
     * Initializes, through PersistentUtil, the order's stock relations and its encerramento's
     * payment-form graph, branching on the form type. Financing forms also get their plan,
     * generated bank movements and the generated payment's origin documents; exchange forms get
     * their exchange order and items; credit forms get their items. Other form types are not
     * touched, and an order without an encerramento only has its stock relations initialized.
     */
    private void inicializaParaRefaturamento(DoctoPedidoDevolucao ped) {
        PersistentUtil.inicializa(ped.getRelacoesEstoque());
        if (ped.getEncerramento() != null) {
            PersistentUtil.inicializa(ped.getEncerramento().getFormasPagamento());

            if (ped.getEncerramento().getFormasPagamento() != null) {
                for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
                    if (forma instanceof AbstractPagamentoPedidoFinanciamento) {
                        AbstractPagamentoPedidoFinanciamento ppf = (AbstractPagamentoPedidoFinanciamento) forma;
                        if (ppf.getFinanciamento() != null) {
                            PersistentUtil.inicializa(ppf.getFinanciamento().getPlano());
                            PersistentUtil.inicializa(ppf.getFinanciamento().getMovimentosBancariosGerados());
                            if (ppf.getFinanciamento().getPagamentoGerado() != null) {
                                PersistentUtil.inicializa(ppf.getFinanciamento().getPagamentoGerado().getDocumentosOrigem());
                            }
                        }
                    } else if (forma instanceof PagamentoPedidoTroca) {
                        PagamentoPedidoTroca troca = (PagamentoPedidoTroca) forma;
                        PersistentUtil.inicializa(troca.getPedidoTroca());
                        PersistentUtil.inicializa(troca.getItens());
                    } else if (forma instanceof PagamentoPedidoCredito) {
                        PagamentoPedidoCredito cred = (PagamentoPedidoCredito) forma;
                        PersistentUtil.inicializa(cred.getItens());
                    }
                }
            }
        }
    }

    /**
     * The movements are copied, then removed from the encerramento and flushed, and only then
     * deleted one by one. This keeps the encerramento from referencing rows that are being
     * deleted. When getCaixasGerados is null, nothing is done and nothing is flushed.
     */
    private void cancelaCaixa(EncerramentoDocumentoSaida encerramento) {
        if (encerramento.getCaixasGerados() != null) {
            // Copia a coleção para uma lista
            final List<MovimentoCaixa> movimentos = new ArrayList<MovimentoCaixa>(encerramento.getCaixasGerados());

            // Limpa a coleção de caixas do encerramento
            encerramento.getCaixasGerados().clear();

            // Flush
            flush();

            // Exclui os movimentos de caixa.
            for (MovimentoCaixa mov : movimentos) {
                getMovimentoCaixaBO().exclui(mov);
            }

            // Flush
            flush();
        }
    }

    /**
     * Cancels the payment forms first, then cuts the documents and forms away from the
     * encerramento and marks each document according to the predicate. Afterwards it re-points the
     * original payment forms to the persisted encerramento.
     */
    private void cancelaDocumentos(EncerramentoDocumentoSaida encerramento,
                    Predicate<DocumentoSaida> marcaCancelamento) {

        cancelaFormasPagamento(encerramento);

        // Coleta os documentos do encerramento
        final Collection<DocumentoSaida> documentos = coletaDocumentos(encerramento);

        // The original set is kept before it is replaced, so it can be handed to
        // consertaReferenciasFormasPagamento later.
        final Set<FormaPagamentoPedido> formasPagamento = encerramento.getFormasPagamento();
        encerramento.setDocumentos(new HashSet<DocumentoSaida>());

        // Limpa lista de formas de pagamento do encerramento.
        encerramento.setFormasPagamento(new HashSet<FormaPagamentoPedido>());

        // Desanexa o encerramento
        getDoctoPedidoDevolucaoNotaService().desanexa(encerramento);

        // Guarda o encerramento persistido dos documentos para consertar
        // as referências das formas de pagamento.
        Encerramento encerramentoPersistido = null;

        for (DocumentoSaida doc : documentos) {
            getDocumentoSaidaBO().desanexa(doc);
            // Each document is detached and fetched again, so it is the managed copy, not the one
            // hanging off the detached encerramento, that gets modified and flushed.
            doc = getDocumentoSaidaBO().busca(doc);

            // Aqui analisa se o documento em questão deve ser marcado como
            // cancelado (true) ou como não cancelado (false)
            doc.setCancelada(marcaCancelamento.apply(doc));

            // Notas com código de status 570 passam a constar como canceladas
            if ((doc.getNotaFiscalEletronica() != null) && (doc.getNotaFiscalEletronica().getCodigoStatus() != null)
                            && (doc.getNotaFiscalEletronica().getCodigoStatus().equals("570"))) {
                // A document whose electronic note has code "570" is rewritten with internal
                // status CANCELADA, code "135" and the matching status text, whatever the
                // predicate decided for cancelada.
                doc.getNotaFiscalEletronica().setStatusInterno(StatusInternoNFe.CANCELADA);
                doc.getNotaFiscalEletronica().setCodigoStatus("135");
                doc.getNotaFiscalEletronica().setStatus("Evento registrado e vinculado a NF-e");
            }

            // Recebe o encerramento persistido
            encerramentoPersistido = doc.getEncerramento();
        }

        // Flush
        flush();

        if (encerramentoPersistido != null) {
            // Atualiza as referências das formas de pagamento para o
            // encerramento persistido.
            getDocumentoSaidaBO().consertaReferenciasFormasPagamento(encerramentoPersistido, formasPagamento);

            // Flush
            flush();
        }
    }

    /**
     * Deletes only documents flagged as manual notes; other documents stay in place, marked as
     * cancelled or not.
     */
    private void excluiDocumentosManuais(Collection<DocumentoSaida> documentos) {
        for (DocumentoSaida doc : documentos) {
            if (NullUtil.booleanNotNull(doc.getNotaManual())) {
                getDocumentoSaidaBO().exclui(doc);
            }
        }
    }

    /**
     * Every flush in this class goes through the document BO. It must also implement FlushingBO,
     * otherwise the cast throws ClassCastException.
     */
    private void flush() {
        ((FlushingBO<DocumentoSaida>) getDocumentoSaidaBO()).flush();
    }

    private Collection<DocumentoSaida> coletaDocumentos(EncerramentoDocumentoSaida encerramento) {
        // Copies into a new list, so the snapshot still holds the documents after
        // cancelaDocumentos replaces the encerramento's set.
        return new ArrayList<DocumentoSaida>(encerramento.getDocumentos());
    }

    private Collection<DoctoPedidoDevolucao> coletaPedidos(EncerramentoDocumentoSaida encerramento) {
        // A HashSet, so an order linked to several documents is kept once, with duplicates judged
        // by the order's equals and hashCode.
        final Collection<DoctoPedidoDevolucao> pedidos = new HashSet<DoctoPedidoDevolucao>();

        for (DocumentoSaida doc : encerramento.getDocumentos()) {
            for (DoctoPedidoDevolucao ped : doc.getPedidos()) {
                if (!pedidos.contains(ped)) {
                    // Each new order is fetched through the service, and the fetched instance is
                    // the one stored.
                    ped = getDoctoPedidoDevolucaoNotaService().buscaPedido(ped);
                    if (!NullUtil.isEmpty(ped.getRelacoesEstoque())) {
                        // Força o carregamento
                        ped.getRelacoesEstoque().iterator().next();
                    }
                    if (ped.getEncerramento() != null) {
                        Encerramento enc = ped.getEncerramento();
                        if (!NullUtil.isEmpty(enc.getFormasPagamento())) {
                            // Força o carregamento
                            enc.getFormasPagamento().iterator().next();
                        }
                    }
                    pedidos.add(ped);
                }
            }
        }

        return pedidos;
    }

    /**
     * Reverses each payment form with the service the factory picks for it. The encerramento's
     * form set is set to null while the loop runs and is always put back in the finally block,
     * even when a cancel call throws.
     */
    private void cancelaFormasPagamento(EncerramentoDocumentoSaida encerramento) {
        CancelamentoPagamentoPedidoService<FormaPagamentoPedido> responsavel;
        final Set<FormaPagamentoPedido> formasPagamento = encerramento.getFormasPagamento();
        try {
            encerramento.setFormasPagamento(null);

            for (FormaPagamentoPedido forma : NullUtil.collectionNotNull(formasPagamento)) {
                // Sets each form's back-reference to this encerramento before its cancel service
                // receives it.
                forma.setEncerramento(encerramento);

                responsavel = getCancelamentoServiceFactory().getResponsavel(forma);
                if (responsavel != null) {
                    responsavel.cancela(forma);
                }
            }
        } finally {
            encerramento.setFormasPagamento(formasPagamento);
        }
    }

    /**
     * Tem uma forma de pagamento que precisa ser restaurada nos pedidos.
     */
    private boolean requerRestauracaoFaturamentoPedido(EncerramentoDocumentoSaida encerramento) {
        return getDocumentoSaidaBO().requerFormasPagamento(encerramento);
    }

    /**
     * Each getter checks its collaborator lazily and throws ConfigurationException on first use if
     * it was never injected, so a missing setter call only fails when a flow reaches that
     * dependency.
     */
    public ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> getCancelamentoServiceFactory() {
        if (cancelamentoServiceFactory == null) {
            throw new ConfigurationException("ServiceFactory de faturamento de formas de pagamento não configurado.");
        }
        return cancelamentoServiceFactory;
    }

    public void setCancelamentoServiceFactory(
                    ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> pagamentoServiceFactory) {
        cancelamentoServiceFactory = pagamentoServiceFactory;
    }

    public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
        if (documentoSaidaBO == null) {
            throw new ConfigurationException("BO de documentos de saída não informado.");
        }
        return documentoSaidaBO;
    }

    public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
        this.documentoSaidaBO = documentoSaidaBO;
    }

    public BO<MovimentoCaixa> getMovimentoCaixaBO() {
        if (movimentoCaixaBO == null) {
            throw new ConfigurationException("BO de movimento de caixa não configurado.");
        }
        return movimentoCaixaBO;
    }

    public void setMovimentoCaixaBO(BO<MovimentoCaixa> movimentoCaixaBO) {
        this.movimentoCaixaBO = movimentoCaixaBO;
    }

    public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
        if (ordemServicoBO == null) {
            throw new ConfigurationException("BO de ordem de serviço não configurado corretamente.");
        }
        return ordemServicoBO;
    }

    public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
        this.ordemServicoBO = ordemServicoBO;
    }

    public IntervencaoBO<Intervencao> getIntervencaoBO() {
        if (intervencaoBO == null) {
            throw new ConfigurationException("BO de intervenção não configurado corretamente.");
        }
        return intervencaoBO;
    }

    public void setIntervencaoBO(IntervencaoBO<Intervencao> intervencaoBO) {
        this.intervencaoBO = intervencaoBO;
    }

    public DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoNotaService() {
        if (doctoPedidoDevolucaoNotaService == null) {
            throw new ConfigurationException("DoctoPedidoDevolucaoNotaService não informado.");
        }
        return doctoPedidoDevolucaoNotaService;
    }

    public void setDoctoPedidoDevolucaoNotaService(
                    DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao> doctoPedidoDevolucaoNotaService) {
        this.doctoPedidoDevolucaoNotaService = doctoPedidoDevolucaoNotaService;
    }

    public CancelamentoDoctoPedidoDevolucaoService<DoctoPedidoDevolucao> getCancelamentoDoctoPedidoDevolucaoService() {
        if (cancelamentoDoctoPedidoDevolucaoService == null) {
            throw new ConfigurationException("CancelamentoDoctoPedidoDevolucaoService não informado.");
        }
        return cancelamentoDoctoPedidoDevolucaoService;
    }

    public void setCancelamentoDoctoPedidoDevolucaoService(
                    CancelamentoDoctoPedidoDevolucaoService<DoctoPedidoDevolucao> cancelamentoDoctoPedidoDevolucaoService) {
        this.cancelamentoDoctoPedidoDevolucaoService = cancelamentoDoctoPedidoDevolucaoService;
    }

}
