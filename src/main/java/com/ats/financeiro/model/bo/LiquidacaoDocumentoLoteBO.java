/*
 * Business rules of the batch liquidations of documents.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.framework.model.bo.BO;

public interface LiquidacaoDocumentoLoteBO<Pojo extends LiquidacaoDocumento> extends BO<Pojo> {

	/**
	 * Whether liquidations of the logged branch may only take the current date.
	 */
	boolean isLiquidaApenasDataAtual();
}
