/*
 * Kinds of card movement held in the tipoMovimento field of the payment return beans.
 */
package com.ats.arquivocartao.pojo.enumeration;

public enum TipoMovimentoCartao {
    PAGAMENTO, CONFIRMACAO, ANTECIPACAO, PAG_FLEX
}
