/*
 * Groups card payment return records into reconciliation entries, one per branch, movement date
 * and installment number, then matches each entry with receivable documents and checks the totals.
 * processa runs the steps in a fixed order. agrupaPagamentos resolves each record's contract
 * number to a branch and builds the groups. processaDocumentos attaches the receivables for each
 * group. validacoesFinais compares the net totals and counts document errors, and the result is
 * sorted. Problems inside a group are stored in that group's message list, and only unregistered
 * contracts abort the whole run.
 */
package com.ats.financeiro.service.impl;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV4;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoPagamento;
import com.ats.financeiro.model.pojo.auxiliar.ContextoConciliacaoCartao;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.service.ConciliacaoCartaoMovimentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Resource;

import net.sf.cglib.core.KeyFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serviço de conciliação de cartões das movimentos do tipo pagamento.
 */
public class ConciliacaoCartaoPagamentoServiceImpl implements ConciliacaoCartaoMovimentoService {

    private static final Logger logger = LoggerFactory.getLogger(ConciliacaoCartaoPagamentoServiceImpl.class);

    /**
     * cglib's KeyFactory generates an implementation of the interface whose newInstance returns an
     * object with equals and hashCode over all three arguments, so it can serve as a composite
     * HashMap key.
     */
    private static final ConciliacaKeyFactory CONCILIACAO_KEY = (ConciliacaKeyFactory) KeyFactory.create(ConciliacaKeyFactory.class);

    /**
     * This is the largest allowed absolute gap between the returns' net total and the documents'
     * net total. For example, 100.00 against 99.96 differs by 0.04 and passes, while 100.00
     * against 99.94 differs by 0.06 and is flagged.
     */
    private static final BigDecimal TOLERANCIA_VALOR = new BigDecimal("0.05");

    /**
     * The getters below throw ConfigurationException when one of these injected collaborators was
     * never set, so a missing wiring fails at first use.
     */
    private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;
    private ExceptionTranslationService translator;
    private BO<FilialContratoCartao> filialContratoCartaoBO;

    /**
     * Document lookup needs each group's branch, date and installment already set, and final
     * validation needs both retornos and documentos filled, so the three steps cannot be
     * reordered. The contexto argument is not read here.
     */
    @Override
    public List<ConciliacaoCartao> processa(RetornoPagamentoCartaoV4[] dados, ContextoConciliacaoCartao contexto) {

        // Agrupa os pagamentos por (filial, data, parcela)
        List<ConciliacaoCartaoPagamento> conciliacoes = agrupaPagamentos(dados);

        // Associa os documentos a receber às conciliações.
        processaDocumentos(conciliacoes);

        // Validações
        validacoesFinais(conciliacoes);

        // Ordena as conciliações
        logger.debug("Ordenando os dados.");
        // The groups come from HashMap values, which have no defined order, so this sort by the
        // named properties is what gives callers a stable order. The result is copied into a new
        // list typed as the interface.
        CollectionUtil.ordenaPor(conciliacoes, new String[]{"filial", "dataMovimento", "numeroParcela"});

        return new ArrayList<ConciliacaoCartao>(conciliacoes);
    }

    @Override
    public void antesGravacao(Iterable<ConciliacaoCartao> conciliacao, ContextoConciliacaoCartao contexto) {
        throw new UnsupportedOperationException("ConciliacaoCartaoPagamentoServiceImpl.concilia(conciliacao) não implementado.");
    }

    @Override
    public void aposGravacao(Iterable<ConciliacaoCartao> conciliacoes, ContextoConciliacaoCartao contexto) {
        throw new UnsupportedOperationException("ConciliacaoCartaoPagamentoServiceImpl.aposGravacao(conciliacoes) não implementado.");
    }

    /**
     * Errors go into each group's messages instead of being thrown, so every group is checked. For
     * example, returns netting 150.00 against documents netting 149.90 differ by 0.10, which
     * exceeds the tolerance and adds an error.
     */
    private void validacoesFinais(List<ConciliacaoCartaoPagamento> conciliacoes) {
        logger.debug("Validações finais.");
        for (ConciliacaoCartaoPagamento conc : conciliacoes) {

            if (conc.getTotalLiquidoRetornos().subtract(conc.getTotalLiquidoDocumentos()).abs().compareTo(TOLERANCIA_VALOR) > 0) {
                conc.getMensagens().adicionarErro(MessageFormat.format("A diferença entre os valores é maior que R$ {0}.", BigDecimalUtil.format(TOLERANCIA_VALOR)));
            }

            int qtdErrosReceber = 0;
            for (ConciliacaoCartaoPagamento.Dado<DocumentoReceber> doc : conc.getDocumentos()) {
                if (!doc.isSemProblemas()) {
                    qtdErrosReceber++;
                }
            }
            // A single group-level message is added however many documents are flagged; three bad
            // documents still produce one message.
            if (qtdErrosReceber > 0) {
                conc.getMensagens().adicionarErro("Uma ou mais das contas a receber estão com erro.");
            }
        }
    }

    /**
     * Each document carries the value from valorEmAberto instead of its face value, so the totals
     * compare open balances. An exception for one group is logged, translated into that group's
     * messages and the loop moves on; documents attached before the failure stay in the group.
     */
    private void processaDocumentos(List<ConciliacaoCartaoPagamento> conciliacoes) {
        logger.debug("Obtendo os documentos a receber.");
        for (ConciliacaoCartaoPagamento conc : conciliacoes) {
            try {
                List<DocumentoReceber> docs = getDocumentoReceberBO().listaDocumentosCartao(conc);
                for (DocumentoReceber doc : docs) {
                    ConciliacaoCartaoPagamento.Dado<DocumentoReceber> dado = new ConciliacaoCartaoPagamento.DadoReceber(doc, getDocumentoReceberBO().valorEmAberto(doc));
                    // A document that is not open is still attached so it shows in the result, but
                    // its own error makes validacoesFinais flag the group.
                    if (doc.getSituacaoDocumento() != TipoSituacaoDocumento.EM_ABERTO) {
                        dado.getMensagens().adicionarErro("Documento não está em aberto.");
                    }
                    conc.getDocumentos().add(dado);
                }
            } catch (Exception e) {
                logger.error("Erro ao processar os documentos a receber", e);
                conc.getMensagens().adicionarLista(getTranslator().toListaMensagens(e));
            }
        }
    }

    /**
     * The first record seen for a key sets the operator, movement type, branch, date and
     * installment of the new group; later records with the same key only add to retornos. An empty
     * array returns an empty list.
     */
    private List<ConciliacaoCartaoPagamento> agrupaPagamentos(RetornoPagamentoCartaoV4[] dados) {
        logger.debug("Agrupando os pagamentos.");
        Map<String, Filial> contratoParaFilial = contratoParaFilial();
        Set<String> contratosNaoCadastrados = new TreeSet<String>();
        Map<Object, ConciliacaoCartaoPagamento> mapaConciliacoes = new HashMap<>();
        for (RetornoPagamentoCartaoV4 dado : dados) {
            Filial filial = contratoParaFilial.get(dado.getNumeroContrato());
            // An unknown contract still gets grouped under a null branch so scanning continues;
            // the exception at the end makes sure that group is never returned.
            if (filial == null) {
                contratosNaoCadastrados.add(dado.getNumeroContrato());
            }
            Object chave = CONCILIACAO_KEY.newInstance(filial, dado.getDataMovimento(), dado.getNumeroParcela());
            ConciliacaoCartaoPagamento conc = mapaConciliacoes.get(chave);
            if (conc == null) {
                conc = new ConciliacaoCartaoPagamento();
                conc.setOperadora(dado.getOperadora());
                conc.setTipoMovimento(dado.getTipoMovimento());
                conc.setFilial(filial);
                conc.setDataMovimento(dado.getDataMovimento());
                conc.setNumeroParcela(dado.getNumeroParcela());
                mapaConciliacoes.put(chave, conc);
            }
            // Each record is stored with its net value, which is what the returns' net total is
            // built from.
            conc.getRetornos().add(new ConciliacaoCartaoPagamento.Dado<RetornoPagamentoCartaoV4>(dado, dado.getValorLiquido()));
        }
        List<ConciliacaoCartaoPagamento> conciliacoes = new ArrayList<>(mapaConciliacoes.values());
        // The TreeSet removes duplicates and sorts the contract numbers, and all of them are
        // reported in one exception after the full scan. Contracts B, A, B yield "Contratos não
        // cadastrados: A, B".
        if (!contratosNaoCadastrados.isEmpty()) {
            throw new ValidationException("Contratos não cadastrados: " + StringUtil.join(contratosNaoCadastrados, ", "));
        }
        return conciliacoes;
    }

    /**
     * Loads every contract-to-branch link. If two links share a contract number, the one read last
     * wins.
     */
    private Map<String, Filial> contratoParaFilial() {
        Map<String, Filial> retorno = new HashMap<>();
        for (FilialContratoCartao fc : getFilialContratoCartaoBO().buscaTodos()) {
            retorno.put(fc.getNumeroContrato(), PersistentUtil.deproxy(fc.getFilial(), Filial.class));
        }
        return retorno;
    }

    public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
        if (documentoReceberBO == null) {
            throw new ConfigurationException("BO de documentos a receber não informado.");
        }
        return documentoReceberBO;
    }

    @Resource(name = "documentoReceberBO")
    public void setDocumentoReceberBO(DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
        this.documentoReceberBO = documentoReceberBO;
    }

    public ExceptionTranslationService getTranslator() {
        if (translator == null) {
            throw new ConfigurationException("Serviço de tradução de exceções não informado.");
        }
        return translator;
    }

    @Resource(name = "exceptionTranslationService")
    public void setTranslator(ExceptionTranslationService translator) {
        this.translator = translator;
    }

    /**
     * This serves only as the template for cglib; the parameter order fixes the order of the key's
     * components.
     */
    private interface ConciliacaKeyFactory {
        Object newInstance(Filial filial, Date dataMovimento, int numeroParcela);
    }

    public BO<FilialContratoCartao> getFilialContratoCartaoBO() {
        if (filialContratoCartaoBO == null) {
            throw new ConfigurationException("BO de contratos por filial não informado.");
        }
        return filialContratoCartaoBO;
    }

    @Resource(name = "filialContratoCartaoBO")
    public void setFilialContratoCartaoBO(BO<FilialContratoCartao> filialContratoCartaoBO) {
        this.filialContratoCartaoBO = filialContratoCartaoBO;
    }
}
