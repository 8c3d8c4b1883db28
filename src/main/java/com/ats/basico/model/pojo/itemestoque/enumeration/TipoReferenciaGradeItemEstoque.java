/*
 * Three mutually exclusive treatments of a grid reference, with no data or behavior.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum TipoReferenciaGradeItemEstoque {
	CONSIDERA_REFERENCIA_GRADE, GRADE_FAZ_PARTE_CODIGO_BARRAS, NAO_CONSIDERA_REFERENCIA_GRADE;

}
