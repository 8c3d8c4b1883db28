/*
 * Settings bean holding only quantidadeItens, a primitive int that defaults to 0 when never set.
 */
package com.ats.dashboard.model.pojo.auxiliar.config;

public class EstoqueMinimoGadgetConfig {
    
    private int quantidadeItens;

    public int getQuantidadeItens() {
        return quantidadeItens;
    }

    public void setQuantidadeItens(int quantidadeItens) {
        this.quantidadeItens = quantidadeItens;
    }
    
}
