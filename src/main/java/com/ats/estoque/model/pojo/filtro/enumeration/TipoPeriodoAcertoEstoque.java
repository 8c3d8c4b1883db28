/*
 * Which date the period of the adjustment search applies to: the adjustment date or the date it
 * was last saved.
 */
package com.ats.estoque.model.pojo.filtro.enumeration;

public enum TipoPeriodoAcertoEstoque {

	DATA_ACERTO, DATA_ALTERACAO;

}
