/*
 * The document line behind a stock movement (a note item, an adjustment, a transfer line...),
 * its number for display and the files attached to it.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.enumeration.TipoAnexoDocumento;
import com.ats.framework.model.pojo.Persistent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Typed by the movement relation and by the persistent document, so callers get both back without
 * casts.
 */
public class DocumentoOrigemEstoque<Relacao extends RelacaoMovimentoEstoque, Documento extends Persistent> implements Serializable {

	private static final long serialVersionUID = 308464551171052659L;

	private Relacao relacao;
	private Documento documento;
	private String numeroDocumento;
	/**
	 * Starts as an empty HashMap, so getAnexos returns a live map to put into until setAnexos
	 * replaces it. There is one entry per attachment type, and a second put for the same type
	 * replaces the first. Values are typed Object, but serializing this object needs them to be
	 * Serializable.
	 */
	private Map<TipoAnexoDocumento, Object> anexos = new HashMap<TipoAnexoDocumento, Object>();

	public Relacao getRelacao() {
		return relacao;
	}

	public void setRelacao(Relacao relacao) {
		this.relacao = relacao;
	}

	public Documento getDocumento() {
		return documento;
	}

	public void setDocumento(Documento documento) {
		this.documento = documento;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public Map<TipoAnexoDocumento, Object> getAnexos() {
		return anexos;
	}

	public void setAnexos(Map<TipoAnexoDocumento, Object> anexos) {
		this.anexos = anexos;
	}

}
