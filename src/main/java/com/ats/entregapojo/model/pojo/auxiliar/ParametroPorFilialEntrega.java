/*
 * Carries one setting, desabMulTpEntrega, as a Boolean that may be null; unboxing it while null
 * throws NullPointerException.
 */
package com.ats.entregapojo.model.pojo.auxiliar;

import java.io.Serializable;

public class ParametroPorFilialEntrega implements Serializable{

	private static final long serialVersionUID = 5847755280250202228L;
	
	private Boolean desabMulTpEntrega;

	public Boolean getDesabMulTpEntrega() {
		return desabMulTpEntrega;
	}

	public void setDesabMulTpEntrega(Boolean desabMulTpEntrega) {
		this.desabMulTpEntrega = desabMulTpEntrega;
	}
	
	
}
