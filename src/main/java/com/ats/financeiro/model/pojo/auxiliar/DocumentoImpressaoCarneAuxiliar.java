/*
 * The documents of one payment booklet (carnê) to be printed.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.Documento;

import java.io.Serializable;
import java.util.List;

public class DocumentoImpressaoCarneAuxiliar implements Serializable {

	private static final long serialVersionUID = 6981297213135583994L;

	/**
	 * Null until set; the setter keeps the list it receives and the getter returns that same list,
	 * so changes to it show through here.
	 */
	private List<Documento> documentos;

	public List<Documento> getDocumentos() {
		return documentos;
	}

	public void setDocumentos(List<Documento> documentos) {
		this.documentos = documentos;
	}
}
