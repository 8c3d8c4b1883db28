package com.ats.basico.model.pojo.enumeration;

/**
 * Enumeração dos tipos de produtos para o cadastro de produtos.
 */
public enum TipoProdutoCadastro {
	/**
	 * Tipo para seleção dos produtos acabados.
	 */
	PRODUTO_ACABADO,
	
	/**
	 * Tipo para seleção das matérias-primas.
	 */
	MATERIA_PRIMA,
	
	/**
	 * Tipo para seleção dos suprimentos.
	 */
	SUPRIMENTO;

}
