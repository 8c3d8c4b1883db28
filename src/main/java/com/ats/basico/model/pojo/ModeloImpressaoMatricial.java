/*
 * Template printed on a dot-matrix printer, with its condensed and eight-lines-per-inch modes.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.Lob;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ModeloImpressaoMatricial extends PersistentImpl {

	private static final long serialVersionUID = 13906364816267600L;

	private String modelo;
	private Boolean modoCondensado;
	private Boolean oitoLinhasPorPolegada;

	@Lob
	public String getModelo() {
		return modelo;
	}

	public void setModelo(String modelo) {
		this.modelo = modelo;
	}

	/**
	 * Boxed flag: null is distinct from false, so check it with Boolean.TRUE.equals before
	 * branching.
	 */
	public Boolean getModoCondensado() {
		return modoCondensado;
	}

	public void setModoCondensado(Boolean modoCondensado) {
		this.modoCondensado = modoCondensado;
	}

	/**
	 * Boxed like the condensed flag, with the same null handling.
	 */
	public Boolean getOitoLinhasPorPolegada() {
		return oitoLinhasPorPolegada;
	}

	public void setOitoLinhasPorPolegada(Boolean oitoLinhasPorPolegada) {
		this.oitoLinhasPorPolegada = oitoLinhasPorPolegada;
	}
}
