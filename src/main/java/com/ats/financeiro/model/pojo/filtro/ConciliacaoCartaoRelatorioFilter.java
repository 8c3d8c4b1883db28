/*
 * Carries already computed card reconciliation results to a report as a collection. It filters
 * nothing itself, and the collection is null until setDados is called.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;

import java.io.Serializable;
import java.util.Collection;

public class ConciliacaoCartaoRelatorioFilter implements Serializable {

    private static final long serialVersionUID = -2783333857079698922L;

    /**
     * Contém o resultado da Conciliação de Cartões.
     */
    private Collection<ConciliacaoCartao> dados;

    public Collection<ConciliacaoCartao> getDados() {
        return this.dados;
    }

    public void setDados(Collection<ConciliacaoCartao> dados) {
        this.dados = dados;
    }
}
