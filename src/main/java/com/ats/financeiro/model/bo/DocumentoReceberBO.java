/*
 * Extends the document contract for receivable documents with queries for card reconciliation,
 * confirmation and effectiveness, letter-driven document paging, receivable management updates and
 * the origin type of integrated documents.
 */
package com.ats.financeiro.model.bo;

import java.util.Date;
import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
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
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

import java.util.Collection;
import java.util.List;

public interface DocumentoReceberBO<Pojo extends DocumentoReceber> extends DocumentoBO<Pojo>, ExibicaoBO<Pojo> {
    /**
     * Pages a search with two int parameters, ordenacao and sinal, that control the ordering.
     */
    Paginator<Pojo> buscaDadosOrdenadosParaPaginacao(SearchFilter searchFilter, int ordenacao, int sinal);

    List<Pojo> listaDocPagarReceber(MovimentoDocPagarReceberFilter filtro);

    /**
     * Three overloads select card documents from a confirmation, from a payment, or from an
     * effectiveness filter; the method below is a separate selection for Rede debit cards.
     */
    List<Pojo> listaDocumentosCartao(ConciliacaoCartaoConfirmacao conciliacao);

    List<Pojo> listaDocumentosCartao(ConciliacaoCartaoPagamento conciliacao);

    List<Pojo> listaDocumentosCartao(EfetivacaoCartaoFilter filtro);

    List<Pojo> listaDocumentosCartaoDebitoRede(ConciliacaoCartaoConfirmacao conciliacao);

    Collection<SaldoGeralContasDetalhe> buscaDespesasCartaoSaldoGeralContas(SaldoGeralContasFilter filtro);

    /**
     * Redeclares the inherited preparacao with the same signature.
     */
    Pojo preparacao(Pojo doc);

    void alterarDocGestaoReceber(Pojo doc);

    List<AjusteDocReceberConciliacaoAux> buscaDocumentosCartoesConciliar(AjusteDocReceberConciliacaoFilter filtro);

    Paginator<DadoDocumento> buscaDocumentosCarta(CartaClienteFilter filtro);

    /**
     * Besides the filter, receives an Iterable of adjustment items that the returned page of
     * document adjustments is built from.
     */
    Paginator<AjusteConciliacaoDocAux> buscaAjusteConciliacao(AjusteConciliacaoFilter filtro, Iterable<AjusteConciliacaoAux> list);

    /**
     * Returns nothing, so its effect is on the DadoDocumento passed in.
     */
    void decorate(DadoDocumento documento);

    /**
     * Where retornaNumDocIntegrado gives the number of an integrated document, this gives its
     * origin type.
     */
    OrigemDocLiquidacaoAuxiliar retornaTipoDocIntegrado(DocumentoReceber documentoReceber);

	/**
	 * Ids dos registros excluídos desde a data (sincronização com o Resulth Gestor).
	 */
	Collection<Long> buscaExcluidos(Date desde);

}
