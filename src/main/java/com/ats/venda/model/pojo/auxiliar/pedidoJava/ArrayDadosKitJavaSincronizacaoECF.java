/*
 * Holds one DadosKitJavaSincronizacaoECF array by reference, with no copying or checks. kits stays
 * null until setKits.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosKitJavaSincronizacaoECF {

    private DadosKitJavaSincronizacaoECF[] kits;

    public DadosKitJavaSincronizacaoECF[] getKits() {
        return kits;
    }

    public void setKits(DadosKitJavaSincronizacaoECF[] kits) {
        this.kits = kits;
    }

}
