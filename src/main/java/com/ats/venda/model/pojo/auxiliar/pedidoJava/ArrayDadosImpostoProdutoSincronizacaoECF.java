/*
 * Wraps a single DadosImpostoProdutoSincronizacaoECF array held by reference, so element changes
 * made elsewhere show here. It is null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosImpostoProdutoSincronizacaoECF {

    private DadosImpostoProdutoSincronizacaoECF[] impostos;

    public DadosImpostoProdutoSincronizacaoECF[] getImpostos() {
        return impostos;
    }

    public void setImpostos(DadosImpostoProdutoSincronizacaoECF[] impostos) {
        this.impostos = impostos;
    }

}
