/*
 * Data of the payment booklet (carnê) report: the booklets to print.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.financeiro.model.pojo.auxiliar.DocumentoImpressaoCarneAuxiliar;

import java.io.Serializable;
import java.util.List;

public class RelatorioImpressaoCarneFilter implements Serializable {

	private static final long serialVersionUID = 6291442408125370313L;

	/**
	 * The booklets the report prints. The setter keeps the caller's own list rather than a copy,
	 * so later changes to that list show through getDados.
	 */
	private List<DocumentoImpressaoCarneAuxiliar> dados;

	public List<DocumentoImpressaoCarneAuxiliar> getDados() {
		return dados;
	}

	public void setDados(List<DocumentoImpressaoCarneAuxiliar> dados) {
		this.dados = dados;
	}
}
