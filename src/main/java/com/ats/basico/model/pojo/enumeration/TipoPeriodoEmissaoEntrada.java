/*
 * Date a cheque search period applies to: issue date or entry date.
 */
package com.ats.basico.model.pojo.enumeration;

public enum TipoPeriodoEmissaoEntrada {

	DATA_EMISSAO, DATA_ENTRADA;

}
