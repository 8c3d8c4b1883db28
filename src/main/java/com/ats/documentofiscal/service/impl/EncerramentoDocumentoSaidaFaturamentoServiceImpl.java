/*
 * Closes (finalizes) a group of outbound fiscal documents under one EncerramentoDocumentoSaida and
 * produces its billing and cash-register effects. The public fatura method runs fixed stages,
 * flushing the document BO after each so later stages see persisted state. It detaches and
 * reattaches the documents, undoes then re-applies the financial side of the source pedidos, and
 * copies the carrier onto those pedidos. It bills each payment form through a per-form service,
 * then writes cash movements chosen by the PDV sales configuration or by the per-filial
 * parameters. Collaborators are injected through setters, and each getter throws
 * ConfigurationException when its dependency was never set.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalSaida;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.documentofiscal.service.EncerramentoDocumentoSaidaFaturamentoService;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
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
import com.ats.venda.service.cancelamento.CancelamentoDoctoPedidoDevolucaoService;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.PedidoFinanceiroConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.faturamento.DoctoPedidoDevolucaoNotaService;
import com.ats.venda.service.faturamento.FaturamentoPagamentoPedidoService;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stateless apart from the injected collaborators, so one instance can serve many closings as long
 * as those collaborators allow it.
 */
public class EncerramentoDocumentoSaidaFaturamentoServiceImpl implements EncerramentoDocumentoSaidaFaturamentoService {

	/**
	 * Logs only at debug level: method entry and the cash-generation branch taken.
	 */
	private static final Logger logger = LoggerFactory.getLogger(EncerramentoDocumentoSaidaFaturamentoServiceImpl.class);

	/**
	 * Supplies the access date that fatura stamps as the closing date.
	 */
	private AcessoService<Permissao> acessoService;

	/**
	 * Resolves, per payment form, the service that bills it; a form with no registered service is
	 * skipped in fatura.
	 */
	private ServiceFactory<FormaPagamentoPedido, FaturamentoPagamentoPedidoService<FormaPagamentoPedido>> pagamentoServiceFactory;

	/**
	 * Sequence used only when the closing arrives without a positive number.
	 */
	private GeradorNumerico geradorCodigoEncerramento;

	/**
	 * Undoes the financial entries of each source pedido before the closing is billed again.
	 */
	private CancelamentoDoctoPedidoDevolucaoService<DoctoPedidoDevolucao> cancelamentoDoctoPedidoDevolucaoService;

	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;

	/**
	 * Reloads source pedidos and initializes their display data and items.
	 */
	private DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao> doctoPedidoDevolucaoNotaService;

	/**
	 * Persists every MovimentoCaixa that geraMovimentoCaixa builds.
	 */
	private BO<MovimentoCaixa> movimentoCaixaBO;

	/**
	 * Per-filial parameters: whether to generate cash at all, and the closing account and subcaixa
	 * used outside the PDV path.
	 */
	private ParametroDocumentoFiscalSaida parametroDocumentoFiscalSaida;

	/**
	 * Its financial section decides whether cash follows the PDV per-payment-type rules or the
	 * per-filial closing parameters.
	 */
	private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;

	/**
	 * Stage order matters: documents are unlinked and pedido financials cancelled before forms are
	 * billed again, so re-running a closing does not stack a second set of financial records on
	 * the earlier ones.
	 */
	@Override
	public void fatura(EncerramentoDocumentoSaida encerramento) {
		logger.debug("Entrando em fatura({})", encerramento);

		// Computed once before any change, so the branches below all follow the same decision even
		// after documents are unlinked.
		boolean utilizaFormasPagamento = getDocumentoSaidaBO().requerFormasPagamento(encerramento);

		// Runs before any write; a ValidationException here leaves documents and pedidos
		// untouched.
		validaEncerramento(encerramento);
		// Clears the previous closing link on every document, including one the documents already
		// held, before the new link is set in preencheEncerramentoDocumentos.
		limpaEncerramentoDocumentos(encerramento);
		flush();

		// Only closings that use payment forms had pedido financials to undo.
		if (utilizaFormasPagamento) {
			cancelaFinanceiroPedidos(encerramento);
			flush();
		}

		// Runs for every closing, with or without payment forms.
		acertaInformacoesTransportePedidos(encerramento);
		flush();

		// Links every document to this closing; the flush after the payment loop persists the
		// link.
		preencheEncerramentoDocumentos(encerramento);

		// A null number counts as zero, so both null and non-positive numbers draw the next value
		// from the sequence; a positive number is kept as given.
		if (NullUtil.integerNotNull(encerramento.getNumeroEncerramento()) <= 0) {
			encerramento.setNumeroEncerramento(getGeradorCodigoEncerramento().proximo().intValue());
		}

		// The closing date comes from the access service, while cash movements later use the
		// current date from DateUtil.
		encerramento.setDataEncerramento(getAcessoService().getDataAcesso());

		// somente encerramentos com formas de pagamento serão gerenciadas aqui
		if (utilizaFormasPagamento) {
			// The set is taken off the closing while each form is billed and put back in the
			// finally block, so the closing ends up with its forms even if a billing service
			// throws.
			Set<FormaPagamentoPedido> formasPagamento = encerramento.getFormasPagamento();
			try {
				encerramento.setFormasPagamento(null);
				for (FormaPagamentoPedido forma : formasPagamento) {
					// Each form points back to the closing before its service runs.
					forma.setEncerramento(encerramento);
					@SuppressWarnings("unchecked")
					FaturamentoPagamentoPedidoService<FormaPagamentoPedido> responsavel = getPagamentoServiceFactory().getResponsavel(forma);
					if (responsavel != null)
						responsavel.fatura(forma);
				}
			} finally {
				encerramento.setFormasPagamento(formasPagamento);
			}
		} else {
			// A closing that does not use payment forms is saved with no forms at all, discarding
			// any the caller attached.
			encerramento.setFormasPagamento(null);
		}
		flush();

		if (utilizaFormasPagamento) {
			// Cash is generated only after the forms are billed and flushed, and only for closings
			// that use payment forms.
			geraCaixa(encerramento);
			flush();
		}

	}

	/**
	 * Public and self-contained, so callers can run it alone; it throws ValidationException
	 * carrying the messages below and returns normally when the rules hold.
	 */
	public void validaEncerramento(EncerramentoDocumentoSaida encerramento) {
		// Closings whose documents need no payment forms skip every rule, even an empty form set.
		if (!getDocumentoSaidaBO().requerFormasPagamento(encerramento)) {
			// se o documento não requer forma de pagamento, consequentemente, não
			// realizaremos qualquer tipo de validação sobre o mesmo. A regra abaixo,
			// apenas se aplica quando este utilizar as formas de pagamento
			return;
		}

		// Fails first on an empty form set, so the loops below never run over missing forms.
		ValidationDSL validation = new ValidationDSL() //
				.falso("Formas de pagamento não informadas. Favor, informar uma ou mais formas de pagamento para possibilitar a finalização.", NullUtil
						.isEmpty(encerramento.getFormasPagamento())) //
				.valida();

		BigDecimal valorPago = BigDecimalUtil.ZERO;
		for (FormaPagamentoPedido forma : encerramento.getFormasPagamento()) {
			// Each form value is rounded to currency before summing, so the paid total compares at
			// cent precision.
			valorPago = valorPago.add(BigDecimalUtil.currency(forma.getValor()));
		}

		// valor total dos documentos
		BigDecimal valorDocumentos = BigDecimalUtil.ZERO;
		for (DocumentoSaida doc : encerramento.getDocumentos()) {
			// Document totals are summed as stored, without the currency rounding applied to the
			// paid side.
			valorDocumentos = valorDocumentos.add(doc.getValorNF().getTotalNF().getValorTotalNota());
		}

		// valor total pago em dinheiro
		BigDecimal valorPagoDinheiro = BigDecimalUtil.ZERO;
		for (FormaPagamentoPedido forma : encerramento.getFormasPagamento()) {
			// The form is deproxied first so the instanceof test sees the real subclass and not a
			// lazy-loading proxy.
			forma = PersistentUtil.deproxy(forma, FormaPagamentoPedido.class);
			if (forma instanceof PagamentoPedidoDinheiro)
				valorPagoDinheiro = valorPagoDinheiro.add(BigDecimalUtil.currency(forma.getValor()));
		}

		// valor do troco
		BigDecimal valorTroco = valorPago.subtract(valorDocumentos);
		if (!BigDecimalUtil.isPositive(valorTroco))
			valorTroco = BigDecimalUtil.ZERO;

		// Two rules: paid must reach the documents' total (paid 90.00 on 100.00 fails, reporting
		// 10.00 missing), and change may not exceed the cash paid in money. With 120.00 paid on
		// 100.00, change is 20.00, so 15.00 in cash fails and 30.00 passes.
		validation.verdadeiro(MessageFormat.format(
				"O total pago de R$ {0,number,#0.00} é menor que o total da nota, R$ {1,number,#0.00}. Faltam R$ {2,number,#0.00}. Verifique as formas de pagamento informadas e tente novamente.",
				valorPago, valorDocumentos, valorDocumentos.subtract(valorPago)), BigDecimalUtil.compare(valorPago, valorDocumentos) >= 0) //
				.falso(MessageFormat.format("Não é possível gerar troco com um valor maior que o valor pago em dinheiro ({0,number,#0.00} > {1,number,#0.00}).",
						valorTroco, valorPagoDinheiro), //
						BigDecimalUtil.compare(valorTroco, valorPagoDinheiro) > 0) //
				.valida();
	}

	private void preencheEncerramentoDocumentos(EncerramentoDocumentoSaida encerramento) {
		// Sets the link on the instances held by the closing, not on any reloaded copies.
		for (DocumentoSaida doc : encerramento.getDocumentos()) {
			doc.setEncerramento(encerramento);
		}
	}

	/**
	 * The cast assumes the injected DocumentoSaidaBO also implements FlushingBO; another BO type
	 * would throw ClassCastException at the first flush.
	 */
	private void flush() {
		((FlushingBO<DocumentoSaida>) getDocumentoSaidaBO()).flush();
	}

	private void limpaEncerramentoDocumentos(EncerramentoDocumentoSaida encerramento) {
		for (DocumentoSaida doc : encerramento.getDocumentos()) {
			// Documents with an id are reloaded through the BO and the link is cleared on the
			// loaded instance; unsaved documents are cleared directly. The reloaded instance is
			// not put back into the closing's collection.
			if (doc.getId() != null)
				doc = getDocumentoSaidaBO().busca(doc);
			doc.setEncerramento(null);
		}
	}

	private void cancelaFinanceiroPedidos(EncerramentoDocumentoSaida encerramento) {
		try {
			// Each distinct pedido is cancelled once, even when several documents share it.
			Set<DoctoPedidoDevolucao> pedidos = coletaPedidosEncerramento(encerramento);
			for (DoctoPedidoDevolucao ped : pedidos) {
				getCancelamentoDoctoPedidoDevolucaoService().cancelaFinanceiro(ped);
			}
		} catch (ValidationException e) {
			// Rewraps the failure with a heading for this stage, keeping the original messages and
			// cause.
			throw new ValidationException("Erro ao desfazer a movimentação financeira do pedido de origem", e.getMensagens(), e);
		}
	}

	private void acertaInformacoesTransportePedidos(EncerramentoDocumentoSaida encerramento) {
		try {
			// Collects the pedidos a second time, after the cancellation flush, so they are
			// reloaded in their current state.
			Set<DoctoPedidoDevolucao> pedidos = coletaPedidosEncerramento(encerramento);

			for (DoctoPedidoDevolucao ped : pedidos) {
				// Every pedido is initialized even when there turns out to be no carrier to copy.
				getDoctoPedidoDevolucaoNotaService().inicializaParaExibicao(ped);
				getDoctoPedidoDevolucaoNotaService().inicializaItens(ped);
			}

			// Only the first document's carrier is used; other documents' carriers are ignored.
			DocumentoSaida doc = CollectionUtil.primeiro(encerramento.getDocumentos());

			// Without a carrier the method ends here and the pedidos keep their current
			// transportadora.
			if (doc == null || doc.getTransportador() == null || doc.getTransportador().getTransportadora() == null)
				return;

			Transportadora transp = doc.getTransportador().getTransportadora();

			for (DoctoPedidoDevolucao ped : pedidos) {
				// Each pedido is reloaded and initialized again before the carrier is set, so the
				// change lands on the loaded instance that the next flush writes.
				ped = getDoctoPedidoDevolucaoNotaService().buscaPedido(ped);
				getDoctoPedidoDevolucaoNotaService().inicializaParaExibicao(ped);
				ped.setTransportadora(transp);
			}
		} catch (ValidationException e) {
			throw new ValidationException("Erro ao acertar as informações de transporte do pedido de origem", e.getMensagens(), e);
		}
	}

	private Set<DoctoPedidoDevolucao> coletaPedidosEncerramento(EncerramentoDocumentoSaida encerramento) {
		// A HashSet, so deduplication follows DoctoPedidoDevolucao equals and hashCode.
		Set<DoctoPedidoDevolucao> pedidos = new HashSet<DoctoPedidoDevolucao>();
		for (DocumentoSaida doc : encerramento.getDocumentos()) {

			for (DoctoPedidoDevolucao ped : doc.getPedidos()) {
				// The membership test uses the pedido as it is referenced from the document, while
				// the set receives the reloaded instance; this skips repeats only if both are
				// equal under equals.
				if (!pedidos.contains(ped)) {
					ped = doctoPedidoDevolucaoNotaService.buscaPedido(ped);

					// When the reloaded pedido has an earlier closing with forms, the first form
					// is fetched and discarded; the call only touches the collection and keeps no
					// result.
					if (ped.getEncerramento() != null && !NullUtil.isEmpty(ped.getEncerramento().getFormasPagamento())) {
						ped.getEncerramento().getFormasPagamento().iterator().next();
					}

					pedidos.add(ped);
				}
			}
		}
		return pedidos;
	}

	/**
	 * Rotina que gera movimento de caixa conforme o encerramento de nota. Este método se baseia em parâmetros para decidir se gera e qual conta
	 * utilizar. O valor gerado em movimentação de caixa é referente ao total dos documentos do encerramento.
	 * 
	 * @param enc
	 *            Encerramento da saída da nota
	 */
	protected void geraCaixa(EncerramentoDocumentoSaida enc) {
		try {
			// A null parameter counts as false, so cash is generated only when the filial
			// parameter is explicitly true; the filial comes from the first document.
			if (!NullUtil.booleanNotNull(getParametroDocumentoFiscalSaida().getGeraCaixa(getFilial(enc)))) {
				logger.debug("O parâmetro diz para não gerar caixa.");
				return;
			}

			logger.debug("Gerando a movimentação de caixa do encerramento de noda de saída.");

			// valor do movimento de caixa
			BigDecimal total = getTotalEncerramento(enc);
			if (BigDecimalUtil.isPositive(total)) {
				ContaCaixa caixaEncerramento = null;
				// verificando se o parâmetro de geração no pdv está ativo
				if (NullUtil.booleanNotNull(getPedidoConfiguration().getFinanceiro().getGeraCaixaVenda())) {
					// buscando a primeira conta caixa para gravação
					caixaEncerramento = getFirstContaCaixaPDV(getPedidoConfiguration().getFinanceiro());
				} else {
					// buscando o caixa de encerramento por filial
					caixaEncerramento = getParametroDocumentoFiscalSaida().getContaCaixaEncerramento(getFilial(enc));
				}

				// validação do parâmetro
				new ValidationDSL().parametroNaoNulo("Conta caixa de encerramento", "a tela de parâmetros por filial", caixaEncerramento).valida();
				// lista de números dos documentos
				Collection<String> numeros = CollectionUtil.pluck(enc.getDocumentos(), DocumentoSaida.class, String.class, "numero");
				// gerar o caixa de acordo com as informações disponíveis
				geraCaixa(enc, caixaEncerramento, StringUtil.limitaTamanho(MessageFormat.format("Ref. {0,choice,1#NF|1<NFs} Saída {1}", numeros.size(), StringUtil //
						.join(numeros, ", ")), 255), total);
			}
		} catch (ValidationException e) {
			// Every validation failure in cash generation, including the per-type ones below, is
			// wrapped under this heading.
			throw new ValidationException("Caixa do encerramento", e.getMensagens(), e);
		}
	}

	/**
	 * retorna a primeira conta caixa disponível de acordo com o parâmetro marcado para geração de caixa.
	 * 
	 * @param financeiro
	 *            configuração do módulo de venda.
	 * @return conta caixa encontrada
	 */
	private ContaCaixa getFirstContaCaixaPDV(PedidoFinanceiroConfigurationService financeiro) {
		// The first enabled flag wins, in this order: whole sale, cash, card, cheques,
		// receivables, credit, convenio, deposit, financing, trade-in. If none is enabled the
		// result is null and geraCaixa fails validation.
		if (financeiro.getGeraCxTodaVen())
			return financeiro.getContaCaixaVenda();
		if (financeiro.getGeraCaixaVista())
			return financeiro.getContaCaixaVista();
		if (financeiro.getGeraCaixaCartao())
			return financeiro.getContaCaixaCartao();
		if (financeiro.getGeraCaixaCheques())
			return financeiro.getContaCaixaCheques();
		if (financeiro.getGeraCaixaReceber())
			return financeiro.getContaCaixaReceber();
		if (financeiro.getGeraCaixaCredito())
			return financeiro.getContaCaixaCredito();
		if (financeiro.getGeraCaixaConvenio())
			return financeiro.getContaCaixaConvenio();
		if (financeiro.getGeraCaixaDeposito())
			return financeiro.getContaCaixaDeposito();
		if (financeiro.getGeraCaixaFinancia())
			return financeiro.getContaCaixaFinancia();
		if (financeiro.getGeraCaixaTroca())
			return financeiro.getContaCaixaTroca();
		return null;
	}

	/**
	 * Verifica o total do encerramento.
	 * 
	 * @param enc
	 *            Encerramento para totalizar.
	 * @return total do encerramento.
	 */
	private BigDecimal getTotalEncerramento(EncerramentoDocumentoSaida enc) {
		// Same sum as the paid-versus-document check, but with each document total rounded to
		// currency.
		BigDecimal total = BigDecimal.ZERO;
		for (DocumentoSaida doc : enc.getDocumentos())
			total = total.add(BigDecimalUtil.currency(doc.getValorNF().getTotalNF().getValorTotalNota()));
		return total;
	}

	/**
	 * Gera o movimento de caixa conforme a conta caixa informado.
	 * 
	 * @param enc
	 *            Encerramento da saída da nota
	 * @param contaCaixa
	 *            Conta caixa utilizada no caixa gerado
	 * @param historico
	 *            Histórico do movimento de caixa
	 * @param valor
	 *            Valor do movimento de caixa
	 */
	private void geraCaixa(EncerramentoDocumentoSaida enc, ContaCaixa contaCaixa, String historico, BigDecimal valor) {
		// Single entry point for writing movements; the account and value given here are used as
		// is only in the non-PDV branch.
		geraMovimentoCaixaPorConfiguracao(enc, contaCaixa, historico, valor);
	}

	private void geraMovimentoCaixa(EncerramentoDocumentoSaida enc, ContaCaixa contaCaixa, String historico, BigDecimal valor, Filial filial, SubCaixa subCaixaEncerramento) {
		// Builds one movement for the account and subcaixa given, tied to the closing's filial and
		// first document number, and marked as not a manual entry.
		MovimentoCaixa movimento = new MovimentoCaixa();
		movimento.setContaCaixa(contaCaixa);
		movimento.setSubCaixa(subCaixaEncerramento);
		movimento.setFilial(filial);
		movimento.setLancamentoAvulso(false);
		movimento.setNumeroDocOrigem(montaNumDocOrig(enc));
		// The amount is stored as a double, so it loses BigDecimal precision.
		movimento.setValorMovimento(valor.doubleValue());
		movimento.setHistorico(historico);
		// The current date is used here, not the closing's access date.
		movimento.setDataMovimento(DateUtil.getDataAtual());
		getMovimentoCaixaBO().inclui(movimento);

		// The set is created on first use, so movements from several calls add to the same
		// collection on the closing.
		if (enc.getCaixasGerados() == null)
			enc.setCaixasGerados(new HashSet<MovimentoCaixa>());
		enc.getCaixasGerados().add(movimento);
	}

	private void geraMovimentoCaixaPorConfiguracao(EncerramentoDocumentoSaida enc, ContaCaixa contaCaixa, String historico, BigDecimal valor) {
		// primeiro buscando a filial da nota
		Filial filial = getFilial(enc);

		// descobrindo se a geração será realizada via configurações do pdv
		Boolean geraCaixaVenda = getPedidoConfiguration().getFinanceiro().getGeraCaixaVenda();

		// In the PDV branch each enabled payment type writes its own movement, so several flags
		// can yield several movements for one closing; the account passed in is replaced by the
		// type's configured account.
		if (NullUtil.booleanNotNull(geraCaixaVenda)) {// caso afirmativo será pelo PDV
			// recuperando o subcaixa do pdv
			SubCaixa subCaixa = getPedidoConfiguration().getFinanceiro().getSubCaixaVenda();

			// gerando o caixa pela configuração venda
			try {
				// The whole-sale movement uses the full closing total received as valor; if other
				// flags are also on, their per-type amounts are recorded as additional movements.
				if (getPedidoConfiguration().getFinanceiro().getGeraCxTodaVen()) {
					contaCaixa = getPedidoConfiguration().getFinanceiro().getContaCaixaVenda();
					if (valor.doubleValue() > 0.0)
						geraMovimentoCaixa(enc, contaCaixa, historico, valor, filial, subCaixa);
				}
			} catch (ValidationException e) {
				// Each stage wraps its own ValidationException with a heading naming the payment
				// type, so the message shows which movement failed.
				throw new ValidationException("Caixa da venda", e.getMensagens(), e);
			}

			// gerando caixa para pagamento a vista
			try {
				if (getPedidoConfiguration().getFinanceiro().getGeraCaixaVista()) {
					contaCaixa = getPedidoConfiguration().getFinanceiro().getContaCaixaVista();
					// pegando o valor de acordo com a forma de pagamento
					valor = getTotalFormaPagamento(enc, "PagamentoPedidoDinheiro");
					if (valor.doubleValue() > 0.0)
						geraMovimentoCaixa(enc, contaCaixa, historico, valor, filial, subCaixa);
				}
			} catch (ValidationException e) {
				throw new ValidationException("Caixa da parte à vista", e.getMensagens(), e);
			}

			// gerando caixa para pagamento parte em cartão
			try {
				if (getPedidoConfiguration().getFinanceiro().getGeraCaixaCartao()) {
					contaCaixa = getPedidoConfiguration().getFinanceiro().getContaCaixaCartao();
					// pegando o valor de acordo com a forma de pagamento
					valor = getTotalFormaPagamento(enc, "PagamentoPedidoCartao");
					if (valor.doubleValue() > 0.0)
						geraMovimentoCaixa(enc, contaCaixa, historico, valor, filial, subCaixa);
				}
			} catch (ValidationException e) {
				throw new ValidationException("Caixa dos cartões", e.getMensagens(), e);
			}

			// gerando caixa para pagamento parte em cheques
			try {
				if (getPedidoConfiguration().getFinanceiro().getGeraCaixaCheques()) {
					contaCaixa = getPedidoConfiguration().getFinanceiro().getContaCaixaCheques();
					// pegando o valor de acordo com a forma de pagamento
					valor = getTotalFormaPagamento(enc, "PagamentoPedidoCheque");
					if (valor.doubleValue() > 0.0)
						geraMovimentoCaixa(enc, contaCaixa, historico, valor, filial, subCaixa);
				}
			} catch (ValidationException e) {
				throw new ValidationException("Caixa dos cheques", e.getMensagens(), e);
			}

			// gerando caixa para pagamento parte em receber
			try {
				if (getPedidoConfiguration().getFinanceiro().getGeraCaixaReceber()) {
					contaCaixa = getPedidoConfiguration().getFinanceiro().getContaCaixaReceber();
					// pegando o valor de acordo com a forma de pagamento
					valor = getTotalFormaPagamento(enc, "PagamentoPedidoReceber");
					if (valor.doubleValue() > 0.0)
						geraMovimentoCaixa(enc, contaCaixa, historico, valor, filial, subCaixa);
				}
			} catch (ValidationException e) {
				throw new ValidationException("Caixa do receber", e.getMensagens(), e);
			}

			// gerando caixa para pagamento parte em credito
			try {
				if (getPedidoConfiguration().getFinanceiro().getGeraCaixaCredito()) {
					contaCaixa = getPedidoConfiguration().getFinanceiro().getContaCaixaCredito();
					// pegando o valor de acordo com a forma de pagamento
					valor = getTotalFormaPagamento(enc, "PagamentoPedidoCredito");
					if (valor.doubleValue() > 0.0)
						geraMovimentoCaixa(enc, contaCaixa, historico, valor, filial, subCaixa);
				}
			} catch (ValidationException e) {
				throw new ValidationException("Caixa do crédito aproveitado", e.getMensagens(), e);
			}

			// gerando caixa para pagamento parte em convenio
			try {
				if (getPedidoConfiguration().getFinanceiro().getGeraCaixaConvenio()) {
					contaCaixa = getPedidoConfiguration().getFinanceiro().getContaCaixaConvenio();
					// pegando o valor de acordo com a forma de pagamento
					valor = getTotalFormaPagamento(enc, "PagamentoPedidoConvenio");
					if (valor.doubleValue() > 0.0)
						geraMovimentoCaixa(enc, contaCaixa, historico, valor, filial, subCaixa);
				}
			} catch (ValidationException e) {
				throw new ValidationException("Caixa do convênio", e.getMensagens(), e);
			}

			// gerando caixa para pagamento parte em depósito
			try {
				if (getPedidoConfiguration().getFinanceiro().getGeraCaixaDeposito()) {
					contaCaixa = getPedidoConfiguration().getFinanceiro().getContaCaixaDeposito();
					// pegando o valor de acordo com a forma de pagamento
					valor = getTotalFormaPagamento(enc, "PagamentoPedidoDeposito");
					if (valor.doubleValue() > 0.0)
						geraMovimentoCaixa(enc, contaCaixa, historico, valor, filial, subCaixa);
				}
			} catch (ValidationException e) {
				throw new ValidationException("Caixa do depósito", e.getMensagens(), e);
			}

			// gerando caixa para pagamento parte em financiamento
			try {
				if (getPedidoConfiguration().getFinanceiro().getGeraCaixaFinancia()) {
					contaCaixa = getPedidoConfiguration().getFinanceiro().getContaCaixaFinancia();
					// pegando o valor de acordo com a forma de pagamento
					valor = getTotalFormaPagamento(enc, "PagamentoPedidoFinanciamento");
					if (valor.doubleValue() > 0.0)
						geraMovimentoCaixa(enc, contaCaixa, historico, valor, filial, subCaixa);
				}
			} catch (ValidationException e) {
				throw new ValidationException("Caixa do financiamento", e.getMensagens(), e);
			}

			// gerando caixa para pagamento parte em troca
			try {
				if (getPedidoConfiguration().getFinanceiro().getGeraCaixaTroca()) {
					contaCaixa = getPedidoConfiguration().getFinanceiro().getContaCaixaTroca();
					// pegando o valor de acordo com a forma de pagamento
					valor = getTotalFormaPagamento(enc, "PagamentoPedidoTroca");
					if (valor.doubleValue() > 0.0)
						geraMovimentoCaixa(enc, contaCaixa, historico, valor, filial, subCaixa);
				}
			} catch (ValidationException e) {
				throw new ValidationException("Caixa do troca", e.getMensagens(), e);
			}
		} else {// caso não seja via pdv o único caixa será gravado a partir do parâmetro
			// recuperando o caixa de encerramento
			SubCaixa subCaixaEncerramento = getParametroDocumentoFiscalSaida().getSubCaixaEncerramento(filial);

			// validação do parâmetro
			new ValidationDSL().parametroNaoNulo("Subcaixa de encerramento", "a tela de parâmetros por filial", subCaixaEncerramento).valida();

			// gerando movimento de caixa
			geraMovimentoCaixa(enc, contaCaixa, historico, valor, filial, subCaixaEncerramento);
		}
	}

	/**
	 * Verifica o total de cada uma das forma de pagamentos enviadas via parâmetro e totaliza para uso no movimento de caixa.
	 * 
	 * @param enc
	 *            Encerramento da saída da nota
	 * @param formaPagamento
	 *            String com o nome da forma de pagamento a ser recuperada
	 * @return total dos pagamentos de cada tipo de forma enviada como parâmetro
	 */
	private BigDecimal getTotalFormaPagamento(EncerramentoDocumentoSaida enc, String formaPagamento) {
		// Matches forms against the class name given as a string; a name that is not one of the
		// nine listed matches nothing and yields zero.
		BigDecimal valor = BigDecimal.ZERO;

		// A form is counted only when it is an instance of the named class; each value goes
		// through doubleValue before BigDecimal.valueOf.
		for (FormaPagamentoPedido pag : enc.getFormasPagamento()) {
			if ("PagamentoPedidoTroca".equals(formaPagamento) && pag instanceof PagamentoPedidoTroca)
				valor = valor.add(BigDecimal.valueOf(pag.getValor().doubleValue()));
			else if ("PagamentoPedidoFinanciamento".equals(formaPagamento) && pag instanceof PagamentoPedidoFinanciamento)
				valor = valor.add(BigDecimal.valueOf(pag.getValor().doubleValue()));
			else if ("PagamentoPedidoDeposito".equals(formaPagamento) && pag instanceof PagamentoPedidoDeposito)
				valor = valor.add(BigDecimal.valueOf(pag.getValor().doubleValue()));
			else if ("PagamentoPedidoConvenio".equals(formaPagamento) && pag instanceof PagamentoPedidoConvenio)
				valor = valor.add(BigDecimal.valueOf(pag.getValor().doubleValue()));
			else if ("PagamentoPedidoCredito".equals(formaPagamento) && pag instanceof PagamentoPedidoCredito)
				valor = valor.add(BigDecimal.valueOf(pag.getValor().doubleValue()));
			else if ("PagamentoPedidoReceber".equals(formaPagamento) && pag instanceof PagamentoPedidoReceber)
				valor = valor.add(BigDecimal.valueOf(pag.getValor().doubleValue()));
			else if ("PagamentoPedidoCheque".equals(formaPagamento) && pag instanceof PagamentoPedidoCheque)
				valor = valor.add(BigDecimal.valueOf(pag.getValor().doubleValue()));
			else if ("PagamentoPedidoCartao".equals(formaPagamento) && pag instanceof PagamentoPedidoCartao)
				valor = valor.add(BigDecimal.valueOf(pag.getValor().doubleValue()));
			else if ("PagamentoPedidoDinheiro".equals(formaPagamento) && pag instanceof PagamentoPedidoDinheiro)
				valor = valor.add(BigDecimal.valueOf(pag.getValor().doubleValue()));
		}

		return valor;
	}

	/**
	 * Monta o número do documento do lançamento de caixa para informação do origem do mesmo.
	 * 
	 * @param enc
	 *            Encerramento da saída da nota
	 * @return Número do documento do caixa
	 */
	private String montaNumDocOrig(EncerramentoDocumentoSaida enc) {
		// Builds the movement's origin number from the sale-invoice stock movement code, padded to
		// 2 positions, followed by the first document's number, padded to 8 by the strZero
		// helpers.
		StringBuilder sb = new StringBuilder();
		// saida:
		sb.append(NumberUtil.strZero(TipoMovEstoque.SAIDA_NF.getCodigo(), 2));
		// despachando o número da nota
		sb.append(StringUtil.strZero(CollectionUtil.<DocumentoSaida> primeiro(enc.getDocumentos()).getNumero(), 8));
		// apenas saída e a nota para referenciar o número do movimento no caixa
		return sb.toString();
	}

	/**
	 * Retorna a filial da nota de acordo com o encerramento.
	 * 
	 * @param enc
	 *            Encerramento para buscar a filial.
	 * @return filial da nota.
	 */
	private Filial getFilial(EncerramentoDocumentoSaida enc) {
		// Returns the filial of the first document the iterator yields and never looks further; an
		// empty collection gives null.
		for (Iterator iterator = enc.getDocumentos().iterator(); iterator.hasNext();) {
			DocumentoSaida doc = (DocumentoSaida) iterator.next();
			return doc.getFilial();
		}
		return null;
	}

	/**
	 * Like the other getters below, it fails fast with ConfigurationException when the dependency
	 * was not injected, instead of returning null.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null)
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ServiceFactory<FormaPagamentoPedido, FaturamentoPagamentoPedidoService<FormaPagamentoPedido>> getPagamentoServiceFactory() {
		if (pagamentoServiceFactory == null)
			throw new ConfigurationException("ServiceFactory de faturamento de formas de pagamento não configurado.");
		return pagamentoServiceFactory;
	}

	public void setPagamentoServiceFactory(ServiceFactory<FormaPagamentoPedido, FaturamentoPagamentoPedidoService<FormaPagamentoPedido>> pagamentoServiceFactory) {
		this.pagamentoServiceFactory = pagamentoServiceFactory;
	}

	public GeradorNumerico getGeradorCodigoEncerramento() {
		if (geradorCodigoEncerramento == null)
			throw new ConfigurationException("Gerador de código de encerramento não informado.");
		return geradorCodigoEncerramento;
	}

	public void setGeradorCodigoEncerramento(GeradorNumerico geradorCodigoEncerramento) {
		this.geradorCodigoEncerramento = geradorCodigoEncerramento;
	}

	/**
	 * Used for requerFormasPagamento, busca and, through a cast, flush.
	 */
	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null)
			throw new ConfigurationException("BO de documento de saída não informado.");
		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	public BO<MovimentoCaixa> getMovimentoCaixaBO() {
		if (movimentoCaixaBO == null)
			throw new ConfigurationException("BO de movimento de caixa não configurado.");
		return movimentoCaixaBO;
	}

	public void setMovimentoCaixaBO(BO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}

	public ParametroDocumentoFiscalSaida getParametroDocumentoFiscalSaida() {
		if (parametroDocumentoFiscalSaida == null)
			throw new ConfigurationException("Parâmetros de documento fiscal de saída não informados.");
		return parametroDocumentoFiscalSaida;
	}

	public void setParametroDocumentoFiscalSaida(ParametroDocumentoFiscalSaida parametroDocumentoFiscalSaida) {
		this.parametroDocumentoFiscalSaida = parametroDocumentoFiscalSaida;
	}

	public DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoNotaService() {
		if (doctoPedidoDevolucaoNotaService == null)
			throw new ConfigurationException("DoctoPedidoDevolucaoNotaService não informado.");
		return doctoPedidoDevolucaoNotaService;
	}

	public void setDoctoPedidoDevolucaoNotaService(DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao> doctoPedidoDevolucaoNotaService) {
		this.doctoPedidoDevolucaoNotaService = doctoPedidoDevolucaoNotaService;
	}

	public CancelamentoDoctoPedidoDevolucaoService<DoctoPedidoDevolucao> getCancelamentoDoctoPedidoDevolucaoService() {
		if (cancelamentoDoctoPedidoDevolucaoService == null)
			throw new ConfigurationException("CancelamentoDoctoPedidoDevolucaoService não informado.");
		return cancelamentoDoctoPedidoDevolucaoService;
	}

	public void setCancelamentoDoctoPedidoDevolucaoService(CancelamentoDoctoPedidoDevolucaoService<DoctoPedidoDevolucao> cancelamentoDoctoPedidoDevolucaoService) {
		this.cancelamentoDoctoPedidoDevolucaoService = cancelamentoDoctoPedidoDevolucaoService;
	}

	/**
	 * Its financial section drives both the account choice in geraCaixa and the PDV branch of
	 * movement generation.
	 */
	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
		if (pedidoConfiguration == null)
			throw new ConfigurationException("Serviço de configuração de pedido não informado.");
		return pedidoConfiguration;
	}

	public void setPedidoConfiguration(PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
		this.pedidoConfiguration = pedidoConfiguration;
	}

}
