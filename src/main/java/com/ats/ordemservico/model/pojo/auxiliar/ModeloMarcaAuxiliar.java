/*
 * A model offered on the defect form, with whether the defect applies to it.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.ordemservico.model.pojo.Modelo;

import java.io.Serializable;

public class ModeloMarcaAuxiliar implements Serializable {

	private static final long serialVersionUID = 875465691424792295L;

	private Modelo modelo;

	private Boolean marcado;

	public ModeloMarcaAuxiliar(Modelo modelo) {
		this(modelo, false);
	}

	public ModeloMarcaAuxiliar(Modelo modelo, Boolean marcado) {
		this.modelo = modelo;
		this.marcado = marcado;
	}

	public Boolean isMarcado() {
		return marcado;
	}

	/** The property as the page's EL reads it (a Boolean's "is" getter is no property to it). */
	public Boolean getMarcado() {
		return marcado;
	}

	public void setMarcado(Boolean marcado) {
		this.marcado = marcado;
	}

	public Modelo getModelo() {
		return modelo;
	}

	public void setModelo(Modelo modelo) {
		this.modelo = modelo;
	}

}
