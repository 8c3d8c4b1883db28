/*
 * Adjustment of the card confirmations with problems. The search lists, for the filter, each
 * installment result of a stored confirmation that is not free of problems, with the branch of its
 * receivable. Beside them the card receivables that may be linked, the stored installments of a
 * result, the administrators of an operator and the plans of an administrator with the return's
 * number of installments are offered.
 * Recording links each group of confirmations to the receivables of the payment chosen, installment
 * by installment: the receivable takes the card's authorization, document and RO numbers and the
 * stored return points to it and is reconciled again. Then each correction is applied to the
 * receivable of its return: the due date becomes the credit date, the net value becomes the
 * gross value of the card, the person becomes the chosen administrator, or the open receivables of
 * the sale are replaced by one per installment of the return, in the name of the plan's
 * administrator, each of the installment's gross value due on its credit date.
 */
package com.ats.financeiro.facade.impl;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.financeiro.facade.AjusteConciliacaoCartaoFacade;
import com.ats.financeiro.model.bo.AdmCartaoFinanceiraBO;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.bo.PlanoFinanceiraBO;
import com.ats.financeiro.model.bo.RetornoCartaoBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoAcao;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoAux;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoDocAux;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.AjusteConciliacaoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Holds no state besides the five BOs, each set by a setter and checked by its getter; listaDados
 * is the search, the list methods feed the choices on screen, and grava applies what was chosen.
 */
public class AjusteConciliacaoCartaoFacadeImpl implements AjusteConciliacaoCartaoFacade, PesquisaSemLuceneFacade<AjusteConciliacaoAux, AjusteConciliacaoFilter>,
		Serializable {

	private static final long serialVersionUID = -3125587913245937766L;

	/**
	 * Source of the confirmations, of the installments of a result and of the status updates after
	 * linking.
	 */
	private RetornoCartaoBO<RetornoCartao> retornoCartaoBO;
	private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;
	private AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO;
	private PlanoFinanceiraBO<PlanoFinanceira> planoFinanceiraBO;
	private PagamentoBO<Pagamento> pagamentoBO;

	@Override
	public Paginator<AjusteConciliacaoAux> listaDados(AjusteConciliacaoFilter filtro) {
		List<AjusteConciliacaoAux> lista = new ArrayList<AjusteConciliacaoAux>();
		// listNotNull turns a null result from the BO into an empty search.
		for (ConciliacaoCartaoConfirmacao confirmacao : NullUtil.listNotNull(getRetornoCartaoBO().listaConfirmacoesParaAjuste(filtro))) {
			for (ConciliacaoCartaoConfirmacao.ResultadoConciliacao resultado : confirmacao.getResultados()) {
				// Results without problems never reach the screen, so a confirmation whose results
				// all pass adds no row.
				if (resultado.isSemProblemas()) {
					continue;
				}
				AjusteConciliacaoAux aux = new AjusteConciliacaoAux();
				aux.setResultado(resultado);
				// The branch code stays unset when the result has no receivable or the receivable
				// has no branch.
				if (resultado.getReceber() != null && resultado.getReceber().getFilial() != null) {
					aux.setCodigoFilial(resultado.getReceber().getFilial().getCodigoFilial());
				}
				lista.add(aux);
			}
		}
		// Paging is done over the whole list built in memory.
		return PaginatorUtil.paginate(lista);
	}

	@Override
	public Paginator<AjusteConciliacaoDocAux> listaReceber(AjusteConciliacaoFilter filtro, List<AjusteConciliacaoAux> cartoes) {
		// A null card list is passed on as empty.
		return getDocumentoReceberBO().buscaAjusteConciliacao(filtro, NullUtil.listNotNull(cartoes));
	}

	@Override
	public List<RetornoCartao> listaParcelas(ConciliacaoCartaoConfirmacao.ResultadoConciliacao resultado) {
		return getRetornoCartaoBO().listaParcelas(resultado);
	}

	@Override
	public List<ChaveValor<String, String>> listaAdministradoras(TipoOperadoraCartao operadora) {
		// Operators that doTipo maps to no administrator give an empty, immutable list instead of
		// a query.
		AdministradoraCartao administradora = AdministradoraCartao.doTipo(operadora);
		if (administradora == null) {
			return Collections.emptyList();
		}
		return getAdmCartaoFinanceiraBO().listaChaveValorAdministradora(administradora);
	}

	@Override
	public List<ChaveValor<String, String>> listaPlanos(AjusteConciliacaoAcao acao) {
		List<ChaveValor<String, String>> planos = new ArrayList<ChaveValor<String, String>>();
		AdmCartaoFinanceira administradora = administradora(acao);
		// No plans without an administrator or a return, since the return's installment count is
		// the filter.
		if (administradora == null || acao.getRetorno() == null) {
			return planos;
		}
		// The return's installment count selects the plans, and a null count goes through
		// integerNotNull. Keys are Long ids turned into Strings, e.g. id 42 becomes "42", for the
		// String key-value pairs returned.
		for (ChaveValor<Long, String> cv : getPlanoFinanceiraBO().chavesValorComParcelas(administradora, NullUtil.integerNotNull(acao.getRetorno().getQuantidadeParcelas()))) {
			planos.add(new ChaveValorImpl<String, String>(String.valueOf(cv.getChave()), cv.getValor()));
		}
		return planos;
	}

	@Override
	public PlanoFinanceira buscaPlano(AjusteConciliacaoAcao acao) {
		AdmCartaoFinanceira administradora = administradora(acao);
		if (administradora == null || acao.getRetorno() == null) {
			return null;
		}
		// Only the first plan listed for the count is taken and reloaded by its id; when none
		// match the result is null.
		ChaveValor<Long, String> primeiro = CollectionUtil.primeiro(getPlanoFinanceiraBO().chavesValorComParcelas(administradora,
				NullUtil.integerNotNull(acao.getRetorno().getQuantidadeParcelas())));
		return primeiro == null ? null : getPlanoFinanceiraBO().buscaPeloId(primeiro.getChave());
	}

	/**
	 * The administrator chosen in the correction, else the one the return's receivable is charged to.
	 */
	private AdmCartaoFinanceira administradora(AjusteConciliacaoAcao acao) {
		if (acao == null) {
			return null;
		}
		if (acao.getAdministradora() != null) {
			return acao.getAdministradora();
		}
		// Without a return or a receivable there is no fallback. The instanceof test runs on the
		// deproxied person, and a person that is not an administrator gives null.
		DocumentoReceber receber = acao.getRetorno() == null ? null : acao.getRetorno().getDocumento();
		Object pessoa = receber == null ? null : PersistentUtil.deproxy(receber.getPessoa(), Object.class);
		return pessoa instanceof AdmCartaoFinanceira ? (AdmCartaoFinanceira) pessoa : null;
	}

	@Override
	public void grava(Map<Long, List<AjusteConciliacaoAux>> conciliacoesPorPagamento, Map<Long, AjusteConciliacaoAcao> acoesPorRetorno) {
		// Links are applied before corrections, and a null map is skipped. corrige reloads each
		// return and needs it to point to a receivable, which a link made earlier in this same
		// call can provide.
		if (conciliacoesPorPagamento != null) {
			// Each key is a payment id, and its value is the confirmation rows to link to that
			// payment's receivables.
			for (Map.Entry<Long, List<AjusteConciliacaoAux>> entrada : conciliacoesPorPagamento.entrySet()) {
				vincula(entrada.getKey(), entrada.getValue());
			}
		}
		if (acoesPorRetorno != null) {
			// The keys of the action map are not used here; each action carries its own return.
			for (AjusteConciliacaoAcao acao : acoesPorRetorno.values()) {
				corrige(acao);
			}
		}
	}

	/**
	 * Links the confirmations to the receivables of the payment, by installment number.
	 */
	private void vincula(Long pagamentoId, List<AjusteConciliacaoAux> conciliacoes) {
		// An unknown payment id stops the whole recording with a validation error.
		Pagamento pagamento = getPagamentoBO().buscaPeloId(pagamentoId);
		if (pagamento == null) {
			throw new ValidationException("Pagamento " + pagamentoId + " não encontrado.");
		}
		List<DocumentoReceber> receberes = new ArrayList<DocumentoReceber>();
		// Gathers the receivable documents of every origin of the payment and leaves other
		// document kinds out; the instanceof test runs on the deproxied document.
		for (NumDocOrig origem : NullUtil.collectionNotNull(pagamento.getDocumentosOrigem())) {
			for (Documento documento : NullUtil.setNotNull(origem.getDocumentos())) {
				Object real = PersistentUtil.deproxy(documento, Documento.class);
				if (real instanceof DocumentoReceber) {
					receberes.add((DocumentoReceber) real);
				}
			}
		}
		List<RetornoCartao> vinculados = new ArrayList<RetornoCartao>();
		for (AjusteConciliacaoAux aux : NullUtil.listNotNull(conciliacoes)) {
			// Each stored installment of the result is matched to a receivable, and a missing
			// match stops the recording, so the payment must hold a receivable for every
			// installment unless it holds exactly one.
			for (RetornoCartao retorno : NullUtil.listNotNull(getRetornoCartaoBO().listaParcelas(aux.getResultado()))) {
				DocumentoReceber receber = daParcela(receberes, retorno.getNumeroParcela());
				if (receber == null) {
					throw new ValidationException("O pagamento não possui documento a receber da parcela "
							+ NullUtil.integerNotNull(retorno.getNumeroParcela()) + " do cartão " + NullUtil.stringNotNull(retorno.getNumeroAutorizacao()) + ".");
				}
				// The card's authorization, document and RO numbers are copied before saving, and
				// then the return is pointed at the receivable. With a single receivable, every
				// installment writes these fields in turn and the last one's numbers remain.
				receber.setCodigoAutorizacaoCartao(retorno.getNumeroAutorizacao());
				receber.setNumeroDocumentoCartao(retorno.getNumeroDocumento());
				receber.setNumeroRoCartao(retorno.getNumeroRO());
				getDocumentoReceberBO().altera(receber);
				retorno.setDocumento(receber);
				vinculados.add(retorno);
			}
		}
		// Both status updates run once, after every installment of every row has been linked.
		getRetornoCartaoBO().atualizaStatusConciliado(vinculados);
		getRetornoCartaoBO().atualizaStatus(vinculados);
	}

	private DocumentoReceber daParcela(List<DocumentoReceber> receberes, Integer parcela) {
		// One receivable takes every installment, whatever its number. Otherwise the first
		// receivable whose sequential parcel equals the installment number is returned, with nulls
		// on either side going through integerNotNull; e.g. receivables 1, 2, 3 and installment 2
		// give the second. An empty list gives null.
		if (receberes.size() == 1) {
			return receberes.get(0);
		}
		for (DocumentoReceber receber : receberes) {
			if (NullUtil.integerNotNull(receber.getSequencialParcela()).equals(NullUtil.integerNotNull(parcela))) {
				return receber;
			}
		}
		return null;
	}

	/**
	 * Applies the correction chosen for a return to its receivable.
	 */
	private void corrige(AjusteConciliacaoAcao acao) {
		// The return is reloaded through the BO rather than used as sent. A missing return and a
		// return without a receivable end in the same validation error.
		RetornoCartao retorno = acao.getRetorno() == null ? null : getRetornoCartaoBO().busca(acao.getRetorno());
		DocumentoReceber receber = retorno == null ? null : retorno.getDocumento();
		if (receber == null) {
			throw new ValidationException("A correção escolhida requer um cartão vinculado a um documento a receber.");
		}
		// Re-installment excludes the other corrections: the date, value and administrator choices
		// are ignored for that action.
		if (acao.isReparcela()) {
			reparcela(retorno, receber, acao.getPlano());
			return;
		}
		// Each of the three other corrections applies on its own; date and value need the return
		// to carry a credit date or a gross value.
		if (acao.isAjustaData() && retorno.getDataCredito() != null) {
			receber.setDataVencimento(retorno.getDataCredito());
		}
		// The original value moves by the same difference as the net value. Example: net 100,
		// original 105 and gross 98 give a difference of -2, so the original becomes 103 and the
		// net 98.
		if (acao.isAjustaValor() && retorno.getValorBruto() != null) {
			double bruto = retorno.getValorBruto().doubleValue();
			double diferenca = bruto - NullUtil.doubleNotNull(receber.getValorLiquidoDocumento());
			receber.setValorOriginal(NullUtil.doubleNotNull(receber.getValorOriginal()) + diferenca);
			receber.setValorLiquidoDocumento(bruto);
		}
		if (acao.getAdministradora() != null) {
			receber.setPessoa(acao.getAdministradora());
		}
		// Saved even when no correction changed anything, and only this return is marked
		// reconciled.
		getDocumentoReceberBO().altera(receber);
		getRetornoCartaoBO().atualizaStatusConciliado(Collections.singletonList(retorno));
	}

	/**
	 * Replaces the open receivables of the sale by one per installment of the return.
	 */
	private void reparcela(RetornoCartao retorno, DocumentoReceber receber, PlanoFinanceira plano) {
		NumDocOrig origem = receber.getNumDocOrig();
		// Without an origin only this receivable is replaced, held in an immutable list that the
		// origin-only steps below never touch; with an origin, every receivable document of it is
		// replaced.
		List<Documento> antigos = origem == null ? Collections.<Documento>singletonList(receber)
				: new ArrayList<Documento>();
		if (origem != null) {
			for (Documento documento : NullUtil.setNotNull(origem.getDocumentos())) {
				if (PersistentUtil.deproxy(documento, Documento.class) instanceof DocumentoReceber) {
					antigos.add(documento);
				}
			}
		}
		for (Documento antigo : antigos) {
			// Every old receivable must be open with nothing paid, and 0.005 absorbs rounding of
			// the double. One failure aborts before any change; e.g. a paid value of 0.01 blocks
			// the whole re-installment.
			if (antigo.getSituacaoDocumento() != TipoSituacaoDocumento.EM_ABERTO || NullUtil.doubleNotNull(antigo.getValorPago()) > 0.005) {
				throw new ValidationException("O documento " + NullUtil.stringNotNull(antigo.getCodigoDocumento())
						+ " já foi liquidado e não pode ser reparcelado.");
			}
		}
		// The installments come from the return passed in, not from the receivables being
		// replaced.
		List<RetornoCartao> parcelas = NullUtil.listNotNull(getRetornoCartaoBO().listaParcelas(retorno));
		String base = NullUtil.stringNotNull(receber.getCodigoDocumento());
		// The code's last slash suffix is cut: "123/2" gives "123" and "A/B/3" gives "A/B"; a code
		// without a slash is kept whole.
		if (base.contains("/")) {
			base = base.substring(0, base.lastIndexOf('/'));
		}
		// Without a plan, or with a plan that has no administrator, the new receivables keep the
		// person of the old one.
		AdmCartaoFinanceira administradora = plano == null ? null : plano.getAdmCartaoFinanceira();
		// Links from the installments are cleared before the old receivables are deleted, so no
		// return points at a removed document.
		for (RetornoCartao parcela : parcelas) {
			parcela.setDocumento(null);
		}
		if (origem != null) {
			// The old receivables leave the origin's set before they are deleted, and each is
			// deproxied to a DocumentoReceber for the BO.
			origem.getDocumentos().removeAll(antigos);
		}
		for (Documento antigo : antigos) {
			getDocumentoReceberBO().exclui(PersistentUtil.deproxy(antigo, DocumentoReceber.class));
		}
		for (RetornoCartao parcela : parcelas) {
			DocumentoReceber novo = new DocumentoReceber();
			novo.setFilial(receber.getFilial());
			novo.setPessoa(administradora == null ? receber.getPessoa() : administradora);
			novo.setTipoDocumento(receber.getTipoDocumento());
			novo.setOperacao(receber.getOperacao());
			novo.setBanco(receber.getBanco());
			novo.setCarteira(receber.getCarteira());
			novo.setMoeda(receber.getMoeda());
			// With several installments each code gets its number: base "123" and three
			// installments give "123/1", "123/2" and "123/3", while a single installment keeps
			// "123".
			novo.setCodigoDocumento(parcelas.size() > 1 ? base + "/" + NullUtil.integerNotNull(parcela.getNumeroParcela()) : base);
			novo.setDataEmissao(receber.getDataEmissao());
			// The credit date becomes the due date when present, else the old receivable's due
			// date is kept; a missing gross value becomes zero.
			novo.setDataVencimento(parcela.getDataCredito() == null ? receber.getDataVencimento() : parcela.getDataCredito());
			novo.setSequencialParcela(parcela.getNumeroParcela());
			// The count is the number of returns listed, not a figure taken from the plan.
			novo.setNumeroParcelas(parcelas.size());
			novo.setValorOriginal(parcela.getValorBruto() == null ? 0d : parcela.getValorBruto().doubleValue());
			novo.setCodigoAutorizacaoCartao(parcela.getNumeroAutorizacao());
			novo.setNumeroDocumentoCartao(parcela.getNumeroDocumento());
			novo.setNumeroRoCartao(parcela.getNumeroRO());
			// The origin link is set on both sides before the insert. With no installments listed,
			// the old receivables are removed and none are created.
			novo.setNumDocOrig(origem);
			if (origem != null) {
				origem.getDocumentos().add(novo);
			}
			getDocumentoReceberBO().inclui(novo);
			parcela.setDocumento(novo);
		}
		// Marks the links of all the new installments as reconciled in one call.
		getRetornoCartaoBO().atualizaStatusConciliado(parcelas);
	}

	/**
	 * Each getter throws a ConfigurationException when its BO was never set, so a missing
	 * injection shows on first use rather than as a null pointer.
	 */
	public RetornoCartaoBO<RetornoCartao> getRetornoCartaoBO() {
		if (retornoCartaoBO == null) {
			throw new ConfigurationException("BO de retorno de cartão não informado.");
		}
		return retornoCartaoBO;
	}

	public void setRetornoCartaoBO(RetornoCartaoBO<RetornoCartao> retornoCartaoBO) {
		this.retornoCartaoBO = retornoCartaoBO;
	}

	public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
		if (documentoReceberBO == null) {
			throw new ConfigurationException("BO de documento a receber não informado.");
		}
		return documentoReceberBO;
	}

	public void setDocumentoReceberBO(DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
		this.documentoReceberBO = documentoReceberBO;
	}

	public AdmCartaoFinanceiraBO<AdmCartaoFinanceira> getAdmCartaoFinanceiraBO() {
		if (admCartaoFinanceiraBO == null) {
			throw new ConfigurationException("BO de administradora de cartão não informado.");
		}
		return admCartaoFinanceiraBO;
	}

	public void setAdmCartaoFinanceiraBO(AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO) {
		this.admCartaoFinanceiraBO = admCartaoFinanceiraBO;
	}

	public PlanoFinanceiraBO<PlanoFinanceira> getPlanoFinanceiraBO() {
		if (planoFinanceiraBO == null) {
			throw new ConfigurationException("BO de plano financeiro não informado.");
		}
		return planoFinanceiraBO;
	}

	public void setPlanoFinanceiraBO(PlanoFinanceiraBO<PlanoFinanceira> planoFinanceiraBO) {
		this.planoFinanceiraBO = planoFinanceiraBO;
	}

	public PagamentoBO<Pagamento> getPagamentoBO() {
		if (pagamentoBO == null) {
			throw new ConfigurationException("BO de pagamento não informado.");
		}
		return pagamentoBO;
	}

	public void setPagamentoBO(PagamentoBO<Pagamento> pagamentoBO) {
		this.pagamentoBO = pagamentoBO;
	}
}
