/*
 * An outgoing fiscal document that a closing may reference (an invoice or a coupon), seen through
 * the filial that issued it.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Filial;

public interface DocumentoEncerramentoSaida {

	Filial getFilial();
}
