/*
 * A checkout item offered on the service order form, with whether it is ticked.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.ordemservico.model.pojo.CheckOut;

import java.io.Serializable;

/**
 * Wraps a checkout item with the ticked state that the form edits.
 */
public class CheckOutAuxiliar implements Serializable {

	private static final long serialVersionUID = 688057935112528716L;

	private CheckOut checkOut;
	/**
	 * A Boolean wrapper, so null is possible, and unboxing it in a condition throws.
	 */
	private Boolean marcado;

	/**
	 * The only constructor, so the class cannot be built without arguments.
	 */
	public CheckOutAuxiliar(CheckOut checkOut, Boolean marcado) {
		this.checkOut = checkOut;
		this.marcado = marcado;
	}

	public CheckOut getCheckOut() {
		return checkOut;
	}

	public void setCheckOut(CheckOut checkOut) {
		this.checkOut = checkOut;
	}

	public Boolean getMarcado() {
		return marcado;
	}

	public void setMarcado(Boolean marcado) {
		this.marcado = marcado;
	}

}
