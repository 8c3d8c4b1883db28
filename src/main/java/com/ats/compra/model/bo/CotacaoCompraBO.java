/*
 * Business rules of purchase quotations.
 */
package com.ats.compra.model.bo;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.framework.model.bo.BO;

public interface CotacaoCompraBO<Pojo extends CotacaoCompra> extends BO<Pojo> {

	/**
	 * Key with which a supplier opens its proposal for the quotation: drawn at random on each
	 * call, so the proposal keeps the key it was stored with.
	 */
	String gerarChaveDeAcesso(CotacaoCompra cotacao, Fornecedor fornecedor);

}
