/*
 * Grouping of the inventory comparison: none, by principal location or by group and subgroup.
 */
package com.ats.estoque.model.pojo.filtro.enumeration;

public enum AgruparDadosComparativoInventario {

	NAO_AGRUPAR, LOCALIZACAO_PRINCIPAL, GRUPO_SUBGRUPO;

}
