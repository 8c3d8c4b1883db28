/*
 * Sends a supplier's representative the link to answer a purchase quotation.
 */
package com.ats.compra.service;

import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.compra.model.pojo.CotacaoCompra;

public interface CotacaoCompraMailService {

	void enviarEmail(CotacaoCompra cotacao, Fornecedor fornecedor, Contato representante, String chave);

}
