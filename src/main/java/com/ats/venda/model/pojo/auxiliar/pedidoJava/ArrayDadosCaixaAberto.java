/*
 * Wraps one array of DadoCaixaAberto. The getter returns the same array the setter received, and
 * it is null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosCaixaAberto {

    private DadoCaixaAberto[] caixasAbertos;

    public DadoCaixaAberto[] getCaixasAbertos() {
        return caixasAbertos;
    }

    public void setCaixasAbertos(DadoCaixaAberto[] caixasAbertos) {
        this.caixasAbertos = caixasAbertos;
    }

}
