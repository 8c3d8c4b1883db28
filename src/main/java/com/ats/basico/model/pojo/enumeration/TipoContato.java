/*
 * Role of a contact of a person: accounts payable, invoicing, sales representative or other.
 */
package com.ats.basico.model.pojo.enumeration;

public enum TipoContato {

	CONTAS_PAGAR, FATURAMENTO, REPRESENTANTE_COMERCIAL, OUTROS;

}
