/*
 * State of a serial in the time-in-stock query.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum StatusSerialTempoEmEstoque {

	EM_ESTOQUE, VENDIDO, TRANSFERIDO;

}
