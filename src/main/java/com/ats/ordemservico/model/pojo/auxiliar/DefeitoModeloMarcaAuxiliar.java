/*
 * A defect offered on the service order form, with whether it is ticked.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.ordemservico.model.pojo.DefeitoModeloMarca;

import java.io.Serializable;

/**
 * Pairs a defect with its ticked state for the order form.
 */
public class DefeitoModeloMarcaAuxiliar implements Serializable {

	private static final long serialVersionUID = 591588680582757492L;

	private DefeitoModeloMarca defeito;
	/**
	 * May be null; unboxing it without a check throws NullPointerException.
	 */
	private Boolean marcado;

	/**
	 * The only constructor, so a tick state must always be supplied.
	 */
	public DefeitoModeloMarcaAuxiliar(DefeitoModeloMarca defeito, Boolean marcado) {
		this.defeito = defeito;
		this.marcado = marcado;
	}

	public DefeitoModeloMarca getDefeito() {
		return defeito;
	}

	public void setDefeito(DefeitoModeloMarca defeito) {
		this.defeito = defeito;
	}

	public Boolean getMarcado() {
		return marcado;
	}

	public void setMarcado(Boolean marcado) {
		this.marcado = marcado;
	}

}
