/*
 * Business rules of the receivables over a DocumentoReceberDAO: besides the shared document
 * rules, the card documents of a reconciliation or effectiveness, the documents of the customer
 * letters (with the billing address completed from the main one), the reconciliation adjustments
 * and the origin of an integrated receivable.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.dao.DocumentoReceberDAO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoAux;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoDocAux;
import com.ats.financeiro.model.pojo.auxiliar.AjusteDocReceberConciliacaoAux;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoPagamento;
import com.ats.financeiro.model.pojo.auxiliar.DadoDocumento;
import com.ats.financeiro.model.pojo.filtro.AjusteConciliacaoFilter;
import com.ats.financeiro.model.pojo.filtro.AjusteDocReceberConciliacaoFilter;
import com.ats.financeiro.model.pojo.filtro.EfetivacaoCartaoFilter;
import com.ats.financeiro.model.pojo.filtro.MovimentoDocPagarReceberFilter;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.google.common.base.Function;

/**
 * Every query goes through getDocumentoReceberDAO(), so the DAO held by the inherited getDao()
 * must be a DocumentoReceberDAO for any of these methods to work.
 */
public class DocumentoReceberBOImpl<Pojo extends DocumentoReceber> extends DocumentoBOImpl<Pojo> implements DocumentoReceberBO<Pojo> {

	private static final long serialVersionUID = -8482831274608990174L;

	@Override
	public List<Pojo> listaDocPagarReceber(MovimentoDocPagarReceberFilter filtro) {
		// Copies the DAO result, after collectionNotNull, into a new ArrayList, so the caller gets
		// its own list apart from the collection the DAO returned.
		return new ArrayList<Pojo>(NullUtil.collectionNotNull(getDocumentoReceberDAO().consultaDocumnetoPagarReceber(filtro)));
	}

	@Override
	public List<Pojo> listaDocumentosCartao(ConciliacaoCartaoConfirmacao conciliacao) {
		// The three listaDocumentosCartao overloads are chosen by the static type of the argument
		// at compile time, and each reaches the DAO method with the same parameter type.
		return getDocumentoReceberDAO().listaDocumentosCartao(conciliacao);
	}

	@Override
	public List<Pojo> listaDocumentosCartao(ConciliacaoCartaoPagamento conciliacao) {
		return getDocumentoReceberDAO().listaDocumentosCartao(conciliacao);
	}

	@Override
	public List<Pojo> listaDocumentosCartao(EfetivacaoCartaoFilter filtro) {
		return getDocumentoReceberDAO().listaDocumentosCartao(filtro);
	}

	@Override
	public List<Pojo> listaDocumentosCartaoDebitoRede(ConciliacaoCartaoConfirmacao conciliacao) {
		// Uses a separate DAO query for debit-network cards on the same confirmation object that
		// listaDocumentosCartao accepts.
		return getDocumentoReceberDAO().listaDocumentosCartaoDebitoRede(conciliacao);
	}

	@Override
	public Collection<SaldoGeralContasDetalhe> buscaDespesasCartaoSaldoGeralContas(SaldoGeralContasFilter filtro) {
		return getDocumentoReceberDAO().buscaDespesasCartaoSaldoGeralContas(filtro);
	}

	/**
	 * Saves a receivable changed in the receivables management.
	 */
	@Override
	public void alterarDocGestaoReceber(Pojo doc) {
		// Goes through the inherited altera, so the shared document update rules apply to changes
		// made in the receivables management too.
		altera(doc);
	}

	@Override
	public List<AjusteDocReceberConciliacaoAux> buscaDocumentosCartoesConciliar(AjusteDocReceberConciliacaoFilter filtro) {
		// Same copy pattern as listaDocPagarReceber, over the card documents still to be
		// reconciled.
		return new ArrayList<AjusteDocReceberConciliacaoAux>(NullUtil.collectionNotNull(getDocumentoReceberDAO().buscaDocumentosCartoes(filtro)));
	}

	@Override
	public Paginator<DadoDocumento> buscaDocumentosCarta(final CartaClienteFilter filtro) {
		// The filter is captured by the anonymous paginator, so every page and the count run
		// against the same filter object, and changes to it after this call show in later pages.
		return new PaginadorConsulta<DadoDocumento>() {

			@Override
			protected List<DadoDocumento> pagina(int posicaoInicial, int tamanhoPagina) {
				// Each page is its own DAO query, from posicaoInicial for up to tamanhoPagina
				// rows.
				return getDocumentoReceberDAO().buscaDocumentosCarta(filtro, posicaoInicial, tamanhoPagina);
			}

			@Override
			protected int conta() {
				// The total is taken by running the page query from 0 with Integer.MAX_VALUE as
				// the size and counting the rows, e.g. 1200 matching documents are all loaded to
				// return 1200.
				return getDocumentoReceberDAO().buscaDocumentosCarta(filtro, 0, Integer.MAX_VALUE).size();
			}
		};
	}

	@Override
	public Paginator<AjusteConciliacaoDocAux> buscaAjusteConciliacao(AjusteConciliacaoFilter filtro, Iterable<AjusteConciliacaoAux> list) {
		// The DAO pages DadoReceber rows for the filter and the given adjustments, and the
		// transform wraps each row in a new AjusteConciliacaoDocAux.
		return PaginatorUtil.transform(getDocumentoReceberDAO().paginaAjusteConciliacao(filtro, list),
				new Function<AjusteConciliacaoDocAux.DadoReceber, AjusteConciliacaoDocAux>() {

					@Override
					public AjusteConciliacaoDocAux apply(AjusteConciliacaoDocAux.DadoReceber dado) {
						return new AjusteConciliacaoDocAux(dado);
					}
				});
	}

	/**
	 * Completes each empty part of the billing address with the same part of the main address, so a
	 * letter sent to the billing address always has one.
	 */
	@Override
	public void decorate(DadoDocumento documento) {
		// Each part is checked on its own, so a billing street that is filled keeps its value
		// while an empty billing number still takes the main one; a main part that is also empty
		// is copied as it is.
		if (NullUtil.isEmpty(documento.getEnderecoCobranca())) {
			documento.setEnderecoCobranca(documento.getEndereco());
		}
		if (NullUtil.isEmpty(documento.getNumeroEnderecoCobranca())) {
			documento.setNumeroEnderecoCobranca(documento.getNumeroEndereco());
		}
		if (NullUtil.isEmpty(documento.getBairroCobranca())) {
			documento.setBairroCobranca(documento.getBairro());
		}
		if (NullUtil.isEmpty(documento.getCepCobranca())) {
			documento.setCepCobranca(documento.getCep());
		}
		if (NullUtil.isEmpty(documento.getCidadeCobranca())) {
			documento.setCidadeCobranca(documento.getCidade());
		}
		if (NullUtil.isEmpty(documento.getEstadoCobranca())) {
			documento.setEstadoCobranca(documento.getEstado());
		}
	}

	/**
	 * The note, coupon or PDV order the receivable came from; null when it was not integrated.
	 */
	@Override
	public OrigemDocLiquidacaoAuxiliar retornaTipoDocIntegrado(DocumentoReceber documentoReceber) {
		// Delegates to the inherited retornaOrigem.
		return retornaOrigem(documentoReceber);
	}

	@SuppressWarnings("unchecked")
	protected DocumentoReceberDAO<Pojo> getDocumentoReceberDAO() {
		// The cast checks at run time only that the DAO is a DocumentoReceberDAO; the Pojo
		// argument is erased and not checked, hence the suppressed warning.
		return (DocumentoReceberDAO<Pojo>) getDao();
	}
}
