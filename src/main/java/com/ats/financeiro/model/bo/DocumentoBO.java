/*
 * Declares the shared business contract for financial documents, payable and receivable alike,
 * through the Pojo type parameter. It groups lookups by code or key, open-value, interest, penalty
 * and discount calculations, calendar and due-date queries paged through Paginator, and per-person
 * credit summaries returned as DadoConta. It also covers documents flagged as integrated,
 * cash-account splits and ResulthGestor exports. Subinterfaces such as DocumentoReceberBO narrow
 * Pojo and add their own queries on top of this contract.
 */
package com.ats.financeiro.model.bo;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoConta;
import com.ats.basico.model.pojo.auxiliar.DadoDocumentoPessoa;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.financeiro.model.pojo.auxiliar.DetalheConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.MestreConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.TotDocumentos;
import com.ats.financeiro.model.pojo.auxiliar.TotalGeralDocumentos;
import com.ats.financeiro.model.pojo.filtro.ConsultaSinteticaVencRecFilter;
import com.ats.financeiro.model.pojo.filtro.ConsultaVencimentoFilter;
import com.ats.financeiro.model.pojo.filtro.DocumentoCalendarioFilter;
import com.ats.financeiro.model.pojo.filtro.LiquidacaoLoteManutencaoFilter;
import com.ats.financeiro.model.pojo.filtro.SelecaoDocumentoFilter;
import com.ats.financeiro.model.query.pojo.DocumentoFilter;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.FilterBO;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.TotalDiario;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.collection.Paginator;
import com.ats.resulthgestor.model.entity.DocumentoResulthGestor;
import com.ats.resulthgestor.model.entity.enumeration.TipoDocumentoResulthGestor;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Interface do objeto de negócio de documento. Responsável pelas operações de
 * negócio da classe de documento, como verificar se está em aberto e calcular
 * juros, por exemplo.
 */
public interface DocumentoBO<Pojo extends Documento> extends BO<Pojo>, FilterBO<DocumentoFilter>, ExibicaoBO<Pojo> {

    /**
     * This overload takes a document whose code fields identify it; the next one takes code,
     * branch code and type code separately.
     */
    Pojo buscaPeloCodigo(Pojo documento);

    Pojo buscaPeloCodigo(String codigo, String codFilial, String codTipo);

    /**
     * Returns a map from string keys to document ids for lookups without loading whole documents.
     */
    Map<String, Long> listaIdsPelosCodigosFiliais();

    /**
     * Deprecated because a code alone does not include the branch and type used by the
     * three-argument overload.
     */
    @Deprecated
    Pojo buscaPeloCodigo(String codigo);

    /**
     * Loads several documents in one call from an array of keys.
     */
    Collection<Pojo> buscaPelaChave(Long[] chaves);

    /**
     * Retorna true se o documento está em aberto e false se estiver encerrado.
     */
    boolean documentoAberto(Pojo documento);

    /**
     * Calcula a quantidade de dias de atraso.
     */
    int atrasoDocumento(Pojo documento);

    Date dataUltimoPagamento(Pojo documento);

    /**
     * Retorna o valor em aberto no documento.
     */
    Double valorEmAberto(Pojo documento);

    /**
     * Retorna o valor efetivamente pago no movimento associado ao documento.
     */
    Double valorPago(MovimentoDocumento movimento);

    /**
     * Busca o total de documentos por data
     */
    Collection<TotalDiario> totaisMes(DocumentoCalendarioFilter filtro);

    /**
     * Busca a lista de documentos a receber e pagar de uma determinada data
     */
    Collection<Pojo> documentosDia(DocumentoCalendarioFilter filtro, Date data);

    /**
     * These three take the same synthetic due-date filter and return, respectively, totals per
     * date, the matching documents, and one grand total.
     */
    Collection<TotDocumentos> buscaVencimentosPorData(ConsultaSinteticaVencRecFilter filtro);

    Collection<Documento> buscaDocumentosPorData(ConsultaSinteticaVencRecFilter filtro);

    TotalGeralDocumentos totalDocumentos(ConsultaSinteticaVencRecFilter filtro);

    /**
     * Gera um paginador da consulta de vencimentos.
     */
    Paginator<MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>> paginadorConsultaVencimento(ConsultaVencimentoFilter filtro);

    /**
     * Gera um paginador de documentos para serem usados em programação de
     * pagamento. Dependendo da forma de seleção retorna documentos a pagar ou a
     * receber.
     */
    Paginator<Pojo> paginadorSelecaoDocumento(SelecaoDocumentoFilter filtro);

    /**
     * Both take the same period, branch array and date; the first lists documents within the
     * period and the second the documents before it.
     */
    Collection<Pojo> listaDocPeriodoFilial(Periodo periodo, Filial[] filiais, Date data);

    Collection<Pojo> listaDocAnterior(Periodo periodo, Filial[] filiais, Date data);

    List<Documento> listaDocumentos(LiquidacaoLoteManutencaoFilter filtro);

    Collection<SaldoGeralContasDetalhe> buscaDocumentosSaldoGeralContas(SaldoGeralContasFilter filtro);

    Collection<SaldoGeralContasDetalhe> buscaOutrosDescontosDocumentosSaldoGeralContas(SaldoGeralContasFilter filtro);

    void gerarMovimentoEntradaDocumentoLote(Pojo documento);

    /**
     * Interest and penalty are returned separately as Double values per document.
     */
    Double getJurosDocumento(Pojo documento);

    Double getMultaDocumento(Pojo documento);

    /**
     * Returns the document's net value as a Double.
     */
    Double calculaValorLiquido(Pojo documento);

    /**
     * Applies a percentage to a BigDecimal value to give one split share.
     */
    BigDecimal calculaValorRateio(BigDecimal valor, Double percentual);

    /**
     * Returns the prepared document of the same Pojo type.
     */
    Pojo preparacao(Pojo documento);

    /**
     * Sums expenses and revenues for the given period, branch and list of account codes as one
     * BigDecimal.
     */
    BigDecimal buscaDespesasReceitasContasCaixas(Periodo periodo, Filial filial, List<String> contas);

    BigDecimal calculaValorOutrosDescontos(Pojo documento);

    /**
     * The open documents of a person are returned either as a list or, in the next method, as one
     * BigDecimal total.
     */
    List<Pojo> buscaDocumentosAbertosPessoa(Pessoa pessoa);

    BigDecimal valorTotalDocumentosAbertosPessoa(Pessoa pessoa);

    /**
     * Each of the following DadoConta methods returns a summary for one person, one per document
     * situation: overdue with or without protest, due today, coming due, paid, paid early, late
     * without or after protest, and renegotiated.
     */
    DadoConta buscaDadosContasVencidasNaoProtestadas(Pessoa pessoa);

    DadoConta buscaDadosContasVencidasProtestadas(Pessoa pessoa);

    DadoConta buscaDadosContasVencendoHoje(Pessoa pessoa);

    DadoConta buscaDadosContasAVencer(Pessoa pessoa);

    DadoConta buscaTotaisContasPagas(Pessoa pessoa);

    DadoConta buscaDadosContasAntecipadas(Pessoa pessoa);

    DadoConta buscaDadosContasAtrasadasSemProtesto(Pessoa pessoa);

    DadoConta buscaDadosContasAtrasadasAposProtesto(Pessoa pessoa);

    /**
     * Unlike the DadoConta summaries, this returns one entry per document of the person.
     */
    List<DadoDocumentoPessoa> buscaDocumentosPessoa(Pessoa pessoa);

    DadoConta buscaTitulosVencidosRenegociados(Pessoa pessoa);

    DadoConta buscaTitulosRenegociadosEmAberto(Pessoa pessoa);

    DadoConta buscaTitulosRenegociadosPagos(Pessoa pessoa);

    /**
     * Both methods take a receivable document; the second returns its integrated document number
     * as a String.
     */
    boolean isDocumentoIntegrado(DocumentoReceber documentoReceber);

    String retornaNumDocIntegrado(DocumentoReceber documentoReceber);

    /**
     * Looks up by code together with a due date, unlike the code, branch and type overloads above.
     */
    Pojo buscaPeloCodigoVencimento(String codigo, Date vencimento);

    /**
     * Retorna um map com todas as possibilidades de desconto. Chave: id da possibilidade de desconto, valor: {@code true} caso o desconto se aplique,
     * {@code false} caso contrário.
     */
    Map<Long, Boolean> mapDescontosDocumento(Documento documento);

    /**
     * Returns the cash-account splits belonging to the document id.
     */
    List<RateioContaCaixa> buscaRateiosContaCaixa(Long id);

    /**
     * Verifica se o valor do documento excede o limite de crédito concedido ao cliente.
     *
     * @param cliente   o Pojo de cliente associado ao documento
     * @param documento o documento que será validado
     * @param mensagens uma lista onde possíveis erros serão atribuídos
     */
    void validaLimiteCreditoCliente(Cliente cliente, Documento documento, ListaMensagens mensagens);

    /**
     * Selects documents for the ResulthGestor export by date and document type; the next method
     * selects by date only those to be removed there.
     */
    List<DocumentoResulthGestor> buscaDocumentosResulthGestor(Date data, TipoDocumentoResulthGestor tipoDocumento);

    List<DocumentoResulthGestor> buscaDocumentosARemoverResulthGestor(Date data);

}
