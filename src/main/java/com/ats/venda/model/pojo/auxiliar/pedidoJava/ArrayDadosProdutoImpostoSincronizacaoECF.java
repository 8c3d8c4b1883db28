/*
 * Wraps one DadosProdutoImpostoSincronizacaoECF array. setProdutosImpostos keeps the given
 * reference and the getter returns it, so both sides share the same elements.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosProdutoImpostoSincronizacaoECF {

    private DadosProdutoImpostoSincronizacaoECF[] produtosImpostos;

    public DadosProdutoImpostoSincronizacaoECF[] getProdutosImpostos() {
        return produtosImpostos;
    }

    public void setProdutosImpostos(DadosProdutoImpostoSincronizacaoECF[] produtosImpostos) {
        this.produtosImpostos = produtosImpostos;
    }

}
