/*
 * Kind of code an acquirer uses for the card in a payment line: the card brand or the acquirer's
 * product.
 */
package com.ats.arquivocartao.pojo.enumeration;

public enum TipoProdutoBandeira {

    BANDEIRA, PRODUTO

}
