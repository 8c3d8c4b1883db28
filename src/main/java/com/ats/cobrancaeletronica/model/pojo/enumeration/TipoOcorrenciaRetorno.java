/*
 * What a line of a bank return file tells of a title: its entry confirmed, its payment, its
 * protest, its rejection, or something else (a fee, a change of due date...) that changes nothing.
 */
package com.ats.cobrancaeletronica.model.pojo.enumeration;

public enum TipoOcorrenciaRetorno {

	ENTRADA_CONFIRMADA,

	LIQUIDACAO,

	PROTESTO,

	REJEICAO,

	OUTRA;

}
