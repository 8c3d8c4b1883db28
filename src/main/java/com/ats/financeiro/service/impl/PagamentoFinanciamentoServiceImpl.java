/*
 * Payment of a financing (card or finance company): the installments it is paid in, by the plan's
 * number of installments (or the financing's term), the first one due after the plan's initial days
 * and each next one a month later (all on the same day when the plan has a single due date), each
 * of the value the operator pays for it less the plan's administration fee. Recording the payment
 * generates the receivables of the installments in the name of the card administrator, numbered by
 * the card authorization (else the history). Invoicing
 * does what the plan asks for: the receivables, the cash entry of the financed value on the
 * administrator's cash account and, on the plan's bank account, one bank movement per installment.
 * The customer's installment applies the plan's coefficient for the term (the financed value split
 * evenly without one) plus the installment charge of a finance company.
 */
package com.ats.financeiro.service.impl;

import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.HistoricoBancario;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.CoeficienteFinanceira;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.financeiro.service.DocumentoPagamentoService;
import com.ats.financeiro.service.PagamentoFinanciamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Builds and records the payment side of a financing, keeping each result on the financing object
 * itself: the installment plan as its generated payment, then its cash entry and its bank
 * movements. The public methods without a date use today's date and hand over to versions that
 * take one, so fatura can pass a single base date to both the installments and the cash entry.
 * geraMovimentoBancario reuses a payment already stored on the financing and builds one only when
 * none exists. The three collaborators arrive through setters, and each getter throws
 * ConfigurationException while its collaborator is unset.
 */
public class PagamentoFinanciamentoServiceImpl<Pojo extends Financiamento> implements PagamentoFinanciamentoService<Pojo> {

	private static final long serialVersionUID = 8164372407531838411L;

	/**
	 * Collaborators read only through the getters further down, so a missing injection fails at
	 * first use rather than with a NullPointerException.
	 */
	private DocumentoPagamentoService<DocumentoReceber> documentoPagamentoService;
	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;
	private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;

	@Override
	public void preenchePagamento(Pojo financiamento, String historico) {
		preenchePagamento(financiamento, historico, DateUtil.getDataAtual());
	}

	/**
	 * Replaces any payment already stored on the financing, with no check of its own;
	 * gravaPagamento guards against that with isFaturado. Example: financed 900, no entry, 3
	 * installments, fee 2%: gross 300.00, discount 6.00, installment 294.00, total 882.00.
	 */
	private void preenchePagamento(Pojo financiamento, String historico, Date data) {
		PlanoFinanceira plano = plano(financiamento);
		int quantidade = quantidadeParcelas(financiamento);
		double valorParcela = NumberUtil.toFixed(calculaValorBrutoParcelaOperadora(financiamento) - calculaDescontoParcelaOperadora(financiamento), 2);
		double total = NumberUtil.toFixed(valorParcela * quantidade, 2);

		Pagamento pagamento = new Pagamento();
		pagamento.setData(data);
		pagamento.setObservacao(historico);
		List<Parcela> parcelas = new ArrayList<Parcela>(quantidade);
		// The plan's initial days, null read as 0, are added to the base date; with 0 the first
		// installment falls due on the base date itself.
		Date primeiro = DateUtil.incrementaDia(data, NullUtil.integerNotNull(plano.getDiasVencimentoInicial()));
		double distribuido = 0d;
		for (int i = 0; i < quantidade; i++) {
			Parcela parcela = new Parcela();
			parcela.setPagamento(pagamento);
			// With i starting at 0 the first installment is due on the first date and each next
			// one i months after it; with a single due date every installment shares the first
			// date.
			parcela.setDataVencimento(NullUtil.booleanNotNull(plano.getVencimentoUnico()) ? primeiro : DateUtil.incrementaMes(primeiro, i));
			// The last installment takes the total less what was already given out, rounded to two
			// decimals, so the installments add up to the rounded total despite floating point
			// drift.
			parcela.setValorParcela(i == quantidade - 1 ? NumberUtil.toFixed(total - distribuido, 2) : valorParcela);
			distribuido += parcela.getValorParcela();
			parcelas.add(parcela);
		}
		pagamento.setParcelas(parcelas);
		financiamento.setPagamentoGerado(pagamento);
	}

	@Override
	public void gravaPagamento(Pojo financiamento, Filial filialSessao, TipoDocumento tipoDocumento, ContaCaixa contaCaixa, String historico) {
		// The card authorization code becomes the document number when it is not empty; otherwise
		// the history text is used.
		String numero = NullUtil.isEmpty(financiamento.getCodigoAutorizacaoCartao()) ? historico : financiamento.getCodigoAutorizacaoCartao();
		gravaPagamento(financiamento, filialSessao, tipoDocumento, contaCaixa, numero, historico, true, DateUtil.getDataAtual());
	}

	private void gravaPagamento(Pojo financiamento, Filial filial, TipoDocumento tipoDocumento, ContaCaixa contaCaixa, String numero,
			String historico, boolean parcelado, Date data) {
		// Checked before preenchePagamento, which would otherwise overwrite the stored payment
		// whose documents were already generated.
		if (isFaturado(financiamento)) {
			throw new ValidationException("O financiamento já foi faturado.");
		}
		preenchePagamento(financiamento, historico, data);
		Pagamento pagamento = financiamento.getPagamentoGerado();
		double total = 0d;
		// Sums the installments as built, null values read as 0, for the single-document case and
		// for the total handed to the document service.
		for (Parcela parcela : pagamento.getParcelas()) {
			total += NullUtil.doubleNotNull(parcela.getValorParcela());
		}
		if (!parcelado) {
			// A single document of the whole value, due on the first installment's date.
			Parcela unica = pagamento.getParcelas().iterator().next();
			unica.setValorParcela(NumberUtil.toFixed(total, 2));
			// Wrapped in an ArrayList because Collections.singletonList cannot be changed; the
			// stored payment now has one installment, so a later geraMovimentoBancario in fatura
			// books one bank movement for the whole value.
			pagamento.setParcelas(new ArrayList<Parcela>(Collections.singletonList(unica)));
		}
		// An empty number falls back to the authorization code, null read as empty, and the text
		// is limited to 26 characters before going to the document service together with the
		// rounded total.
		getDocumentoPagamentoService().geraDocumentos(pagamento, filial, administradora(financiamento), tipoDocumento, contaCaixa,
				StringUtil.limitaTamanho(NullUtil.isEmpty(numero) ? NullUtil.stringNotNull(financiamento.getCodigoAutorizacaoCartao()) : numero, 26),
				NumberUtil.toFixed(total, 2), null, parcelado);
	}

	@Override
	public void geraCaixa(Pojo financiamento, Filial filialSessao, SubCaixa subCaixa, String numDoc, String historico) {
		geraCaixa(financiamento, filialSessao, subCaixa, numDoc, historico, DateUtil.getDataAtual());
	}

	private void geraCaixa(Pojo financiamento, Filial filial, SubCaixa subCaixa, String numDoc, String historico, Date data) {
		// administradora throws a ValidationException when the plan has no administrator, before
		// the checks below run.
		ContaCaixa conta = administradora(financiamento).getContaCaixa();
		// Both checks run before the entry is built, so nothing is included when the subcash or
		// the administrator's cash account is missing.
		new ValidationDSL()
				.naoNulo("Subcaixa", subCaixa)
				.verdadeiro("A administradora do plano não possui conta caixa configurada.", conta != null)
				.valida();
		MovimentoCaixa caixa = new MovimentoCaixa();
		caixa.setFilial(filial);
		caixa.setSubCaixa(subCaixa);
		caixa.setContaCaixa(conta);
		caixa.setDataMovimento(data);
		// The whole financed value is booked, the down payment is not subtracted here, and null is
		// read as 0.
		caixa.setValorMovimento(NumberUtil.toFixed(NullUtil.doubleNotNull(financiamento.getValorFinanciado()), 2));
		caixa.setHistorico(historico);
		caixa.setNumeroDocOrigem(numDoc);
		caixa.setLancamentoAvulso(false);
		// The entry is included through the BO before it is kept on the financing, so caixaGerado
		// only points to an entry that was passed to inclui.
		getMovimentoCaixaBO().inclui(caixa);
		financiamento.setCaixaGerado(caixa);
	}

	@Override
	public void geraMovimentoBancario(Pojo financiamento, TipoLancamentoBanco tipoLancamentoBanco, String historico) {
		PlanoFinanceira plano = plano(financiamento);
		// Checked before any payment is built or any movement included.
		if (plano.getNumeroConta() == null) {
			throw new ValidationException("O plano " + NullUtil.stringNotNull(plano.getCodigoPlano()) + " não possui conta bancária.");
		}
		// A payment built by fatura or gravaPagamento is reused as it stands; only when none
		// exists is one built, dated today.
		if (financiamento.getPagamentoGerado() == null) {
			preenchePagamento(financiamento, historico);
		}
		Collection<MovimentoBancario> movimentos = new ArrayList<MovimentoBancario>();
		// Each movement is included inside the loop, so if one inclusion throws, the earlier ones
		// have already gone to the BO and movimentosBancariosGerados is left unset.
		for (Parcela parcela : financiamento.getPagamentoGerado().getParcelas()) {
			MovimentoBancario movimento = new MovimentoBancario();
			movimento.setContaBancaria(plano.getNumeroConta());
			// The movement takes the installment's due date and value, so the bank dates follow
			// the plan's initial days and monthly steps.
			movimento.setDataMovimento(parcela.getDataVencimento());
			movimento.setValorMovimento(parcela.getValorParcela());
			movimento.setTipoLancamentoBanco(tipoLancamentoBanco);
			// The plan's debit or credit setting decides the direction, and credit is used when
			// the plan leaves it null.
			movimento.setDebitoCredito(plano.getTipoDebitoCredito() == null ? TipoDebCred.CREDITO : plano.getTipoDebitoCredito());
			movimento.setDocumentoBanco(financiamento.getCodigoAutorizacaoCartao());
			// Each movement gets its own HistoricoBancario that carries only the history text.
			HistoricoBancario hist = new HistoricoBancario();
			hist.setHistorico(historico);
			movimento.setHistoricoBancario(hist);
			movimento.setLancamentoAvulso(false);
			getMovimentoBancarioBO().inclui(movimento);
			movimentos.add(movimento);
		}
		financiamento.setMovimentosBancariosGerados(movimentos);
	}

	@Override
	public void fatura(Pojo financiamento, Filial filial, SubCaixa subCaixa, TipoDocumento tipoDocumentoFinanceiro, ContaCaixa contaCaixa,
			TipoLancamentoBanco tipoLancamentoBanco, String dataVencto, String historico, boolean parcelado) {
		// Today's date becomes the base of the due dates and the date of the cash entry.
		fatura(financiamento, filial, subCaixa, tipoDocumentoFinanceiro, contaCaixa, tipoLancamentoBanco, dataVencto, historico, parcelado,
				DateUtil.getDataAtual());
	}

	/**
	 * The date is the base of the installments' due dates and the date of the cash entry.
	 */
	@Override
	public void fatura(Pojo financiamento, Filial filial, SubCaixa subCaixa, TipoDocumento tipoDocumento, ContaCaixa contaCaixa,
			TipoLancamentoBanco tipoLancamentoBanco, String dataVencto, String historico, boolean parcelado, Date data) {
		// The payment step runs first and always fills the payment, so a later
		// geraMovimentoBancario finds one built with this same date; the dataVencto text is passed
		// on as the document number for both the receivables and the cash entry.
		PlanoFinanceira plano = plano(financiamento);
		if (NullUtil.booleanNotNull(plano.getGeraReceber())) {
			gravaPagamento(financiamento, filial, tipoDocumento, contaCaixa, dataVencto, historico, parcelado, data);
		} else {
			preenchePagamento(financiamento, historico, data);
		}
		// Each step follows its own flag on the plan, null read as false, so a plan may ask for
		// any mix of the three.
		if (NullUtil.booleanNotNull(plano.getGeraCaixa())) {
			geraCaixa(financiamento, filial, subCaixa, dataVencto, historico, data);
		}
		if (NullUtil.booleanNotNull(plano.getGeraBancos())) {
			geraMovimentoBancario(financiamento, tipoLancamentoBanco, historico);
		}
	}

	@Override
	public boolean isFaturado(Pojo financiamento) {
		// A null financing or one with no generated payment counts as not invoiced.
		Pagamento pagamento = financiamento == null ? null : financiamento.getPagamentoGerado();
		if (pagamento == null) {
			return false;
		}
		// True as soon as one origin of the payment lists documents; a payment that was only
		// filled, never recorded, has none.
		for (NumDocOrig origem : NullUtil.collectionNotNull(pagamento.getDocumentosOrigem())) {
			if (!NullUtil.isEmpty(origem.getDocumentos())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The financed value less the down payment, split evenly by the installments.
	 */
	@Override
	public double calculaValorBrutoParcelaOperadora(Pojo financiamento) {
		// Example: financed 1000, entry 100, no term and a plan of 3 installments gives 900 / 3 =
		// 300.00; quantidadeParcelas never returns 0, so the division is always defined.
		return NumberUtil.toFixed(valorBase(financiamento) / quantidadeParcelas(financiamento), 2);
	}

	/**
	 * The financed value less the down payment times the plan's coefficient for the term (split
	 * evenly without one), plus the installment charge of a finance company.
	 */
	@Override
	public double calculaValorBrutoParcelaCliente(Pojo financiamento) {
		double base = valorBase(financiamento);
		Double coeficiente = coeficiente(financiamento);
		// A coefficient counts only when positive: base 900 with coefficient 0.35 gives 315.00,
		// and without one 900 split by 3 gives 300.00.
		double parcela = coeficiente != null && coeficiente > 0 ? base * coeficiente : base / quantidadeParcelas(financiamento);
		AdmCartaoFinanceira administradora = plano(financiamento).getAdmCartaoFinanceira();
		// The installment charge is added only for a FINANCEIRA administrator; a plan with no
		// administrator adds nothing here instead of failing as administradora would.
		if (administradora != null && administradora.getTipoCartaoFinanceira() == TipoCartaoFinanceira.FINANCEIRA) {
			parcela += NullUtil.doubleNotNull(plano(financiamento).getEncargoParcela());
		}
		return NumberUtil.toFixed(parcela, 2);
	}

	/**
	 * The plan's administration fee (a percentage) on the operator's installment.
	 */
	@Override
	public double calculaDescontoParcelaOperadora(Pojo financiamento) {
		// Example: gross 300.00 with a 2.5 fee gives 7.50; a null fee gives 0.
		return NumberUtil.toFixed(calculaValorBrutoParcelaOperadora(financiamento)
				* NullUtil.doubleNotNull(plano(financiamento).getTaxaAdministrativa()) / 100d, 2);
	}

	private double valorBase(Pojo financiamento) {
		return NullUtil.doubleNotNull(financiamento.getValorFinanciado()) - NullUtil.doubleNotNull(financiamento.getValorEntrada());
	}

	private Double coeficiente(Pojo financiamento) {
		// The coefficient is matched only against the financing's term, never the plan's
		// installment count, and the first match wins; a null term finds none.
		Integer prazo = financiamento.getPrazoFinanciamento();
		for (CoeficienteFinanceira coef : NullUtil.collectionNotNull(plano(financiamento).getCoeficienteFinanceira())) {
			if (prazo != null && prazo.equals(coef.getPrazo())) {
				return coef.getCoeficiente();
			}
		}
		return null;
	}

	private int quantidadeParcelas(Pojo financiamento) {
		// The financing's term comes first, then the plan's number of installments, then 1; for
		// example a null term with a plan of 0 gives 1.
		int quantidade = NullUtil.integerNotNull(financiamento.getPrazoFinanciamento());
		if (quantidade <= 0) {
			quantidade = NullUtil.integerNotNull(plano(financiamento).getNumeroParcelas());
		}
		return quantidade <= 0 ? 1 : quantidade;
	}

	private PlanoFinanceira plano(Pojo financiamento) {
		// Every calculation and generation step goes through this check, so a missing plan fails
		// with the same ValidationException everywhere.
		if (financiamento == null || financiamento.getPlano() == null) {
			throw new ValidationException("O plano do financiamento não foi informado.");
		}
		return financiamento.getPlano();
	}

	private AdmCartaoFinanceira administradora(Pojo financiamento) {
		// Deproxied to the concrete class before use, and a plan with no administrator or finance
		// company is rejected.
		AdmCartaoFinanceira administradora = PersistentUtil.deproxy(plano(financiamento).getAdmCartaoFinanceira(),
				AdmCartaoFinanceira.class);
		if (administradora == null) {
			throw new ValidationException("O plano " + NullUtil.stringNotNull(plano(financiamento).getCodigoPlano())
					+ " não possui administradora de cartão ou financeira.");
		}
		return administradora;
	}

	public DocumentoPagamentoService<DocumentoReceber> getDocumentoPagamentoService() {
		if (documentoPagamentoService == null) {
			throw new ConfigurationException("Serviço de geração de documentos a receber não informado.");
		}
		return documentoPagamentoService;
	}

	public void setDocumentoPagamentoService(DocumentoPagamentoService<DocumentoReceber> documentoPagamentoService) {
		this.documentoPagamentoService = documentoPagamentoService;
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

	public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
		if (movimentoBancarioBO == null) {
			throw new ConfigurationException("BO de movimento bancário não informado.");
		}
		return movimentoBancarioBO;
	}

	public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
		this.movimentoBancarioBO = movimentoBancarioBO;
	}
}
