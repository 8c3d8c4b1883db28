/*
 * Posting engine of the liquidations of financial documents. Filling a batch liquidation spreads
 * the total paid over the selected documents in their order: each document takes what it still
 * owes (open value with interest and fine, less discount) while the total lasts, a document paid
 * in full gets a total liquidation movement and one paid in part a partial one (its interest and
 * fine are paid first and no discount is granted); a grouping liquidation moves every selected
 * document in full into the documents it generates.
 * Recording a liquidation numbers it, posts what each form of payment integrates with (the
 * cheques received or issued, the credits used, the financing invoiced to the card administrator,
 * the bank movement on the form's account, the cash movement on its sub-cash, the documents of the
 * grouping payment), applies each movement to its document (the principal it settles, that is the
 * value moved less interest, fine and other additions plus discount, goes to the paid value, and
 * the document becomes liquidated or partially liquidated) and saves the liquidation with its forms
 * and movements. Received values are credits in the bank and cash, paid values debits.
 */
package com.ats.financeiro.service.impl;

import com.ats.banco.model.bo.ChequeBO;
import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.HistoricoBancario;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.service.AberturaCaixaUtilBasicoService;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.config.ParametroContasPagar;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoLiquidacaoLote;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.financeiro.model.pojo.enumeration.TipoDocumentoConsulta;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.financeiro.service.DocumentoPagamentoService;
import com.ats.financeiro.service.LiquidacaoDocumentoService;
import com.ats.financeiro.service.PagamentoFinanciamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Every collaborator is set through a setter and read through a getter that throws
 * ConfigurationException while it is unset. The screen fills a batch with preencheLiquidacaoLote
 * and then stores it with gravaLiquidacaoLote, which numbers the liquidation, integrates each
 * form, applies each movement and saves the liquidation before its documents.
 */
public class LiquidacaoDocumentoServiceImpl implements LiquidacaoDocumentoService, Serializable {

	private static final long serialVersionUID = -5017224361931738212L;

	/**
	 * Half a cent, used to absorb double rounding. A value within it of zero counts as zero, and a
	 * value within it of the amount owed counts as equal. For example, 99.996 paid on 100.00 owed
	 * is a total liquidation.
	 */
	private static final double TOLERANCIA = 0.005;

	/** Saves the liquidation itself: the plain liquidation BO, not the batch one that calls this service. */
	private LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO;
	private DocumentoBO<Documento> documentoBO;
	private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;
	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;
	private ChequeBO<Cheque> chequeBO;
	private CreditoBO<Credito> creditoBO;
	/**
	 * Invoices the financing of forms that integrate with card/financing; used only in integra.
	 */
	private PagamentoFinanciamentoService<Financiamento> pagamentoFinanciamentoService;
	/**
	 * Generates the receivable documents of a grouping payment; paired with the payable one below,
	 * and integra picks one by the side of the liquidation.
	 */
	private DocumentoPagamentoService<DocumentoReceber> documentoPagamentoServiceReceber;
	private DocumentoPagamentoService<DocumentoPagar> documentoPagamentoServicePagar;
	private AberturaCaixaUtilBasicoService aberturaCaixaUtilService;
	/**
	 * Read only by validaDocumentoAutorizado, to know whether payables need authorization before
	 * liquidation.
	 */
	private ParametroContasPagar parametroContasPagar;
	private AcessoService<Permissao> acessoService;
	/**
	 * Gives the next liquidation number; gravaLiquidacaoLote calls it at most once per
	 * liquidation.
	 */
	private GeradorNumerico geradorNumeroLiquidacao;

	/* ------------------------------------------------------------------ validações */

	@Override
	public void validaSubCaixaAberto(SubCaixa subCaixa, ListaMensagens msg) {
		// A form without a sub-cash has nothing to check here; validaFormaLiquidacaoLote is where
		// a cash-integrated form is required to have one.
		if (subCaixa == null) {
			return;
		}
		// Adds to msg instead of throwing, so the caller can gather the errors of several
		// sub-cashes and other rules before reporting them together.
		if (!NullUtil.booleanNotNull(getAberturaCaixaUtilService().isSubCaixaAbertoById(subCaixa.getId()))) {
			msg.adicionarErro("O subcaixa " + NullUtil.stringNotNull(subCaixa.getDescricao())
					+ " não está aberto. Efetue a abertura do caixa antes de liquidar.");
		}
	}

	/**
	 * Throws a ValidationException with every rule the form breaks.
	 */
	@Override
	public void validaFormaLiquidacaoLote(FormaLiquidacao forma, String codigoBanco, String codigoAgencia, TipoDocumentoConsulta tipo) {
		// The rules below add to one list, so the operator sees every broken rule of the form at
		// once.
		ListaMensagens msg = new ListaMensagens();
		FormaPagamento fp = forma == null ? null : forma.getFormaPagamento();
		// Without a payment form none of the integration flags can be read, so this is reported
		// alone, and the return keeps the checks below from using fp.
		if (fp == null) {
			msg.adicionarErro("O preenchimento do campo \"Forma de pagamento\" é obrigatório.");
			ValidationUtil.trataMensagens(msg);
			return;
		}
		// Any type other than PAGAR, null included, is checked as receivables.
		boolean pagar = tipo == TipoDocumentoConsulta.PAGAR;
		String nome = "A forma de pagamento " + NullUtil.stringNotNull(fp.getDescricao());
		if (NullUtil.doubleNotNull(forma.getValor()) <= 0) {
			msg.adicionarErro("O valor da forma de pagamento " + NullUtil.stringNotNull(fp.getDescricao()) + " deve ser maior que zero.");
		}
		if (NullUtil.booleanNotNull(fp.getIntegraBanco())) {
			// The account may come from the form or from the payment form's default, as resolved
			// by contaBancaria.
			if (NullUtil.isEmpty(codigoBanco) || NullUtil.isEmpty(codigoAgencia) || contaBancaria(forma) == null) {
				msg.adicionarErro(nome + " integra com o banco: informe o banco, a agência e a conta bancária.");
			}
			// The flag passed is the receivables side, so a payables form needs the payable launch
			// type and a receivables form the receivable one.
			if (tipoLancamento(fp, !pagar) == null) {
				msg.adicionarErro(nome + " não possui tipo de lançamento bancário para contas a " + (pagar ? "pagar." : "receber."));
			}
		}
		if (NullUtil.booleanNotNull(fp.getIntegraCaixa())) {
			if (forma.getSubCaixa() == null) {
				msg.adicionarErro(nome + " integra com o caixa: informe o subcaixa.");
			}
			// contaCaixa prefers the form's own cash account and otherwise takes the payment
			// form's default for the side being liquidated.
			if (contaCaixa(forma, !pagar) == null) {
				msg.adicionarErro(nome + " não possui conta caixa para contas a " + (pagar ? "pagar." : "receber."));
			}
		}
		if (NullUtil.booleanNotNull(fp.getIntegraChPreDatado()) && NullUtil.isEmpty(forma.getCheques())) {
			msg.adicionarErro(nome + " integra com cheques: informe os cheques.");
		}
		// Card/financing is refused on payables; on receivables the plan is required because
		// integra reads the card administrator through it.
		if (NullUtil.booleanNotNull(fp.getIntegraCartaoFinanceira())) {
			if (pagar) {
				msg.adicionarErro(nome + " integra com cartão/financeira e só pode ser usada em contas a receber.");
			} else if (forma.getFinanciamento() == null || forma.getFinanciamento().getPlano() == null) {
				msg.adicionarErro(nome + " integra com cartão/financeira: informe o plano.");
			}
		}
		if (NullUtil.booleanNotNull(fp.getIntegraCredito()) && NullUtil.isEmpty(forma.getLiquidacoesCredito())) {
			msg.adicionarErro(nome + " integra com créditos: selecione os créditos utilizados.");
		}
		// A grouping form needs a payment with either a payment condition or explicit
		// installments; either one is enough.
		if (NullUtil.booleanNotNull(fp.getIntegraAgrupamentoDocto())
				&& (forma.getPagamento() == null || (forma.getPagamento().getCondicaoPagamento() == null && NullUtil.isEmpty(forma.getPagamento().getParcelas())))) {
			msg.adicionarErro(nome + " gera documentos por agrupamento: informe a condição de pagamento ou as parcelas.");
		}
		// Reports everything gathered above in one ValidationException, as the method's comment
		// says.
		ValidationUtil.trataMensagens(msg);
	}

	@Override
	public void validaDocumentoAutorizado(DocumentoPagar documento, ListaMensagens msg) {
		// The authorization is checked only when the payables settings require it; otherwise any
		// document passes.
		if (NullUtil.booleanNotNull(getParametroContasPagar().getRequerAutLiquid()) && !NullUtil.booleanNotNull(documento.getLiquidacaoAutorizada())) {
			msg.adicionarErro("O documento " + NullUtil.stringNotNull(documento.getCodigoDocumento()) + " não foi autorizado para liquidação.");
		}
	}

	@Override
	public void validaMovimentoDocumentoLiquidacaoLote(ListaMensagens msg, MovimentoDocumento movimento) {
		Documento documento = movimento.getDocumento();
		if (documento == null) {
			msg.adicionarErro("Há um movimento de liquidação sem documento.");
			return;
		}
		String codigo = NullUtil.stringNotNull(documento.getCodigoDocumento());
		// Documents in protest are accepted even though they are not counted as open.
		if (!DocumentoUtil.documentoAberto(documento) && documento.getSituacaoDocumento() != TipoSituacaoDocumento.EM_PROTESTO) {
			msg.adicionarErro("O documento " + codigo + " não está em aberto.");
			return;
		}
		// The movement's value must be above zero and must not exceed what is owed by more than
		// the tolerance. For example, open 100, interest 2, fine 1 and discount 0.5 owe 102.5, so
		// 102.505 passes and 102.51 is refused.
		double valor = NullUtil.doubleNotNull(movimento.getValorMovimento());
		if (valor <= 0) {
			msg.adicionarErro("O valor liquidado do documento " + codigo + " deve ser maior que zero.");
		}
		// The interest, fine and discount come from the movement itself; they are not recomputed
		// here.
		if (valor > devido(documento, movimento) + TOLERANCIA) {
			msg.adicionarErro("O valor liquidado do documento " + codigo + " ultrapassa o valor em aberto com juros e multa.");
		}
	}

	/* ------------------------------------------------------------------ montagem */

	@Override
	public void preencheLiquidacaoLote(LiquidacaoDocumento liquidacao, List<DocumentoLiquidacaoLote> documentos, Double totalPagamento) {
		// In a grouping every selected document is moved in full, whatever the total paid.
		boolean agrupamento = liquidacao.getTipoLiquidacao() != null && liquidacao.getTipoLiquidacao().isAgrupamento();
		List<MovimentoDocumento> movimentos = new ArrayList<MovimentoDocumento>();
		// The total is drawn down in list order, so earlier rows are paid first. For example, a
		// total of 150 over rows owing 100, 80 and 30 gives 100 (total), 50 (partial) and nothing
		// for the third.
		double restante = NullUtil.doubleNotNull(totalPagamento);
		for (DocumentoLiquidacaoLote linha : NullUtil.listNotNull(documentos)) {
			// Unselected rows and rows without a document take nothing from the total.
			if (!NullUtil.booleanNotNull(linha.getSelecionado()) || linha.getDocumento() == null) {
				continue;
			}
			// The row's open value already carries its interest and fine less its discount,
			// rounded here to cents.
			double devido = NumberUtil.toFixed(NullUtil.doubleNotNull(linha.getValorAberto()), 2);
			double pago = agrupamento ? devido : NumberUtil.toFixed(Math.min(restante, devido), 2);
			// Once the total is used up, later rows get at most half a cent and are dropped, so no
			// empty movement is created; in a grouping only rows owing nothing are dropped.
			if (pago <= TOLERANCIA) {
				continue;
			}
			// Outside a grouping, pago never exceeds restante, so restante stays at or above zero.
			restante -= pago;
			movimentos.add(montaMovimento(liquidacao, linha.getDocumento(), pago, devido, NullUtil.doubleNotNull(linha.getJuros()),
					NullUtil.doubleNotNull(linha.getMulta()), NullUtil.doubleNotNull(linha.getDesconto()), agrupamento));
		}
		liquidacao.setMovimentos(movimentos);
	}

	/**
	 * Movement of the value paid on a document that owes the given value.
	 */
	protected MovimentoDocumento montaMovimento(LiquidacaoDocumento liquidacao, Documento documento, double pago, double devido, double juros,
			double multa, double desconto, boolean agrupamento) {
		MovimentoDocumento movimento = new MovimentoDocumento();
		movimento.setDocumento(documento);
		movimento.setLiquidacaoDocumento(liquidacao);
		movimento.setDataMovimentacao(liquidacao.getDataMovimento());
		// Each movement records the user of the current access.
		movimento.setUsuario(getAcessoService().getUsuario());
		movimento.setValorMovimento(NumberUtil.toFixed(pago, 2));
		// Batch movements carry no other additions, so the principal is the value paid less
		// interest and fine, plus discount.
		movimento.setValorOutrosAcrescimos(0d);
		// In a grouping pago equals devido, so its movements are always total and keep their full
		// interest, fine and discount.
		boolean total = pago >= devido - TOLERANCIA;
		if (agrupamento) {
			movimento.setTipoMovimento(TipoMovimento.AGRUPAMENTO_DOCUMENTO);
		} else {
			movimento.setTipoMovimento(total ? TipoMovimento.LIQUIDACAO_TOTAL : TipoMovimento.LIQUIDACAO_PARCIAL);
		}
		// A full payment records the interest, fine and discount exactly as the row gave them.
		if (total) {
			movimento.setValorJuros(NumberUtil.toFixed(juros, 2));
			movimento.setValorMulta(NumberUtil.toFixed(multa, 2));
			movimento.setValorDesconto(NumberUtil.toFixed(desconto, 2));
		} else {
			// A partial payment goes to interest first, then to fine, and the rest is principal,
			// with no discount. For example, paid 50 with interest 3 and fine 2 records 3 and 2
			// (principal 45); paid 4 records 3 and 1 (principal 0).
			double jurosPago = Math.min(pago, juros);
			movimento.setValorJuros(NumberUtil.toFixed(jurosPago, 2));
			movimento.setValorMulta(NumberUtil.toFixed(Math.min(pago - jurosPago, multa), 2));
			movimento.setValorDesconto(0d);
		}
		return movimento;
	}

	/* ------------------------------------------------------------------ gravação */

	@Override
	public void gravaLiquidacaoLote(LiquidacaoDocumento liquidacao) {
		// The date is fixed first, because the cheques, bank and cash movements, financing and
		// grouping documents all take it.
		if (liquidacao.getDataMovimento() == null) {
			liquidacao.setDataMovimento(getAcessoService().getDataAcesso());
		}
		// A liquidation not stored yet takes the next number (a screen used again keeps the number of its last one).
		if (liquidacao.getId() == null || NullUtil.isEmpty(liquidacao.getNumeroLiquidacao())) {
			// The number is set before the forms are integrated, because their history text and
			// document numbers use it.
			liquidacao.setNumeroLiquidacao(String.valueOf(getGeradorNumeroLiquidacao().proximo()));
		}
		// The first movement with a document decides the side of the whole liquidation and
		// supplies the person for cheques and grouping.
		Documento primeiro = null;
		for (MovimentoDocumento movimento : NullUtil.collectionNotNull(liquidacao.getMovimentos())) {
			if (movimento.getDocumento() != null) {
				primeiro = movimento.getDocumento();
				break;
			}
		}
		// deproxy lets instanceof see the real class behind a lazy proxy; a liquidation with no
		// documents is treated as receivables.
		boolean receber = primeiro == null || PersistentUtil.deproxy(primeiro, Documento.class) instanceof DocumentoReceber;

		for (FormaLiquidacao forma : NullUtil.collectionNotNull(liquidacao.getFormasLiquidacao())) {
			// Forms added on the screen carry temporary negative ids.
			if (forma.getId() != null && forma.getId() < 0) {
				// With its id cleared, the form is stored as a new record along with the
				// liquidation.
				forma.setId(null);
			}
			forma.setLiquidacaoDocumento(liquidacao);
			// Forms are integrated before any movement is applied, so a failing integration stops
			// the recording before documents change.
			integra(liquidacao, forma, receber, primeiro);
		}

		// A LinkedHashSet keeps a document with several movements from being altered more than
		// once, and keeps the order in which documents first appear.
		Set<Documento> documentos = new LinkedHashSet<Documento>();
		for (MovimentoDocumento movimento : NullUtil.collectionNotNull(liquidacao.getMovimentos())) {
			movimento.setLiquidacaoDocumento(liquidacao);
			// Movements not built by montaMovimento get the liquidation's date and the current
			// user here.
			if (movimento.getDataMovimentacao() == null) {
				movimento.setDataMovimentacao(liquidacao.getDataMovimento());
			}
			if (movimento.getUsuario() == null) {
				movimento.setUsuario(getAcessoService().getUsuario());
			}
			// aplica changes the document only in memory; the document is saved in the loop below.
			aplica(movimento);
			documentos.add(movimento.getDocumento());
		}
		// The liquidation is included before its documents are altered.
		getLiquidacaoDocumentoBO().inclui(liquidacao);
		for (Documento documento : documentos) {
			getDocumentoBO().altera(documento);
		}
	}

	/**
	 * Applies the principal the movement settles to its document and sets the document's situation.
	 */
	protected void aplica(MovimentoDocumento movimento) {
		Documento documento = movimento.getDocumento();
		// The principal is added to the paid value and rounded to cents. For example, a movement
		// of 103 with interest 2 and fine 1 adds 100.
		documento.setValorPago(NumberUtil.toFixed(NullUtil.doubleNotNull(documento.getValorPago()) + principal(movimento), 2));
		// The situation is read from the open value after valorPago has changed; up to half a cent
		// open makes the document liquidated, and anything more makes it partially liquidated.
		documento.setSituacaoDocumento(DocumentoUtil.valorEmAberto(documento) <= TOLERANCIA ? TipoSituacaoDocumento.LIQUIDADO
				: TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO);
		// The list is created on first use so that the movement can be attached to its document.
		if (documento.getMovimentoDocumento() == null) {
			documento.setMovimentoDocumento(new ArrayList<MovimentoDocumento>());
		}
		documento.getMovimentoDocumento().add(movimento);
	}

	/**
	 * The part of the value moved that settles the document: without interest, fine and other
	 * additions, and with the discount granted.
	 */
	public static double principal(MovimentoDocumento movimento) {
		// For example, moved 105 with interest 3, fine 2, no other additions and discount 1
		// settles 101.
		return NullUtil.doubleNotNull(movimento.getValorMovimento()) - NullUtil.doubleNotNull(movimento.getValorJuros())
				- NullUtil.doubleNotNull(movimento.getValorMulta()) - NullUtil.doubleNotNull(movimento.getValorOutrosAcrescimos())
				+ NullUtil.doubleNotNull(movimento.getValorDesconto());
	}

	private double devido(Documento documento, MovimentoDocumento movimento) {
		// Owed is the open value plus the movement's interest, fine and other additions, less its
		// discount; only the validation of batch movements uses it.
		return DocumentoUtil.valorEmAberto(documento) + NullUtil.doubleNotNull(movimento.getValorJuros()) + NullUtil.doubleNotNull(movimento.getValorMulta())
				+ NullUtil.doubleNotNull(movimento.getValorOutrosAcrescimos()) - NullUtil.doubleNotNull(movimento.getValorDesconto());
	}

	/**
	 * Posts what the form's payment integrates with.
	 */
	protected void integra(LiquidacaoDocumento liquidacao, FormaLiquidacao forma, boolean receber, Documento documento) {
		FormaPagamento fp = forma.getFormaPagamento();
		// One history text, built from the number given in gravaLiquidacaoLote, is shared by the
		// cheques, bank, cash, financing and grouping postings.
		String historico = "Liquidação nº " + liquidacao.getNumeroLiquidacao();
		// The document passed in is the first of the liquidation, so every cheque and grouping
		// document takes its person.
		Pessoa pessoa = documento == null ? null : documento.getPessoa();
		// the movements that the lot's form holds empty for its fields are posted below, or none
		forma.setMovimentoBancarioGerado(null);
		forma.setMovimentoCaixaGerado(null);
		if (NullUtil.booleanNotNull(fp.getIntegraChPreDatado())) {
			for (Cheque cheque : NullUtil.collectionNotNull(forma.getCheques())) {
				// Only new cheques (null or negative temporary id) are included; cheques already
				// stored are left untouched. On new ones each default fills only a field left
				// empty.
				if (cheque.getId() == null || cheque.getId() < 0) {
					cheque.setId(null);
					cheque.setFilial(cheque.getFilial() == null ? getAcessoService().getFilial() : cheque.getFilial());
					cheque.setPessoa(cheque.getPessoa() == null ? pessoa : cheque.getPessoa());
					cheque.setDataEntrada(cheque.getDataEntrada() == null ? liquidacao.getDataMovimento() : cheque.getDataEntrada());
					cheque.setSituacao(cheque.getSituacao() == null ? SituacaoCheque.ABERTO : cheque.getSituacao());
					cheque.setHistorico(cheque.getHistorico() == null ? historico : cheque.getHistorico());
					getChequeBO().inclui(cheque);
				}
			}
		}
		if (NullUtil.booleanNotNull(fp.getIntegraCredito())) {
			for (LiquidacaoCredito uso : NullUtil.collectionNotNull(forma.getLiquidacoesCredito())) {
				// Each credit is reloaded before its balance is checked, then updated. For
				// example, a credit of 100 with 60 used accepts 40.004 more but refuses 40.01.
				Credito credito = getCreditoBO().busca(uso.getCredito());
				double utilizado = NullUtil.doubleNotNull(credito.getValorUtilizado()) + NullUtil.doubleNotNull(uso.getValorLiquidacao());
				if (utilizado > NullUtil.doubleNotNull(credito.getValorCredito()) + TOLERANCIA) {
					throw new ValidationException("O crédito " + NullUtil.stringNotNull(credito.getCodigo()) + " não possui saldo suficiente.");
				}
				credito.setValorUtilizado(NumberUtil.toFixed(utilizado, 2));
				getCreditoBO().altera(credito);
				// The use is pointed to the reloaded credit that was just altered.
				uso.setCredito(credito);
			}
		}
		if (NullUtil.booleanNotNull(fp.getIntegraCartaoFinanceira()) && forma.getFinanciamento() != null) {
			Financiamento financiamento = forma.getFinanciamento();
			// The financed value defaults to the form's value when not given.
			if (financiamento.getValorFinanciado() == null) {
				financiamento.setValorFinanciado(forma.getValor());
			}
			// The administrator supplies the document type and revenue cash account; when it is
			// null, nulls are passed in their place.
			AdmCartaoFinanceira administradora = PersistentUtil.deproxy(financiamento.getPlano().getAdmCartaoFinanceira(),
					AdmCartaoFinanceira.class);
			// The receivable launch type is always used, since validation allows card/financing
			// only on receivables.
			getPagamentoFinanciamentoService().fatura(financiamento, getAcessoService().getFilial(), forma.getSubCaixa(),
					administradora == null ? null : administradora.getTipoDocumento(),
					administradora == null ? null : administradora.getContaCaixaReceita(), fp.getTipoLancamentoBancoReceber(),
					liquidacao.getNumeroLiquidacao(), historico, true, liquidacao.getDataMovimento());
		}
		if (NullUtil.booleanNotNull(fp.getIntegraBanco())) {
			MovimentoBancario movimento = new MovimentoBancario();
			movimento.setContaBancaria(contaBancaria(forma));
			movimento.setFilial(getAcessoService().getFilial());
			movimento.setDataMovimento(liquidacao.getDataMovimento());
			// The bank document defaults to the liquidation number when the form gives none.
			movimento.setDocumentoBanco(NullUtil.isEmpty(forma.getDocumentoBancario()) ? liquidacao.getNumeroLiquidacao() : forma.getDocumentoBancario());
			movimento.setValorMovimento(NumberUtil.toFixed(NullUtil.doubleNotNull(forma.getValor()), 2));
			// Received values are credits and paid values debits; the launch type follows the same
			// side.
			movimento.setDebitoCredito(receber ? TipoDebCred.CREDITO : TipoDebCred.DEBITO);
			movimento.setTipoLancamentoBanco(tipoLancamento(fp, receber));
			HistoricoBancario hist = new HistoricoBancario();
			hist.setHistorico(historico);
			movimento.setHistoricoBancario(hist);
			movimento.setLancamentoAvulso(false);
			getMovimentoBancarioBO().inclui(movimento);
			// The generated movement is kept on the form, so it is saved with the liquidation.
			forma.setMovimentoBancarioGerado(movimento);
		}
		if (NullUtil.booleanNotNull(fp.getIntegraCaixa())) {
			MovimentoCaixa movimento = new MovimentoCaixa();
			Filial filial = getAcessoService().getFilial();
			movimento.setFilial(filial);
			movimento.setSubCaixa(forma.getSubCaixa());
			movimento.setContaCaixa(contaCaixa(forma, receber));
			movimento.setDataMovimento(liquidacao.getDataMovimento());
			movimento.setValorMovimento(NumberUtil.toFixed(NullUtil.doubleNotNull(forma.getValor()), 2));
			movimento.setHistorico(historico);
			movimento.setNumeroDocOrigem(liquidacao.getNumeroLiquidacao());
			movimento.setLancamentoAvulso(false);
			if (forma.getSubCaixa() != null) {
				// The movement is tied to the open session of its sub-cash, and the first session
				// found becomes the liquidation's own.
				Long abertura = getAberturaCaixaUtilService().buscaIdSubCaixaAberto(forma.getSubCaixa().getId(), filial);
				movimento.setAberturaCaixaId(abertura);
				if (liquidacao.getAberturaCaixaId() == null) {
					liquidacao.setAberturaCaixaId(abertura);
				}
			}
			getMovimentoCaixaBO().inclui(movimento);
			forma.setMovimentoCaixaGerado(movimento);
		}
		// A grouping needs a payment and a document, from which it takes the person and the
		// document type; it generates documents on the same side for the form's value.
		if (NullUtil.booleanNotNull(fp.getIntegraAgrupamentoDocto()) && forma.getPagamento() != null && documento != null) {
			Pagamento pagamento = forma.getPagamento();
			// The payment's date and note default to the liquidation's date and history only when
			// empty.
			if (pagamento.getData() == null) {
				pagamento.setData(liquidacao.getDataMovimento());
			}
			if (pagamento.getObservacao() == null) {
				pagamento.setObservacao("Agrupamento da " + historico.toLowerCase());
			}
			if (receber) {
				getDocumentoPagamentoServiceReceber().geraDocumentos(pagamento, getAcessoService().getFilial(), pessoa, documento.getTipoDocumento(), null,
						liquidacao.getNumeroLiquidacao(), forma.getValor(), null, true);
			} else {
				getDocumentoPagamentoServicePagar().geraDocumentos(pagamento, getAcessoService().getFilial(), pessoa, documento.getTipoDocumento(), null,
						liquidacao.getNumeroLiquidacao(), forma.getValor(), null, true);
			}
		}
	}

	private ContaBancaria contaBancaria(FormaLiquidacao forma) {
		// The form's account overrides the payment form's default.
		return forma.getContaBancaria() != null ? forma.getContaBancaria() : forma.getFormaPagamento().getContaBancaria();
	}

	private ContaCaixa contaCaixa(FormaLiquidacao forma, boolean receber) {
		// The form's own cash account wins on either side; otherwise the side picks the receivable
		// or payable default.
		if (forma.getContaCaixaPagamento() != null) {
			return forma.getContaCaixaPagamento();
		}
		return receber ? forma.getFormaPagamento().getContaCaixaReceber() : forma.getFormaPagamento().getContaCaixaPagar();
	}

	private TipoLancamentoBanco tipoLancamento(FormaPagamento fp, boolean receber) {
		// Picks the receivable or payable launch type of the payment form by side.
		return receber ? fp.getTipoLancamentoBancoReceber() : fp.getTipoLancamentoBancoPagar();
	}

	/* ------------------------------------------------------------------ dependências */

	public LiquidacaoDocumentoBO<LiquidacaoDocumento> getLiquidacaoDocumentoBO() {
		// Failing here with ConfigurationException shows a missing wiring at first use instead of
		// as a NullPointerException deep in a posting; every getter below follows the same rule.
		if (liquidacaoDocumentoBO == null) {
			throw new ConfigurationException("BO de liquidação de documentos não informado.");
		}
		return liquidacaoDocumentoBO;
	}

	public void setLiquidacaoDocumentoBO(LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO) {
		this.liquidacaoDocumentoBO = liquidacaoDocumentoBO;
	}

	public DocumentoBO<Documento> getDocumentoBO() {
		if (documentoBO == null) {
			throw new ConfigurationException("BO de documento não informado.");
		}
		return documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}

	public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
		if (movimentoBancarioBO == null) {
			throw new ConfigurationException("BO de movimento bancário não informado.");
		}
		return movimentoBancarioBO;
	}

	public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
		this.movimentoBancarioBO = movimentoBancarioBO;
	}

	public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
		if (movimentoCaixaBO == null) {
			throw new ConfigurationException("BO de movimento de caixa não informado.");
		}
		return movimentoCaixaBO;
	}

	public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}

	public ChequeBO<Cheque> getChequeBO() {
		if (chequeBO == null) {
			throw new ConfigurationException("BO de cheque não informado.");
		}
		return chequeBO;
	}

	public void setChequeBO(ChequeBO<Cheque> chequeBO) {
		this.chequeBO = chequeBO;
	}

	public CreditoBO<Credito> getCreditoBO() {
		if (creditoBO == null) {
			throw new ConfigurationException("BO de crédito não informado.");
		}
		return creditoBO;
	}

	public void setCreditoBO(CreditoBO<Credito> creditoBO) {
		this.creditoBO = creditoBO;
	}

	public PagamentoFinanciamentoService<Financiamento> getPagamentoFinanciamentoService() {
		if (pagamentoFinanciamentoService == null) {
			throw new ConfigurationException("Serviço de pagamento de financiamento não informado.");
		}
		return pagamentoFinanciamentoService;
	}

	public void setPagamentoFinanciamentoService(PagamentoFinanciamentoService<Financiamento> pagamentoFinanciamentoService) {
		this.pagamentoFinanciamentoService = pagamentoFinanciamentoService;
	}

	public DocumentoPagamentoService<DocumentoReceber> getDocumentoPagamentoServiceReceber() {
		if (documentoPagamentoServiceReceber == null) {
			throw new ConfigurationException("Serviço de geração de documentos a receber não informado.");
		}
		return documentoPagamentoServiceReceber;
	}

	public void setDocumentoPagamentoServiceReceber(DocumentoPagamentoService<DocumentoReceber> documentoPagamentoServiceReceber) {
		this.documentoPagamentoServiceReceber = documentoPagamentoServiceReceber;
	}

	public DocumentoPagamentoService<DocumentoPagar> getDocumentoPagamentoServicePagar() {
		if (documentoPagamentoServicePagar == null) {
			throw new ConfigurationException("Serviço de geração de documentos a pagar não informado.");
		}
		return documentoPagamentoServicePagar;
	}

	public void setDocumentoPagamentoServicePagar(DocumentoPagamentoService<DocumentoPagar> documentoPagamentoServicePagar) {
		this.documentoPagamentoServicePagar = documentoPagamentoServicePagar;
	}

	public AberturaCaixaUtilBasicoService getAberturaCaixaUtilService() {
		if (aberturaCaixaUtilService == null) {
			throw new ConfigurationException("Serviço de abertura de caixa não informado.");
		}
		return aberturaCaixaUtilService;
	}

	public void setAberturaCaixaUtilService(AberturaCaixaUtilBasicoService aberturaCaixaUtilService) {
		this.aberturaCaixaUtilService = aberturaCaixaUtilService;
	}

	public ParametroContasPagar getParametroContasPagar() {
		if (parametroContasPagar == null) {
			throw new ConfigurationException("Parâmetros de contas a pagar não informados.");
		}
		return parametroContasPagar;
	}

	public void setParametroContasPagar(ParametroContasPagar parametroContasPagar) {
		this.parametroContasPagar = parametroContasPagar;
	}

	public AcessoService<Permissao> getAcessoService() {
		// Supplies the user, branch and access date used by every posting, so it is needed by most
		// paths of this service.
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public GeradorNumerico getGeradorNumeroLiquidacao() {
		// Needed only when a liquidation without an id or number is recorded.
		if (geradorNumeroLiquidacao == null) {
			throw new ConfigurationException("Gerador do número da liquidação não informado.");
		}
		return geradorNumeroLiquidacao;
	}

	public void setGeradorNumeroLiquidacao(GeradorNumerico geradorNumeroLiquidacao) {
		this.geradorNumeroLiquidacao = geradorNumeroLiquidacao;
	}
}
