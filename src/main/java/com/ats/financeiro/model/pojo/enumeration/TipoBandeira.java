/*
 * Card brands, each holding a fixed two-character code read through getValorNfe40, with OUTROS as
 * the catch-all for brands not listed.
 */
package com.ats.financeiro.model.pojo.enumeration;

/**
 * Enumerado com as bandeiras de cartão
 */

public enum TipoBandeira {
    VISA("01"), MASTERCARD("02"), AMERICAN_EXPRESS("03"), SOROCRED("04"), DINERS_CLUB("05"), ELO("06"), HIPERCARD("07"), AURA("08"), CABAL("09"),
    OUTROS("99");

    /**
     * Valor correspondente no layout 40
     */
    private final String valorNfe40;

    private TipoBandeira(String valorNfe40) {
        this.valorNfe40 = valorNfe40;
    }

    public String getValorNfe40() {
        return this.valorNfe40;
    }

}
