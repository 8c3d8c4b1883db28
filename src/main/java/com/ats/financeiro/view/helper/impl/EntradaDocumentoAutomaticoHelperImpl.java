/*
 * Generates a batch of payable or receivable documents from one header of installment data, shows
 * them in a grid sorted by due date, and keeps the batch consistent until it is saved. incluir
 * runs valida, dates each installment with retornaDataVencimento, has the payment service assemble
 * the documents, attaches cost-center and cash-account splits, and fills dadosPesquisa.
 * processaParaExibicao reloads the grid and split fields from a stored batch, reajustar rescales
 * chosen installments in place, and processaParaGravacao deletes any previously stored payment and
 * refuses to save when the screen no longer matches the generated documents. The runtime type of
 * pojoDocumento selects the payable or receivable side throughout.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.basico.model.bo.FeriadoBO;
import com.ats.basico.model.pojo.Feriado;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.config.ParametroContas;
import com.ats.financeiro.config.ParametroContasPagar;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.facade.LoteDocumentoFacade;
import com.ats.financeiro.facade.PagamentoCadastroFacade;
import com.ats.financeiro.model.bo.CentroCustoBO;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.bo.MoedaBO;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.LoteDocumento;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.ObservacaoDocumento;
import com.ats.financeiro.model.pojo.OperacaoDocumento;
import com.ats.financeiro.model.pojo.OperacaoDocumentoPagar;
import com.ats.financeiro.model.pojo.OperacaoDocumentoReceber;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoAjuste;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.financeiro.service.DocumentoPagamentoService;
import com.ats.financeiro.view.helper.EntradaDocumentoAutomaticoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.google.common.collect.Ordering;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

/**
 * Helper for a maintenance dialog whose pojo is a LoteDocumento, with Bean typed to that same
 * pojo; besides generating and adjusting documents it answers LimpavelHelper through limpa.
 */
public class EntradaDocumentoAutomaticoHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends LoteDocumento>
	extends AbstractFormHelper<Bean, Pojo> implements
	EntradaDocumentoAutomaticoHelper<Bean, Pojo>, LimpavelHelper {

    private ConfiguracaoTabelaFacade fachadaConfiguracao;
    /**
     * Rows of the generated-documents grid, holding the documents of the current batch sorted by
     * due date; getDadosPesquisa creates it lazily, so callers never receive null.
     */
    private List<Documento> dadosPesquisa;
    /**
     * Created on the first call to getTabelaOrdenavel and reused afterwards.
     */
    private TabelaOrdenavelHelper<Documento> tabelaOrdenavel;
    private DocumentoPagamentoService<DocumentoPagar> documentoPagamentoServicePagar;
    private DocumentoPagamentoService<DocumentoReceber> documentoPagamentoServiceReceber;
    private AcessoService<Permissao> acessoServ;
    private String nomeView;
    private MessageService msgService;
    private ParametroContas parametroContas;
    private MoedaBO<Moeda> moedaBO;
    /**
     * Holds the adjustment form read by reajustar; its getter rebinds it to the current bean and
     * pojo on every access.
     */
    private ReajusteParcelasHelperImpl reajusteParcelasHelper;
    /**
     * Only its runtime type is read: DocumentoPagar selects the payable path, DocumentoReceber the
     * receivable path, and any other value makes incluir generate nothing.
     */
    private Documento pojoDocumento;
    private ParametroContasPagar parametroPagar;
    private ParametroContasReceber parametroReceber;
    /**
     * Null is read as true by its getter; valida sets it true and a successful incluir sets it
     * false, which turns the adjust button off through getHabilitaReajusteParcelas.
     */
    private Boolean habilitaBotaoRejuste;
    private PagamentoCadastroFacade<Pagamento> pagamentoCadastroFacade;
    /**
     * Payment already stored for the batch, loaded by incluir in alteracao mode; when set,
     * processaParaGravacao deletes it before the save goes on.
     */
    private Pagamento pagamentoJaSalvo;
    private FeriadoBO<Feriado> feriadoBO;
    private DocumentoBO<Documento> documentoBO;
    private CentroCustoBO<CentroCusto> centroCustoBO;
    private CentroCusto centroCusto;
    /**
     * Amount typed for the single cost center; only read while ratearDespRece is false.
     */
    private BigDecimal valorCentroCusto;
    private ContaCaixa contaCaixa;
    /**
     * Selects the split mode: false means one cost center and one cash account in the plain
     * fields, true means the two grid helpers hold several split rows with percentages.
     */
    private boolean ratearDespRece;
    /**
     * Debit/credit kind a cash account must have; valida compares it with the chosen account, and
     * the cash-account grid helper receives it on every access.
     */
    private String contaDebitoCredito;
    private RateioCentroCustoLoteDocHelperImpl<Bean, Pojo, RateioCentroCusto> centroCustoMestreDetalheHelper;
    private RateioContaCaixaLoteDocHelperImpl<Bean, Pojo, RateioContaCaixa> contaCaixaMestreDetalheHelper;

    /**
     * Orders documents by ascending due date; a null due date raises NullPointerException. The
     * Pagar and Receber variants below repeat this logic for their element types.
     */
    public static class OrdemEntradaDocumentoAutomatico implements Comparator<Documento> {

	public OrdemEntradaDocumentoAutomatico() {

	}

	@Override
	public int compare(Documento doc1, Documento doc2) {

	    long dtVenc1 = doc1.getDataVencimento().getTime();
	    long dtVenc2 = doc2.getDataVencimento().getTime();

	    if (dtVenc1 > dtVenc2) {
		return 1;
	    }
	    if (dtVenc2 > dtVenc1) {
		return -1;
	    }
	    // Equal due dates compare as 0, and Collections.sort is stable, so documents due on the
	    // same day keep the order in which they were produced.
	    return 0;
	}

    }

    /**
     * Same ascending due-date order, typed for the DocumentoPagar lists built in incluir.
     */
    public static class OrdemEntradaDocumentoAutomaticoPagar implements Comparator<DocumentoPagar> {

	public OrdemEntradaDocumentoAutomaticoPagar() {
	}

	@Override
	public int compare(DocumentoPagar doc1, DocumentoPagar doc2) {

	    long dtVenc1 = doc1.getDataVencimento().getTime();
	    long dtVenc2 = doc2.getDataVencimento().getTime();

	    if (dtVenc1 > dtVenc2) {
		return 1;
	    }
	    if (dtVenc2 > dtVenc1) {
		return -1;
	    }
	    return 0;
	}
    }

    /**
     * Same ascending due-date order, typed for the DocumentoReceber lists built in incluir.
     */
    public static class OrdemEntradaDocumentoAutomaticoReceber implements Comparator<DocumentoReceber> {

	public OrdemEntradaDocumentoAutomaticoReceber() {

	}

	@Override
	public int compare(DocumentoReceber doc1, DocumentoReceber doc2) {

	    long dtVenc1 = doc1.getDataVencimento().getTime();
	    long dtVenc2 = doc2.getDataVencimento().getTime();

	    if (dtVenc1 > dtVenc2) {
		return 1;
	    }
	    if (dtVenc2 > dtVenc1) {
		return -1;
	    }
	    return 0;
	}
    }

    /**
     * Generates the batch and always returns "". Nothing is generated when valida fails or when
     * pojoDocumento is neither DocumentoPagar nor DocumentoReceber, and any exception thrown while
     * building goes to the message service instead of propagating.
     */
    public String incluir() {

	try {
	    if (valida()) {
		// When editing, remember the stored payment so processaParaGravacao can delete it later;
		// only a payment that already has an id is looked up.
		if (getBean().getModo().equals("alteracao")) {
		    if (getPojo().getPagamento() != null) {
			if (getPojo().getPagamento().getId() != null) {
			    Pagamento pag = getPagamentoCadastroFacade().busca(getPojo().getPagamento());
			    setPagamentoJaSalvo(pag);
			}
		    }
		}

		if (getPojoDocumento() instanceof DocumentoPagar) {
		    Pagamento pagamento = new Pagamento();
		    // One Parcela per installment; valida has already rejected a null or zero count.
		    Collection<Parcela> parcelas = new ArrayList<>(getPojo().getNumParcelas());

		    int incrementaMes = 0;
		    int numParcela = 1;

		    for (int i = 0; i < getPojo().getNumParcelas(); i++) {
			Parcela parcela = new Parcela();
			// numParcela drives the month offset inside retornaDataVencimento, so parcel 1 falls
			// in the start month or the next one and each later parcel one month after; that
			// method carries a traced example.
			parcela.setDataVencimento(retornaDataVencimento(getPojo().getAnoMes(), incrementaMes, getPojo().getDiaVencimento(), numParcela, getPojo().getDataEmissao(), getPojo().getConsiderarUltimoDiaMes(), getPojo().getConsiderarFinaisSemanaFeriadosVencimento()));
			parcela.setDescontoValor(NullUtil.bigDecimalNotNull(getPojo().getDesconto()).doubleValue());
			parcela.setDocumento(getPojo().getCodigoDocumento());
			parcela.setValorParcela(getPojo().getValorParcela().doubleValue());
			parcelas.add(parcela);
			incrementaMes = incrementaMes + 1;
			numParcela = numParcela + 1;
		    }

		    pagamento.setParcelas(parcelas);
		    pagamento.setData(getPojo().getDataEmissao());

		    // A single NumDocOrig groups every document of this batch; it is attached to the
		    // payment here and filled with the grid documents at the end.
		    NumDocOrig docOrig = new NumDocOrig();
		    pagamento.setDocumentosOrigem(new ArrayList<NumDocOrig>());
		    pagamento.getDocumentosOrigem().add(docOrig);

		    // The service turns the payment's parcels into DocumentoPagar instances; on the
		    // payable path the last argument is null, whereas the receivable path passes the
		    // header surcharge there.
		    List<DocumentoPagar> docs = new ArrayList<>(getDocumentoPagamentoServicePagar().montaDocumentos(pagamento, getPojo().getFilial(), getPojo().getPessoa(), getPojo().getTipoDocumento(), null, getPojo().getCodigoDocumento(), getPojo().getValorParcela().doubleValue(), docOrig, false, null));

		    for (DocumentoPagar docPag : docs) {
			docPag.setNumDocOrig(docOrig);
			docPag.setDataEntrada(docPag.getDataEmissao());
			ObservacaoDocumento novaObservacao = new ObservacaoDocumento();
			novaObservacao.setObservacao(getPojo().getObservacao().getObservacao());
			docPag.setObservacaoDocumento(novaObservacao);
			// The header operation is unwrapped by PersistentUtil.deproxy before the cast; an
			// operation that is not an OperacaoDocumentoPagar at runtime makes the cast throw
			// ClassCastException, which lands in the catch below.
			docPag.setOperacao((OperacaoDocumentoPagar) PersistentUtil.deproxy(getPojo().getOperacao(), OperacaoDocumento.class));
			docPag.setValorAcrescimo(NullUtil.bigDecimalNotNull(getPojo().getAcrescimo()).doubleValue());

			double valorLiquido = 0;

			// Net value is installment minus discount plus surcharge minus amount paid, with a
			// null discount or paid amount read as zero; e.g. 1000 - 50 + 20 - 0 = 970. It has to
			// be set before the splits are built, because the single cash-account split copies it
			// and the cost-center percentage is derived from it.
			valorLiquido = getPojo().getValorParcela().doubleValue() - NullUtil.bigDecimalNotNull(getPojo().getDesconto()).doubleValue() + NullUtil.doubleNotNull(docPag.getValorAcrescimo()) - (NullUtil.doubleNotNull(docPag.getValorPago()));
			docPag.setValorLiquidoDocumento(valorLiquido);
			docPag.setBanco(getParametroContas().getBancoDefault());
			docPag.setCarteira(getParametroContas().getCarteiraDefault());
			docPag.setMoeda(getMoedaBO().moedaDefault());
			docPag.setRateiosCentroCusto(geraRateiosCentroCusto(docPag));
			docPag.setRateiosContaCaixa(geraRateiosContaCaixa(docPag));
			// The document returned by preparacao is the one handed to
			// gerarMovimentoEntradaDocumentoLote.
			docPag = (DocumentoPagar) getDocumentoBO().preparacao(docPag);
			getDocumentoBO().gerarMovimentoEntradaDocumentoLote(docPag);

		    }

		    if (!NullUtil.isEmpty(docs)) {
			// Sort the new documents by due date before they reach the grid; Ordering.compound
			// over one comparator yields that comparator's order.
			Comparator<DocumentoPagar> comparator = Ordering.compound(CollectionUtil.listOf((new OrdemEntradaDocumentoAutomaticoPagar())));
			Collections.sort(docs, comparator);
		    }
		    // Either branch leaves the grid holding exactly the new documents: a non-empty grid is
		    // swapped for a fresh list, an empty one simply receives them.
		    if (getDadosPesquisa().size() > 0 && getDadosPesquisa() != null) {
			setDadosPesquisa(new ArrayList<Documento>());
			getDadosPesquisa().addAll(docs);
		    } else {
			getDadosPesquisa().addAll(docs);
		    }
		    // The origin group is filled from the grid, so it references the same sorted documents
		    // that are displayed.
		    docOrig.setDocumentos(new HashSet<Documento>());
		    docOrig.getDocumentos().addAll(getDadosPesquisa());
		    // Turns the adjust button off until valida or processaParaExibicao sets the flag
		    // again; the new payment then replaces the one on the header.
		    setHabilitaBotaoRejuste(false);
		    getPojo().setPagamento(pagamento);
		    return "";

		} else if (getPojoDocumento() instanceof DocumentoReceber) {
		    Pagamento pagamento = new Pagamento();
		    Collection<Parcela> parcelas = new ArrayList<>(getPojo().getNumParcelas());

		    int incrementaMes = 0;
		    int numParcela = 1;

		    for (int i = 0; i < getPojo().getNumParcelas(); i++) {
			Parcela parcela = new Parcela();
			parcela.setDataVencimento(retornaDataVencimento(getPojo().getAnoMes(), incrementaMes, getPojo().getDiaVencimento(), numParcela, getPojo().getDataEmissao(), getPojo().getConsiderarUltimoDiaMes(), getPojo().getConsiderarFinaisSemanaFeriadosVencimento()));
			parcela.setDescontoValor(NullUtil.bigDecimalNotNull(getPojo().getDesconto()).doubleValue());
			parcela.setDocumento(getPojo().getCodigoDocumento());
			parcela.setValorParcela(getPojo().getValorParcela().doubleValue());
			parcelas.add(parcela);
			incrementaMes = incrementaMes + 1;
			numParcela = numParcela + 1;
		    }

		    pagamento.setParcelas(parcelas);
		    pagamento.setData(getPojo().getDataEmissao());

		    NumDocOrig docOrig = new NumDocOrig();
		    pagamento.setDocumentosOrigem(new ArrayList<NumDocOrig>());
		    pagamento.getDocumentosOrigem().add(docOrig);

		    List<DocumentoReceber> docs = new ArrayList<>(getDocumentoPagamentoServiceReceber().montaDocumentos(pagamento, getPojo().getFilial(), getPojo().getPessoa(), getPojo().getTipoDocumento(), null, getPojo().getCodigoDocumento(), getPojo().getValorParcela().doubleValue(), docOrig, false, NullUtil.bigDecimalNotNull(getPojo().getAcrescimo()).doubleValue()));

		    for (DocumentoReceber docRec : docs) {
			docRec.setNumDocOrig(docOrig);
			docRec.setDataEntrada(docRec.getDataEmissao());

			ObservacaoDocumento novaObservacao = new ObservacaoDocumento();
			novaObservacao.setObservacao(getPojo().getObservacao().getObservacao());
			docRec.setObservacaoDocumento(novaObservacao);
			docRec.setOperacao((OperacaoDocumentoReceber) PersistentUtil.deproxy(getPojo().getOperacao(), OperacaoDocumento.class));
			docRec.setValorAcrescimo(NullUtil.bigDecimalNotNull(getPojo().getAcrescimo()).doubleValue());

			double valorLiquido = 0;

			valorLiquido = getPojo().getValorParcela().doubleValue() - NullUtil.bigDecimalNotNull(getPojo().getDesconto()).doubleValue() + NullUtil.doubleNotNull(docRec.getValorAcrescimo()) - (NullUtil.doubleNotNull(docRec.getValorPago()));
			docRec.setValorLiquidoDocumento(valorLiquido);
			docRec.setBanco(getParametroContas().getBancoDefault());
			docRec.setCarteira(getParametroContas().getCarteiraDefault());
			docRec.setMoeda(getMoedaBO().moedaDefault());
			docRec.setRateiosCentroCusto(geraRateiosCentroCusto(docRec));
			docRec.setRateiosContaCaixa(geraRateiosContaCaixa(docRec));
			docRec = (DocumentoReceber) getDocumentoBO().preparacao(docRec);
			getDocumentoBO().gerarMovimentoEntradaDocumentoLote(docRec);
		    }

		    if (!NullUtil.isEmpty(docs)) {
			Comparator<DocumentoReceber> comparator = Ordering.compound(CollectionUtil.listOf((new OrdemEntradaDocumentoAutomaticoReceber())));
			Collections.sort(docs, comparator);
		    }

		    if (getDadosPesquisa().size() > 0 && getDadosPesquisa() != null) {
			setDadosPesquisa(new ArrayList<Documento>());
			getDadosPesquisa().addAll(docs);
		    } else {
			getDadosPesquisa().addAll(docs);
		    }
		    setHabilitaBotaoRejuste(false);
		    docOrig.setDocumentos(new HashSet<Documento>());
		    docOrig.getDocumentos().addAll(getDadosPesquisa());
		    getPojo().setPagamento(pagamento);
		    return "";
		}
	    }
	} catch (Exception e) {
	    // Any exception from the calls above is reported through the message service, and the
	    // method still returns "".
	    getMsgService().exception(e);
	}
	return "";
    }

    /**
     * Computes one installment's due date. With a non-zero day it starts in the start month, moves
     * one month on when emission falls later in that same month, then adds numParcela - 1 months.
     * Example: start 03/2024, day 10, emission 15/03/2024, parcel 1: 15 > 10 in the same month
     * gives offset 1, so 01/03 plus one month is 01/04 and day 10 gives 10/04/2024; parcel 2 gives
     * 10/05/2024, both before weekend and holiday shifting.
     */
    public Date retornaDataVencimento(AnoMes anoMes, int incremento, int diaVencimento, int numParcela, Date dataEmissao, Boolean considerarUltimoDiaMes, Boolean considerarFinaisSemanaFeriadosVencimento) {
	// Calendar.getInstance starts at the current moment, so in the day-of-month branch the result
	// keeps the current time of day; the fields set here are resolved leniently later, so an
	// out-of-range day rolls over.
	Calendar calendar = Calendar.getInstance();

	calendar.set(Calendar.DAY_OF_MONTH, diaVencimento);
	calendar.set(Calendar.MONTH, anoMes.getMes() - 1);
	calendar.set(Calendar.YEAR, anoMes.getAno());

	// Holds the emission date, used both for the same-month test and as the base of the
	// every-30-days branch.
	Calendar cal = Calendar.getInstance();
	cal.setTime(dataEmissao);
	int diaEntrada = cal.get(Calendar.DAY_OF_MONTH);
	int incrementoMes = 0;

	if (diaVencimento != 0) {

	    if (diaEntrada > diaVencimento && anoMes.getMes() - 1 == cal.get(Calendar.MONTH) && anoMes.getAno() == cal.get(Calendar.YEAR)) {
		incrementoMes = 1;
	    }

	    // Moving to day 1 before adding months keeps Calendar from clamping the day during the
	    // addition; the due day is applied afterwards, so a day the month lacks overflows into the
	    // next month.
	    calendar.set(Calendar.DAY_OF_MONTH, 1);
	    calendar.add(Calendar.MONTH, (numParcela - 1) + incrementoMes);
	    calendar.set(Calendar.DAY_OF_MONTH, diaVencimento);
	} else {
	    // Day zero: installments fall every 30 days from the emission date, e.g. emission 05/01
	    // and parcel 3 give 05/01 + 60 days = 06/03 in a non-leap year.
	    calendar.setTime(cal.getTime());
	    calendar.add(Calendar.DAY_OF_MONTH, (numParcela - 1 + incrementoMes) * 30);
	}

	// Zero-based month the installment should fall in, wrapped with % 12. E.g. start 01/2024, day
	// 31, parcel 2: 01/02 with day 31 rolls over to 02/03/2024, calendar month 2 exceeds mesReal
	// 1, and the date is pulled back into February.
	int mesReal = (anoMes.getMes() - 1 + (numParcela - 1 + incrementoMes) ) % 12;

	if (NullUtil.booleanNotNull(considerarUltimoDiaMes) && mesReal < calendar.get(Calendar.MONTH)) {
	    Date vencimentoAtual = calendar.getTime();
	    // Quando o dia de vencimento nao existe no mes, volta para o
	    // ultimo dia do mes em vez de pular para o mes posterior
	    calendar.setTime(DateUtil.ultimoDiaMesAnterior(vencimentoAtual));
	}

	// Unless the header keeps weekends and holidays, the date moves forward one day at a time
	// until it is a weekday that FeriadoBO does not report as a holiday; a Saturday becomes the
	// next Monday, or Tuesday if that Monday is a holiday.
	if (!NullUtil.booleanNotNull(considerarFinaisSemanaFeriadosVencimento)) {
	    while (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || getFeriadoBO().existeFeriado(calendar.getTime())) {
		calendar.add(Calendar.DAY_OF_MONTH, 1);
	    }
	}
	return calendar.getTime();
    }

    /**
     * Checks the header and split fields, gathering every problem in one message list so they are
     * all reported together; returns false when a required field, the first-installment date, the
     * discount or the alteracao-mode check fails.
     */
    public boolean valida() {

	ListaMensagens msg = new ListaMensagens();
	boolean validou = true;

	if (getPojo().getFilial() == null) {
	    msg.adicionarErro("O preenchimento do campo \"Filial\" é obrigatório.");
	    validou = false;
	}

	if (getPojo().getOperacao() == null) {
	    msg.adicionarErro("O preenchimento do campo \"Operação\" é obrigatório.");
	    validou = false;
	}
	if (getPojoDocumento() instanceof DocumentoPagar) {
	    if (getPojo().getPessoa() == null) {
		msg.adicionarErro("O preenchimento do campo \"Fornecedor\" é obrigatório.");
		validou = false;
	    }
	}
	if (getPojoDocumento() instanceof DocumentoReceber) {
	    if (getPojo().getPessoa() == null) {
		msg.adicionarErro("O preenchimento do campo \"Cliente\" é obrigatório.");
		validou = false;
	    }
	}
	if (getPojo().getTipoDocumento() == null) {
	    msg.adicionarErro("O preenchimento do campo \"Tipo de documento\" é obrigatório.");
	    validou = false;
	}
	// An empty document number counts as missing.
	if (getPojo().getCodigoDocumento() == null || getPojo().getCodigoDocumento().equals("")) {
	    msg.adicionarErro("O preenchimento do campo \"Nº Documento\" é obrigatório.");
	    validou = false;
	}
	if (getPojo().getDataEmissao() == null) {
	    msg.adicionarErro("O preenchimento do campo \"Emissão\" é obrigatório.");
	    validou = false;
	}
	// Zero counts as missing, so the every-30-days branch of retornaDataVencimento is never
	// reached from incluir.
	if (NullUtil.integerNotNull(getPojo().getDiaVencimento()) == 0 || getPojo().getDiaVencimento() == null) {
	    msg.adicionarErro("O preenchimento do campo \"Dia vencimento\" é obrigatório.");
	    validou = false;
	}
	if (getPojo().getAnoMes() == null) {
	    msg.adicionarErro("O preenchimento do campo \"Mês/ano inicial\" é obrigatório.");
	    validou = false;
	}
	if (NullUtil.integerNotNull(getPojo().getNumParcelas()) == 0 || getPojo().getNumParcelas() == null) {
	    msg.adicionarErro("O preenchimento do campo \"Nº parcelas\" é obrigatório.");
	    validou = false;
	}
	if (NullUtil.bigDecimalNotNull(getPojo().getValorParcela()).doubleValue() == 0 || getPojo().getValorParcela() == null) {
	    msg.adicionarErro("O preenchimento do campo \"Valor da parcela\" é obrigatório.");
	    validou = false;
	}

	if (getPojo().getDataEmissao() != null && getPojo().getDiaVencimento() != null && getPojo().getAnoMes() != null) {

	    // The first due date is parsed from the due day joined with a slash to the start month's
	    // text; it is rejected when it falls before emission, e.g. day 5 of the emission month
	    // when emission is on the 10th.
	    if (DateUtil.stringParaData(getPojo().getDiaVencimento() + "/" + getPojo().getAnoMes()).before(getPojo().getDataEmissao())) {
		msg.adicionarErro("A data da 1ª parcela não pode ser inferior a data de emissão.");
		validou = false;
	    }
	}

	// Null values count as zero, and a discount equal to the installment is rejected too, e.g. 100
	// against 100.
	if (NullUtil.bigDecimalNotNull(getPojo().getDesconto()).doubleValue() >= NullUtil.bigDecimalNotNull(getPojo().getValorParcela()).doubleValue()) {
	    msg.adicionarErro("O desconto não pode ser maior ou igual ao valor da parcela.");
	    validou = false;
	}

	// In alteracao mode a batch with any stored document that is partially or fully settled cannot
	// be regenerated; every document of every origin group is inspected.
	if (getBean().getModo().equals("alteracao")) {

	    boolean validouAlteracao = false;

	    if (getPojo().getPagamento() != null) {
		Iterator iterator = NullUtil.collectionNotNull(getPojo().getPagamento().getDocumentosOrigem()).iterator();
		while (iterator.hasNext()) {
		    NumDocOrig numDoc = (NumDocOrig) iterator.next();
		    for (Documento doc : NullUtil.collectionNotNull(numDoc.getDocumentos())) {
			if (doc.getSituacaoDocumento().equals(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO) || doc.getSituacaoDocumento().equals(TipoSituacaoDocumento.LIQUIDADO)) {
			    validouAlteracao = true;
			}
		    }
		}

		if (validouAlteracao) {
		    msg.adicionarErro("Um ou mais documentos deste lote já foram total ou parcialmente liquidados e portanto não é permitido gerar novas parcelas para o mesmo. Faça o estorno das liquidações e tente novamente ou utilize o botão <Reajustar parcelas>.");
		    validou = false;
		}
	    }
	}

	if (getPojo().getOperacao() == null) {
	    ValidationUtil.trataMensagens(msg);
	    setHabilitaBotaoRejuste(true);
	    return false;
	}

	// When the operation always requires a cash account, rateio mode needs at least one grid row
	// and single mode a chosen account; otherwise a chosen account that has an id must carry the
	// same debit/credit kind as contaDebitoCredito.
	if (getPojo().getOperacao().getInformarContaCaixa() == TipoConfirmacao.SEMPRE && (getRatearDespRece() ? getContaCaixaMestreDetalheHelper().getItens().size() == 0 : getContaCaixa() == null)) {
	    msg.adicionarErro("O preenchimento da \"Conta caixa\" é obrigatório.");
	} else if (getContaCaixa() != null && getContaCaixa().getId() != null) {
	    if (!getContaCaixa().getDebitoCredito().equals(getContaDebitoCredito())) {
		msg.adicionarErro("O tipo da conta caixa não é compatível com este documento.");
	    }
	}

	// Same presence rule for the cost center when the operation always requires one.
	if (getPojo().getOperacao().getInformarCentroCusto() == TipoConfirmacao.SEMPRE && (getRatearDespRece() ? getCentroCustoMestreDetalheHelper().getItens().size() == 0 : getCentroCusto() == null)) {
	    msg.adicionarErro("O preenchimento da \"Centro de custo\" é obrigatório.");
	}

	// In rateio mode each grid's percentages must add up to exactly 100; a total of 0 is tolerated
	// unless the operation always requires that item. E.g. 60 + 40 passes, while 60 + 30 is
	// reported.
	if (getRatearDespRece()) {

	    /* Valida campos do rateio - caixa do grid: */
	    Double percentValorContaC = 0.0;
	    for (RateioContaCaixa rateio : NullUtil.collectionNotNull(getContaCaixaMestreDetalheHelper().getItens())) {
		percentValorContaC = percentValorContaC + (NullUtil.bigDecimalNotNull(rateio.getPercentual())).doubleValue();
	    }

	    TipoConfirmacao tipo = getPojo().getOperacao().getInformarContaCaixa();

	    if (!(percentValorContaC.doubleValue() == 100)) {
		if (!(percentValorContaC.doubleValue() == 0) || tipo.equals(TipoConfirmacao.SEMPRE)) {
		    msg.adicionarErro("O somatório dos percentuais de rateios de conta caixa não é igual a 100%.");
		}
	    }

	    /* Valida campos do rateio - centro de custo do grid: */
	    Double percentValorCentroC = 0.0;
	    for (RateioCentroCusto rateio : NullUtil.collectionNotNull(getCentroCustoMestreDetalheHelper().getItens())) {
		percentValorCentroC = percentValorCentroC + (NullUtil.bigDecimalNotNull(rateio.getPercentual())).doubleValue();
	    }

	    tipo = getPojo().getOperacao().getInformarCentroCusto();

	    if (!(percentValorCentroC.doubleValue() == 100)) {
		if (!(percentValorCentroC.doubleValue() == 0) || tipo.equals(TipoConfirmacao.SEMPRE)) {
		    msg.adicionarErro("O somatório dos percentuais de rateios de centro de custo não é igual a 100%.");
		}
	    }
	} else {
	    // In single mode the cost-center amount must equal getValorLiquido unless the operation
	    // never takes a cost center; with PEDE_CONFIRMACAO a null or zero amount is also accepted.
	    // E.g. net 970 with amount 970 passes, 900 is reported.
	    if (!((NullUtil.doubleNotNull(valorCentroCusto)).equals(getValorLiquido())) && getPojo().getOperacao().getInformarCentroCusto() != TipoConfirmacao.NUNCA) {
		if (!(getPojo().getOperacao().getInformarCentroCusto() == TipoConfirmacao.PEDE_CONFIRMACAO) || NullUtil.doubleNotNull(valorCentroCusto).doubleValue() != 0) {
		    msg.adicionarErro("O valor do rateio de centro de custo não é igual ao valor líquido.");
		}
	    }
	}

	ValidationUtil.trataMensagens(msg);
	// Turns the adjust button back on after every validation, whatever its outcome.
	setHabilitaBotaoRejuste(true);
	return validou;

    }

    /**
     * Prepares the screen for a stored batch: the grid gets every document of every origin group
     * sorted by due date, a missing operation gets the payable or receivable default, the
     * adjustment panel is hidden and the adjust button turned on.
     */
    @Override
    public void processaParaExibicao() {
	List<Documento> docs = new ArrayList<Documento>();
	setDadosPesquisa(new ArrayList<Documento>());
	if (getPojo().getPagamento() != null) {
	    for (NumDocOrig numDoc : NullUtil.collectionNotNull(getPojo().getPagamento().getDocumentosOrigem())) {
		docs.addAll(numDoc.getDocumentos());
	    }

	    if (!NullUtil.isEmpty(docs)) {
		Comparator<Documento> comparator = Ordering.compound(CollectionUtil.listOf((new OrdemEntradaDocumentoAutomatico())));
		Collections.sort(docs, comparator);
	    }

	    getDadosPesquisa().addAll(docs);
	}

	if (getPojoDocumento() instanceof DocumentoPagar) {
	    if (getPojo().getOperacao() == null) {
		getPojo().setOperacao(getParametroPagar().getOperacaoDefault());
	    }
	} else if (getPojoDocumento() instanceof DocumentoReceber) {
	    if (getPojo().getOperacao() == null) {
		getPojo().setOperacao(getParametroReceber().getOperacaoDefault());
	    }
	}

	getReajusteParcelasHelper().ocultar();
	setHabilitaBotaoRejuste(true);

	Collection<RateioCentroCusto> centroCustos = new ArrayList<RateioCentroCusto>();
	Collection<RateioContaCaixa> contaCaixas = new ArrayList<RateioContaCaixa>();

	// Split fields are rebuilt from the earliest-due document only; the others are not read.
	if (docs.size() > 0) {
	    Documento doc = docs.iterator().next();
	    centroCustos = doc.getRateiosCentroCusto();
	    contaCaixas = doc.getRateiosContaCaixa();
	}

	setCentroCusto(null);
	setValorCentroCusto(null);
	setContaCaixa(null);
	setRatearDespRece(true);

	// At most one cost center and one cash account fit the plain fields, so single mode is used
	// and their values copied; more than one of either switches to rateio mode and loads both
	// grids. An empty batch ends in single mode with nothing chosen.
	if (NullUtil.length(centroCustos) <= 1 && NullUtil.length(contaCaixas) <= 1) {

	    if (NullUtil.length(centroCustos) == 1) {
		RateioCentroCusto rateioCentroCusto = centroCustos.iterator().next();
		setCentroCusto(rateioCentroCusto.getCentroCusto());
		setValorCentroCusto(rateioCentroCusto.getValor());
	    }

	    if (NullUtil.length(contaCaixas) == 1) {
		RateioContaCaixa rateioContaCaixa = contaCaixas.iterator().next();
		setContaCaixa(rateioContaCaixa.getContaCaixa());
	    }

	    setRatearDespRece(false);
	} else {
	    getContaCaixaMestreDetalheHelper().setItensMestreDetalhe(contaCaixas);
	    getCentroCustoMestreDetalheHelper().setItensMestreDetalhe(centroCustos);
	}

    }

    /**
     * Runs before saving. A screen that differs from the generated documents first aborts with a
     * ValidationException; otherwise, with a stored payment, the header is saved, that payment is
     * read again, its documents' observations are detached and the payment deleted.
     */
    public void processaParaGravacao() {
	// Unsaved split edits or a header that LoteDocumentoFacade.validaCabecalhoConsistente rejects
	// both block the save; the cast needs the bean facade to be a LoteDocumentoFacade.
	if (possuiAlteracoesRateioNaoSalvas() || !((LoteDocumentoFacade) getBeanFacade()).validaCabecalhoConsistente(getPojo())) {
	    throw new ValidationException("Os dados do cabeçalho ou conta caixa/centro de custo foram alterados após a geração dos documentos no grid e portanto não será possível salvar/realizar a geração automática dos mesmos. Sugestão: Acione o botão [Gerar parcelas] novamente para gerar novos documentos com as informações atualizadas antes de acionar o botão [Salvar].");
	}

	if (getPagamentoJaSalvo() != null) {
	    getBeanFacade().altera(getPojo());
	    setPagamentoJaSalvo(getPagamentoCadastroFacade().busca(getPagamentoJaSalvo()));
	    if (getPagamentoJaSalvo() != null) {
		for (NumDocOrig numDoc : NullUtil.collectionNotNull(getPagamentoJaSalvo().getDocumentosOrigem())) {
		    for (Documento documento : NullUtil.collectionNotNull(numDoc.getDocumentos())) {

			if (documento.getObservacaoDocumento() != null) {
			    /*
			     * Desvincula a observacao do documento antes da
			     * exclusao do pagamento.
			     */
			    documento.setObservacaoDocumento(null);
			}
		    }
		}

		getPagamentoCadastroFacade().exclui(getPagamentoJaSalvo());
	    }
	}
    }

    /**
     * Verifica se possui alteracoes nas contas caixas e centros de custos na tela nao salvas
     */
    private boolean possuiAlteracoesRateioNaoSalvas() {
	// Compares against the first document of the first origin group; with no payment or no
	// generated document nothing is compared and no change is reported.
	if (getPojo().getPagamento() != null && !NullUtil.isEmpty(getPojo().getPagamento().getDocumentosOrigem()) && !NullUtil.isEmpty(getPojo().getPagamento().getDocumentosOrigem().iterator().next().getDocumentos())) {
	    Documento doc = getPojo().getPagamento().getDocumentosOrigem().iterator().next().getDocumentos().iterator().next();

	    if (!getRatearDespRece()) {
		return validaContaCxCentroCustoSemRateio(doc);
	    } else {
		return validaContaCxCentroCustoComRateio(doc);
	    }

	}
	return false;
    }

    /**
     * Rateio-mode comparison: differing row counts mean a change; otherwise each grid row must
     * find a stored split under the same key with an equal percentage. compareTo ignores scale, so
     * 10.0 and 10.00 match, and amounts are not compared.
     */
    private boolean validaContaCxCentroCustoComRateio(Documento doc) {
	if (NullUtil.collectionNotNull(doc.getRateiosContaCaixa()).size() != getContaCaixaMestreDetalheHelper().getQuantidadeItens()) {
	    return true;
	} else if (NullUtil.collectionNotNull(doc.getRateiosCentroCusto()).size() != getCentroCustoMestreDetalheHelper().getQuantidadeItens()) {
	    return true;
	} else {
	    Map<String, RateioContaCaixa> mapaRateiosContaCaixaJaSalvos = montaMapRateiosContaCaixa(doc.getRateiosContaCaixa());

	    for (RateioContaCaixa rateioContaCaixa : NullUtil.collectionNotNull(getContaCaixaMestreDetalheHelper().getItens())) {
		RateioContaCaixa ratContaCaixaAux = mapaRateiosContaCaixaJaSalvos.get(rateioContaCaixa.getContaCaixa().getContaCaixa());

		if (ratContaCaixaAux == null || NullUtil.bigDecimalNotNull(ratContaCaixaAux.getPercentual()).compareTo(NullUtil.bigDecimalNotNull(rateioContaCaixa.getPercentual())) != 0) {
		    return true;
		}
	    }

	    Map<String, RateioCentroCusto> mapaRateiosCentroCustoJaSalvos = montaMapRateiosCentroCusto(doc.getRateiosCentroCusto());

	    for (RateioCentroCusto rateioCentroCusto : NullUtil.collectionNotNull(getCentroCustoMestreDetalheHelper().getItens())) {
		RateioCentroCusto ratCentroCustoAux = mapaRateiosCentroCustoJaSalvos.get(rateioCentroCusto.getCentroCusto().getCodigo());

		if (ratCentroCustoAux == null || NullUtil.bigDecimalNotNull(ratCentroCustoAux.getPercentual()).compareTo(NullUtil.bigDecimalNotNull(rateioCentroCusto.getPercentual())) != 0) {
		    return true;
		}
	    }
	}

	return false;
    }

    /**
     * Single-mode comparison, true when the screen differs: a document with more than one split of
     * either kind cannot be shown in single mode, then presence must match on both sides, then the
     * account must be equal, then the cost center and its amount.
     */
    private boolean validaContaCxCentroCustoSemRateio(Documento doc) {
	if (!(NullUtil.collectionNotNull(doc.getRateiosContaCaixa()).size() > 1) && !(NullUtil.collectionNotNull(doc.getRateiosCentroCusto()).size() > 1)) {
	    if ((NullUtil.isEmpty(doc.getRateiosContaCaixa()) && getContaCaixa() != null) || (!NullUtil.isEmpty(doc.getRateiosContaCaixa()) && getContaCaixa() == null)) {
		return true;
	    } else if ((NullUtil.isEmpty(doc.getRateiosCentroCusto()) && getCentroCusto() != null) || (!NullUtil.isEmpty(doc.getRateiosCentroCusto()) && getCentroCusto() == null)) {
		return true;
	    } else if (NullUtil.collectionNotNull(doc.getRateiosContaCaixa()).size() == 1 && getContaCaixa() != null && !(doc.getRateiosContaCaixa().iterator().next().getContaCaixa().equals(getContaCaixa()))) {
		return true;
	    } else if (NullUtil.collectionNotNull(doc.getRateiosCentroCusto()).size() == 1 && getCentroCusto() != null && !((doc.getRateiosCentroCusto().iterator().next().getCentroCusto().equals(getCentroCusto())) && (doc.getRateiosCentroCusto().iterator().next().getValor().compareTo(getValorCentroCusto()) == 0))) {
		return true;
	    }
	    return false;
	}
	return true;
    }

    /**
     * Indexes splits by the cash account's getContaCaixa value; when two splits share a key the
     * later one replaces the earlier.
     */
    private Map<String, RateioContaCaixa> montaMapRateiosContaCaixa(Collection<RateioContaCaixa> rateiosContaCaixa) {
	Map<String, RateioContaCaixa> map = new HashMap<String, RateioContaCaixa>();

	for (RateioContaCaixa rateioContaCaixa : NullUtil.collectionNotNull(rateiosContaCaixa)) {
	    map.put(rateioContaCaixa.getContaCaixa().getContaCaixa(), rateioContaCaixa);
	}

	return map;
    }

    /**
     * Indexes splits by the cost center's code; a repeated code keeps the last split.
     */
    private Map<String, RateioCentroCusto> montaMapRateiosCentroCusto(Collection<RateioCentroCusto> rateiosCentroCusto) {
	Map<String, RateioCentroCusto> map = new HashMap<String, RateioCentroCusto>();

	for (RateioCentroCusto rateioCentroCusto : NullUtil.collectionNotNull(rateiosCentroCusto)) {
	    map.put(rateioCentroCusto.getCentroCusto().getCodigo(), rateioCentroCusto);
	}

	return map;
    }

    /**
     * True when any of the four adjustment inputs is positive; null inputs count as zero.
     */
    private Boolean validaExistenciaReajuste() {

	if (NullUtil.doubleNotNull((getReajusteParcelasHelper().getPercentualReajuste())) > 0 || NullUtil.doubleNotNull((getReajusteParcelasHelper().getValorReajuste())) > 0 || NullUtil.doubleNotNull((getReajusteParcelasHelper().getDescontoValor())) > 0 || NullUtil.doubleNotNull((getReajusteParcelasHelper().getAcrescimo())) > 0) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Applies the adjustment form to the stored batch and rebuilds the grid from all its
     * documents, adjusted or not, sorted by due date. A positive percentage takes precedence over
     * fixed amounts. Fixed amounts change original, surcharge and discount separately and clamp
     * surcharge and discount at zero; the percentage scales all three by one factor without
     * clamping. Net value and split amounts are then recomputed through DocumentoBO.
     */
    public String reajustar() {
	List<Documento> docs = new ArrayList<Documento>();
	if (getReajusteParcelasHelper().valida()) {
	    if (validaExistenciaReajuste()) {
		// Parcel numbers typed as text are parsed by the adjustment helper; they are only used
		// when the adjustment type is not INTERVALO.
		Collection<Integer> numeroParcela = getReajusteParcelasHelper().getNumeroParcelasTexto(NullUtil.stringNotNull(getReajusteParcelasHelper().getNumerosParcelas()));

		for (NumDocOrig numDoc : NullUtil.coalesce(getPojo().getPagamento().getDocumentosOrigem())) {
		    for (Documento doc : NullUtil.collectionNotNull(numDoc.getDocumentos())) {
			if (!getReajusteParcelasHelper().getTipoAjuste().equals(TipoAjuste.INTERVALO)) {
			    for (Integer num : numeroParcela) {
				if (num.equals(doc.getSequencialParcela())) {
				    // E.g. 10% added to original 1000, discount 50 and surcharge 20 gives 1100, 55
				    // and 22; subtracting gives 900, 45 and 18.
				    Double valorPercentual = (NullUtil.doubleNotNull((getReajusteParcelasHelper().getPercentualReajuste()))) / 100;
				    Double valorDocumentoReajustado = doc.getValorOriginal();
				    Double valorDescontoReajustado = doc.getValorDescontoDocto();
				    Double valorAcrescimoReajustado = doc.getValorAcrescimo();

				    if (NullUtil.doubleNotNull((getReajusteParcelasHelper().getPercentualReajuste())) > 0) {
					if (getReajusteParcelasHelper().getAdicionarSubtrair()) {
					    valorDocumentoReajustado = valorDocumentoReajustado + (doc.getValorOriginal() * valorPercentual);
					    valorDescontoReajustado = valorDescontoReajustado + (doc.getValorDescontoDocto() * valorPercentual);
					    valorAcrescimoReajustado = valorAcrescimoReajustado + (doc.getValorAcrescimo() * valorPercentual);
					} else {
					    valorDocumentoReajustado = valorDocumentoReajustado - (doc.getValorOriginal() * valorPercentual);
					    valorDescontoReajustado = valorDescontoReajustado - (doc.getValorDescontoDocto() * valorPercentual);
					    valorAcrescimoReajustado = valorAcrescimoReajustado - (doc.getValorAcrescimo() * valorPercentual);
					}
					doc.setValorOriginal(valorDocumentoReajustado);
					doc.setValorDescontoDocto(valorDescontoReajustado);
					doc.setValorAcrescimo(valorAcrescimoReajustado);
					doc.setValorLiquidoDocumento(getDocumentoBO().calculaValorLiquido(doc));
				    } else {
					if (getReajusteParcelasHelper().getAdicionarSubtrair()) {
					    valorDocumentoReajustado = valorDocumentoReajustado + NullUtil.doubleNotNull(getReajusteParcelasHelper().getValorReajuste());
					    valorAcrescimoReajustado = valorAcrescimoReajustado + NullUtil.doubleNotNull(getReajusteParcelasHelper().getAcrescimo());
					    valorDescontoReajustado = valorDescontoReajustado + NullUtil.doubleNotNull(getReajusteParcelasHelper().getDescontoValor());
					} else {
					    valorDocumentoReajustado = valorDocumentoReajustado - NullUtil.doubleNotNull(getReajusteParcelasHelper().getValorReajuste());
					    valorAcrescimoReajustado = valorAcrescimoReajustado - NullUtil.doubleNotNull(getReajusteParcelasHelper().getAcrescimo());
					    valorDescontoReajustado = valorDescontoReajustado - NullUtil.doubleNotNull(getReajusteParcelasHelper().getDescontoValor());
					}
					doc.setValorOriginal(valorDocumentoReajustado);
					// Fixed-amount example: subtracting 30 from a discount of 20 gives -10, which
					// is stored as 0.
					doc.setValorDescontoDocto(valorDescontoReajustado < 0 ? 0 : valorDescontoReajustado);
					doc.setValorAcrescimo(valorAcrescimoReajustado < 0 ? 0 : valorAcrescimoReajustado);
					doc.setValorLiquidoDocumento(getDocumentoBO().calculaValorLiquido(doc));
				    }
				}
			    }
			} else {
			    // INTERVALO selects parcels by sequence number within an inclusive range, e.g.
			    // start 2 and end 4 covers parcels 2, 3 and 4.
			    if (doc.getSequencialParcela() >= getReajusteParcelasHelper().getParcelasInicio() && doc.getSequencialParcela() <= getReajusteParcelasHelper().getParcelasFinal()) {
				Double valorDocumentoReajustado = doc.getValorOriginal();
				Double valorDescontoReajustado = doc.getValorDescontoDocto();
				Double valorAcrescimoReajustado = doc.getValorAcrescimo();
				if ((NullUtil.doubleNotNull(getReajusteParcelasHelper().getPercentualReajuste())) > 0) {
				    Double valorPercentual = getReajusteParcelasHelper().getPercentualReajuste() / 100;
				    if (getReajusteParcelasHelper().getAdicionarSubtrair()) {
					valorDocumentoReajustado = valorDocumentoReajustado + (doc.getValorOriginal() * valorPercentual);
					valorDescontoReajustado = valorDescontoReajustado + (doc.getValorDescontoDocto() * valorPercentual);
					valorAcrescimoReajustado = valorAcrescimoReajustado + (doc.getValorAcrescimo() * valorPercentual);
				    } else {
					valorDocumentoReajustado = valorDocumentoReajustado - (doc.getValorOriginal() * valorPercentual);
					valorDescontoReajustado = valorDescontoReajustado - (doc.getValorDescontoDocto() * valorPercentual);
					valorAcrescimoReajustado = valorAcrescimoReajustado - (doc.getValorAcrescimo() * valorPercentual);
				    }
				    doc.setValorOriginal(valorDocumentoReajustado);
				    doc.setValorDescontoDocto(valorDescontoReajustado);
				    doc.setValorAcrescimo(valorAcrescimoReajustado);
				    doc.setValorLiquidoDocumento(getDocumentoBO().calculaValorLiquido(doc));
				} else {
				    if (getReajusteParcelasHelper().getAdicionarSubtrair()) {
					valorDocumentoReajustado = valorDocumentoReajustado + NullUtil.doubleNotNull(getReajusteParcelasHelper().getValorReajuste());
					valorAcrescimoReajustado = valorAcrescimoReajustado + NullUtil.doubleNotNull(getReajusteParcelasHelper().getAcrescimo());
					valorDescontoReajustado = valorDescontoReajustado + NullUtil.doubleNotNull(getReajusteParcelasHelper().getDescontoValor());
				    } else {
					valorDocumentoReajustado = valorDocumentoReajustado - NullUtil.doubleNotNull(getReajusteParcelasHelper().getValorReajuste());
					valorAcrescimoReajustado = valorAcrescimoReajustado - NullUtil.doubleNotNull(getReajusteParcelasHelper().getAcrescimo());
					valorDescontoReajustado = valorDescontoReajustado - NullUtil.doubleNotNull(getReajusteParcelasHelper().getDescontoValor());
				    }
				    doc.setValorOriginal(valorDocumentoReajustado);
				    doc.setValorDescontoDocto(valorDescontoReajustado < 0 ? 0 : valorDescontoReajustado);
				    doc.setValorAcrescimo(valorAcrescimoReajustado < 0 ? 0 : valorAcrescimoReajustado);
				    doc.setValorLiquidoDocumento(getDocumentoBO().calculaValorLiquido(doc));
				}
			    }
			}

			/* Altera valor dos rateios de centro de custo: */
			for (RateioCentroCusto raterio : NullUtil.collectionNotNull(doc.getRateiosCentroCusto())) {
			    // Split amounts follow the document's current net value while keeping their
			    // percentages; every document of the batch passes through here, including ones
			    // outside the selection.
			    raterio.setValor(getDocumentoBO().calculaValorRateio(raterio.getPercentual(), doc.getValorLiquidoDocumento()));
			}

			/* Altera valor dos rateios de conta caixa: */
			for (RateioContaCaixa raterio : NullUtil.collectionNotNull(doc.getRateiosContaCaixa())) {
			    raterio.setValor(getDocumentoBO().calculaValorRateio(raterio.getPercentual(), doc.getValorLiquidoDocumento()));
			}

			docs.add(doc);
		    }
		}
	    }
	    // The form is hidden and its inputs cleared so the next adjustment starts empty.
	    getReajusteParcelasHelper().ocultar();
	    getReajusteParcelasHelper().setAdicionarSubtrair(false);
	    getReajusteParcelasHelper().setPercentualReajuste(null);
	    getReajusteParcelasHelper().setValorReajuste(null);
	    getReajusteParcelasHelper().setAcrescimo(null);
	    getReajusteParcelasHelper().setDescontoValor(null);

	    setDadosPesquisa(new ArrayList<Documento>());

	    if (!NullUtil.isEmpty(docs)) {
		Comparator<Documento> comparator = Ordering.compound(CollectionUtil.listOf((new OrdemEntradaDocumentoAutomatico())));
		Collections.sort(docs, comparator);
	    }

	    getDadosPesquisa().addAll(docs);
	}
	return "";
    }

    /**
     * Net value of one installment from the header: installment minus discount plus surcharge,
     * e.g. 1000 - 50 + 20 = 970; a null discount or surcharge counts as zero, and a null
     * installment gives 0.0.
     */
    public Double getValorLiquido() {
	Double valor = 0.0;

	if (getPojo() != null && getPojo().getValorParcela() != null) {
	    valor = getPojo().getValorParcela().subtract(NullUtil.bigDecimalNotNull(getPojo().getDesconto())).add(NullUtil.bigDecimalNotNull(getPojo().getAcrescimo())).doubleValue();
	}
	return valor;
    }

    /**
     * Resets the header for a new batch: current month, today as emission and due day, the user's
     * branch, the default operation of the side, and new empty Pagamento, Pessoa and TipoDocumento
     * objects rather than null; the grid, the adjustment form and both split modes are cleared.
     */
    public void limpa() {
	setDadosPesquisa(new ArrayList<Documento>());
	getPojo().setCodigoDocumento(null);
	getPojo().setAnoMes(AnoMesUtil.deData(DateUtil.getDataAtual()));
	getPojo().setDataEmissao(DateUtil.getDataAtual());
	getPojo().setDiaVencimento(DateUtil.getDia(DateUtil.getDataAtual()));
	getPojo().setFilial(getAcessoServ().getFilial());
	getPojo().setNumParcelas(null);
	getPojo().setObservacao(new ObservacaoDocumento());
	if (getPojoDocumento() instanceof DocumentoPagar) {
	    getPojo().setOperacao(getParametroPagar().getOperacaoDefault());
	} else if (getPojoDocumento() instanceof DocumentoReceber) {
	    getPojo().setOperacao(getParametroReceber().getOperacaoDefault());
	}
	getPojo().setPagamento(new Pagamento());
	getPojo().setPessoa(new Pessoa());
	getPojo().setTipoDocumento(new TipoDocumento());
	getPojo().setValorParcela(null);
	getReajusteParcelasHelper().ocultar();
	getReajusteParcelasHelper().setAdicionarSubtrair(false);
	getReajusteParcelasHelper().setAcrescimo(null);
	getReajusteParcelasHelper().setDescontoValor(null);
	getReajusteParcelasHelper().setValorReajuste(null);
	getReajusteParcelasHelper().setPercentualReajuste(null);
	setRatearDespRece(false);
	setContaCaixa(null);
	setCentroCusto(null);
	setValorCentroCusto(null);
	getCentroCustoMestreDetalheHelper().limpa();
	getContaCaixaMestreDetalheHelper().limpa();

    }

    public boolean possuiParcelasGrid() {
	if (getDadosPesquisa() != null && getDadosPesquisa().size() > 0) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * The adjust button is offered only while editing and while the flag is on.
     */
    public boolean getHabilitaReajusteParcelas() {
	if (getBean().getModo().equals("alteracao") && getHabilitaBotaoRejuste()) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Open amount of a document: net value minus what was paid once something was paid, e.g. 970
     * net with 300 paid gives 670.
     */
    public Double getValorLiquidoDocumento(Documento doc) {
	if (doc.getValorPago() > 0) {
	    return doc.getValorLiquidoDocumento() - doc.getValorPago();
	} else {
	    return doc.getValorLiquidoDocumento();
	}
    }

    /**
     * Builds the cost-center splits of one new document: null when the operation never takes a
     * cost center, or when there are no grid rows in rateio mode and no chosen center in single
     * mode. Each grid row is copied into a new object, so documents never share split instances.
     */
    private Collection<RateioCentroCusto> geraRateiosCentroCusto(Documento documento) {

	if (getPojo().getOperacao().getInformarCentroCusto() == TipoConfirmacao.NUNCA) {
	    return null;
	}

	if (getRatearDespRece() || getCentroCusto() == null) {
	    if (NullUtil.collectionNotNull(getCentroCustoMestreDetalheHelper().getItens()).size() > 0 && getRatearDespRece()) {
		Collection<RateioCentroCusto> lista = new ArrayList<RateioCentroCusto>();

		for (RateioCentroCusto raterioGrid : NullUtil.collectionNotNull(getCentroCustoMestreDetalheHelper().getItens())) {
		    RateioCentroCusto novoRateio = new RateioCentroCusto();
		    novoRateio.setCentroCusto(raterioGrid.getCentroCusto());
		    novoRateio.setValor(raterioGrid.getValor());
		    novoRateio.setPercentual(raterioGrid.getPercentual());
		    lista.add(novoRateio);
		}
		return lista;
	    } else {
		return null;
	    }
	} else {
	    // Single mode: one split with the typed amount, null becoming zero, and a percentage from
	    // calculaPercentRateio.
	    RateioCentroCusto rateioCentroCusto = new RateioCentroCusto();
	    rateioCentroCusto.setCentroCusto(getCentroCusto());
	    rateioCentroCusto.setValor(NullUtil.bigDecimalNotNull(getValorCentroCusto()));
	    rateioCentroCusto.setPercentual(calculaPercentRateio(rateioCentroCusto.getValor(), documento));
	    return CollectionUtil.listOf(rateioCentroCusto);
	}
    }

    /**
     * Same choices as geraRateiosCentroCusto, applied to cash accounts.
     */
    private Collection<RateioContaCaixa> geraRateiosContaCaixa(Documento documento) {

	if (getPojo().getOperacao().getInformarContaCaixa() == TipoConfirmacao.NUNCA) {
	    return null;
	}

	if (getRatearDespRece() || getContaCaixa() == null) {
	    if (NullUtil.collectionNotNull(getContaCaixaMestreDetalheHelper().getItens()).size() > 0 && getRatearDespRece()) {
		Collection<RateioContaCaixa> lista = new ArrayList<RateioContaCaixa>();

		for (RateioContaCaixa raterioGrid : NullUtil.collectionNotNull(getContaCaixaMestreDetalheHelper().getItens())) {
		    RateioContaCaixa novoRateio = new RateioContaCaixa();
		    novoRateio.setContaCaixa(raterioGrid.getContaCaixa());
		    novoRateio.setValor(raterioGrid.getValor());
		    novoRateio.setPercentual(raterioGrid.getPercentual());
		    lista.add(novoRateio);
		}
		return lista;
	    } else {
		return null;
	    }
	} else {
	    // Single mode: the one account takes the document's whole net value, rounded by
	    // BigDecimalUtil.currency, at 100 percent; this is why incluir sets the net value before
	    // calling here.
	    RateioContaCaixa rateioContaCaixa = new RateioContaCaixa();
	    rateioContaCaixa.setContaCaixa(getContaCaixa());
	    rateioContaCaixa.setValor(BigDecimalUtil.currency(documento.getValorLiquidoDocumento()));
	    rateioContaCaixa.setPercentual(BigDecimalUtil.CEM);
	    return CollectionUtil.listOf(rateioContaCaixa);
	}
    }

    /**
     * Count shown for cost centers: 0 or 1 in single mode, the grid size in rateio mode.
     */
    public int getQuantidadeCentroCusto() {
	if (!getRatearDespRece()) {
	    return getCentroCusto() == null ? 0 : 1;
	} else {
	    return NullUtil.length(getCentroCustoMestreDetalheHelper().getItens());
	}
    }

    /**
     * Ignores the value; the count always comes from the getter.
     */
    public void setQuantidadeCentroCusto(int qtd) {

    }

    /**
     * Count shown for cash accounts, by the same rule as the cost-center count.
     */
    public int getQuantidadeContaCaixa() {
	if (!getRatearDespRece()) {
	    return getContaCaixa() == null ? 0 : 1;
	} else {
	    return NullUtil.length(getContaCaixaMestreDetalheHelper().getItens());
	}
    }

    /**
     * Ignores the value; the count always comes from the getter.
     */
    public void setQuantidadeContaCaixa(int qtd) {

    }

    /**
     * Returns zero when valor rounds to currency zero; otherwise multiplies
     * DocumentoBO.calculaValorLiquido of the document by 100, rounds it to currency, and divides
     * by valor to 5 decimals with HALF_UP. E.g. net 970 and valor 970 give 100.00000.
     */
    private BigDecimal calculaPercentRateio(BigDecimal valor, Documento documento) {
	if (BigDecimalUtil.currency(valor).compareTo(BigDecimal.ZERO) == 0) {
	    return BigDecimal.ZERO;
	}
	return (BigDecimalUtil.currency(new BigDecimal(getDocumentoBO().calculaValorLiquido(documento).doubleValue()).multiply(new BigDecimal(100)))).divide(valor, 5, RoundingMode.HALF_UP);
    }

    /**
     * Clears the cost-center fields and grid when there is no operation or it never takes a cost
     * center, and does the same for cash accounts.
     */
    public void verificaCamposRateio() {
	if (getPojo().getOperacao() == null || getPojo().getOperacao().getInformarCentroCusto() == TipoConfirmacao.NUNCA) {
	    setCentroCusto(null);
	    setValorCentroCusto(null);
	    getCentroCustoMestreDetalheHelper().limpa();
	}

	if (getPojo().getOperacao() == null || getPojo().getOperacao().getInformarContaCaixa() == TipoConfirmacao.NUNCA) {
	    setContaCaixa(null);
	    getContaCaixaMestreDetalheHelper().limpa();
	}
    }

    /**
     * Options for the cost-center selector of the header's branch: the id as text is the value,
     * the description the label, and the order comes from SelectItemUtil.normalizaOrdemDescricao;
     * an empty list when the branch has none.
     */
    public Collection<SelectItem> getListaCentroCusto() {
	final List<SelectItem> retornoAux = new ArrayList<SelectItem>();
	final Collection<SelectItem> retorno = new ArrayList<SelectItem>();

	Collection<ChaveValor<Long, String>> centroCustos = getCentroCustoBO().listaCentroCustoFilialChaveValor(getPojo().getFilial());

	if (centroCustos != null && centroCustos.size() > 0) {
	    for (ChaveValor<Long, String> centro : centroCustos) {
		retornoAux.add(new SelectItem(centro.getChave().toString(), centro.getValor()));
	    }

	    for (final SelectItem s : SelectItemUtil.normalizaOrdemDescricao(retornoAux)) {
		retorno.add(s);
	    }

	    return retorno;
	}
	return retorno;
    }

    /**
     * Copies a supplier's cash account into the single-mode field, even when that account is null;
     * no person clears the field, and any other kind of person leaves it unchanged.
     */
    @Override
    public void preencheContaCaixa() {
	if (getPojo() != null && getPojo().getPessoa() != null && getPojo().getPessoa() instanceof Fornecedor) {
	    Fornecedor fornecedor = (Fornecedor) getPojo().getPessoa();
	    if (fornecedor != null) {
		setContaCaixa(fornecedor.getContaCaixa());
	    }
       }else if(getPojo() == null || getPojo().getPessoa() == null) {
	   setContaCaixa(null);
       }
   }

    /**
     * Builds the grid table helper on the first call; the configuration facade is fetched then, so
     * a missing facade fails here.
     */
    @Override
    public TabelaOrdenavelHelper<Documento> getTabelaOrdenavel() {
	if (tabelaOrdenavel == null) {
	    final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
	    // Table settings are kept under the view name plus -mestreDetalhe; a null view name
	    // becomes the text null.
	    final String nomeView = new StringBuilder(String.valueOf(getNomeView())).append("-mestreDetalhe").toString();
	    tabelaOrdenavel = new AbstractTabelaOrdenavelHelper<Documento>() {

		// Column sort requests are ignored, so the grid keeps the due-date order it was filled in.
		protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
		    // nao efetuar nenhum tratamento, pois a ordenacao sera
		    // ignorada

		}

		protected List<Documento> getListaDados() {
		    // Reads the outer list through its getter on every call, so replacing dadosPesquisa is
		    // visible to the table.
		    return EntradaDocumentoAutomaticoHelperImpl.this.getDadosPesquisa();
		}

		protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		    return fachadaConfiguracao;
		}

		protected String getNomeView() {
		    return nomeView;
		}

		public int getDefaultMaximoLinhas() {
		    return 11;
		}

	    };
	}
	return tabelaOrdenavel;
    }

    public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
	this.fachadaConfiguracao = fachadaConfiguracao;
    }

    /**
     * Required dependencies fail fast: their getters throw ConfigurationException when unset
     * instead of returning null.
     */
    public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
	if (fachadaConfiguracao == null) {
	    throw new ConfigurationException("Fachada de configuração não informada");
	}
	return fachadaConfiguracao;
    }

    public void setDadosPesquisa(List<Documento> dadosPesquisa) {
	this.dadosPesquisa = dadosPesquisa;
    }

    public List<Documento> getDadosPesquisa() {
	if (dadosPesquisa == null) {
	    dadosPesquisa = new ArrayList<Documento>();
	}
	return dadosPesquisa;
    }

    public DocumentoPagamentoService<DocumentoPagar> getDocumentoPagamentoServicePagar() {
	if (documentoPagamentoServicePagar == null) {
	    throw new ConfigurationException("Service de geração de documento não informado");
	}
	return documentoPagamentoServicePagar;
    }

    public void setDocumentoPagamentoServicePagar(DocumentoPagamentoService<DocumentoPagar> documentoPagamentoServicePagar) {
	this.documentoPagamentoServicePagar = documentoPagamentoServicePagar;
    }

    public void setAcessoServ(AcessoService<Permissao> acessoServ) {
	this.acessoServ = acessoServ;
    }

    public AcessoService<Permissao> getAcessoServ() {
	if (acessoServ == null) {
	    throw new ConfigurationException("AcessoService não informado");
	}
	return acessoServ;
    }

    public void setNomeView(String nomeView) {
	this.nomeView = nomeView;
    }

    public String getNomeView() {
	return nomeView;
    }

    public MessageService getMsgService() {
	return msgService;
    }

    public void setMsgService(MessageService msgService) {
	this.msgService = msgService;
    }

    public void setParametroContas(ParametroContas parametroContas) {
	this.parametroContas = parametroContas;
    }

    public ParametroContas getParametroContas() {
	return parametroContas;
    }

    public void setMoedaBO(MoedaBO<Moeda> moedaBO) {
	this.moedaBO = moedaBO;
    }

    public MoedaBO<Moeda> getMoedaBO() {
	return moedaBO;
    }

    public void setReajusteParcelasHelper(ReajusteParcelasHelperImpl reajusteParcelasHelper) {
	this.reajusteParcelasHelper = reajusteParcelasHelper;
    }

    /**
     * Every access binds the adjustment helper to the current bean and pojo, so it always works on
     * the batch being edited.
     */
    public ReajusteParcelasHelperImpl getReajusteParcelasHelper() {
	if (reajusteParcelasHelper == null) {
	    throw new ConfigurationException("Helper do reajuste não informado.");
	}
	reajusteParcelasHelper.setBean(getBean());
	reajusteParcelasHelper.setMestre(getPojo());
	return reajusteParcelasHelper;
    }

    /**
     * True when DocumentoUtil reports a positive delay against the user's access date.
     */
    @Override
    public boolean getDocAtrasado(Documento doc) {
	if (DocumentoUtil.atrasoDocumento(doc, getAcessoServ().getDataAcesso()) > 0) {
	    return true;
	} else {
	    return false;
	}
    }

    public void setPojoDocumento(Documento pojoDocumento) {
	this.pojoDocumento = pojoDocumento;
    }

    public Documento getPojoDocumento() {
	return pojoDocumento;
    }

    public void setDocumentoPagamentoServiceReceber(DocumentoPagamentoService<DocumentoReceber> documentoPagamentoServiceReceber) {
	this.documentoPagamentoServiceReceber = documentoPagamentoServiceReceber;
    }

    public DocumentoPagamentoService<DocumentoReceber> getDocumentoPagamentoServiceReceber() {
	return documentoPagamentoServiceReceber;
    }

    public ParametroContasPagar getParametroPagar() {
	return parametroPagar;
    }

    public void setParamentroPagar(ParametroContasPagar parametroPagar) {
	this.parametroPagar = parametroPagar;
    }

    public void setParametroReceber(ParametroContasReceber parametroReceber) {
	this.parametroReceber = parametroReceber;
    }

    public ParametroContasReceber getParametroReceber() {
	return parametroReceber;
    }

    public void setHabilitaBotaoRejuste(Boolean habilitaBotaoRejuste) {
	this.habilitaBotaoRejuste = habilitaBotaoRejuste;
    }

    /**
     * A null flag is stored as true.
     */
    public Boolean getHabilitaBotaoRejuste() {
	if (habilitaBotaoRejuste == null) {
	    habilitaBotaoRejuste = true;
	}
	return habilitaBotaoRejuste;
    }

    public void setPagamentoJaSalvo(Pagamento pagamentoJaSalvo) {
	this.pagamentoJaSalvo = pagamentoJaSalvo;
    }

    public Pagamento getPagamentoJaSalvo() {
	return pagamentoJaSalvo;
    }

    public boolean getRatearDespRece() {
	return ratearDespRece;
    }

    public CentroCusto getCentroCusto() {
	return centroCusto;
    }

    public void setCentroCusto(CentroCusto centroCusto) {
	this.centroCusto = centroCusto;
    }

    public BigDecimal getValorCentroCusto() {
	return valorCentroCusto;
    }

    public void setValorCentroCusto(BigDecimal valorCentroCusto) {
	this.valorCentroCusto = valorCentroCusto;
    }

    public ContaCaixa getContaCaixa() {
	return contaCaixa;
    }

    public void setContaCaixa(ContaCaixa contaCaixa) {
	this.contaCaixa = contaCaixa;
    }

    public void setRatearDespRece(boolean ratearDespRece) {
	this.ratearDespRece = ratearDespRece;
    }

    /**
     * Each access refreshes the grid helper's bean and view name; the cash-account helper below
     * also receives contaDebitoCredito.
     */
    public RateioCentroCustoLoteDocHelperImpl<Bean, Pojo, RateioCentroCusto> getCentroCustoMestreDetalheHelper() {
	if (centroCustoMestreDetalheHelper == null) {
	    throw new ConfigurationException("Mestre detalhe de centro de custo não configurado");
	}

	centroCustoMestreDetalheHelper.setBean(getBean());
	centroCustoMestreDetalheHelper.setNomeView(getNomeView());

	return centroCustoMestreDetalheHelper;
    }

    public void setCentroCustoMestreDetalheHelper(RateioCentroCustoLoteDocHelperImpl<Bean, Pojo, RateioCentroCusto> centroCustoMestreDetalheHelper) {
	this.centroCustoMestreDetalheHelper = centroCustoMestreDetalheHelper;
    }

    public RateioContaCaixaLoteDocHelperImpl<Bean, Pojo, RateioContaCaixa> getContaCaixaMestreDetalheHelper() {
	if (contaCaixaMestreDetalheHelper == null) {
	    throw new ConfigurationException("Mestre detalhe de conta caixa não configurado");
	}

	contaCaixaMestreDetalheHelper.setBean(getBean());
	contaCaixaMestreDetalheHelper.setNomeView(getNomeView());
	contaCaixaMestreDetalheHelper.setContaDebitoCredito(getContaDebitoCredito());

	return contaCaixaMestreDetalheHelper;
    }

    public void setContaCaixaMestreDetalheHelper(RateioContaCaixaLoteDocHelperImpl<Bean, Pojo, RateioContaCaixa> contaCaixaMestreDetalheHelper) {
	this.contaCaixaMestreDetalheHelper = contaCaixaMestreDetalheHelper;
    }

    public void setPagamentoCadastroFacade(PagamentoCadastroFacade<Pagamento> pagamentoCadastroFacade) {
	this.pagamentoCadastroFacade = pagamentoCadastroFacade;
    }

    public PagamentoCadastroFacade<Pagamento> getPagamentoCadastroFacade() {
	return pagamentoCadastroFacade;
    }

    public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
	this.documentoBO = documentoBO;
    }

    public DocumentoBO<Documento> getDocumentoBO() {
	if (documentoBO == null) {
	    throw new ConfigurationException("BO de documento não informado.");
	}
	return documentoBO;
    }

    public CentroCustoBO<CentroCusto> getCentroCustoBO() {
	if (centroCustoBO == null) {
	    throw new ConfigurationException("BO de centro custo não informado.");
	}
	return centroCustoBO;
    }

    public void setCentroCustoBO(CentroCustoBO<CentroCusto> centroCustoBO) {
	this.centroCustoBO = centroCustoBO;
    }

    public String getContaDebitoCredito() {
	return contaDebitoCredito;
    }

    public void setContaDebitoCredito(String contaDebitoCredito) {
	this.contaDebitoCredito = contaDebitoCredito;
    }

    public FeriadoBO<Feriado> getFeriadoBO() {
	if (feriadoBO == null) {
	    throw new ConfigurationException("BO de feriado não informado.");
	}
	return feriadoBO;
    }

    public void setFeriadoBO(FeriadoBO<Feriado> feriadoBO) {
	this.feriadoBO = feriadoBO;
    }

}
