/*
 * Grouping of the stock position report.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum AgrupamentoPosicaoEstoque {

	NAO_AGRUPAR, FILIAL, GRUPO, FABRICANTE, FAMILIA, FORNECEDOR, MARCA, GRUPO_FABRICANTE, GRUPO_FABRICANTE_SUBGRUPO, FABRICANTE_GRUPO_SUBGRP_FAMILIA, PRECO_CUSTO;

}
