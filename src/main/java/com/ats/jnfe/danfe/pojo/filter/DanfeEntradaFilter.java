/*
 * Criteria of the printing of the DANFE of an entry document: the document.
 */
package com.ats.jnfe.danfe.pojo.filter;

import java.io.Serializable;

public class DanfeEntradaFilter implements Serializable {

	private static final long serialVersionUID = -397765856488982640L;

	private Long documentoEntradaId;

	public Long getDocumentoEntradaId() {
		return documentoEntradaId;
	}

	public void setDocumentoEntradaId(final Long documentoEntradaId) {
		this.documentoEntradaId = documentoEntradaId;
	}
}
