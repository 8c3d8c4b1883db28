/*
 * Status a service order goes back to when the billing of it is cancelled: open again, or refused.
 */
package com.ats.ordemservico.model.pojo.enumeration;

public enum StatusCancelamentoOrdemServico {

	ABERTO,
	RECUSADA;

}
