/*
 * Reversal of a liquidation of financial documents.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.LiquidacaoDocumento;

public interface EstornoLiquidacaoDocumentoService {

	/**
	 * Reverses the liquidation: its movements are marked as reversed and the documents get back
	 * their open values and situations.
	 */
	void estorna(LiquidacaoDocumento liquidacao);
}
