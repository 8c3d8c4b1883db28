/*
 * Which serials the time-in-stock query lists: those in stock, those that left, or both.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum TipoSerialTempoEmEstoque {

	EM_ESTOQUE, FORA_ESTOQUE, AMBOS;

}
