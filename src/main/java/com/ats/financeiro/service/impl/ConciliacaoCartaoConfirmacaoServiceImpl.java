/*
 * Reconciles card-operator return records (RetornoPagamentoCartaoV4) against receivable documents.
 * processa groups the records into header entries (ConciliacaoCartaoConfirmacao), each holding one
 * ResultadoConciliacao per record. It then attaches the matching receivable and bank account to
 * each result and tags it with statuses and messages describing date, value, installment, operator
 * and contract differences. antesGravacao then rewrites the matched receivables whose date, value
 * or RO differ and turns the remaining PENDENTE statuses into AGUARDANDO_VENCIMENTO, while
 * atualizaStatus recomputes statuses on existing results. The steps depend on each other:
 * confereDiferencas needs receber and contaBancaria already filled, and corrigeContasReceber
 * relies on the diferencaDias and diferencaValor it stores.
 */
package com.ats.financeiro.service.impl;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV4;
import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoProdutoBandeira;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.bo.FilialContratoCartaoBO;
import com.ats.financeiro.model.bo.ProdutoBandeiraCartaoBO;
import com.ats.financeiro.model.bo.RetornoCartaoBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.ProdutoBandeiraCartao;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao.ResultadoConciliacao;
import com.ats.financeiro.model.pojo.auxiliar.ContextoConciliacaoCartao;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.util.ConciliacaoCartaoUtil;
import com.ats.financeiro.service.ConciliacaoCartaoConfirmacaoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.util.map.MapUtil;
import com.google.common.base.Function;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConciliacaoCartaoConfirmacaoServiceImpl implements ConciliacaoCartaoConfirmacaoService {
    private static final Logger logger = LoggerFactory.getLogger(ConciliacaoCartaoConfirmacaoServiceImpl.class);
    
    /**
     * Largest absolute day gap between the return's movement date and the receivable's due date
     * that passes without a message; 3 days apart passes, 4 days apart is reported.
     */
    private static final int TOLERANCIA_DIAS = 3;
    /**
     * Value tolerance in currency units, compared as a double against diferencaValor; a gap of
     * exactly 0.05 passes, while 0.06 is flagged, and only when the contract does not use flex.
     */
    private static final double TOLERANCIA_VALOR = 0.05;
    
    /**
     * Only these three non-open situations get their own status; preencheStatusReceber falls back
     * to RECEBER_NAO_ABERTO for any other situation that is not EM_ABERTO.
     */
    private static final Map<TipoSituacaoDocumento, StatusRetornoCartao> SITUACAO_PARA_STATUS = new MapBuilder<TipoSituacaoDocumento, StatusRetornoCartao>()
            .put(TipoSituacaoDocumento.LIQUIDADO, StatusRetornoCartao.RECEBER_LIQUIDADO)
            .put(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO, StatusRetornoCartao.RECEBER_LIQ_PARCIAL)
            .put(TipoSituacaoDocumento.EM_PROTESTO, StatusRetornoCartao.RECEBER_PROTESTADO).getMap();
    
    private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;
    private ExceptionTranslationService translator;
    private FilialContratoCartaoBO<FilialContratoCartao> filialContratoCartaoBO;
    private RetornoCartaoBO<RetornoCartao> retornoCartaoBO;
    private ProdutoBandeiraCartaoBO<ProdutoBandeiraCartao> produtoBandeiraCartaoBO;

    @Override
    public List<ConciliacaoCartao> processa(RetornoPagamentoCartaoV4[] dados, ContextoConciliacaoCartao contexto) {
        logger.info("Iniciando a conciliação dos cartões.");
        
        // Processa o retorno e dados complementares
        List<ConciliacaoCartaoConfirmacao> conciliacoes = processaRetorno(dados);
        // Matching must run before confereDiferencas, which marks every result without a receber
        // as RECEBER_NAO_ENCONTRADO and skips all date and value checks for it.
        preencheReceberRelacionado(conciliacoes);
        // Each result gets its bank account from its own return record; a null here later becomes
        // CONTA_BANCARIA_NAO_CADASTRADA.
        preencheContaBancariaRelacionada(conciliacoes);

        confereDiferencas(conciliacoes);
        
        logger.debug("Ordenando os dados.");
        // processaRetorno returns the headers in HashMap order, so this sort gives the caller a
        // stable order based on the header type's natural ordering.
        Collections.sort(conciliacoes);
        // Copies into a list of the supertype, because a List of ConciliacaoCartaoConfirmacao
        // cannot be returned as a List of ConciliacaoCartao.
        return new ArrayList<ConciliacaoCartao>(conciliacoes);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public void antesGravacao(Iterable<ConciliacaoCartao> conciliacao, ContextoConciliacaoCartao contexto) {
        // The raw cast lets the supertype iterable be passed where headers are expected; every
        // element must really be a ConciliacaoCartaoConfirmacao, otherwise iteration throws
        // ClassCastException.
        corrigeContasReceber((Iterable) conciliacao);
        // Runs after the receivables have been corrected, so only results still PENDENTE at that
        // point are moved to AGUARDANDO_VENCIMENTO.
        atualizaStatusPendentes(conciliacao);
    }

    @Override
    public void aposGravacao(Iterable<ConciliacaoCartao> conciliacoes, ContextoConciliacaoCartao contexto) {
    }
    
    /**
     * Recomputes statuses without matching again: receber and contaBancaria stay as they are, each
     * result is reset to PENDENTE, receivable-derived statuses are added back, and
     * confereDiferencas recalculates the differences and their statuses.
     */
    @Override
    public void atualizaStatus(Iterable<ConciliacaoCartaoConfirmacao> conciliacoes) {
        for (ConciliacaoCartaoConfirmacao conc : conciliacoes) {
            for (ResultadoConciliacao res : conc.getResultados()) {
                res.limpaStatus();
                res.setStatus(StatusRetornoCartao.PENDENTE);
            }
        }
        
        preencheStatusReceber(conciliacoes);
        confereDiferencas(conciliacoes);
    }

    /**
     * Every element is cast to ConciliacaoCartaoConfirmacao, so this relies on the same element
     * type as corrigeContasReceber; statuses other than PENDENTE are left untouched.
     */
    private void atualizaStatusPendentes(Iterable<ConciliacaoCartao> conciliacao) {
        for (ConciliacaoCartao conc : conciliacao) {
            ConciliacaoCartaoConfirmacao conf = (ConciliacaoCartaoConfirmacao) conc;
            for (ResultadoConciliacao res : conf.getResultados()) {
                if (res.getStatus() == StatusRetornoCartao.PENDENTE) {
                    res.setStatus(StatusRetornoCartao.AGUARDANDO_VENCIMENTO);
                }
            }
        }
    }

    private void preencheStatusReceber(Iterable<ConciliacaoCartaoConfirmacao> conciliacoes) {
        // The contract-to-branch map is built once per call and reused for every result, rather
        // than queried for each document.
        Map<String, Filial> contratoParaFilial = contratoParaFilial();
        
        for (ConciliacaoCartaoConfirmacao conc : conciliacoes) {
            for (ResultadoConciliacao res : conc.getResultados()) {
                if (res.getReceber() != null) {
                    preencheStatusReceber(res, res.getReceber(), contratoParaFilial);
                }
            }
        }
    }

    /**
     * Only headers without header-level problems are processed. Product or flag assignment runs
     * for every result of such a header, but the rewrite runs only for results without problems
     * that differ in days, value or RO number.
     */
    private void corrigeContasReceber(Iterable<ConciliacaoCartaoConfirmacao> conciliacoes) {
        logger.debug("Conciliando as Contas a Receber que estiverem sem problemas.");
        
        for (ConciliacaoCartaoConfirmacao conc : conciliacoes) {
            if (conc.isSemProblemasCabecalho()) {
                for (ResultadoConciliacao res : conc.getResultados()) {
                    gravaProdutoBandeiraCartao(res, conc.getOperadora());
                    if (res.isSemProblemas()) {
                        // A result counts as already correct only when all three hold: zero day
                        // difference, zero value difference and the same RO number on the document
                        // and the return.
                        if (NullUtil.integerNotNull(res.getDiferencaDias()) == 0 && 
                                BigDecimalUtil.isZero(res.getDiferencaValor()) && 
                                NullUtil.equals(res.getReceber().getNumeroRoCartao(), res.getRetorno().getNumeroRO())) {
                            // Documento correto, não é necessário alterar
                            logger.debug("Data, valor e RO do documento {} estão de acordo com o arquivo de retorno.", res.getReceber().getCodigoDocumento());
                        } else {
                            logger.info("Atualizando data, valor e RO do documento {}.", res.getReceber().getCodigoDocumento());
                            try {
                                DocumentoReceber doc = res.getReceber();
                                
                                // The document is detached and re-read through busca, and the
                                // edits go to that re-read instance; res.getReceber() keeps
                                // pointing at the old instance, which is not replaced here.
                                getDocumentoReceberBO().desanexa(doc);
                                doc = getDocumentoReceberBO().busca(doc);
                                // Forces these associations to load before altera, so they are
                                // populated when the document is written back.
                                PersistentUtil.inicializa(doc.getMovimentoDocumento());
                                PersistentUtil.inicializa(doc.getOutrosDescontos());
                                
                                // The due date is set to the return's movement date, which brings
                                // the day difference for this document to zero.
                                doc.setDataVencimento(res.getRetorno().getDataMovimento());
                                // Absorbs the value gap into the discount, rounded to 2 places: a
                                // discount of 1.50 with diferencaValor -2.00 (return 98.00,
                                // receivable 100.00) becomes 1.50 - (-2.00) = 3.50.
                                doc.setValorDescontoDocto(DoubleUtil.round(doc.getValorDescontoDocto() - res.getDiferencaValor().doubleValue(), 2));
                                
                                doc.setNumeroRoCartao(res.getRetorno().getNumeroRO());
                                
                                // Flushing right after altera makes persistence errors surface
                                // inside this try, so they are recorded on this result and the
                                // loop moves on to the next document.
                                getDocumentoReceberBO().altera(doc);
                                
                                ((FlushingBO) getDocumentoReceberBO()).flush();
                            } catch (Exception e) {
                                // A failed update is logged and attached to the result's messages;
                                // the other documents are still processed.
                                logger.error("Erro ao atualizar o documento a receber " + res.getReceber().getCodigoDocumento(), e);
                                res.getMensagens().adicionarLista("Problema ao atualizar o documento", getTranslator().toListaMensagens(e));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only when the result has both a return and an open receivable. Exceptions thrown here
     * are not caught by corrigeContasReceber and propagate out of antesGravacao.
     */
    private void gravaProdutoBandeiraCartao(ConciliacaoCartaoConfirmacao.ResultadoConciliacao res, TipoOperadoraCartao operadora) {
        if (res.getRetorno() != null && res.getReceber() != null) {
            if (res.getReceber().getSituacaoDocumento() == TipoSituacaoDocumento.EM_ABERTO) {
                // The operator's product code is preferred; when it is empty, the flag code is
                // used instead, and the lookup type below follows the same choice, PRODUTO or
                // BANDEIRA.
                String codigoProdutoBandeira = NullUtil.isEmpty(res.getRetorno().getCodigoProdutoOperadora()) ? res.getRetorno().getCodigoBandeira() : res.getRetorno().getCodigoProdutoOperadora();
                TipoProdutoBandeira tipoProdutoBandeira = NullUtil.isEmpty(res.getRetorno().getCodigoProdutoOperadora()) ? TipoProdutoBandeira.BANDEIRA : TipoProdutoBandeira.PRODUTO;
                ProdutoBandeiraCartao prodBandCart = getProdutoBandeiraCartaoBO().buscaPelaOperadoraTipoCodigo(operadora, tipoProdutoBandeira, codigoProdutoBandeira);
                // When no registered product or flag matches the operator, type and code, the
                // document is left unchanged.
                if (prodBandCart != null) {
                    DocumentoReceber doc = res.getReceber();
                    getDocumentoReceberBO().desanexa(doc);
                    // Same detach, re-read and initialize sequence as in corrigeContasReceber, so
                    // the association is set on a freshly read instance and flushed at once.
                    doc = getDocumentoReceberBO().busca(doc);
                    PersistentUtil.inicializa(doc.getMovimentoDocumento());
                    PersistentUtil.inicializa(doc.getOutrosDescontos());
                    doc.setProdutoBandeiraCartao(prodBandCart);
                    getDocumentoReceberBO().altera(doc);
                    
                    ((FlushingBO) getDocumentoReceberBO()).flush();
                }
            }
        }
    }

    private void confereDiferencas(Iterable<ConciliacaoCartaoConfirmacao> conciliacoes) {
        logger.debug("Processamento final das informações de conciliação.");
                
        // The contract information cache is fetched once per call and consulted for each return to
        // decide whether flex applies.
        FilialContratoCartaoBO.CacheInformacaoContratos infoContratos = getFilialContratoCartaoBO().cacheInformacaoContratos();
        
        // Confere as diferenças entre o retorno e as informações da conta a receber
        for (ConciliacaoCartaoConfirmacao conc : conciliacoes) {
            for (ResultadoConciliacao res : conc.getResultados()) {
                if (res.getContaBancaria() == null) {
                    ConciliacaoCartaoUtil.BancoAgenciaConta bac = ConciliacaoCartaoUtil.bancoAgenciaConta(res.getRetorno());
                    // Without usable bank data on the return, only the status is added; when bank
                    // data exists but matched no account, the status is set and an error message
                    // describing that bank data is added.
                    if (bac == null) {
                        res.addStatus(StatusRetornoCartao.CONTA_BANCARIA_NAO_CADASTRADA);
                    } else {
                        res.setStatus(StatusRetornoCartao.CONTA_BANCARIA_NAO_CADASTRADA);
                        res.getMensagens().adicionarErro(ConciliacaoCartaoUtil.mensagemBancoNaoEncontrado(bac));
                    }
                }

                if (res.getReceber() == null) {
                    res.addStatus(StatusRetornoCartao.RECEBER_NAO_ENCONTRADO);
                }

                if (res.getReceber() != null && res.getRetorno() != null) {
                    // Only the absolute value of the day difference is checked against the
                    // tolerance, so the sign convention of diferencaDias does not affect the
                    // message.
                    int diferencaDias = DateUtil.diferencaDias(res.getRetorno().getDataMovimento(), res.getReceber().getDataVencimento());
                    // Return net value minus the receivable's net value after
                    // BigDecimalUtil.currency; return 100.00 against receivable 99.93 gives +0.07,
                    // which is VALOR_SUPERIOR, while 99.97 gives +0.03 and no status.
                    BigDecimal diferencaValor = res.getRetorno().getValorLiquido().subtract(BigDecimalUtil.currency(res.getReceber().getValorLiquidoDocumento()));

                    boolean usaFlex = infoContratos.usaFlex(res.getRetorno());
                    // On flex contracts a value gap produces neither a status nor the value
                    // message, although diferencaValor is still stored below.
                    if (!usaFlex) {
                        if (diferencaValor.doubleValue() > TOLERANCIA_VALOR) {
                            res.addStatus(StatusRetornoCartao.VALOR_SUPERIOR);
                        } else if (diferencaValor.doubleValue() < -TOLERANCIA_VALOR) {
                            res.addStatus(StatusRetornoCartao.VALOR_INFERIOR);
                        }
                    }

                    // Each condition describes the failing case, as the message text reads: a
                    // movement other than CONFIRMACAO, more than 3 days apart, or a value gap over
                    // 0.05 on a non-flex contract. The day gap produces only this message, never a
                    // status.
                    new ValidationDSL(res.getMensagens())
                            .falso(MessageFormat.format("Retornos do tipo {0} não são suportados.", res.getRetorno().getTipoMovimento()), res.getRetorno().getTipoMovimento() != TipoMovimentoCartao.CONFIRMACAO)
                            .falso(MessageFormat.format("A diferença entre as datas é maior que {0} dias.", TOLERANCIA_DIAS), Math.abs(diferencaDias) > TOLERANCIA_DIAS)
                            .falso(MessageFormat.format("A diferença entre os valores é maior que R$ {0}.", TOLERANCIA_VALOR), diferencaValor.abs().doubleValue() > TOLERANCIA_VALOR && !usaFlex);

                    // Stored so that corrigeContasReceber can decide whether the document needs
                    // rewriting; atualizaStatus overwrites these values when it calls this method
                    // again.
                    res.setDiferencaDias(diferencaDias);
                    res.setDiferencaValor(diferencaValor);

                    if (res.getReceber().getNumeroParcelas() != res.getRetorno().getQuantidadeParcelas()) {
                        res.addStatus(StatusRetornoCartao.QTD_PARCELAS_DIVERGE);
                    }
                    // operadoraReceber returns null for a person that is not an
                    // AdmCartaoFinanceira, so such receivables always differ from a return
                    // carrying an operator.
                    if (res.getRetorno().getOperadora() != operadoraReceber(res.getReceber().getPessoa())) {
                        res.addStatus(StatusRetornoCartao.OPERADORA_DIFERE);
                    }
                }
            }
        }
    }
    
    private TipoOperadoraCartao operadoraReceber(Pessoa pessoa) {
        // deproxy runs before the instanceof test, so the test applies to the object deproxy
        // returns rather than to the reference held by the document.
        pessoa = PersistentUtil.deproxy(pessoa, Pessoa.class);
        AdministradoraCartao administradora = pessoa instanceof AdmCartaoFinanceira ? ((AdmCartaoFinanceira) pessoa).getAdministradora() : null;
        return administradora == null ? null : administradora.getTipoOperadora();
    }
    
    /**
     * Redecard debit headers are matched by gross value across all such headers, while every other
     * header is matched by installment number within itself.
     */
    private void preencheReceberRelacionado(List<ConciliacaoCartaoConfirmacao> conciliacoes) {
        logger.debug("Listando as contas a receber do arquivo de retorno.");

        List<ConciliacaoCartaoConfirmacao> normais = new ArrayList<ConciliacaoCartaoConfirmacao>();
        List<ConciliacaoCartaoConfirmacao> debitosRedecard = new ArrayList<ConciliacaoCartaoConfirmacao>();

        // Os débitos da Rede precisam de atenção especial
        for (ConciliacaoCartaoConfirmacao conc : conciliacoes) {
            if ((conc.getOperadora() == TipoOperadoraCartao.REDECARD) && (conc.isCartaoDebito())) {
                debitosRedecard.add(conc);
            } else {
                normais.add(conc);
            }
        }

        preencheReceberRelacionadoNormal(normais);
        preencheReceberRelacionadoDebitoRede(debitosRedecard);
    }

    private void preencheReceberRelacionadoNormal(List<ConciliacaoCartaoConfirmacao> conciliacoes) {
        if (NullUtil.isEmpty(conciliacoes)) {
            logger.debug("Nenhum registro normal a processar.");
            return;
        }

        Map<String, Filial> contratoParaFilial = contratoParaFilial();

        for (ConciliacaoCartaoConfirmacao conc : conciliacoes) {
            try {
                // Indexes this header's results by installment number so that each listed document
                // can find its result through sequencialParcela.
                Map<Integer, ResultadoConciliacao> porParcela = MapUtil.cria(conc.getResultados(), new Function<ConciliacaoCartaoConfirmacao.ResultadoConciliacao, Integer>() {
                    @Override
                    public Integer apply(ResultadoConciliacao res) {
                        return res.getNumeroParcela();
                    }
                });

                for (DocumentoReceber doc : getDocumentoReceberBO().listaDocumentosCartao(conc)) {
                    ResultadoConciliacao res = porParcela.get(doc.getSequencialParcela());
                    // Documents with no result for their installment are ignored.
                    if (res != null) {
                        if (res.getReceber() != null) {
                            // When a second document hits an installment that already has a
                            // receivable, the result is marked COD_AUTORIZACAO_REPETIDO and then
                            // takes the later document without its receivable statuses being
                            // recomputed.
                            res.addStatus(StatusRetornoCartao.COD_AUTORIZACAO_REPETIDO);
                        } else {
                            preencheStatusReceber(res, doc, contratoParaFilial);
                        }
                        res.setReceber(doc);
                    }
                }
            } catch (Exception e) {
                logger.error("Erro ao processar os documentos a receber", e);
                conc.getMensagens().adicionarLista(getTranslator().toListaMensagens(e));
            }
        }
    }
    
    private void preencheReceberRelacionadoDebitoRede(List<ConciliacaoCartaoConfirmacao> conciliacoes) {
        if (NullUtil.isEmpty(conciliacoes)) {
            logger.debug("Nenhum registro de débito da Rede a processar.");
            return;
        }

        // The first pass buckets candidate documents by the gross value of each header's first
        // return. A document listed by several headers can sit in several buckets, and
        // documentosDisponiveis keeps it from being assigned twice.
        Map<BigDecimal, Set<DocumentoReceber>> documentosPorValor = new HashMap<BigDecimal, Set<DocumentoReceber>>();
        Set<DocumentoReceber> documentosDisponiveis = new HashSet<DocumentoReceber>();
        for (ConciliacaoCartaoConfirmacao conc : conciliacoes) {
            try {
                ResultadoConciliacao res = CollectionUtil.primeiro(conc.getResultados());
                RetornoPagamentoCartaoV4 ret = res.getRetorno();

                for (DocumentoReceber doc : getDocumentoReceberBO().listaDocumentosCartaoDebitoRede(conc)) {
                    // BigDecimal keys match only with equal value and scale, so 50.0 and 50.00
                    // fall into different buckets.
                    MapUtil.incluiSet(documentosPorValor, ret.getValorBruto(), doc);
                    documentosDisponiveis.add(doc);
                }
            } catch (Exception e) {
                logger.error("Erro ao processar os documentos a receber", e);
                conc.getMensagens().adicionarLista(getTranslator().toListaMensagens(e));
            }
        }

        Map<String, Filial> contratoParaFilial = contratoParaFilial();

        // Associa cada retorno a um documento ainda não utilizado com o mesmo valor bruto
        for (ConciliacaoCartaoConfirmacao conc : conciliacoes) {
            // Each result takes the first still-available candidate from its value's bucket,
            // removing every candidate it tries. With two results of 50.00 and a bucket {A, B},
            // one result gets A and the other B, and a third finds the bucket empty and stays
            // unmatched.
            for (ResultadoConciliacao res : conc.getResultados()) {
                RetornoPagamentoCartaoV4 ret = res.getRetorno();
                
                DocumentoReceber doc = null;
                Set<DocumentoReceber> candidatos = documentosPorValor.get(ret.getValorBruto());
                while ((doc == null) && !NullUtil.isEmpty(candidatos)) {
                    // HashSet iteration order is unspecified, so which of several equal-value
                    // documents a result receives is arbitrary.
                    DocumentoReceber candidato = candidatos.iterator().next();
                    candidatos.remove(candidato);

                    if (documentosDisponiveis.contains(candidato)) {
                        doc = candidato;
                        documentosDisponiveis.remove(candidato);
                    }
                }

                if (doc != null) {
                    preencheStatusReceber(res, doc, contratoParaFilial);
                    res.setReceber(doc);
                }
            }
        }
    }
    
    /**
     * Runs for every result, including unmatched ones; a null from buscaBancoCorrespondente leaves
     * the account empty for confereDiferencas to report.
     */
    private void preencheContaBancariaRelacionada(List<ConciliacaoCartaoConfirmacao> conciliacoes) {
        for (ConciliacaoCartaoConfirmacao conc : conciliacoes) {
            for (ResultadoConciliacao res : conc.getResultados()) {
                res.setContaBancaria(getRetornoCartaoBO().buscaBancoCorrespondente(res.getRetorno()));
            }
        }
    }

    /**
     * Adds the document-situation status, checks that the return's contract belongs to the
     * document's branch, and stores the document's open value. It is called only when a document
     * is first attached or when statuses are recomputed.
     */
    private void preencheStatusReceber(ResultadoConciliacao res, DocumentoReceber doc, Map<String, Filial> contratoParaFilial) {
        if (doc.getSituacaoDocumento() != TipoSituacaoDocumento.EM_ABERTO) {
            StatusRetornoCartao status = SITUACAO_PARA_STATUS.get(doc.getSituacaoDocumento());
            res.addStatus(status == null ? StatusRetornoCartao.RECEBER_NAO_ABERTO : status);
        }

        // Returns without a contract number skip the branch check entirely.
        if (res.getRetorno() != null && !NullUtil.isEmpty(res.getRetorno().getNumeroContrato())) {
            Filial filial = contratoParaFilial.get(res.getRetorno().getNumeroContrato());
            if (filial == null) {
                res.addStatus(StatusRetornoCartao.CONTRATO_NAO_CADASTRADO);
            } else if (!filial.equals(doc.getFilial())) {
                res.addStatus(StatusRetornoCartao.CONTRATO_NAO_CADASTRADO);
                res.getMensagens().adicionarErro(MessageFormat.format(
                        "A filial correspondente ao contrato, {0} - {1}, não corresponde à filial do documento a receber, {2} - {3}.",
                        filial.getCodigoFilial(), filial.getNome(), doc.getFilial().getCodigoFilial(), doc.getFilial().getNome()));
            }
        }

        // The document type is initialized before valorEmAberto is called, and the open value is
        // normalized with BigDecimalUtil.currency.
        PersistentUtil.inicializa(doc.getTipoDocumento());
        res.setValorAbertoReceber(BigDecimalUtil.currency(getDocumentoReceberBO().valorEmAberto(doc)));
    }

    private List<ConciliacaoCartaoConfirmacao> processaRetorno(RetornoPagamentoCartaoV4[] dados) {
        logger.debug("Processando os dados do arquivo de retorno.");
        
        // Records sharing operator, send date and the trimmed authorization, document and RO
        // numbers form one header; null strings become empty before trimming, so null and blank
        // values share a key.
        Map<Object, ConciliacaoCartaoConfirmacao> mapaConciliacoes = new HashMap<Object, ConciliacaoCartaoConfirmacao>();

        for (RetornoPagamentoCartaoV4 dado : dados) {
            String codigoAutorizacaoCartao = NullUtil.stringNotNull(dado.getNumeroAutorizacao()).trim();
            String numeroDocumentoCartao = NullUtil.stringNotNull(dado.getNumeroDocumento()).trim();
            String numeroRoCartao = NullUtil.stringNotNull(dado.getNumeroRO()).trim();

            Object chave = ConciliacaoCartaoConfirmacao.criaChave(dado.getOperadora(), dado.getDataEnvio(), codigoAutorizacaoCartao, numeroDocumentoCartao, numeroRoCartao);
            ConciliacaoCartaoConfirmacao conc = mapaConciliacoes.get(chave);
            // The first record of a key sets the header fields such as movement type and contract
            // number; later records with the same key only add results.
            if (conc == null) {
                conc = new ConciliacaoCartaoConfirmacao();
                conc.setOperadora(dado.getOperadora());
                conc.setTipoMovimento(dado.getTipoMovimento());
                conc.setNumeroContrato(dado.getNumeroContrato());
                conc.setDataEnvioCartao(dado.getDataEnvio());
                conc.setCodigoAutorizacaoCartao(codigoAutorizacaoCartao);
                conc.setNumeroDocumentoCartao(numeroDocumentoCartao);
                conc.setNumeroRoCartao(numeroRoCartao);
                mapaConciliacoes.put(chave, conc);
            }

            ResultadoConciliacao rc = new ResultadoConciliacao();
            rc.setRetorno(dado);
            conc.getResultados().add(rc);
        }

        // The list follows HashMap order, which is why processa sorts it afterwards.
        List<ConciliacaoCartaoConfirmacao> conciliacoes = new ArrayList<ConciliacaoCartaoConfirmacao>(mapaConciliacoes.values());

        return conciliacoes;
    }
    
    /**
     * Maps each contract number to its deproxied branch; when a contract number is registered
     * twice, the last entry read wins.
     */
    private Map<String, Filial> contratoParaFilial() {
        Map<String, Filial> retorno = new HashMap<String, Filial>();
        
        for (FilialContratoCartao fc : getFilialContratoCartaoBO().buscaTodos()) {
            retorno.put(fc.getNumeroContrato(), PersistentUtil.deproxy(fc.getFilial(), Filial.class));
        }
        
        return retorno;
    }

    /**
     * Throws ConfigurationException instead of returning null, so a missing injection fails with a
     * clear message at first use.
     */
    public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
        if (this.documentoReceberBO == null) {
            throw new ConfigurationException("BO de documentos a receber não informado.");
        }
        
        return documentoReceberBO;
    }

    @Resource(name = "documentoReceberBO")
    public void setDocumentoReceberBO(DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
        this.documentoReceberBO = documentoReceberBO;
    }

    public ExceptionTranslationService getTranslator() {
        if (this.translator == null) {
            throw new ConfigurationException("Serviço de tradução de exceções não informado.");
        }
        
        return translator;
    }

    @Resource(name = "exceptionTranslationService")
    public void setTranslator(ExceptionTranslationService translator) {
        this.translator = translator;
    }

    public FilialContratoCartaoBO<FilialContratoCartao> getFilialContratoCartaoBO() {
        if (this.filialContratoCartaoBO == null) {
            throw new ConfigurationException("BO de contratos por filial não informado.");
        }
        
        return filialContratoCartaoBO;
    }

    @Resource(name = "filialContratoCartaoBO")
    public void setFilialContratoCartaoBO(FilialContratoCartaoBO<FilialContratoCartao> filialContratoCartaoBO) {
        this.filialContratoCartaoBO = filialContratoCartaoBO;
    }

    public ProdutoBandeiraCartaoBO<ProdutoBandeiraCartao> getProdutoBandeiraCartaoBO() {
        if (this.produtoBandeiraCartaoBO == null) {
            throw new ConfigurationException("BO de produto bandeira cartão não informado.");
        }
        
        return produtoBandeiraCartaoBO;
    }

    @Resource(name = "produtoBandeiraCartaoBO")
    public void setProdutoBandeiraCartaoBO(ProdutoBandeiraCartaoBO<ProdutoBandeiraCartao> produtoBandeiraCartaoBO) {
        this.produtoBandeiraCartaoBO = produtoBandeiraCartaoBO;
    }

    public RetornoCartaoBO<RetornoCartao> getRetornoCartaoBO() {
        if (this.retornoCartaoBO == null) {
            throw new ConfigurationException("BO de retorno de cartão não foi informado.");
        }

        return this.retornoCartaoBO;
    }

    @Resource(name = "retornoCartaoBO")
    public void setRetornoCartaoBO(RetornoCartaoBO<RetornoCartao> retornoCartaoBO) {
        this.retornoCartaoBO = retornoCartaoBO;
    }
}
