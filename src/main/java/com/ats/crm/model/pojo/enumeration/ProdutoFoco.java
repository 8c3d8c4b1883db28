/*
 * Product focus of a media placement; stored by ordinal, so order matters.
 */
package com.ats.crm.model.pojo.enumeration;

public enum ProdutoFoco {
	PRODUTO,
	PLANO,
	PROMOCAO,
	SERVICO,
	OUTROS
}
