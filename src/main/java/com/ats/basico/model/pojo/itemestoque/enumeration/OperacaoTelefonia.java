/*
 * Telephony operation of an order item; NENHUMA when the item carries none.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum OperacaoTelefonia {

	NENHUMA, ATIVACAO, PORTABILIDADE, MIGRACAO, TROCA_APARELHO;

}
