/*
 * Kinds of FLEX entry: NORMAL stands alone, while COMPOSTO and DETALHE pair as parent and child.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoFlex {
    /**
     * Flex normal, lançamento único
     */
    NORMAL,

    /**
     * Mãe do FLEX Detalhe
     */
    COMPOSTO,

    /**
     * Filha do FLEX Composto
     */
    DETALHE;
}
