/*
 * Mailing of a purchase order to the contact of the supplier.
 */
package com.ats.documentofiscal.service;

import com.ats.documentofiscal.model.pojo.OrdemCompra;

public interface OrdemCompraMailService {

	void enviarEmail(OrdemCompra ordemCompra);
}
