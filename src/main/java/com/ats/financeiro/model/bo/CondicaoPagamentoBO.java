/*
 * Declares payment-condition operations on installments: sorting, summing and completing them,
 * plus lookups by ids, leasing customers and ECF synchronization marking and counting.
 */
package com.ats.financeiro.model.bo;

import com.ats.basico.model.pojo.Cliente;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.ParcelaCondicao;
import com.ats.framework.model.bo.BO;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * <p>Interface do objeto de negócio de condições de pagamento. Responsável pelas operações de negócio da classe de condições de pagamento, como
 * ordenação de parcelas.</p>
 */
public interface CondicaoPagamentoBO<Pojo extends CondicaoPagamento> extends BO<Pojo> {

    /**
     * This overload sorts the installments of the given condition and returns nothing, while the
     * overload below takes a bare collection and returns a new sorted list.
     */
    void ordenaParcelas(Pojo condicaoPagamento);

    double totalizaParcelas(Pojo condicaoPagamento);

    /**
     * Returns a boolean outcome of completing the condition's installments.
     */
    boolean completaParcelas(Pojo condicaoPagamento);

    List<ParcelaCondicao> ordenaParcelas(Collection<ParcelaCondicao> parcelas);

    Collection<CondicaoPagamento> getCondPagParaSincronizacaoECF(final Date data);

    Collection<CondicaoPagamento> getListaCondPagReceberAmbas();

    List<Cliente> listaClientesLeasingCondicaoPagamento();

    List<Pojo> buscaCondicaoPagamentoPeloIds(Long[] ids);

    /**
     * Receives the ids of records already sent so they are flagged as synchronized after an ECF
     * export.
     */
    void marcaComoSincronizadoECF(final Collection<Long> ids);

	Integer quantidadeASincronizarECF(final Date data);
}
