/*
 * Date a document search period applies to: issue date or due date.
 */
package com.ats.basico.model.pojo.enumeration;

public enum TipoPeriodo {

	DATA_EMISSAO, DATA_VENCIMENTO;

}
