/*
 * Which items a commission rule applies to: products, services or both.
 */
package com.ats.telefonia.enumeration;

public enum TipoProdutoServico {
	PRODUTO,
	SERVICO,
	AMBOS;
}
