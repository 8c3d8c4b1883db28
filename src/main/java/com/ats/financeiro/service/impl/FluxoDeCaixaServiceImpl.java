/*
 * Cash flow of the chosen branches over a period: for each day, the open value of the receivables
 * and payables due that day and the cheques received and issued entered that day, the balance of
 * the day and the balance accumulated from the starting amounts (previous balance, and the bank
 * and cash balances of today when asked for). The previous balance is the same sum over what fell
 * before the period. Documents and cheques more days late than the filter allows are left out
 * (the cut is that many days before today), and the receivables of each day and of the previous
 * balance are reduced by the filter's default percentage.
 */
package com.ats.financeiro.service.impl;

import com.ats.banco.dao.ChequeDAO;
import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.model.pojo.filtro.SaldoBancarioFilter;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.bo.DocumentoPagarBO;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.auxiliar.DetalheFluxoDeCaixa;
import com.ats.financeiro.model.pojo.auxiliar.FluxoDeCaixa;
import com.ats.financeiro.model.pojo.filtro.FluxoDeCaixaFilter;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Callers work out the three starting amounts with calculaSaldoAnterior, retornaSaldoCaixaDoDia
 * and retornaSaldoBancarioDoDia, then pass them to retornaListaFluxoDeCaixa. The instance keeps no
 * state of its own between these calls, only the collaborators set through the setters.
 */
public class FluxoDeCaixaServiceImpl implements Serializable {

	private static final long serialVersionUID = -6106848186402785064L;

	/**
	 * Cheques still to be cleared.
	 */
	private static final List<SituacaoCheque> SITUACOES_CHEQUE_FLUXO = Arrays.asList(SituacaoCheque.ABERTO, SituacaoCheque.CUSTODIADO,
			SituacaoCheque.DEVOLUCAO_TEMPORARIA);

	/**
	 * Divisor that turns the filter's default percentage into a fraction in descontaInadimplencia.
	 */
	private static final BigDecimal CEM = new BigDecimal(100);

	/**
	 * Collaborators are injected through the setters, and each getter throws
	 * ConfigurationException when its field is unset, so a missing one fails on the first method
	 * that needs it.
	 */
	private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;
	private DocumentoPagarBO<DocumentoPagar> documentoPagarBO;
	private ChequeDAO<ChequeRecebido> chequeRecebidoDAO;
	private ChequeDAO<ChequeEmitido> chequeEmitidoDAO;
	private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;
	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;

	/**
	 * Receivables less payables due before the period, plus cheques received less cheques issued
	 * entered before it.
	 */
	public double calculaSaldoAnterior(FluxoDeCaixaFilter filtro) {
		// Receivables and cheques received use the cut from the receivables late-days setting,
		// payables and cheques issued the cut from the payables one, so the two sides can leave
		// out different amounts of late items.
		BigDecimal receber = somaAberto(getDocumentoReceberBO().listaDocAnterior(filtro.getPeriodo(), filtro.getFiliais(),
				dataCorte(filtro.getDesconsiderarDocReceberAtrasoSupDias())));
		BigDecimal pagar = somaAberto(getDocumentoPagarBO().listaDocAnterior(filtro.getPeriodo(), filtro.getFiliais(),
				dataCorte(filtro.getDesconsiderarDocPagarAtrasoSupDias())));
		double chequesReceber = getChequeRecebidoDAO().saldoChequeAnterior(filtro.getPeriodo(), filtro.getFiliais(),
				dataCorte(filtro.getDesconsiderarDocReceberAtrasoSupDias()));
		double chequesPagar = getChequeEmitidoDAO().saldoChequeAnterior(filtro.getPeriodo(), filtro.getFiliais(),
				dataCorte(filtro.getDesconsiderarDocPagarAtrasoSupDias()));

		// Only the document receivables are reduced by the default percentage, not the cheques
		// received. Example: receivables 1000 at 10% give 900, less payables 300, plus cheques
		// received 200, less cheques issued 50, gives 750.00, rounded HALF_UP to two places before
		// it becomes a double.
		return descontaInadimplencia(receber, filtro).subtract(pagar).add(BigDecimal.valueOf(chequesReceber))
				.subtract(BigDecimal.valueOf(chequesPagar)).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * Balance today of the chosen bank accounts (all of the branches when none is chosen).
	 */
	public double retornaSaldoBancarioDoDia(FluxoDeCaixaFilter filtro) {
		// The balance is always taken for today, whatever the period of the filter.
		SaldoBancarioFilter saldo = new SaldoBancarioFilter();
		saldo.setDataSaldo(DateUtil.getDataAtual());
		saldo.setFiliais(filtro.getFiliais());
		// A null or empty account list leaves the accounts of the balance filter unset.
		if (!NullUtil.isEmpty(filtro.getContasBancarias())) {
			saldo.setContaBancarias(filtro.getContasBancarias().toArray(new ContaBancaria[0]));
		}
		return getMovimentoBancarioBO().buscaSaldoDoDia(saldo);
	}

	/**
	 * Balance today of the chosen sub-cashes (the whole cash of the branches when none is chosen).
	 */
	public double retornaSaldoCaixaDoDia(FluxoDeCaixaFilter filtro) {
		// The choice between the two BO queries depends only on whether sub-cashes were chosen; a
		// null list counts as none.
		if (NullUtil.isEmpty(filtro.getSubCaixas())) {
			return getMovimentoCaixaBO().buscaSaldoCaixaDoDia(DateUtil.getDataAtual(), filtro.getFiliais());
		}
		return getMovimentoCaixaBO().buscaSaldoCaixaDoDiaSubCaixa(DateUtil.getDataAtual(), filtro.getFiliais(),
				filtro.getSubCaixas().toArray(new SubCaixa[0]));
	}

	/**
	 * One row per day with movement in the period, in date order, each with its documents and
	 * cheques as details. The accumulated balance starts from the three amounts given.
	 */
	public List<MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> retornaListaFluxoDeCaixa(FluxoDeCaixaFilter filtro, double saldoCaixa,
			double saldoBancario, double saldoAnterior) {
		// Keys are dates without time, and the TreeMap keeps them ascending, so the loop below
		// builds the accumulated balance in date order. Days without any document or cheque get no
		// row.
		Map<Date, MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> dias = new TreeMap<Date, MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>>();

		for (DocumentoReceber doc : getDocumentoReceberBO().listaDocPeriodoFilial(filtro.getPeriodo(), filtro.getFiliais(),
				dataCorte(filtro.getDesconsiderarDocReceberAtrasoSupDias()))) {
			adicionaDocumento(dias, doc, true);
		}
		for (DocumentoPagar doc : getDocumentoPagarBO().listaDocPeriodoFilial(filtro.getPeriodo(), filtro.getFiliais(),
				dataCorte(filtro.getDesconsiderarDocPagarAtrasoSupDias()))) {
			adicionaDocumento(dias, doc, false);
		}
		// Cheques are limited to the situations in SITUACOES_CHEQUE_FLUXO and placed on their
		// entry date, while documents are placed on their due date.
		for (Cheque cheque : getChequeRecebidoDAO().listaChequePeriodoFilial(filtro.getPeriodo(), filtro.getFiliais(),
				dataCorte(filtro.getDesconsiderarDocReceberAtrasoSupDias()), SITUACOES_CHEQUE_FLUXO)) {
			adicionaCheque(dias, cheque, true);
		}
		for (Cheque cheque : getChequeEmitidoDAO().listaChequePeriodoFilial(filtro.getPeriodo(), filtro.getFiliais(),
				dataCorte(filtro.getDesconsiderarDocPagarAtrasoSupDias()), SITUACOES_CHEQUE_FLUXO)) {
			adicionaCheque(dias, cheque, false);
		}

		// Example: previous balance 750, cash 100 and bank 150 start the accumulated balance at
		// 1000.
		BigDecimal acumulado = BigDecimal.valueOf(saldoAnterior).add(BigDecimal.valueOf(saldoCaixa)).add(BigDecimal.valueOf(saldoBancario));
		List<MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> lista = new ArrayList<MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>>();
		for (MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa> dia : dias.values()) {
			FluxoDeCaixa fluxo = dia.getMestre();
			// The discount is applied once per day to that day's total, after every document was
			// added, and overwrites the master's receivable; the details keep the full document
			// values, so their sum can exceed the reduced receivable.
			fluxo.setaReceber(descontaInadimplencia(fluxo.getaReceber(), filtro));
			// Example: receivables 500 at 10% become 450, plus cheques received 50, less payables
			// 200 and cheques issued 0, give 300 for the day; with 1000 accumulated before, the
			// day ends at 1300.
			BigDecimal saldoDia = fluxo.getaReceber().add(fluxo.getChequeAReceber()).subtract(fluxo.getaPagar()).subtract(fluxo.getChequeAPagar());
			acumulado = acumulado.add(saldoDia);
			// Only the stored values are rounded; acumulado stays unrounded, so rounding does not
			// carry into the following days.
			fluxo.setSaldoDia(saldoDia.setScale(2, RoundingMode.HALF_UP));
			fluxo.setSaldoAcumulado(acumulado.setScale(2, RoundingMode.HALF_UP));
			lista.add(dia);
		}
		return lista;
	}

	private void adicionaDocumento(Map<Date, MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> dias, Documento doc, boolean receber) {
		// BigDecimal.valueOf uses the double's decimal text, so a value like 0.1 is kept as 0.1
		// rather than its binary expansion.
		BigDecimal valor = BigDecimal.valueOf(DocumentoUtil.valorEmAberto(doc));
		// dia strips the time, so documents due at different hours of one day share a row.
		FluxoDeCaixa fluxo = dia(dias, doc.getDataVencimento()).getMestre();
		if (receber) {
			fluxo.setaReceber(fluxo.getaReceber().add(valor));
		} else {
			fluxo.setaPagar(fluxo.getaPagar().add(valor));
		}
		// Document details are flagged as not cheques; the person's name is null when the document
		// has none.
		adicionaDetalhe(dias, receber, false, doc.getCodigoDocumento(), doc.getPessoa() == null ? null : doc.getPessoa().getNome(),
				doc.getDataVencimento(), valor);
	}

	private void adicionaCheque(Map<Date, MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> dias, Cheque cheque, boolean receber) {
		// A cheque without a value adds zero.
		BigDecimal valor = BigDecimal.valueOf(NullUtil.doubleNotNull(cheque.getValorCheque()));
		FluxoDeCaixa fluxo = dia(dias, cheque.getDataEntrada()).getMestre();
		if (receber) {
			fluxo.setChequeAReceber(fluxo.getChequeAReceber().add(valor));
		} else {
			fluxo.setChequeAPagar(fluxo.getChequeAPagar().add(valor));
		}
		// The cheque number becomes the detail's code, and the entry date is stored as its date.
		adicionaDetalhe(dias, receber, true, cheque.getNumeroCheque() == null ? null : cheque.getNumeroCheque().toString(),
				cheque.getPessoa() == null ? null : cheque.getPessoa().getNome(), cheque.getDataEntrada(), valor);
	}

	private void adicionaDetalhe(Map<Date, MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> dias, boolean receber, boolean cheque, String codigo,
			String pessoa, Date data, BigDecimal valor) {
		DetalheFluxoDeCaixa detalhe = new DetalheFluxoDeCaixa();
		detalhe.setReceber(receber);
		detalhe.setCheque(cheque);
		detalhe.setCodigoDocumento(codigo);
		detalhe.setPessoa(pessoa);
		detalhe.setDataVencimento(data);
		detalhe.setValor(valor);
		// Called with the same date as the caller, dia returns the row the caller already used, so
		// the detail joins the same day as its total.
		dia(dias, data).getDetalhes().add(detalhe);
	}

	/**
	 * Creates the row on first use with all four totals at zero, so the additions in
	 * adicionaDocumento and adicionaCheque never meet a null total.
	 */
	private MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa> dia(Map<Date, MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> dias, Date data) {
		Date chave = DateUtil.somenteData(data);
		MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa> dia = dias.get(chave);
		if (dia == null) {
			FluxoDeCaixa fluxo = new FluxoDeCaixa();
			fluxo.setData(chave);
			fluxo.setaReceber(BigDecimal.ZERO);
			fluxo.setChequeAReceber(BigDecimal.ZERO);
			fluxo.setaPagar(BigDecimal.ZERO);
			fluxo.setChequeAPagar(BigDecimal.ZERO);
			dia = new MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>();
			dia.setMestre(fluxo);
			dia.setDetalhes(new ArrayList<DetalheFluxoDeCaixa>());
			dias.put(chave, dia);
		}
		return dia;
	}

	/**
	 * A null collection counts as empty and gives zero.
	 */
	private BigDecimal somaAberto(Collection<? extends Documento> documentos) {
		BigDecimal total = BigDecimal.ZERO;
		for (Documento doc : NullUtil.collectionNotNull(documentos)) {
			total = total.add(BigDecimal.valueOf(DocumentoUtil.valorEmAberto(doc)));
		}
		return total;
	}

	/**
	 * The value less the default percentage of the filter: 1000 at 10% gives 900.
	 */
	private BigDecimal descontaInadimplencia(BigDecimal valor, FluxoDeCaixaFilter filtro) {
		// The discount is rounded HALF_UP to two places before it is subtracted: 333.33 at 15%
		// gives 49.9995, rounded to 50.00, leaving 283.33.
		BigDecimal percentual = BigDecimal.valueOf(filtro.getPercentualInadiplencia());
		return valor.subtract(valor.multiply(percentual).divide(CEM, 2, RoundingMode.HALF_UP));
	}

	/**
	 * That many days before today, or no cut for zero days.
	 */
	private Date dataCorte(int diasAtraso) {
		// Negative counts also give no cut; 30 days gives today less 30 days, passed on to the
		// queries as the limit of the late items.
		return diasAtraso > 0 ? DateUtil.decrementaDia(DateUtil.getDataAtual(), diasAtraso) : null;
	}

	public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
		if (documentoReceberBO == null) {
			throw new ConfigurationException("BO de documentos a receber não configurado.");
		}
		return documentoReceberBO;
	}

	public void setDocumentoReceberBO(DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
		this.documentoReceberBO = documentoReceberBO;
	}

	public DocumentoPagarBO<DocumentoPagar> getDocumentoPagarBO() {
		if (documentoPagarBO == null) {
			throw new ConfigurationException("BO de documentos a pagar não configurado.");
		}
		return documentoPagarBO;
	}

	public void setDocumentoPagarBO(DocumentoPagarBO<DocumentoPagar> documentoPagarBO) {
		this.documentoPagarBO = documentoPagarBO;
	}

	public ChequeDAO<ChequeRecebido> getChequeRecebidoDAO() {
		if (chequeRecebidoDAO == null) {
			throw new ConfigurationException("DAO de cheques recebidos não configurado.");
		}
		return chequeRecebidoDAO;
	}

	public void setChequeRecebidoDAO(ChequeDAO<ChequeRecebido> chequeRecebidoDAO) {
		this.chequeRecebidoDAO = chequeRecebidoDAO;
	}

	public ChequeDAO<ChequeEmitido> getChequeEmitidoDAO() {
		if (chequeEmitidoDAO == null) {
			throw new ConfigurationException("DAO de cheques emitidos não configurado.");
		}
		return chequeEmitidoDAO;
	}

	public void setChequeEmitidoDAO(ChequeDAO<ChequeEmitido> chequeEmitidoDAO) {
		this.chequeEmitidoDAO = chequeEmitidoDAO;
	}

	/**
	 * The bank balance of the day comes from this BO, and retornaSaldoBancarioDoDia fails here
	 * when it is unset.
	 */
	public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
		if (movimentoBancarioBO == null) {
			throw new ConfigurationException("BO de movimentos bancários não configurado.");
		}
		return movimentoBancarioBO;
	}

	public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
		this.movimentoBancarioBO = movimentoBancarioBO;
	}

	/**
	 * Both cash balance queries go through this BO, so retornaSaldoCaixaDoDia fails here when it
	 * is unset.
	 */
	public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
		if (movimentoCaixaBO == null) {
			throw new ConfigurationException("BO de movimentos de caixa não configurado.");
		}
		return movimentoCaixaBO;
	}

	public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}
}
