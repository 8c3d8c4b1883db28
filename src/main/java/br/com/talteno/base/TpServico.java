/*
 * Web services of the tax authority used for the NF-e: service status, submission (old reception
 * and 4.00 authorization) and their results, number voiding, situation query, events, recipient
 * manifest and XML download.
 */
package br.com.talteno.base;

public enum TpServico {

	CONSULTA_SERV,
	RECEPCAO,
	RET_RECEPCAO,
	INUTILIZACAO,
	CONSULTA_SIT,
	EVENTO,
	MANIFESTO_DESTINATARIO,
	AUTORIZACAO,
	RET_AUTORIZACAO,
	DOWNLOAD;

}
