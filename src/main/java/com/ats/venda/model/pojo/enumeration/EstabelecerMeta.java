/*
 * Level at which a general sales goal is set: the whole company, each filial, each seller, or
 * each kind of item (group, subgroup and family).
 */
package com.ats.venda.model.pojo.enumeration;

public enum EstabelecerMeta {

	GERAL,
	FILIAL,
	VENDEDOR,
	TIPO_DE_ITEM;
}
