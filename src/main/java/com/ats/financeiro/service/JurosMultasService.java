/*
 * Late interest and fine of financial documents under the settings of the document's branch: up
 * to today for the consultations, and at liquidation with the grace period and charging rules.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoLiquidacaoLote;

import java.util.List;

public interface JurosMultasService {

	Double getJurosSimples(Documento documento);

	Double getMulta(Documento documento);

	Double getJurosSimplesLiquidacao(Documento documento);

	Double getMultaLiquidacao(Documento documento);

	/**
	 * Fills the interest and fine of each document of a batch liquidation.
	 */
	void calculaMultaJurosLiquidacao(List<DocumentoLiquidacaoLote> documentos);
}
