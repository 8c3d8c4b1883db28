/*
 * Status of the contract of a phone activation at the carrier's document centre (GED): sent to
 * the centre, received, complete, incomplete, without matching, suspected fraud, definitive
 * anomaly or released.
 */
package com.ats.telefoniapojo.enumeration;

public enum StatusContrato {
	ENVIADO_CENTRAL,
	RECEBIDO,
	COMPLETO,
	INCOMPLETO,
	SEM_BATIMENTO,
	FRAUDE,
	ANOMALIA_DEFINITIVA,
	LIBERADO;
}
