/*
 * ICMS situation of a product for the fiscal printer (ECF). The ECF sync maps the ordinal plus one
 * to its cases: 1 taxed, 3 reduced base, 4 substitution.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum SituacaoTributaria {

	TRIBUTADA, NAO_TRIBUTADO, REDUCAO_BASE, SUBSTITUICAO, SUBSTITUICAO_TRIBUTARIA;

}
