/*
 * Purchase order as listed on the search screen, with its status under a short name.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.enumeration.StatusOrdemCompra;

public class OrdemCompraAuxiliar extends OrdemCompra {

	private static final long serialVersionUID = -248608958201987230L;

	/**
	 * Status of the order, the same value as getStatusOrdemCompra.
	 */
	public StatusOrdemCompra getStatus() {
		return getStatusOrdemCompra();
	}
}
