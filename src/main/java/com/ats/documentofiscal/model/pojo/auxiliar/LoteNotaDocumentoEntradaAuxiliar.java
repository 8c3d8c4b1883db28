/*
 * Lot and document in which a purchase order was already received.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * The lot and the document are Long ids and numeroDoc is a String. The class holds them as given
 * and does not tie numeroDoc to documento.
 */
public class LoteNotaDocumentoEntradaAuxiliar implements Serializable {

	private static final long serialVersionUID = 200885850013570337L;

	/**
	 * A Long wrapper, null when no lot was set. Unboxing it with longValue then throws
	 * NullPointerException.
	 */
	private Long lote;
	private Long documento;
	private String numeroDoc;

	public Long getLote() {
		return lote;
	}

	public void setLote(Long lote) {
		this.lote = lote;
	}

	public Long getDocumento() {
		return documento;
	}

	public void setDocumento(Long documento) {
		this.documento = documento;
	}

	public String getNumeroDoc() {
		return numeroDoc;
	}

	public void setNumeroDoc(String numeroDoc) {
		this.numeroDoc = numeroDoc;
	}
}
