/*
 * Two choices for grouping survey rows: by group and subgroup, or not grouped.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum AgrupamentoLevantamentoProduto {
	GRUPO_SUBGRUPO, 
	NAO_AGRUPAR;
}
