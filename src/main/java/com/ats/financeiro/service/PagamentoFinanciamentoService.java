package com.ats.financeiro.service;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;

import java.io.Serializable;
import java.util.Date;

/**
 * Rotinas para o pagamento de um pojo financiamento.
 * 
 */
public interface PagamentoFinanciamentoService<Pojo extends Financiamento> extends Serializable {
    /**
     * Preenche o conteúdo de um pagamento.
     * 
     * @param financiamento
     * @param historico
     */
    void preenchePagamento(Pojo financiamento, String historico);

    /**
     * Grava um pagamento.
     * 
     * @param financiamento
     * @param filialSessao
     * @param tipoDocumento
     * @param contaCaixa
     * @param historico
     */
    void gravaPagamento(Pojo financiamento, Filial filialSessao, TipoDocumento tipoDocumento, ContaCaixa contaCaixa, String historico);

    /**
     * Gera o movimento do caixa a partir do financiamento.
     * 
     * @param financiamento
     * @param filialSessao
     * @param subCaixa
     * @param numDoc
     * @param historico
     */
    void geraCaixa(Pojo financiamento, Filial filialSessao, SubCaixa subCaixa, String numDoc, String historico);

    /**
     * Gera o movimento do banco a partir do financiamento.
     * 
     * @param financiamento
     * @param tipoLancamentoBanco
     * @param historico
     */
    void geraMovimentoBancario(Pojo financiamento, TipoLancamentoBanco tipoLancamentoBanco, String historico);

    /**
     * Fatura o financiamento, gerando seus documentos associados, seu movimento de caixa e banco, além (é claro) de atualizá-lo.
     * 
     * @param financiamento
     * @param filial
     * @param subCaixa
     * @param tipoDocumentoFinanceiro
     * @param contaCaixa
     * @param tipoLancamentoBanco
     * @param dataVencto
     * @param historico
     * @param parcelado
     */
    void fatura(Pojo financiamento, Filial filial, SubCaixa subCaixa, TipoDocumento tipoDocumentoFinanceiro, ContaCaixa contaCaixa, TipoLancamentoBanco tipoLancamentoBanco, String dataVencto, String historico, boolean parcelado);

    /**
     * Fatura o financiamento usando uma data como vencimento para o documento gerado.
     * 
     * @param financiamento
     * @param filial
     * @param subCaixa
     * @param tipoDocumento
     * @param contaCaixa
     * @param tipoLancamentoBanco
     * @param dataVencto
     * @param historico
     * @param parcelado
     * @param data
     */
    void fatura(Pojo financiamento, Filial filial, SubCaixa subCaixa, TipoDocumento tipoDocumento, ContaCaixa contaCaixa, TipoLancamentoBanco tipoLancamentoBanco, String dataVencto,
            String historico, boolean parcelado, Date data);

    /**
     * Verifica se o financiamento já foi faturado.
     * 
     * @param financiamento
     * @return true se já foi faturado.
     */
    boolean isFaturado(Pojo financiamento);

    /**
     * Calcula o valor bruto da parcela, ou seja, o valor a ser pago pela operadora do cartão, antes das taxas de serviço ou qualquer outro desconto.
     * 
     * @param financiamento
     * @return
     */
    double calculaValorBrutoParcelaOperadora(Pojo financiamento);

    /**
     * Calcula o valor bruto da parcela, ou seja, o valor antes dos descontos a serem pagos pela operadora do cartão.
     * 
     * @param financiamento
     * @return
     */
    double calculaValorBrutoParcelaCliente(Pojo financiamento);

    /**
     * Calcula o valor do desconto da parcela do financiamento, que se refere aos valores a serem pagos pela operadora do cartão.
     * 
     * @param financiamento
     * @return
     */
    double calculaDescontoParcelaOperadora(Pojo financiamento);
}
