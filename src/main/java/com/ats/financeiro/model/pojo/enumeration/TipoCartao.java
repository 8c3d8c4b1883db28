package com.ats.financeiro.model.pojo.enumeration;

/**
 * Enumerado com os tipos de cartão
 */
public enum TipoCartao {
    /**
     * Cartão de crédito.
     */
    CREDITO,
    /**
     * Cartão de débito.
     */
    DEBITO,
    /**
     * Cartão de benefício vale alimentação.
     */
    VALE_ALIMENTACAO,
    /**
     * Cartão de benefício vale refeição.
     */
    VALE_REFEICAO,
    /**
     * Cartão de benefício vale presente.
     */
    VALE_PRESENTE,
    /**
     * Cartão de benefícios vale combustível
     */
    VALE_COMBUSTIVEL;

}
