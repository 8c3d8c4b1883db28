/*
 * Extra choices of the print dialog: whether the file is sent zipped and whether the print date and
 * time go in the report header. A null flag means the default (not zipped, date printed).
 */
package com.ats.relatorio.dinamico.impl;

import java.io.Serializable;

public class OpcaoAdicional implements Serializable {

	private static final long serialVersionUID = 5297613000471853170L;

	private Boolean imprimeZip;

	private Boolean imprimeDataHoraImpressao;

	public Boolean getImprimeZip() {
		return imprimeZip;
	}

	public void setImprimeZip(Boolean imprimeZip) {
		this.imprimeZip = imprimeZip;
	}

	public Boolean getImprimeDataHoraImpressao() {
		return imprimeDataHoraImpressao;
	}

	public void setImprimeDataHoraImpressao(Boolean imprimeDataHoraImpressao) {
		this.imprimeDataHoraImpressao = imprimeDataHoraImpressao;
	}

}
