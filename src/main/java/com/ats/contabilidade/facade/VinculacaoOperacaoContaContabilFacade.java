/*
 * Declares the operation to save an Operacao's accounting account, always inside a writable
 * transaction.
 */
package com.ats.contabilidade.facade;

import com.ats.financeiro.model.pojo.Operacao;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface VinculacaoOperacaoContaContabilFacade {

    /**
     * REQUIRED joins any transaction already open or else starts one.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    void salvaOperacaoContaContabil(Operacao operacao);
}
